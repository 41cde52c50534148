/**
 * A colour of the menu script, one 0..255 value per channel.
 */
class RgbColor
{
    public int r;
    public int g;
    public int b;

    RgbColor(MenuManager menus, int r, int g, int b)
    {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
