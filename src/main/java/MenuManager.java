/*
 * Builds menu pages from a comma-separated resource script and moves between them. The constructor
 * reads /menu.txt through loadMenu, which splits it into trimmed lines for buildMenus. buildMenus
 * makes two passes: the first collects DEFCOL colours and page ids, so later lines can use either
 * before it is defined, and the second builds the pages, appending each one at its closing brace.
 * nextItem and previousItem move the selection, updateSelection schedules a target page in
 * pendingMenu, and the next refreshMenu call switches and paints, or returns the chosen item when
 * the target is the page named LOGIC. Selection and scroll travel between pages through the saved*
 * fields, and selectMenu jumps to a page by name.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuManager
{
    /**
     * Trimmed non-empty lines of the menu script; filled by loadMenu, drained one by one in the
     * second pass of buildMenus and emptied afterwards.
     */
    private Vector items = new Vector(90);
    /**
     * Built pages indexed by menu id; created by buildMenus, so it is null until loadMenu has run.
     */
    private Vector pages = null;

    /**
     * Colour names from DEFCOL lines mapped to RgbColor objects.
     */
    private Hashtable colors = new Hashtable(20);
    /**
     * Page names from "{" lines mapped to their id as a decimal string, e.g. the third block gets
     * "2"; callers turn it back into a number with Integer.parseInt.
     */
    private Hashtable menuIds = new Hashtable(10);

    int width = 0;
    int height = 0;

    private Font font;
    int fontHeight = 0;
    public MenuPage currentMenu = null;
    MenuPage nextPage = null;
    Graphics graphics = null;

    public static Image frameImage = null;
    public static Image currentImage = null;

    /**
     * Set in the constructor to the screen size times 2.56, in integer arithmetic.
     */
    public long scaleX;
    public long scaleY;

    /**
     * Shared by all instances: image file name mapped to Image, filled by loadImage and read by
     * refreshMenu for a page's tile.
     */
    public static Hashtable imageCache = new Hashtable(30);

    /**
     * One tokenizer serves every script line; each line is bound to it with reset before its
     * tokens are read.
     */
    Tokenizer parser = new Tokenizer(this, "test", ',');

    /**
     * Raised by buildMenus to the largest count of PIC plus TILE lines in any single page; 6 is
     * the floor.
     */
    byte maxItems = 6;

    /**
     * Selection and scroll carried from the page being left to the next one; refreshMenu fills
     * them from a keepState page or zeroes them, and selectMenu writes them back to the page it
     * leaves.
     */
    int savedSelection = 0;
    int savedScrollX = 0;
    int savedScrollY = 0;
    int spareInt = 0;
    int result = 0;


    /**
     * Id of the page named LOGIC; reaching it makes refreshMenu return the selection instead of
     * painting.
     */
    public int logicMenu = -1;
    /**
     * Index recorded by the latest updateSelection; -1 until then, which refreshMenu reports as 0.
     */
    public int selectedItem = -1;
    /**
     * Static, so every MenuManager shares it and a new instance starts on whichever page id it
     * holds.
     */
    public static int currentId = 0;
    public boolean ready = true;
    /**
     * When true, updateSelection on a timed page without items schedules no timeout page.
     */
    public boolean keepSelection = false;

    Image tileImage = null;
    Image overlayImage = null;
    int count = 0;
    boolean loaded = false;
    
    int pendingX = 0;
    int pendingY = 0;

    /**
     * Needs the /menu.txt resource, because pages exist only after loadMenu and currentMenu is
     * taken from them.
     */
    MenuManager(int width, int height)
    {
        this.width = width;
        this.height = height;

        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        fontHeight = this.font.getHeight();

        loadMenu("/menu.txt");
        currentMenu = (MenuPage)pages.elementAt(currentId);

        // e.g. width 176 gives (176 << 16) / 25600 = 11534336 / 25600 = 450, about 2.56 per pixel,
        // truncated; the clamps below keep each scale at 1 or more.
        scaleX = (width << 16) / 25600;
        scaleY = (height << 16) / 25600;

        if(scaleX <= 0) scaleX = 1;
        if(scaleY <= 0) scaleY = 1;
    }

    public final void clearBuffers(Graphics g)
    {
        // Drops both image references so they can be reclaimed.
        tileImage = null;
        overlayImage = null;
    }


    /**
     * Jumps straight to the page named cmd; an unknown name, or the page already shown, leaves
     * everything as it is.
     */
    public final void selectMenu(String cmd)
    {
        String id = (String)menuIds.get(cmd);

        if(id == null) 
        {
            return;
        }

        if(Integer.parseInt(id) == currentId) 
        {
            return;
        }
        
        //keep the old page before we switch it
        {
                // The page being left gets its timer reset and takes the saved selection and
                // scroll back, so a keepState page reopens where it was left.
                currentMenu.timer = currentMenu.timeout;
                currentMenu.selected = savedSelection;
                currentMenu.scrollX = savedScrollX;
                currentMenu.scrollY = savedScrollY;		    

                currentId = Integer.parseInt(id);
                currentMenu = (MenuPage)pages.elementAt(currentId);
                currentMenu.pendingMenu = -1;
                currentMenu.timer = currentMenu.timeout;
                // On a keepState page only the scroll is restored here; its selection stays as it
                // last was.
                if(currentMenu.keepState == 1)
                {
                    currentMenu.scrollX = savedScrollX;
                    currentMenu.scrollY = savedScrollY;
                }

                return;
        }
    }

    
    /**
     * Replaces the label at index on the current page; with no labels, or an index at or past the
     * end, it does nothing.
     */
    public final void setItem(String s, int index)
    {
        if(currentMenu.labels.isEmpty()) return;
        if(index >= currentMenu.labels.size()) return;
        
        currentMenu.labels.removeElementAt(index);
        currentMenu.labels.insertElementAt(s,index);
    }

    private void log(String s){ }

    /**
     * One frame of menu handling: applies a page switch scheduled by updateSelection, then paints.
     * Returns -1 after painting, or the selected item index (at least 0) when the scheduled page
     * is the LOGIC page, in which case nothing is painted.
     */
    public final int refreshMenu(Graphics g)
    {     
        result = -1;
        
        if(currentMenu.pendingMenu != -1)
        {
            // currentMenu still refers to the page being left here, so the saved values below come
            // from it.
            currentId = currentMenu.pendingMenu;
            currentMenu.pendingMenu = -1;
            
            //if the current menu wants to keep its item position, save it
            if(currentMenu.keepState == 1)
            {
                savedSelection = currentMenu.selected;
                savedScrollX = currentMenu.scrollX;
                savedScrollY = currentMenu.scrollY;
            }
            else
            {
                savedSelection = 0;
                savedScrollX = 0;
                savedScrollY = 0;
            }

            // For the LOGIC page the old page stays in currentMenu while currentId now holds
            // logicMenu; the caller acts on the returned index.
            if(currentId == logicMenu)
            {
                //when we hit logic we return the result immediately
                currentMenu.timer = currentMenu.timeout;
                currentMenu.selected = savedSelection;
                currentMenu.scrollX = savedScrollX;
                currentMenu.scrollY = savedScrollY;		    
                // e.g. -1, meaning nothing selected yet, is reported as item 0.
                if(selectedItem == -1) selectedItem = 0;
                return selectedItem;
            }

            else
            {
                // The new page inherits the saved selection and scroll, so leaving a keepState
                // page at item 2 opens the next page at item 2, while leaving any other page opens
                // it at 0.
                currentMenu = (MenuPage)pages.elementAt(currentId);
                currentMenu.pendingMenu = -1;
                currentMenu.timer = currentMenu.timeout;
                currentMenu.selected = savedSelection;
                currentMenu.scrollX = savedScrollX;
                currentMenu.scrollY = savedScrollY;
                // The tile image comes from the cache filled by TILE lines; currentImage changes
                // only when the page has a tile.
                if(currentMenu.tileName != null) currentImage = (Image)(imageCache.get(currentMenu.tileName));
            }
        }

        //we want a menu presented to the user. paint it and return
        currentMenu.paint(g);
        log("current menu=" + currentId);
        
        return result;
    }
    

    //initial setting up of the menu on the first pass; used to load all resources
    public final void loadMenu(String name)
    {
        // Reads the resource one byte at a time, and each byte becomes one char, so only
        // single-byte characters come through unchanged.
        InputStream is = getClass().getResourceAsStream(name);
        StringBuffer sb = null;

        try
        {

            if (is != null) 
            {
                int ch;
                sb = new StringBuffer();
                while ((ch = is.read()) != -1)
                {
                    // A line is stored only when its newline arrives, so the script must end with
                    // a newline for its last line to be read; trim also removes a carriage return
                    // before it.
                    if (ch == '\n')
                    {
                        String st = (sb == null) ? "" : sb.toString().trim();
                        if(st.length() > 0)
                        {
                            items.addElement(st);
                        }
                        sb = null;
                        st = null;
                    } 
                    else 
                    {
                        if (sb == null) sb = new StringBuffer();
                        sb.append((char) ch);
                    }
                }
                is.close();
            }
        }
        catch(IOException e)
        {
        }

        //just to let us know if things got loaded
        for(int i=0; i<items.size(); i++)
        {
            log((String)items.elementAt(i));
        }

        // buildMenus consumes items, and clearing them afterwards leaves no script lines behind.
        buildMenus();
        items.removeAllElements();
    }

    /**
     * Replaces a token starting with ID00 to ID08 with the matching Texts string and ignores
     * anything after those four characters, e.g. "ID03X" gives Texts.idText03; other strings come
     * back unchanged.
     */
    public final String resolveText(String s)
    {
        if(s.startsWith("ID00")) s = Texts.idText00;
        else if(s.startsWith("ID01")) s = Texts.idText01;
        else if(s.startsWith("ID02")) s = Texts.idText02;
        else if(s.startsWith("ID03")) s = Texts.idText03;
        else if(s.startsWith("ID04")) s = Texts.idText04;
        else if(s.startsWith("ID05")) s = Texts.idText05;
        else if(s.startsWith("ID06")) s = Texts.idText06;
        else if(s.startsWith("ID07")) s = Texts.idText07;
        else if(s.startsWith("ID08")) s = Texts.idText08;
        return(s);
    }

    /**
     * Loads each image name once from the resource root into imageCache, and also leaves the
     * loaded image in the static currentImage.
     */
    public final void loadImage(String name)
    {
        if(imageCache.containsKey(name)) return;
        try{
            currentImage = Image.createImage("/" + name);
        }
        catch(Exception e){
        }
        imageCache.put(name, currentImage);
    }
    
    
    /**
     * Removing the cache entry before System.gc lets the image be reclaimed if nothing else holds
     * it.
     */
    public final void unloadImage(String name)
    {
        if(imageCache.containsKey(name))
        {
                imageCache.remove(name);
                System.gc();
        }
    }

    
    /**
     * Turns the script lines in items into MenuPage objects. Each line is a comma-separated
     * command whose first token, upper-cased, picks the action by prefix, so commands are
     * case-insensitive and are tested in the order written below.
     */
    public final void buildMenus()
    {
        String s;
        int i, j;
        MenuPage page = null;

        int id = 0;
        int lineCount = items.size();
        byte maxPics = 0;
        
        //first pass to count menus and items and build some temp table
        for(i=0; i<lineCount; i++)
        {
            s = ((String)(items.elementAt(i)));
            parser.reset(s,',');
            s = parser.nextToken();
            s = s.toUpperCase();
            
            // Only colours and page ids are gathered in this pass, so a colour or page name may be
            // used on a line that comes before its definition.
            if(s.startsWith("DEFCOL"))
            {
                String colorName = parser.nextToken();
                int r = Integer.parseInt(parser.nextToken());
                int g = Integer.parseInt(parser.nextToken());
                int b = Integer.parseInt(parser.nextToken());
                RgbColor c = new RgbColor(this, r, g, b);
                colors.put(colorName, c);
            }
            else if(s.startsWith("{"))
            {                
                String label = parser.nextToken();
                // Ids count up from 0 in the order of the "{" lines.
                menuIds.put(label, "" + id++);
                maxPics = 0;
            }
            else if(s.startsWith("}"))
            {
                // e.g. a page with 3 PIC lines and 5 TILE lines counts 8 and raises maxItems from
                // 6 to 8.
                if(maxPics > maxItems) maxItems = maxPics;
            }
            else if(s.startsWith("PIC") == true) maxPics++;
            else if(s.startsWith("TILE") == true) maxPics++;
        }

        //create the menu system
        pages = new Vector(id);

        // The first page is made here; each later page is made at its "{", after the one before
        // was stored and set to null.
        page = new MenuPage(this);

        for(i=0; i<lineCount; i++)
        {
            // Always takes the head of items and removes it, so after lineCount steps the vector
            // is empty.
            s = ((String)(items.elementAt(0)));
            items.removeElementAt(0);

            parser.reset(s,',');
            s = parser.nextToken().toUpperCase();

            if(s.startsWith("{") == true)
            {
                if (page == null) page = new MenuPage(this);
                parser.nextToken(); //throw the name away
            }
            else if(s.startsWith("}") == true)
            {
                int maxWidth = 0;

                int labelWidth;
                String label;

                // e.g. fontHeight 13 gives a line height of 13 + 6 = 19.
                page.lineHeight = fontHeight + (fontHeight/2);

                if(page.heading != null)
                {
                    maxWidth = font.stringWidth(page.heading.text);
                    page.heading.textWidth = maxWidth;
                }

                if(page.labels != null)
                {
                    for(j=0; j<page.labels.size(); j++)
                    {				
                        label = (String)(page.labels.elementAt(j));

                        labelWidth = font.stringWidth(label);
                        if(labelWidth > maxWidth) maxWidth = labelWidth;

                    }
                }
				
                // The 32 pixels of padding are added only when there is text to measure, so a page
                // with no heading and no labels keeps width 0.
                if(maxWidth > 0) maxWidth += 32;

                page.contentWidth = maxWidth;
                // Centres the widest text. For example, a width of 176 and a maxWidth of 100 give a
                // left of 38.
                page.left = (width - maxWidth) / 2;

                if(page.textBox != null)
                {
                    page.textBox.top = fontHeight;
                    page.textBox.textY = page.textBox.top + 6;
                }
                
                if(page.heading != null)
                {
                    page.heading.boxWidth = maxWidth;
                    page.heading.top = fontHeight;
                    page.heading.textY = page.lineHeight + 2;
                    page.heading.left = (width - maxWidth) / 2;
                    // Centres heading and list together: e.g. height 208, textY 21 and 4 labels of
                    // 19 give (208 - 21 - 76) / 2 = 55, and the first item at 55 + 21 = 76.
                    page.heading.offsetY = (height - page.heading.textY - (page.labels.size() * page.lineHeight)) / 2; 
                    page.firstY = page.heading.offsetY + page.heading.textY;
                }
                else 
                {
                    // e.g. height 208 with 4 labels of 19 starts the list at (208 - 76) / 2 = 66.
                    page.firstY = (height - (page.labels.size() * page.lineHeight)) / 2; 
                }

                page.listHeight = page.labels.size() * page.lineHeight;				

                // Pages are appended at their closing brace, so pages.elementAt(id) is the page
                // whose "{" got that id as long as blocks are not nested.
                pages.addElement(page);
                page = null;
            }
            else if(s.startsWith("JUSTIFY") == true)
            {

            }
            else if(s.startsWith("KEEPSTATE") == true) page.keepState = 1;
            else if(s.startsWith("HILIGHT") == true)
            {
                // The named colour must exist in colors; a new RgbColor with the same values is
                // stored, so the page does not share the table's object.
                page.highlightItem = Integer.parseInt(parser.nextToken());
                String col = parser.nextToken();
                RgbColor c = (RgbColor)colors.get(col);
                page.highlightColor = new RgbColor(this, c.r, c.g, c.b);
            }
            else if(s.startsWith("CLEAR") == true)
            {
                String col = parser.nextToken();
                RgbColor c = (RgbColor)colors.get(col);
                page.clearColor = new RgbColor(this, c.r, c.g, c.b);
            }
            else if(s.startsWith("TIMEOUT") == true)
            {
                page.timer = Integer.parseInt(parser.nextToken());
                page.timeout = page.timer;
                // Both are page names turned into ids; each must name an existing page, since
                // Integer.parseInt throws on the null an unknown name yields.
                page.fallbackMenu = Integer.parseInt((String)(menuIds.get(parser.nextToken())));
                page.timeoutMenu = Integer.parseInt((String)(menuIds.get(parser.nextToken())));
            }
            
            else if(s.startsWith("PIC"))
            {
                s = parser.nextToken();
                loadImage(s);
                page.picNames[page.picCount] = s;
                // Positions are stored shifted left by 8, e.g. 10 becomes 2560; TILE positions
                // below are not shifted.
                page.picX[page.picCount] = (Integer.parseInt(parser.nextToken()) << 8);
                page.picY[page.picCount] = (Integer.parseInt(parser.nextToken()) << 8);
                page.picCount++;
            }

            else if(s.startsWith("TILE"))
            {
                s = parser.nextToken();
                loadImage(s);
                page.tileName = s;
                page.tileX = Integer.parseInt(parser.nextToken());
                page.tileY = Integer.parseInt(parser.nextToken());
            }

            else if(s.startsWith("TEXTBOX"))
            {
                s = parser.nextToken();
                TextBox box = null;
                // A second TEXTBOX line on the same page reuses the first box and overwrites its
                // settings.
                if(page.textBox == null) 
                {
                    box = new TextBox(this);
                    page.textBox = box;
                }
                else box = page.textBox;
                
                box.setText(s);
                
                box.maxLength = Integer.parseInt(parser.nextToken());
                box.fieldWidth = Integer.parseInt(parser.nextToken());
                
                String col = parser.nextToken();
                RgbColor c = (RgbColor)colors.get(col);
                box.background = new RgbColor(this, c.r, c.g, c.b);

                col = parser.nextToken();
                c = (RgbColor)colors.get(col);
                box.foreground = new RgbColor(this, c.r, c.g, c.b);
                box.top = fontHeight;
                box.textY = box.top + 6;
                
                box.x = (Integer.parseInt(parser.nextToken()) << 8);
                box.y = (Integer.parseInt(parser.nextToken()) << 8);
            }
            
            else if(s.startsWith("BORDER"))
            {
                    page.borderWidth = Integer.parseInt(parser.nextToken());

                    String col = parser.nextToken();
                    RgbColor c = (RgbColor)colors.get(col);
                    page.borderColor = new RgbColor(this ,c.r, c.g, c.b);

                    col = parser.nextToken();
                    c = (RgbColor)colors.get(col);
                    page.borderShadow = new RgbColor(this, c.r, c.g, c.b);
            }

            else if(s.startsWith("HEADING"))
            {
                    s = parser.nextToken();
                    page.heading = new Heading(this);
                    page.heading.setText(resolveText(s));

                    page.heading.padX = Integer.parseInt(parser.nextToken());
                    page.heading.padY = Integer.parseInt(parser.nextToken());

                    String col = parser.nextToken();
                    RgbColor c = (RgbColor)colors.get(col);
                    page.heading.background = new RgbColor(this, c.r, c.g, c.b);

                    col = parser.nextToken();
                    c = (RgbColor)colors.get(col);
                    page.heading.foreground = new RgbColor(this, c.r, c.g, c.b);
            }

            else if(s.startsWith("ITEM"))
            {
                    s = parser.nextToken();
                    // Label and target are added together, so targets.elementAt(i) holds the page
                    // id string for labels.elementAt(i).
                    page.labels.addElement(resolveText(s));

                    s = parser.nextToken();
                    String target = (String)(menuIds.get(s));
                    page.targets.addElement(target);
            }
            else if(s.startsWith("DRAW"))
            {
                if(page.drawCommands == null) page.drawCommands = new Vector();

                DrawCommand c = new DrawCommand(this);

                c.kind = Integer.parseInt(parser.nextToken());

                String colorName = parser.nextToken();
                RgbColor color = (RgbColor)colors.get(colorName);
                // Fill and stroke are the very RgbColor objects held in colors, not copies, and a
                // name not in colors leaves them null.
                c.fill = color;

                colorName = parser.nextToken();
                color = (RgbColor)colors.get(colorName);
                c.stroke = color;

                c.x = (Integer.parseInt(parser.nextToken()) << 8);
                c.y = (Integer.parseInt(parser.nextToken()) << 8);
                c.width = (Integer.parseInt(parser.nextToken()) << 8);
                c.height = (Integer.parseInt(parser.nextToken()) << 8);

                page.drawCommands.addElement(c);

            }
            else if(s.startsWith("STYLE"))
            {
                    page.style = Integer.parseInt(parser.nextToken());
                    // Only style 100 reads an extra value, stored shifted left by 8.
                    if(page.style == 100) page.styleValue = Integer.parseInt(parser.nextToken()) << 8;
            }
            else
            {
                log("** CANT FIND " + s);
            }
        }

        // The script must define a page named LOGIC; otherwise the lookup gives null and
        // Integer.parseInt throws.
        logicMenu = Integer.parseInt((String)menuIds.get("LOGIC"));
    }
    
        public final void previousItem()
        {
            if(currentMenu.labels.isEmpty()) return;
            // Wraps backwards: with 3 labels, selected 0 gives -1 % 3 = -1, which the next line
            // turns into 2.
            currentMenu.selected = (--currentMenu.selected) % (currentMenu.labels.size());
            if(currentMenu.selected < 0) currentMenu.selected = currentMenu.labels.size() - 1;
        }

        public final void nextItem()
        {
            if(currentMenu.labels.isEmpty()) return;
            // Wraps forwards: with 3 labels, selected 2 gives 3 % 3 = 0.
            currentMenu.selected = (++currentMenu.selected) % (currentMenu.labels.size());
        }

        /**
         * Schedules the page that the next refreshMenu switches to. A page without a timeout, or
         * one with items, goes to the selected item's target; a timed page without items goes to
         * its timeoutMenu unless keepSelection is set.
         */
        public final void updateSelection()
        {
        	if(currentMenu.timeout == -1 || currentMenu.labels.isEmpty() == false)
        	{
        	    // e.g. selected 1 with targets "3" and "5" sets pendingMenu to 5.
        	    if(currentMenu.targets != null) currentMenu.pendingMenu = Integer.parseInt((String)currentMenu.targets.elementAt(currentMenu.selected));
        	}
        	else
        	{
        	    if(keepSelection == false) currentMenu.pendingMenu = currentMenu.timeoutMenu;
        	}
	    		// Recorded in every case, so refreshMenu can return it when the LOGIC page is
	    		// reached.
	    		selectedItem = currentMenu.selected;
        }
        
        /**
         * Gives other classes the private menu font of a given manager.
         */
        static final Font fontOf(MenuManager menus)
        {
            return(menus.font);
        }


}
