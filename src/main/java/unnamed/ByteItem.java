package unnamed;

public final class ByteItem
    extends unnamed.BoxElement
{
    public final java.lang.String toString()
    {
        return "CLASS{39}";
    }

    private byte flags;

    public final int getWidth2()
    {
        return flags;
    }

    public final int getHeight()
    {
        return 0;
    }

    public ByteItem(unnamed.PersistentObject fs)
    {
        super(fs);
        flags = 15;
    }

    public final void read(unnamed.DataReader dis)
    {
        if(dis.version >= 17)
            flags = dis.readByte();
    }

    public final void write(unnamed.DataWriter buf)
        throws java.io.IOException
    {
        if(buf.version >= 17)
            buf.writeByte(flags);
    }

    public ByteItem()
    {
        this(unnamed.StandardFrameType.DEFAULT);
    }
}
