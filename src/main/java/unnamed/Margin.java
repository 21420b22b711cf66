/*
 * Plain holder of a frame style and four insets, given to the constructor in the order left,
 * right, top, bottom.
 */
package unnamed;

public final class Margin
{
    public final java.lang.String toString()
    {
        return "CLASS{51}";
    }

    public Margin(unnamed.Style icon, int left, int right, int top, int bottom)
    {
        // The 4, 4, 0, 0 defaults are overwritten by the parameters below, so every Margin ends up
        // with the caller's values.
        this.left = 4;
        this.right = 4;
        this.top = 0;
        this.bottom = 0;
        this.icon = icon;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    public unnamed.Style icon;
    public int left;
    public int right;
    public int top;
    public int bottom;
}
