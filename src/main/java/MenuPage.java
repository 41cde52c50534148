/*
 * Draws one menu page in fixed layers, each over the last: clear colour, tiled image, pictures,
 * script shapes, the framed item list, heading, labels and text box. Each layer is skipped while
 * its field is null, zero or empty, so a page shows only what its script set. Script positions are
 * screen percent in 8.8 fixed point and go through scaleX and scaleY, while the list, heading and
 * frame fields are used as pixels. The last step counts a timed page down and names the next page,
 * but paint itself never switches pages.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One page of the menu script. MenuManager fills the fields as it reads the script and calls paint
 * once a frame while the page is on screen.
 */
class MenuPage
{
    private MenuManager menus;

    /**
     * Item texts in display order; entry i is drawn in row i and pairs with targets entry i.
     */
    public Vector labels = new Vector();
    /** Entry j is the page index, as a decimal string, that label j leads to. */
    public Vector targets = new Vector();
    /**
     * Index into labels of the highlighted row; an index outside the list highlights nothing.
     */
    public int selected = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public int keepState = 0;
    /** Paints left before the page moves on to timeoutMenu; -1 when the page is not timed. */
    public int timer = -1;
    /**
     * Frames a timed page lasts; paint counts timer down only while this is above zero.
     */
    public int timeout = -1;
    /**
     * Set to timeoutMenu on the paint that brings timer to exactly zero.
     */
    public int pendingMenu = -1;
    public int fallbackMenu = -1;
    public int timeoutMenu = -1;
    public int highlightItem;
    public RgbColor highlightColor;
    public RgbColor clearColor;
    public String tileName;
    public int tileX;
    public int tileY;
    public String[] picNames;
    public int[] picX;
    public int[] picY;
    public int picCount = 0;
    public Vector drawCommands;
    public int borderWidth = 0;
    public RgbColor borderColor;
    public RgbColor borderShadow;
    public Heading heading;
    public TextBox textBox;
    public int lineHeight;
    public int contentWidth;
    public int left;
    public int firstY;
    public int listHeight;
    public int style;
    public int styleValue;

    MenuPage(MenuManager menus)
    {
        this.menus = menus;
        // Pictures share the item limit, so picCount must stay at or below maxItems, the length of
        // these arrays.
        picNames = new String[menus.maxItems];
        picX = new int[menus.maxItems];
        picY = new int[menus.maxItems];
    }

    public final void paint(Graphics g)
    {
        int i;
        g.setFont(MenuManager.fontOf(menus));

        if(clearColor != null)
        {
            setColor(g, clearColor);
            g.fillRect(0, 0, menus.width, menus.height);
        }

        if(tileName != null)
        {
            // Tiles start at tileX, tileY and repeat right and down until past the screen edge;
            // the image must already be cached under tileName.
            Image tile = (Image)MenuManager.imageCache.get(tileName);
            for(int y = tileY; y < menus.height; y += tile.getHeight())
            {
                for(int x = tileX; x < menus.width; x += tile.getWidth())
                {
                    g.drawImage(tile, x, y, Graphics.TOP | Graphics.LEFT);
                }
            }
        }

        for(i = 0; i < picCount; i++)
        {
            // Each picture is centred on its scaled point rather than hung from its top-left
            // corner.
            g.drawImage((Image)MenuManager.imageCache.get(picNames[i]), scaleX(picX[i]), scaleY(picY[i]), Graphics.HCENTER | Graphics.VCENTER);
        }

        if(drawCommands != null)
        {
            for(i = 0; i < drawCommands.size(); i++)
            {
                DrawCommand c = (DrawCommand)drawCommands.elementAt(i);
                int x = scaleX(c.x);
                int y = scaleY(c.y);
                int w = scaleX(c.width);
                int h = scaleY(c.height);
                // The fill comes first so the stroke outlines it; kind 0 is a rectangle and any
                // other kind a full 360-degree ellipse in the same box.
                if(c.fill != null)
                {
                    setColor(g, c.fill);
                    if(c.kind == 0) g.fillRect(x, y, w, h);
                    else g.fillArc(x, y, w, h, 0, 360);
                }
                if(c.stroke != null)
                {
                    setColor(g, c.stroke);
                    if(c.kind == 0) g.drawRect(x, y, w, h);
                    else g.drawArc(x, y, w, h, 0, 360);
                }
            }
        }

        if(borderWidth > 0)
        {
            // The shadow copy sits borderWidth pixels down and right and the real frame is drawn
            // over it, so only its lower and right edges show.
            setColor(g, borderShadow);
            drawFrame(g, left + borderWidth, firstY + borderWidth);
            setColor(g, borderColor);
            drawFrame(g, left, firstY);
        }

        if(heading != null)
        {
            setColor(g, heading.background);
            // The box reaches padX past the text on each side and padY above and below;
            // heading.top serves as the height of the text area.
            g.fillRect(heading.left - heading.padX, heading.offsetY - heading.padY, heading.boxWidth + 2 * heading.padX, heading.top + 2 * heading.padY);
            setColor(g, heading.foreground);
            g.drawString(heading.text, heading.left + heading.boxWidth / 2, heading.offsetY, Graphics.TOP | Graphics.HCENTER);
        }

        for(i = 0; i < labels.size(); i++)
        {
            int y = firstY + i * lineHeight;
            if(i == selected && highlightColor != null)
            {
                setColor(g, highlightColor);
                g.fillRect(left, y, contentWidth, lineHeight);
            }
            // Labels are always black. With lineHeight 24 and a 16-pixel font the text top sits 4
            // pixels into its row.
            g.setColor(0);
            // The text sits in the middle of its row, which is 1.5 font heights.
            g.drawString((String)labels.elementAt(i), left + contentWidth / 2, y + (lineHeight - menus.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
        }

        if(textBox != null)
        {
            // Lines are broken again on every paint from the current text.
            Vector lines = breakLines(textBox.text, textBox.maxLength);
            int x = scaleX(textBox.x);
            int y = scaleY(textBox.y);
            setColor(g, textBox.background);
            // The box is one line pitch taller than its text, so three lines with top 15 give 60
            // pixels; line i has its baseline textY plus i pitches below the box top.
            g.fillRect(x, y, textBox.fieldWidth, (lines.size() + 1) * textBox.top);
            setColor(g, textBox.foreground);
            for(i = 0; i < lines.size(); i++)
            {
                g.drawString((String)lines.elementAt(i), x + textBox.fieldWidth / 2, y + textBox.textY + i * textBox.top, Graphics.BASELINE | Graphics.HCENTER);
            }
        }

        if(timeout > 0)
        {
            // Only the paint that brings timer exactly to zero sets pendingMenu; later paints go
            // on counting below zero.
            timer--;
            if(timer == 0) pendingMenu = timeoutMenu;
        }
    }

    /**
     * Breaks text at spaces into lines of at most max characters. A word longer than max stands on
     * a line of its own.
     */
    private Vector breakLines(String text, int max)
    {
        // With max 10, GRID OF LETTERS gives GRID OF, 7 characters, and LETTERS, since joining
        // them would make 15. Two spaces in a row give an empty word that still adds a space, and
        // empty text gives one empty line.
        Vector lines = new Vector();
        Tokenizer words = new Tokenizer(menus, text, ' ');
        String line = null;
        String word;
        while((word = words.nextToken()) != null)
        {
            if(line == null) line = word;
            else if(line.length() + 1 + word.length() <= max) line = line + " " + word;
            else
            {
                lines.addElement(line);
                line = word;
            }
        }
        if(line != null) lines.addElement(line);
        return lines;
    }

    /**
     * A frame borderWidth thick just outside the item list placed at x, y.
     */
    private void drawFrame(Graphics g, int x, int y)
    {
        // Ring k lies k pixels out, and drawRect covers width plus one pixels: for a list at x 20
        // that is 100 wide, ring 1 spans columns 19 to 120, just outside the list's 20 to 119.
        for(int k = 1; k <= borderWidth; k++)
        {
            g.drawRect(x - k, y - k, contentWidth + 2 * k - 1, listHeight + 2 * k - 1);
        }
    }

    /**
     * Percent of the screen in 8.8 fixed point to pixels.
     */
    private int scaleX(int value)
    {
        // Value has 8 fraction bits and the shift drops 16, so menus.scaleX holds pixels per
        // percent with 8 fraction bits; 54 percent is 54<<8, and times 614, which is 2.4 in 8.8,
        // shifted gives 129.
        return (int)((value * menus.scaleX) >> 16);
    }

    private int scaleY(int value)
    {
        return (int)((value * menus.scaleY) >> 16);
    }

    private static void setColor(Graphics g, RgbColor c)
    {
        g.setColor(c.r, c.g, c.b);
    }
}
