/*
 * Base for two-operand expression nodes: it holds the left and right operand handlers and
 * serialises them in a fixed order, first then second, through ExprCodec's non-null helpers;
 * subclasses supply the evaluation.
 */
package unnamed;

public abstract class BinaryOp
    implements unnamed.Applicable
{
    public unnamed.MessageHandler first;
    public unnamed.MessageHandler second;

    public BinaryOp()
    {
        first = null;
        second = null;
    }

    public final void read(unnamed.DataReader buf)
        throws java.io.IOException
    {
        first = ExprCodec.readNonNull(buf);
        second = ExprCodec.readNonNull(buf);
    }

    public final void write(unnamed.DataWriter buf)
        throws java.io.IOException
    {
        ExprCodec.writeNonNull(buf, first);
        ExprCodec.writeNonNull(buf, second);
    }


}
