/*
 * Runs a word-search round on a WordGrid with a StatusBar ticker, steered by a pixel cursor.
 * startSearch loads the word list into the static words vector, resets the board and counters and
 * sets state 1; pickAt, dragTo and release act only in that state. Cursor moves stretch the
 * selection while the board is dragging, toggleSelect starts or ends it, and release asks the
 * board whether the selection is a word, counting finds until all are found and the round goes
 * idle. drawBoard centres the grid each frame and draws the ticker, grid, blinking cursor and pen.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WordSearch
{
        Vector spare = new Vector();
        
	/**
	 * Static so StatusBar can read it; each constructor replaces it with a new empty vector.
	 */
	public static Vector words;

        public WordGrid board;

	StatusBar statusBar;

        int gridRows = 10;
        int gridCols = 10;
        int cellSize = 14;

        int gridX = 35;
        int gridY = 21;
        int margin = 4;
        
        public static final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
        public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        Font gridFont = smallFont;
        Font barFont = smallFont;
        int gridTextColor = 0x000000;
        int gridBgColor = 0xffffff;
        int fillColor = 0x909090;
        int gridSelectColor = 0xffffff;
        int foundColor = 0xff0000;
        int barBorderColor = 0xffffff;
        int hitColor = 0xff0000;
        int barTextColor = 0x000000;

        public String message;
        public String foundText;
        public String hint;
        
        long startTime;

	int foundCount;

        //1 placing
        //2 at rest
        int state;

	public int screenWidth;
	public int screenHeight;

	public Image penImage = null;

        /**
         * Cursor position in pixels inside the grid, at a cell centre: 7 is the centre of the
         * first 14-pixel cell.
         */
        int cursorX = cellSize / 2;
        int cursorY = cellSize / 2;
        int cellStep = cellSize;
        int blinkFrame = 0;
        int blinkRate = 2;

	public WordSearch(int width, int height)
	{
		int barWidth;
		screenWidth = width;
		screenHeight = height;
                try
                {
                    penImage = Image.createImage("/pen.png");
                }
		catch(Exception e)
		{
                    
		}

                board = new WordGrid(gridRows, gridCols, cellSize, gridFont);
                board.setColors(gridTextColor, gridBgColor, fillColor, gridSelectColor, foundColor);
                board.clearGrid();
		barWidth = screenWidth - (board.x + board.gridWidthPx + margin);

		// Places the bar right of the grid, one font line plus margin below the grid's top, and
		// that much shorter at top and bottom.
		statusBar = new StatusBar(barWidth, board.gridHeightPx - 2 * (barFont.getHeight() + margin), barFont);
		statusBar.x = board.x + board.gridWidthPx + margin;
		statusBar.y = board.y + barFont.getHeight() + margin;
		statusBar.setColors(barBorderColor, barTextColor, fillColor, hitColor);

                message = "";
                foundText = "";
		hint = "";

		words = new Vector();
                board.renderGrid();
                // A new instance starts idle, so input is ignored until startSearch.
                setIdle();
	}
        
        /**
         * Left and right move cursorX across the columns, while up and down move cursorY across the
         * rows. With 14 px cells the cursor stays between 7 and 133, and a step past either end is
         * undone.
         */
        public final void moveLeft()
        {
            cursorX -= (cellStep); 
            if(cursorX <= 0)
            {
                cursorX += (cellStep);
            }
            dragTo(cursorX, cursorY);
        }
        
        public final void moveRight()
        {
            cursorX += (cellStep);
            if(cursorX >= (cellSize * gridCols))
            {
                cursorX -= (cellStep);
            }
            dragTo(cursorX, cursorY);
        }
        
        public final void moveUp()
        {
            cursorY -= (cellStep); 
            if(cursorY <= 0)
            {
                cursorY += (cellStep);
            }
            dragTo(cursorX, cursorY);
        }
        
        public final void moveDown()
        {
            cursorY += (cellStep);
            if(cursorY >= (cellSize * gridRows))
            {
                cursorY -= (cellStep);
            }
            dragTo(cursorX, cursorY);
        }
        /**
         * The first press anchors a selection at the cursor, and the second releases it to be
         * checked.
         */
        public final void toggleSelect()
        {
            if(board.dragging == false) pickAt(cursorX, cursorY);
            else release(cursorX, cursorY);
        }

        /**
         * Starts a selection only during a round and over the grid; start and end begin at the
         * same point.
         */
        public final void pickAt(int pX, int pY)
        {
            //if we are above a grid cell, start drawing a rect
            if(state == 1 && board.containsPoint(pX, pY))
            {
                board.dragging = true;
                board.startX = pX;
                board.startY = pY;
                board.endX = pX;
                board.endY = pY;
            }
        }

        public final void dragTo(int pX, int pY)
        {
            //drag the box if there is a current selection
            if(state == 1 && board.dragging)
            {
                board.endX = pX;
                board.endY = pY;
            }
        }

        public final void release(int pX, int pY)
        {
            if(state == 1 && board.dragging)
            {
                board.dragging = false;
                // Only a selection the board accepts counts as a find; any other simply ends the
                // drag.
                if(board.checkSelectedWord())
                {
                    foundCount++;
                    
                    // The last word sets the idle state, which stops further input, and plays the
                    // success track instead of the found sound.
                    if(foundCount >= words.size())
                    {
                        board.flashTimer = 0;
                        message = message + " Done!";
                        foundText = "Found: " + foundCount + "/" + words.size();
                        setIdle();
                        new SoundPlayer(SoundPlayer.TRACK_SUCCESS).playSound(1, 0L);
                    }
                    else Game.soundPlayer.playSound(1, 0L);//sound for word found
                }
            }
        }

	/**
	 * Words are loaded before the board is redrawn and the counters reset; state 1 is set last,
	 * which opens input.
	 */
	public final void startSearch(Vector wordList)
	{
		loadWords(wordList);

                board.dragging = false;
                board.renderGrid();
                
		statusBar.position = 0;
		statusBar.allFound = false;
		foundCount = 0;
		startTime = System.currentTimeMillis();
		message = "";
                foundText = "";
		state = 1;
	}

	public final void loadWords(Vector wordList)
	{
		int i;

		// Empties the shared list so that words from an earlier round do not remain.
		words.removeAllElements();
		
		for(i=0; i<wordList.size(); i++)
		{
			words.addElement(new Word((String)wordList.elementAt(i)));
		}		
	}

        public final void setIdle()
        {
            state = 2;
        }

	public final void drawBoard(Graphics g)
	{                
                // e.g. screen width 176 and a 140-pixel grid image give gridX 18; it is recomputed
                // on every frame.
                gridX = (Game.screenWidth - board.gridImage.getWidth()) / 2;
                board.originX = gridX;
                board.originY = gridY;
		
		statusBar.drawBar(g);
		
		board.paint(g);

                // Turns the cell-centre cursor into the cell's top-left corner, e.g. cursorX 21
                // with gridX 18 gives 32.
                int drawX = cursorX + gridX - (cellSize / 2);
                int drawY = cursorY + gridY - (cellSize / 2);

                //blink the cursor frame
                blinkFrame = (blinkFrame + 1) % (blinkRate * 2);
                // With blinkRate 2, frames 0 and 1 draw the frame and frames 2 and 3 leave it out.
                if(blinkFrame < blinkRate)
                {
                    // Red while a selection is being dragged, blue otherwise; the two nested
                    // rectangles make a two-pixel border.
                    if(board.dragging) g.setColor(0xff0000);
                    else g.setColor(0x0000ff);
                    g.drawRect(drawX, drawY, cellSize, cellSize + 1);
                    g.drawRect(drawX + 1, drawY + 1, cellSize - 2, cellSize - 1);
                }

                // The pen sits right of the cell with its bottom on the cell's top. A pen that
                // failed to load is skipped.
                if(penImage != null) g.drawImage(penImage, drawX + cellSize, drawY - penImage.getHeight(), Graphics.TOP | Graphics.LEFT);
	}
}
