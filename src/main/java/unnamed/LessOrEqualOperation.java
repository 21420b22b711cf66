/*
 * Evaluates a less-or-equal comparison of two operand nodes through one shared Message: each
 * operand's handle writes its result into event.value, and the operator then replaces that value
 * with a BoolValue. Any pairing of IntValue, FlagByte, ShortValue, LongValue and FloatValue is
 * compared after Java's numeric promotion; every other pairing, including a null or BoolValue
 * operand, ends in UnsupportedTypesException.
 */
package unnamed;

public final class LessOrEqualOperation extends BinaryOp {

    /**
     * No parentheses are added around either operand.
     */
    public final String toString() {
        return new StringBuffer().append("").append(first).append("<=").append(second).toString();
    }

    /**
     * Operands are evaluated left then right every time, with no short-circuit.
     */
    public final void handle(Message event) {
        // The left result must be copied out of event.value before the right operand runs, because
        // the right operand's handle overwrites the same slot.
        first.handle(event);
        Object v1 = event.value;
        second.handle(event);
        Object v2 = event.value;
        // The outer branch picks the left value's type and the inner branch the right's; a right
        // type not listed in an inner chain falls out of both to the throw at the end.
        if (v1 instanceof IntValue) {
            if (v2 instanceof IntValue) {
                // The result is stored back in the event rather than returned, so the caller reads
                // it from event.value after handle finishes.
                event.value = new BoolValue(((IntValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof FlagByte) {
                event.value = new BoolValue(((IntValue) v1).value <= ((FlagByte) v2).bits);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BoolValue(((IntValue) v1).value <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BoolValue(((IntValue) v1).value <= ((LongValue) v2).value);
                return;
            } else if (v2 instanceof FloatValue) {
                // Java promotes the int to float here, e.g. IntValue 3 against FloatValue 2.5
                // compares 3.0f <= 2.5f and yields false.
                event.value = new BoolValue(((IntValue) v1).value <= ((FloatValue) v2).value);
                return;
            }
        } else if (v1 instanceof FlagByte) {
            if (v2 instanceof FlagByte) {
                event.value = new BoolValue(((FlagByte) v1).bits <= ((FlagByte) v2).bits);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BoolValue(((FlagByte) v1).bits <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BoolValue(((FlagByte) v1).bits <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BoolValue(((FlagByte) v1).bits <= ((LongValue) v2).value);
                return;
            } else if (v2 instanceof FloatValue) {
                event.value = new BoolValue(((FlagByte) v1).bits <= ((FloatValue) v2).value);
                return;
            }
        } else if (v1 instanceof LongValue) {
            if (v2 instanceof LongValue) {
                // Two LongValues compare exactly as longs, without any narrowing.
                event.value = new BoolValue(((LongValue) v1).value <= ((LongValue) v2).value);
                return;
            } else if (v2 instanceof FlagByte) {
                event.value = new BoolValue(((LongValue) v1).value <= ((FlagByte) v2).bits);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BoolValue(((LongValue) v1).value <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BoolValue(((LongValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof FloatValue) {
                event.value = new BoolValue(((LongValue) v1).value <= ((FloatValue) v2).value);
                return;
            }
        } else if (v1 instanceof ShortValue) {
            if (v2 instanceof ShortValue) {
                event.value = new BoolValue(((ShortValue) v1).value <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof FlagByte) {
                event.value = new BoolValue(((ShortValue) v1).value <= ((FlagByte) v2).bits);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BoolValue(((ShortValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BoolValue(((ShortValue) v1).value <= ((LongValue) v2).value);
                return;
            } else if (v2 instanceof FloatValue) {
                event.value = new BoolValue(((ShortValue) v1).value <= ((FloatValue) v2).value);
                return;
            }
        } else if (v1 instanceof FloatValue) {
            if (v2 instanceof FloatValue) {
                event.value = new BoolValue(((FloatValue) v1).value <= ((FloatValue) v2).value);
                return;
            } else if (v2 instanceof FlagByte) {
                event.value = new BoolValue(((FloatValue) v1).value <= ((FlagByte) v2).bits);
                return;
            } else if (v2 instanceof ShortValue) {
                event.value = new BoolValue(((FloatValue) v1).value <= ((ShortValue) v2).value);
                return;
            } else if (v2 instanceof IntValue) {
                event.value = new BoolValue(((FloatValue) v1).value <= ((IntValue) v2).value);
                return;
            } else if (v2 instanceof LongValue) {
                event.value = new BoolValue(((FloatValue) v1).value <= ((LongValue) v2).value);
                return;
            }
        }
        // Reached when either value is not one of the five numeric types or an inner chain found
        // no match; both raw values go into the exception.
        throw new UnsupportedTypesException(v1, v2);
    }
}
