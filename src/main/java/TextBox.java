/**
 * A box of text on a menu page. x and y are percent of the screen in 8.8 fixed point, fieldWidth
 * is in pixels and maxLength is the most characters a line holds.
 */
class TextBox
{
    public String text;
    public int maxLength;
    public int fieldWidth;
    public int x;
    public int y;
    public int top;
    public int textY;
    public RgbColor background;
    public RgbColor foreground;

    TextBox(MenuManager menus)
    {
    }

    public final void setText(String s)
    {
        text = s;
    }
}
