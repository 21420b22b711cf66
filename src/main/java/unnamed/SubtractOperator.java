/*
 * Subtraction node of an expression tree. It evaluates the first operand and then the second into
 * the shared message, and stores first minus second in msg.value. The result takes the wider
 * operand type, ordered FlagByte, ShortValue, IntValue, LongValue, FloatValue. Any unsupported or
 * null operand raises UnsupportedTypesException.
 */
package unnamed;

public final class SubtractOperator extends BinaryOp {

	public final String toString() {
		return "" + first + "-" + second;
	}

	public final void handle(Message msg) {
		first.handle(msg);
		// Saved before the second operand runs, because that evaluation overwrites msg.value.
		Object f = msg.value;
		second.handle(msg);
		Object s = msg.value;

		// FlagByte bits are sign-extended before subtracting. For example, IntValue 5 minus a
		// FlagByte holding (byte)-2 gives IntValue 7.
		if (f instanceof IntValue) {
			if (s instanceof IntValue)
				msg.value = new IntValue(((IntValue) f).value - ((IntValue) s).value);
			else if (s instanceof FlagByte)
				msg.value = new IntValue(((IntValue) f).value - ((FlagByte) s).bits);
			else if (s instanceof ShortValue)
				msg.value = new IntValue(((IntValue) f).value - ((ShortValue) s).value);
			else if (s instanceof LongValue)
				msg.value = new LongValue(((IntValue) f).value - ((LongValue) s).value);
			else if (s instanceof FloatValue)
				msg.value = new FloatValue(((IntValue) f).value - ((FloatValue) s).value);
			else
				throw new UnsupportedTypesException(f, s);
		} else if (f instanceof FlagByte) {
			// Two FlagBytes stay a FlagByte built from the int difference. For example, bits 1
			// minus bits 3 passes -2 to the constructor.
			if (s instanceof FlagByte)
				msg.value = new FlagByte(((FlagByte) f).bits - ((FlagByte) s).bits);
			else if (s instanceof IntValue)
				msg.value = new IntValue(((FlagByte) f).bits - ((IntValue) s).value);
			else if (s instanceof ShortValue)
				msg.value = new ShortValue(((FlagByte) f).bits - ((ShortValue) s).value);
			else if (s instanceof LongValue)
				msg.value = new LongValue(((FlagByte) f).bits - ((LongValue) s).value);
			else if (s instanceof FloatValue)
				msg.value = new FloatValue(((FlagByte) f).bits - ((FloatValue) s).value);
			else
				throw new UnsupportedTypesException(f, s);
		} else if (f instanceof LongValue) {
			// A long operand yields LongValue unless the other side is a FloatValue. In that case
			// Java numeric promotion converts the long to the float value's type.
			if (s instanceof LongValue)
				msg.value = new LongValue(((LongValue) f).value - ((LongValue) s).value);
			else if (s instanceof FlagByte)
				msg.value = new LongValue(((LongValue) f).value - ((FlagByte) s).bits);
			else if (s instanceof ShortValue)
				msg.value = new LongValue(((LongValue) f).value - ((ShortValue) s).value);
			else if (s instanceof IntValue)
				msg.value = new LongValue(((LongValue) f).value - ((IntValue) s).value);
			else if (s instanceof FloatValue)
				msg.value = new FloatValue(((LongValue) f).value - ((FloatValue) s).value);
			else
				throw new UnsupportedTypesException(f, s);
		} else if (f instanceof ShortValue) {
			// ShortValue pairs with ShortValue or FlagByte to give a ShortValue; an IntValue
			// operand widens the result to IntValue.
			if (s instanceof ShortValue)
				msg.value = new ShortValue(((ShortValue) f).value - ((ShortValue) s).value);
			else if (s instanceof FlagByte)
				msg.value = new ShortValue(((ShortValue) f).value - ((FlagByte) s).bits);
			else if (s instanceof IntValue)
				msg.value = new IntValue(((ShortValue) f).value - ((IntValue) s).value);
			else if (s instanceof LongValue)
				msg.value = new LongValue(((ShortValue) f).value - ((LongValue) s).value);
			else if (s instanceof FloatValue)
				msg.value = new FloatValue(((ShortValue) f).value - ((FloatValue) s).value);
			else
				throw new UnsupportedTypesException(f, s);
		} else if (f instanceof FloatValue) {
			// A float operand always yields FloatValue, and operand order is kept. For example,
			// FloatValue 1.5 minus IntValue 2 gives -0.5.
			if (s instanceof FloatValue)
				msg.value = new FloatValue(((FloatValue) f).value - ((FloatValue) s).value);
			else if (s instanceof FlagByte)
				msg.value = new FloatValue(((FloatValue) f).value - ((FlagByte) s).bits);
			else if (s instanceof ShortValue)
				msg.value = new FloatValue(((FloatValue) f).value - ((ShortValue) s).value);
			else if (s instanceof IntValue)
				msg.value = new FloatValue(((FloatValue) f).value - ((IntValue) s).value);
			else if (s instanceof LongValue)
				msg.value = new FloatValue(((FloatValue) f).value - ((LongValue) s).value);
			else
				throw new UnsupportedTypesException(f, s);
		} else
			throw new UnsupportedTypesException(f, s);
	}
}
