package unnamed;

public final class Margin
{
    public final java.lang.String toString()
    {
        return "CLASS{51}";
    }

    public Margin(unnamed.Style icon, int top, int left, int right, int bottom)
    {
        this.top = 4;
        this.left = 4;
        this.right = 0;
        this.bottom = 0;
        this.icon = icon;
        this.top = top;
        this.left = left;
        this.right = right;
        this.bottom = bottom;
    }

    public unnamed.Style icon;
    public int top;
    public int left;
    public int right;
    public int bottom;
}
