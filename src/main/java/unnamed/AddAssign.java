/*
 * Implements compound add-and-assign over the script's numeric and text value types. handle
 * evaluates the left operand, then the right operand, through the shared Message, reading each
 * result from its value field in that order. It then picks a branch by the runtime class of both
 * results. For numbers the result keeps the left operand's class, and the right operand is
 * narrowed to fit; for text the right operand's string form is appended. Unmatched pairs raise
 * UnsupportedTypesException.
 */
package unnamed;

public final class AddAssign extends BinaryOp {
  public final String toString() {
    return new StringBuffer().append("").append(first).append("+=").append(second).toString();
  }

  /**
   * The left result must be copied out of widget.value before the second operand runs, because
   * evaluating the second operand writes its own result into that same field.
   */
  public final void handle(Message widget) {
    first.handle(widget);
    Object left = widget.value;
    second.handle(widget);
    Object right = widget.value;
    // Each compound assignment below also writes the sum into the left object's own field before
    // wrapping it in a new object for widget.value, so the left object itself changes too.
    if (left instanceof IntValue) {
      if (right instanceof IntValue) {
        widget.value = new IntValue(((IntValue)left).value += ((IntValue)right).value);
        return;
      }

      if (right instanceof FlagByte) {
        widget.value = new IntValue(((IntValue)left).value += ((FlagByte)right).bits);
        return;
      }

      if (right instanceof ShortValue) {
        widget.value = new IntValue(((IntValue)left).value += ((ShortValue)right).value);
        return;
      }

      if (right instanceof LongValue) {
        // The long is cast to int by keeping only its low 32 bits before the add.
        widget.value = new IntValue(((IntValue)left).value += (int)((LongValue)right).value);
        return;
      }

      if (right instanceof FloatValue) {
        // The float is cast to int by truncating toward zero, so 2.9 adds 2 and -2.9 adds -2.
        widget.value = new IntValue(((IntValue)left).value += (int)((FloatValue)right).value);
        return;
      }
    } else if (left instanceof FlagByte) {
      if (right instanceof FlagByte) {
        widget.value = new FlagByte(((FlagByte)left).bits += ((FlagByte)right).bits);
        return;
      }

      if (right instanceof IntValue) {
        widget.value = new FlagByte(((FlagByte)left).bits += (byte)((IntValue)right).value);
        return;
      }

      if (right instanceof ShortValue) {
        widget.value = new FlagByte(((FlagByte)left).bits += (byte)((ShortValue)right).value);
        return;
      }

      if (right instanceof LongValue) {
        widget.value = new FlagByte(((FlagByte)left).bits += (byte)((int)((LongValue)right).value));
        return;
      }

      if (right instanceof FloatValue) {
        widget.value = new FlagByte(((FlagByte)left).bits += (byte)((int)((FloatValue)right).value));
        return;
      }
    } else if (left instanceof LongValue) {
      if (right instanceof LongValue) {
        widget.value = new LongValue(((LongValue)left).value += ((LongValue)right).value);
        return;
      }

      if (right instanceof FlagByte) {
        widget.value = new LongValue(((LongValue)left).value += (long)((FlagByte)right).bits);
        return;
      }

      if (right instanceof ShortValue) {
        widget.value = new LongValue(((LongValue)left).value += (long)((ShortValue)right).value);
        return;
      }

      if (right instanceof IntValue) {
        widget.value = new LongValue(((LongValue)left).value += (long)((IntValue)right).value);
        return;
      }

      if (right instanceof FloatValue) {
        widget.value = new LongValue(((LongValue)left).value += (long)((FloatValue)right).value);
        return;
      }
    } else if (left instanceof ShortValue) {
      if (right instanceof ShortValue) {
        widget.value = new ShortValue(((ShortValue)left).value += ((ShortValue)right).value);
        return;
      }

      if (right instanceof FlagByte) {
        widget.value = new ShortValue(((ShortValue)left).value += ((FlagByte)right).bits);
        return;
      }

      if (right instanceof IntValue) {
        // The int is cast to short by keeping its low 16 bits, so 70000 adds 4464.
        widget.value = new ShortValue(((ShortValue)left).value += (short)((IntValue)right).value);
        return;
      }

      if (right instanceof LongValue) {
        widget.value = new ShortValue(((ShortValue)left).value += (short)((int)((LongValue)right).value));
        return;
      }

      if (right instanceof FloatValue) {
        widget.value = new ShortValue(((ShortValue)left).value += (short)((int)((FloatValue)right).value));
        return;
      }
    } else if (left instanceof FloatValue) {
      if (right instanceof FloatValue) {
        widget.value = new FloatValue(((FloatValue)left).value += ((FloatValue)right).value);
        return;
      }

      if (right instanceof FlagByte) {
        widget.value = new FloatValue(((FloatValue)left).value += (float)((FlagByte)right).bits);
        return;
      }

      if (right instanceof ShortValue) {
        widget.value = new FloatValue(((FloatValue)left).value += (float)((ShortValue)right).value);
        return;
      }

      if (right instanceof IntValue) {
        widget.value = new FloatValue(((FloatValue)left).value += (float)((IntValue)right).value);
        return;
      }

      if (right instanceof LongValue) {
        widget.value = new FloatValue(((FloatValue)left).value += (float)((LongValue)right).value);
        return;
      }
    } else if (left instanceof TextValue) {
      ((TextValue)left).text = new StringBuffer().append(((TextValue)left).getText()).append(right).toString();
      // The line above already set left's text to its old text followed by right's string form as
      // StringBuffer.append(Object) gives it, so any right type is accepted in this branch.
      widget.value = new TextValue(((TextValue)left).getText());
      return;
    }

    // Reached when the left class matches no branch, or when it matches but the right class is not
    // one of that branch's numeric types, such as IntValue plus TextValue.
    throw new UnsupportedTypesException(left, right);
  }
}
