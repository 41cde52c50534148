/*
 * Plays word searches through the keys of the one game the class starts, reaching each word by the
 * start and end cells recorded when it was placed, since the grid is built afresh for every game.
 * Before each test the main menu's Play item is fired and one frame painted, which passes
 * Texts.searchWords to startSearch. The helpers turn cells into arrow presses: the cursor is kept
 * in pixels, so its cell is the cursor divided by cellSize.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A word search from the main menu's Play item to "Done!" and back, played with keys
 * on Game's canvas and aimed at the cells that placement recorded for each word.
 */
public class PlayTest
{
    WordSearch search;

    @BeforeClass
    public static void startGame() throws Exception
    {
        GameTestSupport.start();
    }

    @Before
    public void playFromTheMainMenu()
    {
        // Leaves any game left over from the previous test so that the frame reads Play's result
        // from the menu.
        Game.canvas.inGame = false;
        MainCanvas.menus.selectMenu("MAIN");
        GameTestSupport.highlight(0);
        GameTestSupport.press(Canvas.FIRE);
        GameTestSupport.frame();
        search = Game.canvas.search;
    }

    @Test
    public void playStartsANewGridHoldingTheWords()
    {
        assertTrue(Game.canvas.inGame);
        assertEquals(1, search.state);
        assertEquals(Texts.searchWords.length, WordSearch.words.size());
        for(int i = 0; i < Texts.searchWords.length; i++)
        {
            Word word = (Word)WordSearch.words.elementAt(i);
            assertEquals(Texts.searchWords[i], word.text);
            assertFalse(word.found);
            // Placement records a straight line as long as the word.
            int dx = Math.abs(word.end.x - word.start.x);
            int dy = Math.abs(word.end.y - word.start.y);
            // A word of n letters spans n-1 cells on its longer axis, so PHONE spans 4; the next
            // check allows only rows, columns and 45-degree diagonals.
            assertEquals(word.text.length() - 1, Math.max(dx, dy));
            assertTrue(dx == 0 || dy == 0 || dx == dy);
        }
        int offset = search.statusBar.scrollOffset;
        GameTestSupport.frame();
        // Each painted frame moves the status bar's scroll by 4.
        assertEquals(offset + 4, search.statusBar.scrollOffset);
        assertNotNull(search.penImage);
    }

    @Test
    public void arrowsMoveTheCursorOneCellThatWayAndStopAtTheEdges()
    {
        // Twelve presses are more than the 10 cells, so the cursor must end pinned in the corner.
        press(Canvas.LEFT, 12);
        press(Canvas.UP, 12);
        assertCursorAt(0, 0);
        press(Canvas.RIGHT, 1);
        assertCursorAt(1, 0);
        press(Canvas.DOWN, 1);
        assertCursorAt(1, 1);
        press(Canvas.RIGHT, 12);
        press(Canvas.DOWN, 12);
        // The far corner is cell 9, 9 of the 10 by 10 grid.
        assertCursorAt(9, 9);
        press(Canvas.LEFT, 1);
        assertCursorAt(8, 9);
        press(Canvas.UP, 1);
        assertCursorAt(8, 8);
    }

    @Test
    public void selectingAWordMarksItFoundOnce()
    {
        Word word = (Word)WordSearch.words.elementAt(0);
        moveTo(word.start);
        // The first Fire anchors the selection at the word's first cell.
        GameTestSupport.press(Canvas.FIRE);
        moveTo(word.end);
        // The selection's line follows the cursor.
        assertTrue(search.board.dragging);
        assertEquals(search.cursorX, search.board.endX);
        assertEquals(search.cursorY, search.board.endY);
        GameTestSupport.press(Canvas.FIRE);

        // A match marks the word, starts the flash and loads the found track.
        assertTrue(word.found);
        assertEquals(1, search.foundCount);
        assertTrue(search.board.flashTimer > 0);
        assertEquals(SoundPlayer.TRACK_FOUND, SoundPlayer.loadedTrack);

        // Selecting the same word again, end to start, does not count it twice.
        select(word.end, word.start);
        assertEquals(1, search.foundCount);
    }

    @Test
    public void aReversedDiagonalSelectionMatchesAndABentOneDoesNot()
    {
        Word word = null;
        // Placement is random, so up to 50 fresh games are played until one holds a word whose
        // ends differ in both column and row.
        for(int round = 0; round < 50 && word == null; round++)
        {
            playFromTheMainMenu();
            for(int i = 0; i < WordSearch.words.size(); i++)
            {
                Word w = (Word)WordSearch.words.elementAt(i);
                if(w.start.x != w.end.x && w.start.y != w.end.y) word = w;
            }
        }

        // A cell one column and two rows from the start lies on no allowed line; the checks
        // against 9 and 8 keep it inside 0 to 9, so a start at 9, 8 gives 8, 6.
        Cell bent = new Cell(word.start.x < 9 ? word.start.x + 1 : word.start.x - 1, word.start.y < 8 ? word.start.y + 2 : word.start.y - 2);
        select(word.start, bent);
        assertEquals(0, search.foundCount);

        // Selecting the diagonal backwards, last letter first, still matches.
        select(word.end, word.start);
        assertTrue(word.found);
        assertEquals(1, search.foundCount);
    }

    @Test
    public void aWordTooLongForTheGridIsDropped()
    {
        Vector list = new Vector();
        // Eleven letters fit in no 10-cell row, column or diagonal, so only GAME is kept.
        list.addElement("ABCDEFGHIJK");
        list.addElement("GAME");
        search.startSearch(list);
        assertEquals(1, WordSearch.words.size());
        assertEquals("GAME", ((Word)WordSearch.words.elementAt(0)).text);
    }

    @Test
    public void theLastWordEndsTheSearchAndAKeyLeadsBackToTheMenu()
    {
        int count = WordSearch.words.size();
        for(int i = 0; i < count; i++)
        {
            Word word = (Word)WordSearch.words.elementAt(i);
            select(word.start, word.end);
        }
        // With all six words found, the message reads Done!, the count reads 6/6, state becomes 2
        // and the success track is loaded.
        assertEquals(" Done!", search.message);
        assertEquals("Found: " + count + "/" + count, search.foundText);
        assertEquals(2, search.state);
        assertEquals(SoundPlayer.TRACK_SUCCESS, SoundPlayer.loadedTrack);
        GameTestSupport.frame();

        // In state 2 any key, here Left, leaves the game.
        GameTestSupport.press(Canvas.LEFT);
        assertFalse(Game.canvas.inGame);
        GameTestSupport.frame();
        assertEquals(Texts.idText01, GameTestSupport.heading());

        // Play is still highlighted and starts a fresh search.
        GameTestSupport.press(Canvas.FIRE);
        GameTestSupport.frame();
        assertEquals(1, search.state);
        assertEquals(0, search.foundCount);
        assertFalse(((Word)WordSearch.words.elementAt(0)).found);
    }

    @Test
    public void theFoundSoundIsNotPlayedFromAPlayerBuiltForAnotherTrack()
    {
        // Game.soundPlayer was built for the found track; a player built for the success track
        // then replaces SoundPlayer.player, and playing the found sound again must not start that
        // success player.
        Game.soundPlayer.playSound(1, 0L);
        new SoundPlayer(SoundPlayer.TRACK_SUCCESS);
        Player success = SoundPlayer.player;
        Game.soundPlayer.playSound(1, 0L);
        assertNotSame(success, SoundPlayer.player);
    }

    private void press(int gameAction, int times)
    {
        for(int i = 0; i < times; i++) GameTestSupport.press(gameAction);
    }

    private void assertCursorAt(int column, int row)
    {
        // The cursor sits at the centre of its cell in pixels: with a cellSize of 20, column 9 is
        // 190.
        assertEquals(column * search.cellSize + search.cellSize / 2, search.cursorX);
        assertEquals(row * search.cellSize + search.cellSize / 2, search.cursorY);
    }

    /** Arrow presses towards cell, at most a grid's width each way. */
    private void moveTo(Cell cell)
    {
        // Each axis is walked on its own, at most ten presses each way, stopping once the cursor's
        // cell matches.
        for(int i = 0; i < 10 && search.cursorX / search.cellSize < cell.x; i++) GameTestSupport.press(Canvas.RIGHT);
        for(int i = 0; i < 10 && search.cursorX / search.cellSize > cell.x; i++) GameTestSupport.press(Canvas.LEFT);
        for(int i = 0; i < 10 && search.cursorY / search.cellSize < cell.y; i++) GameTestSupport.press(Canvas.DOWN);
        for(int i = 0; i < 10 && search.cursorY / search.cellSize > cell.y; i++) GameTestSupport.press(Canvas.UP);
    }

    private void select(Cell from, Cell to)
    {
        // Fire at from starts the selection and Fire at to ends it and checks it against the
        // words.
        moveTo(from);
        GameTestSupport.press(Canvas.FIRE);
        moveTo(to);
        GameTestSupport.press(Canvas.FIRE);
    }
}
