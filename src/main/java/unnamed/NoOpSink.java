/*
 * Loadable with nothing to persist or load: read, write and loadResource all return without
 * touching their arguments.
 */
package unnamed;

public final class NoOpSink
    implements unnamed.Loadable
{
    public final java.lang.String toString()
    {
        return "CLASS{44}";
    }

    public final void read(unnamed.DataReader buf)
    {
    }

    public final void write(unnamed.DataWriter buf)
    {
    }

    public final void loadResource(java.lang.String src)
    {
    }
}
