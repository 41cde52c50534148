/**
 * A grid cell: x is the column and y the row.
 */
class Cell
{
    public int x;
    public int y;

    public Cell(int x, int y)
    {
        this.x = x;
        this.y = y;
    }
}
