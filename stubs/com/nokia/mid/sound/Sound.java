package com.nokia.mid.sound;

/**
 * Stand-in for the Nokia UI sound API, which no registry serves, so that SoundPlayer's tone mode
 * runs off the phone. It keeps the data and format it is given and whether it is playing; it makes
 * no sound.
 */
public class Sound
{
    public byte[] data;
    public int type;
    public boolean playing = false;

    public Sound(byte[] data, int type)
    {
        this.data = data;
        this.type = type;
    }

    /**
     * Sets the sound up as a plain tone; the stand-in has no tone to set up.
     */
    public void init(int frequency, long duration)
    {
    }

    public void play(int loops)
    {
        playing = true;
    }

    public void stop()
    {
        playing = false;
    }
}
