import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet, where the program starts.
 */
public class Game extends MIDlet
{
    public static MainCanvas canvas;
    public static SoundPlayer soundPlayer;
    public static int screenWidth;

    protected void startApp()
    {
        // startApp runs again after each pause; only the first call sets the game up.
        if(canvas != null) return;

        soundPlayer = new SoundPlayer(SoundPlayer.TRACK_FOUND);
        canvas = new MainCanvas(this);
        screenWidth = MainCanvas.screenWidth;
        new Thread(canvas).start();
        Display.getDisplay(this).setCurrent(canvas);
        new SoundPlayer(SoundPlayer.TRACK_TITLE).playSound(1, 0L);
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
        canvas.running = false;
        soundPlayer.stopSound();
    }
}
