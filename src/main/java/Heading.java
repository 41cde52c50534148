/**
 * The heading box of a menu page. MenuManager sets its place and colours; MenuPage draws it.
 */
class Heading
{
    public String text;
    public int textWidth;
    public int boxWidth;
    public int left;
    public int top;
    public int textY;
    public int offsetY;
    public int padX;
    public int padY;
    public RgbColor background;
    public RgbColor foreground;

    Heading(MenuManager menus)
    {
    }

    public final void setText(String s)
    {
        text = s;
    }
}
