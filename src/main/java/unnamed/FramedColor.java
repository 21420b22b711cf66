/*
 * Style holding a fill and a border colour as ints, read and written in that order, compared field
 * by field and hashed by XOR; both measures report a fixed 3.
 */
package unnamed;

public final class FramedColor
    extends unnamed.Style
{
    public final java.lang.String toString()
    {
        return "CLASS{22}";
    }

    public final void readFields(unnamed.DataReader r)
    {
        fillColor = r.readInt();
        borderColor = r.readInt();
    }

    public final void writeFields(unnamed.DataWriter w)
        throws java.io.IOException
    {
        w.writeInt(fillColor);
        w.writeInt(borderColor);
    }

    public int fillColor;
    public int borderColor;

    public final boolean equals(java.lang.Object o)
    {
        if(o == null)
            return false;
        if(getClass() != o.getClass())
            return false;
        unnamed.FramedColor other = (unnamed.FramedColor)o;
        if(fillColor != other.fillColor)
            return false;
        return borderColor == other.borderColor;
    }

    public final int hashCode()
    {
        // XOR lets swapped values collide: fill 1 with border 2 and fill 2 with border 1 both hash
        // to 3; this is allowed, as unequal objects may share a hash.
        return fillColor ^ borderColor;
    }

    public FramedColor()
    {
    }

    public final int measure(unnamed.ItemProvider ctx)
    {
        return 3;
    }

    public final int measureAlt(unnamed.ItemProvider ctx)
    {
        return 3;
    }
}
