/*
 * Evaluates a not-equal comparison between two numeric operands and leaves a BoolValue in the
 * shared Message. Both operand instructions run in order against the same Message, each leaving
 * its result in the value field, which is read out before the next run overwrites it. The pair of
 * runtime types then picks one of twenty-five branches, and any combination outside the five
 * numeric wrappers raises UnsupportedTypesException.
 */
package unnamed;

public final class NotEqualsInstruction extends BinaryOp
{

    /**
     * Renders the operands infix with no spaces, so operands printing as a and b give a!=b, each
     * through its own toString.
     */
    public final String toString() { return new StringBuffer().append("").append(first).append("!=").append(second).toString(); }

    /**
     * The left operand is evaluated before the right, and because both write the same Message
     * field, tg.value has to be read between the two calls to keep the left result.
     */
    public final void handle(Message tg) {
        first.handle(tg);
        Object obj = tg.value;
        second.handle(tg);
        Object obj1 = tg.value;
        // Each branch compares the raw primitive fields with Java's !=, so mixed types are first
        // widened to a common type; an IntValue holding 3 and a LongValue holding 3L give false.
        // Every match returns at once, so the throw below is reached only when no pair matched.
        if(obj instanceof IntValue)
        {
            if(obj1 instanceof IntValue) { tg.value = new BoolValue(((IntValue)obj).value != ((IntValue)obj1).value); return; }
            if(obj1 instanceof FlagByte) { tg.value = new BoolValue(((IntValue)obj).value != ((FlagByte)obj1).bits); return; }
            if(obj1 instanceof ShortValue) { tg.value = new BoolValue(((IntValue)obj).value != ((ShortValue)obj1).value); return; }
            if(obj1 instanceof LongValue) { tg.value = new BoolValue(((IntValue)obj).value != ((LongValue)obj1).value); return; }
            if(obj1 instanceof FloatValue) { tg.value = new BoolValue(((IntValue)obj).value != ((FloatValue)obj1).value); return; }
        } else
        if(obj instanceof FlagByte)
        {
            if(obj1 instanceof FlagByte) { tg.value = new BoolValue(((FlagByte)obj).bits != ((FlagByte)obj1).bits); return; }
            if(obj1 instanceof IntValue) { tg.value = new BoolValue(((FlagByte)obj).bits != ((IntValue)obj1).value); return; }
            if(obj1 instanceof ShortValue) { tg.value = new BoolValue(((FlagByte)obj).bits != ((ShortValue)obj1).value); return; }
            if(obj1 instanceof LongValue) { tg.value = new BoolValue(((FlagByte)obj).bits != ((LongValue)obj1).value); return; }
            if(obj1 instanceof FloatValue) { tg.value = new BoolValue(((FlagByte)obj).bits != ((FloatValue)obj1).value); return; }
        } else
        if(obj instanceof LongValue)
        {
            if(obj1 instanceof LongValue) { tg.value = new BoolValue(((LongValue)obj).value != ((LongValue)obj1).value); return; }
            if(obj1 instanceof FlagByte) { tg.value = new BoolValue(((LongValue)obj).value != ((FlagByte)obj1).bits); return; }
            if(obj1 instanceof ShortValue) { tg.value = new BoolValue(((LongValue)obj).value != ((ShortValue)obj1).value); return; }
            if(obj1 instanceof IntValue) { tg.value = new BoolValue(((LongValue)obj).value != ((IntValue)obj1).value); return; }
            if(obj1 instanceof FloatValue) { tg.value = new BoolValue(((LongValue)obj).value != ((FloatValue)obj1).value); return; }
        } else
        if(obj instanceof ShortValue)
        {
            if(obj1 instanceof ShortValue) { tg.value = new BoolValue(((ShortValue)obj).value != ((ShortValue)obj1).value); return; }
            if(obj1 instanceof FlagByte) { tg.value = new BoolValue(((ShortValue)obj).value != ((FlagByte)obj1).bits); return; }
            if(obj1 instanceof IntValue) { tg.value = new BoolValue(((ShortValue)obj).value != ((IntValue)obj1).value); return; }
            if(obj1 instanceof LongValue) { tg.value = new BoolValue(((ShortValue)obj).value != ((LongValue)obj1).value); return; }
            if(obj1 instanceof FloatValue) { tg.value = new BoolValue(((ShortValue)obj).value != ((FloatValue)obj1).value); return; }
        } else
        if(obj instanceof FloatValue)
        {
            if(obj1 instanceof FloatValue) { tg.value = new BoolValue(((FloatValue)obj).value != ((FloatValue)obj1).value); return; }
            if(obj1 instanceof FlagByte) { tg.value = new BoolValue(((FloatValue)obj).value != ((FlagByte)obj1).bits); return; }
            if(obj1 instanceof ShortValue) { tg.value = new BoolValue(((FloatValue)obj).value != ((ShortValue)obj1).value); return; }
            if(obj1 instanceof IntValue) { tg.value = new BoolValue(((FloatValue)obj).value != ((IntValue)obj1).value); return; }
            if(obj1 instanceof LongValue) { tg.value = new BoolValue(((FloatValue)obj).value != ((LongValue)obj1).value); return; }
        }
        // Reached for a null value or for any type other than the five handled, such as a
        // BoolValue operand, with both operands passed on to the exception.
        throw new UnsupportedTypesException(obj, obj1);
    }

}
