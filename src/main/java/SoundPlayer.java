import com.nokia.mid.sound.Sound;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
SoundPlayer
Class to play sound or music
Supports Nokia high-quality audio tones or midi (using the javax.microedition.Player system)
*/

public class SoundPlayer
{
    /** Player object */
    public static Player player;
    /** Current track */
    public int track = -1;
    /** Current loaded midi track */
    public static int loadedTrack = -1;
    /** Whether sound is enabled or not */
    public static boolean soundEnabled = true;
    /** Last played sound object */
    static Sound currentSound = null;
    /** Current sound object */
    Sound sound = null;
    /** Is sound playing or not */
    public static boolean playing = false;
    /** Whether the tone is played for a set duration or not */
    public boolean timed = false;

    // Sound data
    public static String titleData = "024a3a400401371ca2302142144956186288c085085126204284286a0428428a22c496628ac08508512620428428698a22c2ac22c49a810a10a18810a10a289c085085125a04284286186a0428428718a26c49c810a10a18613618810a10a1c613810a10a1861c810a10a289c08508512718a230214214498615618810a10a15810a10a1a810a10a1561161a810a10a15810a10a11615618616611810a10a20d4085085125a04284284e0428428834c493810a10a1861361c810a10a18613618810a10a1c613810a10a1861c810a10a289c0850851272042842800";
    public static String successData = "024a3a4004006d1c82352d53952352d53952352d5491aa08d4b5524ea82352d5495aa08d4b5524ea82352d5491aa0ad4c54d54e55246a4ea56a4ea56a8355395491a90a11a90a11a90a1188000";
    public static String onOffData = "024a3a4004000b008395491a8000";
    public static String foundData = "024a3a400400211c8235315491aa08d4c55246a8235315491a8000";
    public static String failData = "024a3a4004005b1c46a83552d5491aa0d54b55246a83553953152753953152753953153552d52353552d52353552d53152b52353152b52353152b52d52142d52142d52142d1000";
    // Track names
    public static int TRACK_TITLE = 0;
    public static int TRACK_SUCCESS = 1;
    public static int TRACK_ONOFF = 2;
    public static int TRACK_FOUND = 3;
    public static int TRACK_FAIL = 4;
    /**
     * Indexed by the TRACK_ constants, so the order must match them; TRACK_FAIL (4) loads the
     * fifth entry.
     */
    public static String[] trackFiles = { "/title.mid", "/success.mid", "/onoff.mid", "/found.mid", "/fail.mid" };

    // Sound modes
    public static int MODE_TONE = 0;
    public static int MODE_MIDI = 1;
    /**
     * Read by the constructor to choose what to load and by play and stop to choose how, so it
     * must not change between building an instance and playing it.
     */
    public static int mode = MODE_MIDI;

    /**
    Constructor
    @param track Track to play
    */
    public SoundPlayer(int track)
    {
        this.track = track;
        // Load MIDI
        if (mode == MODE_MIDI)
        {
            try            // Create player for midi tune
            {
                // The player is static, so each new instance closes and replaces the one shared by
                // all others, and clears loadedTrack so that the next play loads its own track; a
                // failed load is swallowed and leaves the previous, closed player in place.
                loadedTrack = -1;
                if (player != null) player.close();
                player = Manager.createPlayer(this.getClass().getResourceAsStream(trackFiles[this.track]), "audio/midi");
            }
            catch (MediaException e) {}
            catch (IOException e) {}
        }
        // Load Nokia tone
        else
        {
            // Track must be one of the five TRACK_ constants; any other value leaves hexData null
            // and decodeHex fails on it.
            String hexData = null;
            if (track == TRACK_TITLE) hexData = titleData;
            else if (track == TRACK_SUCCESS) hexData = successData;
            else if (track == TRACK_ONOFF) hexData = onOffData;
            else if (track == TRACK_FOUND) hexData = foundData;
            else if (track == TRACK_FAIL) hexData = failData;

            byte[] data = decodeHex(hexData);
            // Data whose leading bytes match either signature is passed with format code 5,
            // anything else with code 1. The test reads up to the fifth byte, so shorter data
            // throws.
            if ((data[0] == 0x52 && data[1] == 0x49 & (data[2] == 0x46 & data[3] == 0x46)) || (data[2] == 0x41 && data[3] == 0x4d && data[4] == 0x52))
            {
                sound = new Sound(data, 0x05);
            }
            else
            {
                sound = new Sound(data, 0x01);
            }
        }
    }

    /**
    Play sound
    @param repeat Times to repeat a tone, or the tone frequency when timed (unused for midis)
    @param duration Time to play sound for (in milliseconds)(used for timed tones only)
    */
    public final void playSound(int repeat, long duration)
    {
        if (!soundEnabled) return;

        // playing is static, so a sound flagged by any instance triggers this stop first.
        if (playing) stopSound();
        // Tone
        if (mode == MODE_TONE)
        {
            if (timed)
            {
                // When timed, repeat is reused as the tone frequency and the tone plays once for
                // duration milliseconds.
                sound.init(repeat, duration);
                sound.play(1);
            }
            else
            {
                sound.play(repeat);
            }
            currentSound = sound;
        }
        // MIDI
        else
        {
            // MIDI always plays once here; repeat only affects tones.
            playMidi(1);
        }
        playing = true;
    }

    /**
    Reload midi player with current track
    */
    public final void reloadMidi()
    {
        if (mode == MODE_MIDI)
        {
            loadedTrack = track;
            try
            {
                player.stop();
                player.close();
                player = Manager.createPlayer(this.getClass().getResourceAsStream(trackFiles[track]), "audio/midi");
                player.realize();
                player.prefetch();
                // Rewinds and sets a single play, so the next start begins from the top.
                player.setMediaTime(0);
                player.setLoopCount(1);
            }
            catch (MediaException e) {}
            catch (IOException e) {}
        }
    }

    /**
    Play Midi
    @param repeat Times to repeat
    */
    public final void playMidi(int repeat)
    {
        if (!soundEnabled) return;
        if (player == null) return;

        try
        {
            player.stop();
        }
        catch (Exception e) {}

        // The player is shared, so it is rebuilt only when another track was loaded last. The
        // constructor clears loadedTrack, so the first play after it always rebuilds.
        if (loadedTrack != track)
        {
            loadedTrack = track;
            // Load track
            try
            {
                player.close();
                player = Manager.createPlayer(this.getClass().getResourceAsStream(trackFiles[this.track]), "audio/midi");
                player.realize();
                player.prefetch();
            }
            catch (MediaException e) {}
            catch (IOException e) {}
        }

        try
        {
            player.setMediaTime(0);
            // Zero or negative repeat keeps whatever loop count the player already has.
            if (repeat > 0) player.setLoopCount(repeat);
            player.start();
        }
        catch (MediaException e) {}
    }

    /**
    Stop sound
    */
    public final void stopSound()
    {
        if (!playing) return;
        if (mode == MODE_TONE)
        {
            currentSound.stop();
        }
        // MIDI
        else
        {
            stopMidi();
        }
        playing = false;
    }

    /**
    Stop Midi
    */
    public final void stopMidi()
    {
        try
        {
            player.stop();
        }
        catch (MediaException e) {}
    }

    /**
    Decodes a hex string into byte array
    @param s Hex string
    @return Byte array representation of hex string
    */
    private static byte[] decodeHex(String s)
    {
        // Two hex digits per byte; an odd trailing digit is ignored, e.g. "0a3" yields the single
        // byte 0x0A.
        byte[] data = new byte[s.length() / 2];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = (byte) Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
