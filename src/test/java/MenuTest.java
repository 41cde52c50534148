/*
 * Drives the main menu with key presses on the one game the class starts, painting frames by hand
 * and checking the current page, its highlight and labels, single pixels and the sound flags. Each
 * test reselects MAIN first, but static state such as SoundPlayer.soundEnabled is shared by all of
 * them.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The main menu's highlight, Help, Sound on/off and Exit, by keys on Game's canvas.
 */
public class MenuTest
{
    /**
     * Row indices of the main menu items; Play is row 0.
     */
    static final int SOUND = 1;
    static final int HELP = 2;
    static final int EXIT = 3;

    MenuManager menus;

    @BeforeClass
    public static void startGame() throws Exception
    {
        GameTestSupport.start();
    }

    @Before
    public void showMainMenu()
    {
        menus = MainCanvas.menus;
        menus.selectMenu("MAIN");
    }

    @Test
    public void upAndDownMoveTheHighlightAndWrapAtBothEnds()
    {
        // From row 0, Up wraps to the last row, and Down from there wraps back to the first.
        GameTestSupport.highlight(0);
        GameTestSupport.press(Canvas.UP);
        assertEquals(EXIT, menus.currentMenu.selected);
        GameTestSupport.press(Canvas.DOWN);
        assertEquals(0, menus.currentMenu.selected);
        GameTestSupport.press(Canvas.DOWN);
        assertEquals(SOUND, menus.currentMenu.selected);
    }

    @Test
    public void helpShowsItsTextAndGoesBackOnFireOrWhenItsTimeIsUp()
    {
        GameTestSupport.highlight(HELP);
        GameTestSupport.press(Canvas.FIRE);
        // The page change is checked after one frame; a second frame paints the help page so its
        // pixels can be read.
        GameTestSupport.frame();
        assertEquals(Texts.idText07, GameTestSupport.heading());
        GameTestSupport.frame();
        // The text box is white, at 3 % and 54 % of the screen.
        int[] pixel = new int[1];
        // Reads the single pixel at column 8, row 124 and drops its alpha byte before comparing.
        GameTestSupport.screen.getRGB(pixel, 0, 1, 8, 124, 1, 1);
        assertEquals(0xffffff, pixel[0] & 0xffffff);

        GameTestSupport.press(Canvas.FIRE);
        GameTestSupport.frame();
        assertEquals(Texts.idText01, GameTestSupport.heading());
        // Going back keeps the highlight on Help instead of resetting it to Play.
        assertEquals(HELP, menus.currentMenu.selected);

        GameTestSupport.press(Canvas.FIRE);
        GameTestSupport.frame();
        int timeout = menus.currentMenu.timeout;
        // The timer loses one per frame, so timeout frames bring it to zero; the loop allows one
        // spare and stops as soon as the heading is no longer the help heading object.
        for(int i = 0; i <= timeout && GameTestSupport.heading() == Texts.idText07; i++) GameTestSupport.frame();
        assertEquals(Texts.idText01, GameTestSupport.heading());
        assertEquals(HELP, menus.currentMenu.selected);
    }

    @Test
    public void soundItemFlipsSoundAndRelabelsItselfInPlace()
    {
        GameTestSupport.highlight(SOUND);
        GameTestSupport.press(Canvas.FIRE);
        // The frame that reaches LOGIC acts on the result and paints nothing.
        Graphics g = GameTestSupport.screen.getGraphics();
        g.setColor(0x123456);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        GameTestSupport.frame();
        int[] pixel = new int[1];
        GameTestSupport.screen.getRGB(pixel, 0, 1, 88, 110, 1, 1);
        // The screen was pre-filled with 0x123456, so an unchanged pixel shows the frame drew
        // nothing.
        assertEquals(0x123456, pixel[0] & 0xffffff);

        assertFalse(SoundPlayer.soundEnabled);
        assertEquals(Texts.idText01, GameTestSupport.heading());
        // setItem replaces the Sound label in place: there are still four items and Help has not
        // moved.
        assertEquals(4, menus.currentMenu.labels.size());
        assertEquals(Texts.idText04, menus.currentMenu.labels.elementAt(SOUND));
        assertEquals(Texts.idText05, menus.currentMenu.labels.elementAt(HELP));
        Game.soundPlayer.playSound(1, 0L);
        // With sound off, playSound leaves SoundPlayer.playing false.
        assertFalse(SoundPlayer.playing);

        // The highlight is still on Sound, so this Fire turns sound back on and the on/off track
        // plays, leaving the shared flag true for later tests.
        GameTestSupport.press(Canvas.FIRE);
        GameTestSupport.frame();
        assertTrue(SoundPlayer.soundEnabled);
        assertEquals(Texts.idText03, menus.currentMenu.labels.elementAt(SOUND));
        assertTrue(SoundPlayer.playing);
        assertEquals(SoundPlayer.TRACK_ONOFF, SoundPlayer.loadedTrack);
    }

    @Test
    public void exitEndsTheMidlet()
    {
        GameTestSupport.highlight(EXIT);
        GameTestSupport.press(Canvas.FIRE);
        GameTestSupport.frame();
        // Exit stops the frame loop through destroyApp, and after notifyDestroyed MIDletBridge has
        // no context left for the midlet.
        assertFalse(Game.canvas.running);
        assertNull(MIDletBridge.getMIDletContext(Game.canvas.midlet));
    }
}
