/*
 * Evaluates an assignment between two operand expressions. handle has the left operand put its
 * value into event.value and keeps it, then does the same for the right operand. It then writes
 * the right value into the left value's holder object, converting with Java numeric casts. The
 * target's kind decides the result kind. The result put back in event.value is a new holder of the
 * same kind carrying the assigned number. Any pairing outside the five numeric kinds throws
 * UnsupportedTypesException.
 */
package unnamed;

public final class AssignOperation extends BinaryOp
{
    public final String toString()
    {
        return "" + first + "=" + second;
    }
    
    /**
     * The left operand is evaluated before the right one. Both write into the shared event.value,
     * so each result must be read out before the next handle call overwrites it.
     */
    public final void handle(Message event)
    {
        first.handle(event);
        // Kept in a local because the second handle call replaces event.value.
        Object e = event.value;
        second.handle(event);
        Object flags = event.value;
        
        if (e instanceof IntValue)
        {
            if (flags instanceof IntValue)
            {
                // The assignment changes the target IntValue object itself, so every holder of
                // that object sees the new number. The result is a separate IntValue, so later
                // changes to it do not reach the target.
                event.value = new IntValue(((IntValue) e).value = ((IntValue) flags).value);
                return;
            }

            if (flags instanceof FlagByte)
            {
                event.value = new IntValue(((IntValue) e).value = ((FlagByte) flags).bits);
                return;
            }

            if (flags instanceof ShortValue)
            {
                event.value = new IntValue(((IntValue) e).value = ((ShortValue) flags).value);
                return;
            }

            if (flags instanceof LongValue)
            {
                // A long narrows to int by keeping its low 32 bits, e.g. 4294967297L becomes 1.
                event.value = new IntValue(((IntValue) e).value = (int) ((LongValue) flags).value);
                return;
            }

            if (flags instanceof FloatValue)
            {
                // A float-to-int cast truncates toward zero, so -2.7 becomes -2. NaN becomes 0,
                // and out-of-range values clamp to the int limits.
                event.value = new IntValue(((IntValue) e).value = (int) ((FloatValue) flags).value);
                return;
            }

            // The target is an IntValue, but the source is none of the four handled kinds,
            // including a null source.
            throw new UnsupportedTypesException(e, flags);
        }

        if (e instanceof FlagByte)
        {
            if (flags instanceof FlagByte)
            {
                event.value = new FlagByte(((FlagByte) e).bits = ((FlagByte) flags).bits);
                return;
            }

            if (flags instanceof IntValue)
            {
                // Narrowing to byte keeps the low 8 bits, so 300 becomes 44.
                event.value = new FlagByte(((FlagByte) e).bits = (byte) ((IntValue) flags).value);
                return;
            }

            if (flags instanceof ShortValue)
            {
                event.value = new FlagByte(((FlagByte) e).bits = (byte) ((ShortValue) flags).value);
                return;
            }

            if (flags instanceof LongValue)
            {
                event.value = new FlagByte(((FlagByte) e).bits = (byte) (int) ((LongValue) flags).value);
                return;
            }

            if (flags instanceof FloatValue)
            {
                // The value is truncated to int first and then cut to 8 bits, so 300.5 becomes 300
                // and then 44.
                event.value = new FlagByte(((FlagByte) e).bits = (byte) (int) ((FloatValue) flags).value);
                return;
            }

            throw new UnsupportedTypesException(e, flags);
        }

        if (e instanceof LongValue)
        {
            if (flags instanceof LongValue)
            {
                event.value = new LongValue(((LongValue) e).value = ((LongValue) flags).value);
                return;
            }

            if (flags instanceof FlagByte)
            {
                event.value = new LongValue(((LongValue) e).value = ((FlagByte) flags).bits);
                return;
            }

            if (flags instanceof ShortValue)
            {
                event.value = new LongValue(((LongValue) e).value = ((ShortValue) flags).value);
                return;
            }

            if (flags instanceof IntValue)
            {
                event.value = new LongValue(((LongValue) e).value = ((IntValue) flags).value);
                return;
            }

            if (flags instanceof FloatValue)
            {
                // A float-to-long cast truncates toward zero.
                event.value = new LongValue(((LongValue) e).value = (long) ((FloatValue) flags).value);
                return;
            }

            throw new UnsupportedTypesException(e, flags);
        }

        if (e instanceof ShortValue)
        {
            if (flags instanceof ShortValue)
            {
                event.value = new ShortValue(((ShortValue) e).value = ((ShortValue) flags).value);
                return;
            }

            if (flags instanceof FlagByte)
            {
                event.value = new ShortValue(((ShortValue) e).value = (short) ((FlagByte) flags).bits);
                return;
            }

            if (flags instanceof IntValue)
            {
                event.value = new ShortValue(((ShortValue) e).value = (short) ((IntValue) flags).value);
                return;
            }

            if (flags instanceof LongValue)
            {
                // The long is cut to 32 bits and then to 16, so 70000 becomes 4464.
                event.value = new ShortValue(((ShortValue) e).value = (short) (int) ((LongValue) flags).value);
                return;
            }

            if (flags instanceof FloatValue)
            {
                event.value = new ShortValue(((ShortValue) e).value = (short) (int) ((FloatValue) flags).value);
                return;
            }

            throw new UnsupportedTypesException(e, flags);
        }

        if (e instanceof FloatValue)
        {
            if (flags instanceof FloatValue)
            {
                event.value = new FloatValue(((FloatValue) e).value = ((FloatValue) flags).value);
                return;
            }

            if (flags instanceof FlagByte)
            {
                event.value = new FloatValue(((FloatValue) e).value = ((FlagByte) flags).bits);
                return;
            }

            if (flags instanceof ShortValue)
            {
                event.value = new FloatValue(((FloatValue) e).value = ((ShortValue) flags).value);
                return;
            }

            if (flags instanceof IntValue)
            {
                event.value = new FloatValue(((FloatValue) e).value = ((IntValue) flags).value);
                return;
            }

            if (flags instanceof LongValue)
            {
                // A long too large for the value's precision is rounded to the nearest value it
                // can represent.
                event.value = new FloatValue(((FloatValue) e).value = ((LongValue) flags).value);
                return;
            }

            throw new UnsupportedTypesException(e, flags);
        }

        // Reached when the target is null or not one of the five numeric kinds, whatever the
        // source is.
        throw new UnsupportedTypesException(e, flags);
    }
}
