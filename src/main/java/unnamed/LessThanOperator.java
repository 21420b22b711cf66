/*
 * Evaluates a less-than comparison between two numeric operands and leaves a BoolValue in
 * event.value. Both operands run through the same event, left first. Every pair drawn from
 * IntValue, FlagByte, ShortValue, LongValue and FloatValue is accepted, and anything else throws
 * UnsupportedTypesException.
 */
package unnamed;

public final class LessThanOperator extends BinaryOp {

    public final String toString() {
        return "" + first + "<" + second;
    }

    /**
     * The left value has to be captured before the right operand runs, because each operand leaves
     * its result in event.value and the second call overwrites the first. Evaluating left first
     * also means its side effects on the event happen first.
     */
    public final void handle(final Message event) {
        first.handle(event);
        Object leftVal = event.value;
        second.handle(event);
        Object rightVal = event.value;
        // Each branch compares with Java's binary numeric promotion: mixed integer types are
        // compared in the wider type, and any pair involving a FloatValue is compared as floating
        // point, so very large LongValue values may be rounded before the comparison.
        if (leftVal instanceof IntValue) {
            if (rightVal instanceof IntValue) {
                event.value = new BoolValue(((IntValue) leftVal).value < ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof FlagByte) {
                // FlagByte.bits is a signed byte, so a flag whose bits are all set compares as -1:
                // FlagByte 0xFF < IntValue 0 is true.
                event.value = new BoolValue(((IntValue) leftVal).value < ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof ShortValue) {
                event.value = new BoolValue(((IntValue) leftVal).value < ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof LongValue) {
                event.value = new BoolValue(((IntValue) leftVal).value < ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new BoolValue(((IntValue) leftVal).value < ((FloatValue) rightVal).value);
                return;
            }
        } else if (leftVal instanceof FlagByte) {
            if (rightVal instanceof FlagByte) {
                event.value = new BoolValue(((FlagByte) leftVal).bits < ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof IntValue) {
                event.value = new BoolValue(((FlagByte) leftVal).bits < ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof ShortValue) {
                event.value = new BoolValue(((FlagByte) leftVal).bits < ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof LongValue) {
                event.value = new BoolValue(((FlagByte) leftVal).bits < ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new BoolValue(((FlagByte) leftVal).bits < ((FloatValue) rightVal).value);
                return;
            }
        } else if (leftVal instanceof LongValue) {
            if (rightVal instanceof LongValue) {
                event.value = new BoolValue(((LongValue) leftVal).value < ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FlagByte) {
                event.value = new BoolValue(((LongValue) leftVal).value < ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof ShortValue) {
                event.value = new BoolValue(((LongValue) leftVal).value < ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof IntValue) {
                event.value = new BoolValue(((LongValue) leftVal).value < ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new BoolValue(((LongValue) leftVal).value < ((FloatValue) rightVal).value);
                return;
            }
        } else if (leftVal instanceof ShortValue) {
            if (rightVal instanceof ShortValue) {
                event.value = new BoolValue(((ShortValue) leftVal).value < ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof FlagByte) {
                event.value = new BoolValue(((ShortValue) leftVal).value < ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof IntValue) {
                event.value = new BoolValue(((ShortValue) leftVal).value < ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof LongValue) {
                event.value = new BoolValue(((ShortValue) leftVal).value < ((LongValue) rightVal).value);
                return;
            } else if (rightVal instanceof FloatValue) {
                event.value = new BoolValue(((ShortValue) leftVal).value < ((FloatValue) rightVal).value);
                return;
            }
        } else if (leftVal instanceof FloatValue) {
            if (rightVal instanceof FloatValue) {
                event.value = new BoolValue(((FloatValue) leftVal).value < ((FloatValue) rightVal).value);
                return;
            } else if (rightVal instanceof FlagByte) {
                event.value = new BoolValue(((FloatValue) leftVal).value < ((FlagByte) rightVal).bits);
                return;
            } else if (rightVal instanceof ShortValue) {
                event.value = new BoolValue(((FloatValue) leftVal).value < ((ShortValue) rightVal).value);
                return;
            } else if (rightVal instanceof IntValue) {
                event.value = new BoolValue(((FloatValue) leftVal).value < ((IntValue) rightVal).value);
                return;
            } else if (rightVal instanceof LongValue) {
                event.value = new BoolValue(((FloatValue) leftVal).value < ((LongValue) rightVal).value);
                return;
            }
        }
        // Reached when either value is null, a BoolValue or any other unlisted type. It is also
        // reached when a numeric left value meets an unsupported right value, because each inner
        // chain falls through to here.
        throw new UnsupportedTypesException(leftVal, rightVal);
    }

}
