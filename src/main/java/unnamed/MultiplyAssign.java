/*
 * Evaluates the *= expression node: both operands are evaluated through the shared Message, and
 * the product is put back into msg.value as a new value object. The result type always follows the
 * left operand's type, and the right value is cast to that type where needed, so a mixed pair
 * never widens. Each multiplication is a compound assignment on the left operand's own field, so
 * that object also ends up holding the product. Pairs outside the five numeric types throw
 * UnsupportedTypesException.
 */
package unnamed;

public final class MultiplyAssign
    extends unnamed.BinaryOp
{
    public final java.lang.String toString()
    {
        return "" + first + '*' + '=' + second;
    }

    public final void handle(unnamed.Message msg)
    {
        // first must run and its value be captured before second runs, because both write their
        // result into the same msg.value.
        first.handle(msg);
        java.lang.Object a = msg.value;
        second.handle(msg);
        java.lang.Object b = msg.value;
        // Worked case: a IntValue 6 and b LongValue 7 give (int)7, then 6*7 = 42, producing a new
        // IntValue(42); a's own field is also 42 afterwards.
        if(a instanceof unnamed.IntValue)
        {
            if(b instanceof unnamed.IntValue)
            {
                msg.value = new IntValue(((unnamed.IntValue)a).value *= ((unnamed.IntValue)b).value);
                return;
            }
            if(b instanceof unnamed.FlagByte)
            {
                msg.value = new IntValue(((unnamed.IntValue)a).value *= ((unnamed.FlagByte)b).bits);
                return;
            }
            if(b instanceof unnamed.ShortValue)
            {
                msg.value = new IntValue(((unnamed.IntValue)a).value *= ((unnamed.ShortValue)b).value);
                return;
            }
            if(b instanceof unnamed.LongValue)
            {
                // A long right value is cut to its low 32 bits before multiplying, so the result
                // stays in int range rather than holding the long product.
                msg.value = new IntValue(((unnamed.IntValue)a).value *= (int)((unnamed.LongValue)b).value);
                return;
            }
            if(b instanceof unnamed.FloatValue)
            {
                // Casting to int drops any fraction: 5 times 2.9 gives 5*2 = 10.
                msg.value = new IntValue(((unnamed.IntValue)a).value *= (int)((unnamed.FloatValue)b).value);
                return;
            }
        } else
        if(a instanceof unnamed.FlagByte)
        {
            if(b instanceof unnamed.FlagByte)
            {
                msg.value = new FlagByte(((unnamed.FlagByte)a).bits *= ((unnamed.FlagByte)b).bits);
                return;
            }
            if(b instanceof unnamed.IntValue)
            {
                // Right values are cast to byte before multiplying, so only their low eight bits
                // take part; for example, an IntValue 300 counts as 44.
                msg.value = new FlagByte(((unnamed.FlagByte)a).bits *= (byte)((unnamed.IntValue)b).value);
                return;
            }
            if(b instanceof unnamed.ShortValue)
            {
                msg.value = new FlagByte(((unnamed.FlagByte)a).bits *= (byte)((unnamed.ShortValue)b).value);
                return;
            }
            if(b instanceof unnamed.LongValue)
            {
                // Long and float right values pass through int first, then byte.
                msg.value = new FlagByte(((unnamed.FlagByte)a).bits *= (byte)(int)((unnamed.LongValue)b).value);
                return;
            }
            if(b instanceof unnamed.FloatValue)
            {
                msg.value = new FlagByte(((unnamed.FlagByte)a).bits *= (byte)(int)((unnamed.FloatValue)b).value);
                return;
            }
        } else
        if(a instanceof unnamed.LongValue)
        {
            if(b instanceof unnamed.LongValue)
            {
                // Long left operand: the integer right types are used at full value, while a
                // FloatValue is cast to long and loses its fraction.
                msg.value = new LongValue(((unnamed.LongValue)a).value *= ((unnamed.LongValue)b).value);
                return;
            }
            if(b instanceof unnamed.FlagByte)
            {
                msg.value = new LongValue(((unnamed.LongValue)a).value *= ((unnamed.FlagByte)b).bits);
                return;
            }
            if(b instanceof unnamed.ShortValue)
            {
                msg.value = new LongValue(((unnamed.LongValue)a).value *= ((unnamed.ShortValue)b).value);
                return;
            }
            if(b instanceof unnamed.IntValue)
            {
                msg.value = new LongValue(((unnamed.LongValue)a).value *= ((unnamed.IntValue)b).value);
                return;
            }
            if(b instanceof unnamed.FloatValue)
            {
                msg.value = new LongValue(((unnamed.LongValue)a).value *= (long)((unnamed.FloatValue)b).value);
                return;
            }
        } else
        if(a instanceof unnamed.ShortValue)
        {
            if(b instanceof unnamed.ShortValue)
            {
                msg.value = new ShortValue(((unnamed.ShortValue)a).value *= ((unnamed.ShortValue)b).value);
                return;
            }
            if(b instanceof unnamed.FlagByte)
            {
                msg.value = new ShortValue(((unnamed.ShortValue)a).value *= ((unnamed.FlagByte)b).bits);
                return;
            }
            if(b instanceof unnamed.IntValue)
            {
                // Int right values are cast to short and keep their low 16 bits: 70000 counts as
                // 4464.
                msg.value = new ShortValue(((unnamed.ShortValue)a).value *= (short)((unnamed.IntValue)b).value);
                return;
            }
            if(b instanceof unnamed.LongValue)
            {
                msg.value = new ShortValue(((unnamed.ShortValue)a).value *= (short)(int)((unnamed.LongValue)b).value);
                return;
            }
            if(b instanceof unnamed.FloatValue)
            {
                msg.value = new ShortValue(((unnamed.ShortValue)a).value *= (short)(int)((unnamed.FloatValue)b).value);
                return;
            }
        } else
        if(a instanceof unnamed.FloatValue)
        {
            if(b instanceof unnamed.FloatValue)
            {
                // Float left operand: no right value is cast, so integer values join the floating
                // multiply at full value.
                msg.value = new FloatValue(((unnamed.FloatValue)a).value *= ((unnamed.FloatValue)b).value);
                return;
            }
            if(b instanceof unnamed.FlagByte)
            {
                msg.value = new FloatValue(((unnamed.FloatValue)a).value *= ((unnamed.FlagByte)b).bits);
                return;
            }
            if(b instanceof unnamed.ShortValue)
            {
                msg.value = new FloatValue(((unnamed.FloatValue)a).value *= ((unnamed.ShortValue)b).value);
                return;
            }
            if(b instanceof unnamed.IntValue)
            {
                msg.value = new FloatValue(((unnamed.FloatValue)a).value *= ((unnamed.IntValue)b).value);
                return;
            }
            if(b instanceof unnamed.LongValue)
            {
                msg.value = new FloatValue(((unnamed.FloatValue)a).value *= ((unnamed.LongValue)b).value);
                return;
            }
        }
        // Reached when a is none of the five types, or when b has no branch for a's type, for
        // example an IntValue times the value left by a NoOpHandler, which is the handler object
        // itself.
        throw new UnsupportedTypesException(a, b);
    }
}
