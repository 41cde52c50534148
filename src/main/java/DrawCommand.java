/**
 * A shape of the menu script: kind 0 is a rectangle and kind 1 an ellipse. The place and size are
 * percent of the screen in 8.8 fixed point; fill and stroke may be null.
 */
class DrawCommand
{
    public int kind;
    public RgbColor fill;
    public RgbColor stroke;
    public int x;
    public int y;
    public int width;
    public int height;

    DrawCommand(MenuManager menus)
    {
    }
}
