/*
 * Evaluates the sum of two sub-expressions. Both operand handlers run in turn on the same message,
 * and msg.value is read after each run. The two results are then combined by their runtime types.
 * A numeric pair yields the wider of the two kinds, ranked FlagByte, ShortValue, IntValue,
 * LongValue, FloatValue. If a text value is involved, the other side's string form is joined to
 * it. Any other pairing throws UnsupportedTypesException, and the sum is left in the caller's own
 * message.
 */
package unnamed;

public final class AddOperation extends BinaryOp {
    /**
     * The operands' own string forms are joined by '+' with no parentheses, so a nested sum such
     * as (1+2)+3 prints flat as 1+2+3.
     */
    public final String toString() {
        return "" + this.first + "+" + this.second;
    }

    /**
     * The first operand always runs before the second, and both share msg, so anything the first
     * one sets in the message is visible to the second.
     */
    public final void handle(Message msg) {
        this.first.handle(msg);
        // The first result must be captured here, because running the second operand overwrites
        // msg.value.
        Object a = msg.value;
        this.second.handle(msg);
        Object b = msg.value;
        if (a instanceof IntValue) {
            if (b instanceof IntValue) {
                // An int plus an int follows Java int arithmetic and wraps on overflow, so
                // 2147483647 + 1 gives -2147483648 instead of being widened to LongValue.
                msg.value = new IntValue(
                    ((IntValue) a).value + ((IntValue) b).value);
                return;
            }
            if (b instanceof FlagByte) {
                msg.value = new IntValue(
                    ((IntValue) a).value + ((FlagByte) b).bits);
                return;
            }
            if (b instanceof ShortValue) {
                msg.value = new IntValue(
                    ((IntValue) a).value + ((ShortValue) b).value);
                return;
            }
            if (b instanceof LongValue) {
                // Java promotes the int to long before adding, so IntValue 2147483647 plus
                // LongValue 1 gives LongValue 2147483648 with no wrap.
                msg.value = new LongValue(
                    ((IntValue) a).value + ((LongValue) b).value);
                return;
            }
            if (b instanceof FloatValue) {
                // Any pairing with a FloatValue on either side produces a FloatValue, whatever the
                // integral kind of the other side.
                msg.value = new FloatValue(
                    ((IntValue) a).value + ((FloatValue) b).value);
                return;
            }
        } else if (a instanceof FlagByte) {
            if (b instanceof FlagByte) {
                // Only a FlagByte pair keeps the FlagByte kind; a FlagByte with any other number
                // takes the other operand's kind.
                msg.value = new FlagByte(
                        ((FlagByte) a).bits + ((FlagByte) b).bits);
                return;
            }
            if (b instanceof IntValue) {
                msg.value = new IntValue(
                    ((FlagByte) a).bits + ((IntValue) b).value);
                return;
            }
            if (b instanceof ShortValue) {
                // A FlagByte plus a ShortValue gives a ShortValue, matching the rank order of the
                // other branches.
                msg.value = new ShortValue(
                    ((FlagByte) a).bits + ((ShortValue) b).value);
                return;
            }
            if (b instanceof LongValue) {
                msg.value = new LongValue(
                    ((FlagByte) a).bits + ((LongValue) b).value);
                return;
            }
            if (b instanceof FloatValue) {
                msg.value = new FloatValue(
                    ((FlagByte) a).bits + ((FloatValue) b).value);
                return;
            }
        } else if (a instanceof LongValue) {
            if (b instanceof LongValue) {
                msg.value = new LongValue(
                        ((LongValue) a).value + ((LongValue) b).value);
                return;
            }
            if (b instanceof FlagByte) {
                msg.value = new LongValue(
                    ((LongValue) a).value + ((FlagByte) b).bits);
                return;
            }
            if (b instanceof ShortValue) {
                msg.value = new LongValue(
                    ((LongValue) a).value + ((ShortValue) b).value);
                return;
            }
            if (b instanceof IntValue) {
                msg.value = new LongValue(
                    ((LongValue) a).value + ((IntValue) b).value);
                return;
            }
            if (b instanceof FloatValue) {
                msg.value = new FloatValue(
                    ((LongValue) a).value + ((FloatValue) b).value);
                return;
            }
        } else if (a instanceof ShortValue) {
            if (b instanceof ShortValue) {
                msg.value = new ShortValue(
                    ((ShortValue) a).value + ((ShortValue) b).value);
                return;
            }
            if (b instanceof FlagByte) {
                msg.value = new ShortValue(
                    ((ShortValue) a).value + ((FlagByte) b).bits);
                return;
            }
            if (b instanceof IntValue) {
                msg.value = new IntValue(
                    ((ShortValue) a).value + ((IntValue) b).value);
                return;
            }
            if (b instanceof LongValue) {
                msg.value = new LongValue(
                    ((ShortValue) a).value + ((LongValue) b).value);
                return;
            }
            if (b instanceof FloatValue) {
                msg.value = new FloatValue(
                    ((ShortValue) a).value + ((FloatValue) b).value);
                return;
            }
        } else if (a instanceof FloatValue) {
            if (b instanceof FloatValue) {
                msg.value = new FloatValue(
                    ((FloatValue) a).value + ((FloatValue) b).value);
                return;
            }
            if (b instanceof FlagByte) {
                msg.value = new FloatValue(
                    ((FloatValue) a).value + ((FlagByte) b).bits);
                return;
            }
            if (b instanceof ShortValue) {
                msg.value = new FloatValue(
                    ((FloatValue) a).value + ((ShortValue) b).value);
                return;
            }
            if (b instanceof IntValue) {
                msg.value = new FloatValue(
                    ((FloatValue) a).value + ((IntValue) b).value);
                return;
            }
            if (b instanceof LongValue) {
                msg.value = new FloatValue(
                    ((FloatValue) a).value + ((LongValue) b).value);
                return;
            }
        } else {
            // Text on the left accepts any right operand: b is appended through string
            // concatenation, so a null b appears as "null" and any other object appears as its
            // toString.
            if (a instanceof TextValue) {
                msg.value = new TextValue(
                    ((TextValue) a).getText() + b);
                return;
            }
        }
        // This is reached when a is neither numeric nor text, or when a is numeric and b is not
        // numeric. For example, IntValue 5 plus TextValue "x" lands here and yields a's string
        // form followed by "x".
        if (b instanceof TextValue) {
            msg.value = new TextValue("" + a +
                ((TextValue) b).getText());
            return;
        }
        // Any pairing left over, such as two unknown types or a number with a non-text non-number,
        // ends here.
        throw new UnsupportedTypesException(a, b);
    }
}
