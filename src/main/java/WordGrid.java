import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
Word search grid: places words, handles selections and draws itself
*/

class WordGrid
{
    /** X position on screen */
    public int x = 0;
    /** Y position on screen */
    public int y = 0;
    /** X position of grid top-left corner */
    public int originX;
    /** Y position of grid top-left corner */
    public int originY;
    /** Grid width in pixels */
    public int gridWidthPx;
    /** Grid height in pixels */
    public int gridHeightPx;
    /** Whether cursor is dragged or released after selection */
    public boolean dragging;
    /** Start X position of selection */
    public int startX;
    /** Start Y position of selection */
    public int startY;
    /** End X position of selection */
    public int endX;
    /** End Y position of selection */
    public int endY;
    /** Width, in pixels, of each cell */
    public int cellSize;
    /** Number of rows in grid */
    private int rowCount;
    /** Number of columns in grid */
    private int columnCount;
    /** Grid font */
    private Font font;
    /** Text color of cells */
    private int textColor = 0x000000;
    /** Background color of cells */
    private int backgroundColor = 0xffffff;
    /** Border color of grid */
    private int borderColor = 0x000000;
    /** Color of highlighted cells */
    private int highlightColor = 0x000000;
    /** Color of lines connecting selected or found cells */
    private int lineColor = 0x000000;
    /** Cells */
    private char cells[][];
    /** Frame flash timer, used for showing success sprite when word is found */
    public int flashTimer = 0;
    /**
     * Paints per success flash; paint shows frame 0 for the first part and flashFrame for the
     * rest.
     */
    public int flashDuration = 14;
    /**
     * Set to 1 or 2 on a match; frame 0 is the opening frame of every flash.
     */
    public int flashFrame = 0;
    /** Image to hold success sprites */
    public Image spriteImage = null;
    /** Image holding grid */
    public Image gridImage = null;
    /** Border padding */
    int borderPad = 0;

    /**
    Constructor
    @param rows Number of rows
    @param columns Number of columns
    @param size Size of cell in pixels
    @param font Grid font
    */
    public WordGrid(int rows, int columns, int size, Font font)
    {
        rowCount = rows;
        columnCount = columns;
        this.font = font;
        this.font = GameUtils.boldSmallFont;
        cellSize = size;
        dragging = false;
        gridWidthPx = columns * cellSize;
        gridHeightPx = rows * cellSize;

        // The sprite sheet comes from the menu image cache, so the menus must be set up before any
        // grid is built.
        spriteImage = (Image)MenuManager.imageCache.get("allsmiles2.png");
    }

    /**
    Set grid colors
    @param textColor Text color of cells
    @param backgroundColor Background color of cells
    @param borderColor Border color of grid
    @param highlightColor Color of highlighted cells
    @param lineColor Color of lines connecting selected cells
    */
    public final void setColors(int textColor, int backgroundColor, int borderColor, int highlightColor, int lineColor)
    {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.borderColor = borderColor;
        this.highlightColor = highlightColor;
        this.lineColor = lineColor;
    }

    /**
    Clear grid
    */
    public final void clearGrid()
    {
        // A space marks a free cell; tryPlace and the fill step in renderGrid both depend on that.
        cells = new char[rowCount][columnCount];
        for (int i = 0; i < rowCount; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                cells[i][j] = ' ';
            }
        }
    }

    /**
    Check whether grid contains specified point
    @param ptx X position of point
    @param pty Y position of point
    @return {@code true} if the grid contains specified point otherwise {@code false}
    */
    public final boolean containsPoint(int ptx, int pty)
    {
        // Strict comparisons, so points exactly on the grid's edges count as outside.
        if (ptx > x && ptx < x + gridWidthPx && pty > y && pty < y + gridHeightPx) return true;
        return false;
    }

    /**
    Place words, fill the grid and cache it to an image
    */
    public final void renderGrid()
    {
        clearGrid();

        // WordSearch.words is edited while looping: words that cannot be placed are removed from
        // it.
        for (int k = 0; k < WordSearch.words.size(); k++)
        {
            Word w = (Word)WordSearch.words.elementAt(k);
            int startRow = GameUtils.randomInt(rowCount);
            int startColumn = GameUtils.randomInt(columnCount);
            boolean placedWord = false;

            // Skip word if too big for grid
            if (w.text.length() <= Math.max(rowCount, columnCount))
            {
                // The scan starts at a random cell and wraps row by row, back to the top after the
                // last row, stopping on return to the start, so each cell is tried at most once.
                int row = startRow;
                int column = startColumn;
                // Try to place word in grid
                do
                {
                    placedWord = tryPlace(w, row, column);
                    // Go to next position
                    if (!placedWord)
                    {
                        column++;
                        if (column > columnCount - 1)
                        {
                            column = 0;
                            row++;
                            if (row > rowCount - 1)
                            {
                                row = 0;
                            }
                        }
                    }
                }
                while ((placedWord == false) && !((row == startRow) && (column == startColumn)));
            }
            // Couldn't get word in grid, remove it
            if (!placedWord)
            {
                // k-- keeps the index on the element that shifted into this slot.
                WordSearch.words.removeElementAt(k);
                k--;
            }
        }

        // Fill spare word search squares with random characters
        for (int i = 0; i < rowCount; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                // Filling must come after all words are placed, because tryPlace treats only
                // spaces as free.
                if (cells[i][j] == ' ')
                {
                    int n = GameUtils.randomInt("ABCDEFGHIJKLMNOPQRSTUVWXYZ".length());
                    cells[i][j] = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(n);
                }
            }
        }

        // Render grid into a cached image

        // Border padding
        borderPad = 1;
        // The image is made only once, so later calls keep the first size; the extra rows cover
        // the 1- and 2-pixel offsets used when drawing letters.
        if (gridImage == null) gridImage = Image.createImage(gridWidthPx, 2 + gridHeightPx + borderPad);

        Graphics g = gridImage.getGraphics();
        // Clear image
        g.setColor(backgroundColor);
        g.fillRect(0, 0, gridWidthPx, 2 + gridHeightPx + borderPad);

        // Draw cells
        g.setFont(font);
        g.setColor(textColor);
        int cellX = 0;
        int cellY = 0;
        for (int r = 0; r < rowCount; r++)
        {
            for (int c = 0; c < columnCount; c++)
            {
                Character ch = new Character(cells[r][c]);
                // Centres the letter in its cell, e.g. a 16 px cell and a 6 px wide letter give an
                // offset of 5.
                int letterX = cellX + (cellSize - font.stringWidth(ch.toString())) / 2;
                int letterY = cellY + (cellSize - font.getHeight()) / 2;
                // The shifts of 1 right and 2 down are undone by paint drawing the image at
                // originX - 1, originY - 2.
                g.drawString(ch.toString(), 1 + letterX, 2 + letterY, Graphics.TOP | Graphics.LEFT);

                cellX += cellSize;
            }
            cellX = 0;
            cellY += cellSize;
        }
    }

    /**
    Try to place a word in the grid
    @param word Word to place in grid
    @param startRow Row to start placing word
    @param startColumn Column to start placing word
    @return {@code true} if the word could be placed otherwise {@code false}
    */
    private boolean tryPlace(Word word, int startRow, int startColumn)
    {
        int row = startRow;
        int column = startColumn;
        int loops = 0;
        // Each step is -1, 0 or 1, giving a random starting direction among nine combinations.
        int rowAdj = GameUtils.randomInt(3) - 1;
        int colAdj = GameUtils.randomInt(3) - 1;
        int finalRow;
        int finalColumn;
        boolean fitIntoGrid = true;

        // Try each direction until the word fits
        do
        {
            fitIntoGrid = true;
            // Check whether word fits into grid
            finalRow = row + (word.text.length() - 1) * rowAdj;
            finalColumn = column + (word.text.length() - 1) * colAdj;
            // The 0,0 step would stack every letter on one cell, so it is rejected; the end cell
            // must also lie inside the grid. Example: length 5 from row 2 going up gives finalRow
            // -2.
            if (((colAdj == 0) && (rowAdj == 0)) || (finalRow < 0) || (finalRow >= rowCount) || (finalColumn < 0) || (finalColumn >= columnCount))
            {
                fitIntoGrid = false;
            }
            else
            {
                // Test cells for determining fit
                for (int k = 0; k < word.text.length(); k++)
                {
                    char cellChar = cells[row + (k * rowAdj)][column + (k * colAdj)];
                    // A cell already holding the same letter may be shared, which lets words
                    // cross.
                    if ((cellChar != ' ') && (cellChar != word.text.charAt(k))) fitIntoGrid = false;
                }
            }
            // Go to next direction
            if (!fitIntoGrid)
            {
                // Directions advance like an odometer: column step first, then row step, each
                // wrapping from 1 to -1.
                colAdj++;
                if (colAdj > 1)
                {
                    colAdj = -1;
                    rowAdj++;
                    if (rowAdj > 1) rowAdj = -1;
                }
            }
            // loops <= 8 allows nine tries, one per combination.
            loops++;
        }
        while (!fitIntoGrid && (loops <= 8));

        // Write word into grid from start to end
        if (fitIntoGrid)
        {
            for (int k = 0; k < word.text.length(); k++)
            {
                cells[row + (k * rowAdj)][column + (k * colAdj)] = word.text.charAt(k);
            }
            // Cell takes the column first, then the row.
            word.start = new Cell(startColumn, startRow);
            word.end = new Cell(finalColumn, finalRow);
        }

        return fitIntoGrid;
    }

    /**
    Get sign of number
    @param n Number
    @return An integer with value -1, 0 or 1
    */
    public final int signOf(int n)
    {
        if (n < 0) return -1;
        if (n > 0) return 1;
        return 0;
    }

    /**
    Check whether current selected word matches one of the search words
    @return {@code true} if word matches a word from the word list otherwise {@code false}
    */
    public final boolean checkSelectedWord()
    {
        // Selection points are pixel offsets turned into cells and clamped to the grid, e.g.
        // startX 37 with cellSize 16 gives column 2; points past an edge snap to the last cell.
        int startCol = Math.min(Math.max(startX / cellSize, 0), columnCount - 1);
        int startRow = Math.min(Math.max(startY / cellSize, 0), rowCount - 1);
        int endCol = Math.min(Math.max(endX / cellSize, 0), columnCount - 1);
        int endRow = Math.min(Math.max(endY / cellSize, 0), rowCount - 1);
        int row = startRow;
        int col = startCol;
        int rowAdj;
        int colAdj;
        int chars;

        // Check for horizontal/vertical/diagonal selection
        int dx = endCol - startCol;
        int dy = endRow - startRow;
        // Only straight lines count: same column, same row or an exact 45-degree diagonal.
        boolean straightLine = ((dx == 0) || (dy == 0) || (Math.abs(dx) == Math.abs(dy)));
        if (!straightLine) return false;

        StringBuffer sb = new StringBuffer();
        // Vertical selection
        if (dx == 0)
        {
            rowAdj = signOf(dy);
            colAdj = 0;
            chars = Math.abs(dy) + 1;
        }
        // Horizontal selection
        else if (dy == 0)
        {
            colAdj = signOf(dx);
            rowAdj = 0;
            chars = Math.abs(dx) + 1;
        }
        // Diagonal selection
        else
        {
            // On a diagonal |dx| equals |dy|, so either gives the length.
            chars = Math.abs(dx) + 1;
            colAdj = signOf(dx);
            rowAdj = signOf(dy);
        }

        // Get selected word
        for (int k = 0; k < chars; k++)
        {
            sb.append(cells[row][col]);
            row += rowAdj;
            col += colAdj;
        }
        String selected = sb.toString();
        // reverse changes sb in place, so selected must be taken first; the reversed text lets a
        // word be selected from either end.
        String reversed = sb.reverse().toString();

        // Check for word match
        for (int a = 0; a < WordSearch.words.size(); a++)
        {
            Word w = (Word)WordSearch.words.elementAt(a);
            if (!w.found)
            {
                // Only the selection is upper-cased, so matching relies on w.text being upper
                // case.
                if (selected.toUpperCase().equals(w.text) || reversed.toUpperCase().equals(w.text))
                {
                    w.found = true;
                    // The stored ends are replaced with the selection's own, which may run
                    // opposite to the placement.
                    w.start.x = startCol;
                    w.start.y = startRow;
                    w.end.x = endCol;
                    w.end.y = endRow;
                    flashTimer = flashDuration;
                    flashFrame = GameUtils.randomRange(1, 3);
                    // Stops at the first unfound match, so one selection marks at most one word.
                    return true;
                }
            }
        }
        return false;
    }

    /**
    Paint grid
    @param g Graphics object to use
    */
    public final void paint(Graphics g)
    {
        // Draw grid
        g.drawImage(gridImage, originX - 1, originY - 2, Graphics.TOP | Graphics.LEFT);

        // Draw line depicting selected word
        if (WordSearch.words.size() > 0 && dragging)
        {
            // Same cell conversion as checkSelectedWord, then each end is moved to its cell
            // centre.
            int startRowLocal = Math.min(Math.max(startY / cellSize, 0), rowCount - 1);
            int startColLocal = Math.min(Math.max(startX / cellSize, 0), columnCount - 1);
            int endRowLocal = Math.min(Math.max(endY / cellSize, 0), rowCount - 1);
            int endColLocal = Math.min(Math.max(endX / cellSize, 0), columnCount - 1);

            int startXLocal = (startColLocal * cellSize) + (cellSize / 2);
            int startYLocal = (startRowLocal * cellSize) + (cellSize / 2);
            int endXLocal = (endColLocal * cellSize) + (cellSize / 2);
            int endYLocal = (endRowLocal * cellSize) + (cellSize / 2);

            // Draw selection line
            g.setColor(lineColor);
            // Flat
            if (Math.abs(endXLocal - startXLocal) > Math.abs(endYLocal - startYLocal))
            {
                // A second line one pixel off across the main direction makes the stroke two
                // pixels thick: shifted up for flat lines, right for steep ones.
                g.drawLine(startXLocal + originX, startYLocal + originY, endXLocal + originX, endYLocal + originY);
                g.drawLine(startXLocal + originX, (startYLocal + originY) - 1, endXLocal + originX, (endYLocal + originY) - 1);
            }
            else
            {
                g.drawLine(startXLocal + originX, startYLocal + originY, endXLocal + originX, endYLocal + originY);
                g.drawLine((startXLocal + originX) + 1, startYLocal + originY, (endXLocal + originX) + 1, endYLocal + originY);
            }
        }

        // Draw found words
        g.setColor(textColor);
        for (int a = 0; a < WordSearch.words.size(); a++)
        {
            Word w = (Word)WordSearch.words.elementAt(a);
            // Mark as found
            if (w.found)
            {
                // Draw lines marking found words
                int startLocalX = x + (cellSize * w.start.x) + (cellSize / 2);
                int startLocalY = y + (cellSize * w.start.y) + (cellSize / 2);
                int endLocalX = x + (cellSize * w.end.x) + (cellSize / 2);
                int endLocalY = y + (cellSize * w.end.y) + (cellSize / 2);

                // Found-word positions add x and y as well as the origin, unlike the live
                // selection line.
                g.setColor(lineColor);
                // Flat
                if (Math.abs(endLocalX - startLocalX) > Math.abs(endLocalY - startLocalY))
                {
                    g.drawLine(startLocalX + originX, startLocalY + originY, endLocalX + originX, endLocalY + originY);
                    g.drawLine(startLocalX + originX, (startLocalY + originY) - 1, endLocalX + originX, (endLocalY + originY) - 1);
                }
                else
                {
                    g.drawLine(startLocalX + originX, startLocalY + originY, endLocalX + originX, endLocalY + originY);
                    g.drawLine((startLocalX + originX) + 1, startLocalY + originY, (endLocalX + originX) + 1, endLocalY + originY);
                }
            }
        }

        // Flash big image of blissfulness
        if (flashTimer > 0)
        {
            int frameSize = 55;
            // Centres the 55-pixel frame on the screen.
            int midX = (MainCanvas.screenWidth - frameSize) / 2;
            int midY = (MainCanvas.screenHeight - frameSize) / 2;

            // Counts down once per paint; with flashDuration 14 the timer reads 13..8 (six paints)
            // on frame 0, then 7..0 (eight paints) on flashFrame.
            --flashTimer;
            if (flashTimer <= flashDuration / 2)
            {
                drawFrame(g, midX, midY, flashFrame);
            }
            else
            {
                drawFrame(g, midX, midY, 0);
            }
        }
    }

    /**
    Draw a frame from sprite image
    @param g Graphics object to use
    @param x X position on screen
    @param y Y position on screen
    @param n Number of smile frame to display
    */
    public final void drawFrame(Graphics g, int x, int y, int n)
    {
        int frameSize = 55;
        g.setClip(x, y, frameSize, frameSize);
        // The sheet holds 55-pixel frames side by side; shifting the image left by 55 * n puts
        // frame n under the clip, e.g. n = 2 draws at x - 110.
        g.drawImage(spriteImage, x - (frameSize * n), y, Graphics.TOP | Graphics.LEFT);
        // Resets the clip to the whole screen so later drawing is not cut to the frame.
        g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

}
