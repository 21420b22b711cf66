/*
 * Layout element of zero height whose width is a byte that defaults to 15 and is persisted only
 * when the stream version is at least 17.
 */
package unnamed;

public final class ByteItem
    extends unnamed.BoxElement
{
    public final java.lang.String toString()
    {
        return "CLASS{39}";
    }

    private byte width;

    public final int getWidth2()
    {
        return width;
    }

    public final int getHeight()
    {
        return 0;
    }

    public ByteItem(unnamed.PersistentObject fs)
    {
        super(fs);
        width = 15;
    }

    public final void read(unnamed.DataReader dis)
    {
        // Older streams carry no width byte, so the default 15 is kept; read and write must use
        // the same version gate to stay aligned.
        if(dis.version >= 17)
            width = dis.readByte();
    }

    public final void write(unnamed.DataWriter buf)
        throws java.io.IOException
    {
        if(buf.version >= 17)
            buf.writeByte(width);
    }

    public ByteItem()
    {
        this(unnamed.StandardFrameType.DEFAULT);
    }
}
