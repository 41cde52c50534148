import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
Random number and text drawing helpers
*/

public class GameUtils
{
    /** Bold medium font used for game text */
    public static Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /** Plain small font used for game text */
    public static Font plainSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /** Bold small font used for game text */
    public static Font boldSmallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    /** Random number generator */
    private static Random random = new Random();

    /**
    Get next available random number
    @return Random number
    */
    public static final int nextNonNegative()
    {
        return random.nextInt() >>> 1;
    }

    /**
    Get random number within 0..max
    @param max Maximum random number
    @return Random number
    */
    public static final int randomInt(int max)
    {
        // Result lies in 0..max-1, never max itself; max must be positive, since zero throws
        // ArithmeticException. Example: randomInt(3) returns 0, 1 or 2.
        return nextNonNegative() % max;
    }

    /**
    Get random number within min..max
    @param min Minimum random number
    @param max Maximum random number
    @return Random number
    */
    public static final int randomRange(int min, int max)
    {
        // min is inclusive and max exclusive, and max must exceed min; randomRange(1, 3) returns 1
        // or 2.
        return (nextNonNegative() % (max - min) + min);
    }

    /**
    Draw text with drop shadow
    @param g Graphics object to use
    @param msg Message to display
    @param x X position
    @param y Y position
    */
    public static final void drawShadowText(Graphics g, String msg, int x, int y)
    {
        g.setFont(GameUtils.boldFont);
        g.setColor(0x00000000);
        // The black copy goes down first at x, y and the white copy one pixel up-left over it, so
        // the shadow shows below and to the right.
        g.drawString(msg, x, y, Graphics.TOP | Graphics.LEFT);
        g.setColor(0x00ffffff);
        g.drawString(msg, x - 1, y - 1, Graphics.TOP | Graphics.LEFT);
    }

    /**
    Draw text with black outline and white text
    @param g Graphics object to use
    @param msg Message to display
    @param x X position
    @param y Y position
    */
    public static final void drawBlackOutlineText(Graphics g, String msg, int x, int y)
    {
        g.setFont(GameUtils.plainSmallFont);
        g.setColor(0x00000000);
        // Four copies shifted one pixel left, right, up and down form the outline; the centre copy
        // must be drawn last so it sits on top.
        g.drawString(msg, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(msg, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(msg, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(msg, x, y + 1, Graphics.TOP | Graphics.LEFT);
        // Draw white text
        g.setColor(0x00ffffff);
        g.drawString(msg, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
    Draw Text with white outline and black text
    @param g Graphics object to use
    @param msg Message to display
    @param x X position
    @param y Y position
    */
    public static final void drawWhiteOutlineText(Graphics g, String msg, int x, int y)
    {
        g.setFont(GameUtils.plainSmallFont);
        g.setColor(0x00ffffff);
        // Same order as drawBlackOutlineText with the colours swapped: outline copies first,
        // centre last.
        g.drawString(msg, x + 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(msg, x - 1, y, Graphics.TOP | Graphics.LEFT);
        g.drawString(msg, x, y - 1, Graphics.TOP | Graphics.LEFT);
        g.drawString(msg, x, y + 1, Graphics.TOP | Graphics.LEFT);
        // Draw black text
        g.setColor(0x00000000);
        g.drawString(msg, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
    Get width of bold text in pixels
    @param msg Message to display
    @return Width of text in pixels
    */
    public static final int getBoldWidth(String msg)
    {
        return GameUtils.boldFont.stringWidth(msg);
    }

    /**
    Get width of plain text in pixels
    @param msg Message to display
    @return Width of text in pixels
    */
    public static final int getPlainWidth(String msg)
    {
        return GameUtils.plainSmallFont.stringWidth(msg);
    }
}
