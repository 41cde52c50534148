import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts Game as MicroEmulator runs it, without a window, and drives its canvas. The frame thread
 * is stopped, so a frame is painted only when a test asks for one.
 */
class GameTestSupport
{
    static Image screen;

    static void start() throws Exception
    {
        Headless.main(new String[] { "--appclassloader", "system", "Game" });
        Game.canvas.running = false;
        Thread.sleep(300);
        screen = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    static void press(int gameAction)
    {
        Game.canvas.keyPressed(Game.canvas.getKeyCode(gameAction));
    }

    static void frame()
    {
        Game.canvas.paint(screen.getGraphics());
    }

    static String heading()
    {
        return MainCanvas.menus.currentMenu.heading.text;
    }

    /** Moves the main menu's highlight to item, with at most one round of Up presses. */
    static void highlight(int item)
    {
        for(int i = 0; i < 4 && MainCanvas.menus.currentMenu.selected != item; i++) press(Canvas.UP);
    }
}
