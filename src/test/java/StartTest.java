/*
 * Checks the title page's timeout and its Fire key, the pages and fields the menu script builds,
 * and the script Tokenizer. The game is started once for the class and each test reselects TITLE,
 * so state such as the static currentId carries over between tests.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Game starts on the title page, which gives way to the main menu; and the menu script
 * that the pages are built from.
 */
public class StartTest
{
    @BeforeClass
    public static void startGame() throws Exception
    {
        GameTestSupport.start();
    }

    @Before
    public void showTitle()
    {
        MainCanvas.menus.selectMenu("TITLE");
    }

    @Test
    public void titleGivesWayToMainMenuWhenItsTimeIsUp()
    {
        assertEquals(Texts.idText00, GameTestSupport.heading());
        int timeout = MainCanvas.menus.currentMenu.timeout;
        // The title must give way within timeout plus one frames, one frame per timer step.
        for(int i = 0; i <= timeout && GameTestSupport.heading() == Texts.idText00; i++) GameTestSupport.frame();
        assertEquals(Texts.idText01, GameTestSupport.heading());
    }

    @Test
    public void fireOnTitleLeadsToMainMenu()
    {
        // The title is painted once before Fire is pressed.
        GameTestSupport.frame();
        GameTestSupport.press(Canvas.FIRE);
        GameTestSupport.frame();
        assertEquals(Texts.idText01, GameTestSupport.heading());
    }

    @Test
    public void menuScriptBuildsItsPages()
    {
        MenuManager menus = MainCanvas.menus;
        MenuPage title = menus.currentMenu;
        // A timeout of 30 frames is about three seconds at the game's 100 ms frame pause.
        assertEquals(30, title.timeout);
        assertNotNull(MenuManager.imageCache.get(title.tileName));
        // The grid's sprites come from the image cache that the title's tile filled.
        assertSame(MenuManager.imageCache.get("allsmiles2.png"), Game.canvas.search.board.spriteImage);

        menus.selectMenu("MAIN");
        MenuPage main = menus.currentMenu;
        // selectMenu sets currentId, so this shows that the title's timeout leads to MAIN.
        assertEquals(title.timeoutMenu, MenuManager.currentId);
        assertEquals(1, main.keepState);
        String[] labels = { Texts.idText02, Texts.idText03, Texts.idText05, Texts.idText06 };
        for(int i = 0; i < labels.length; i++) assertEquals(labels[i], main.labels.elementAt(i));
        // Play and Exit both lead to the LOGIC page; MainCanvas tells them apart by the item index
        // that refreshMenu returns.
        assertEquals("" + menus.logicMenu, main.targets.elementAt(0));
        assertEquals("" + menus.logicMenu, main.targets.elementAt(3));
        assertEquals(255, main.highlightColor.r);
        assertEquals(220, main.highlightColor.g);

        menus.selectMenu("HELP");
        // Help's target is the HELP page's index.
        assertEquals("" + MenuManager.currentId, main.targets.elementAt(2));
        TextBox box = menus.currentMenu.textBox;
        assertTrue(box.text.startsWith("Move the cursor"));
        assertTrue(box.text.endsWith("either way."));
        assertEquals(28, box.maxLength);
        // 54 percent in 8.8 fixed point.
        assertEquals(54 << 8, box.y);
    }

    @Test
    public void menuScriptKeywordsAreReadInAnyCase()
    {
        MenuManager menus = new MenuManager(MainCanvas.screenWidth, MainCanvas.screenHeight);
        menus.loadMenu("/lowercase-menu.txt");
        menus.selectMenu("LOWER");
        // currentId is static and shared with the game's own manager, so it is set back to 0 after
        // this manager has selected its page.
        MenuManager.currentId = 0;
        assertEquals(255, menus.currentMenu.clearColor.r);
    }

    @Test
    public void tokenizerGivesEachFieldThenNull()
    {
        Tokenizer parser = new Tokenizer(MainCanvas.menus, "ITEM,,LOGIC", ',');
        assertEquals("ITEM", parser.nextToken());
        // Two commas in a row give an empty field, and once the last field is out the tokenizer
        // gives null.
        assertEquals("", parser.nextToken());
        assertEquals("LOGIC", parser.nextToken());
        assertNull(parser.nextToken());
        parser.reset("}", ',');
        assertEquals("}", parser.nextToken());
        assertNull(parser.nextToken());
    }
}
