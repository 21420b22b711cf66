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
        originX = r.readInt();
        originY = r.readInt();
    }

    public final void writeFields(unnamed.DataWriter w)
        throws java.io.IOException
    {
        w.writeInt(originX);
        w.writeInt(originY);
    }

    public int originX;
    public int originY;

    public final boolean equals(java.lang.Object o)
    {
        if(o == null)
            return false;
        if(getClass() != o.getClass())
            return false;
        unnamed.FramedColor other = (unnamed.FramedColor)o;
        if(originX != other.originX)
            return false;
        return originY == other.originY;
    }

    public final int hashCode()
    {
        return originX ^ originY;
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
