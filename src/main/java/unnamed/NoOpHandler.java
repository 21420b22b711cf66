/*
 * Expression node with no stored data that evaluates to itself: handle puts this object into
 * msg.value.
 */
package unnamed;

public final class NoOpHandler
    implements unnamed.MessageHandler
{
    public final void read(unnamed.DataReader buf)
    {
    }

    public final void write(unnamed.DataWriter buf)
    {
    }

    public final void handle(unnamed.Message msg)
    {
        msg.value = this;
    }
}
