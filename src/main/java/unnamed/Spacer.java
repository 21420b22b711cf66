/*
 * Zero-width element whose height comes from Renderer.measure on its style handler and which
 * ignores every message; TextLayout treats it as a forced row break.
 */
package unnamed;

public final class Spacer
    extends unnamed.BoxElement
{
    public final java.lang.String toString()
    {
        return "CLASS{23}";
    }

    public Spacer(unnamed.PersistentObject style)
    {
        super(style);
    }

    public final int getWidth2()
    {
        return 0;
    }

    public final int getHeight()
    {
        return unnamed.Renderer.measure(handler);
    }

    public final void handle(unnamed.Message msg)
    {
    }

    public Spacer()
    {
        this(unnamed.StandardFrameType.DEFAULT);
    }
}
