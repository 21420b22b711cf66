package unnamed;

public final class AndOperator extends BinaryOp {

	public final String toString() {
		return "" + first + "&" + second;
	}

	public final void handle(Message msg) {
		first.handle(msg);
		Object left = msg.value;
		second.handle(msg);
		Object right = msg.value;

		if (left instanceof IntValue) {
			if (right instanceof IntValue)
				msg.value = new IntValue(((IntValue) left).value & ((IntValue) right).value);
			else if (right instanceof FlagByte)
				msg.value = new IntValue(((IntValue) left).value & ((FlagByte) right).bits);
			else if (right instanceof ShortValue)
				msg.value = new IntValue(((IntValue) left).value & ((ShortValue) right).value);
			else if (right instanceof LongValue)
				msg.value = new LongValue(((IntValue) left).value & ((LongValue) right).value);
			else
				throw new UnsupportedTypesException(left, right);
		} else if (left instanceof FlagByte) {
			if (right instanceof FlagByte)
				msg.value = new FlagByte(((FlagByte) left).bits & ((FlagByte) right).bits);
			else if (right instanceof IntValue)
				msg.value = new IntValue(((FlagByte) left).bits & ((IntValue) right).value);
			else if (right instanceof ShortValue)
				msg.value = new ShortValue(((FlagByte) left).bits & ((ShortValue) right).value);
			else if (right instanceof LongValue)
				msg.value = new LongValue(((FlagByte) left).bits & ((LongValue) right).value);
			else
				throw new UnsupportedTypesException(left, right);
		} else if (left instanceof LongValue) {
			if (right instanceof LongValue)
				msg.value = new LongValue(((LongValue) left).value & ((LongValue) right).value);
			else if (right instanceof FlagByte)
				msg.value = new LongValue(((LongValue) left).value & ((FlagByte) right).bits);
			else if (right instanceof ShortValue)
				msg.value = new LongValue(((LongValue) left).value & ((ShortValue) right).value);
			else if (right instanceof IntValue)
				msg.value = new LongValue(((LongValue) left).value & ((IntValue) right).value);
			else
				throw new UnsupportedTypesException(left, right);
		} else if (left instanceof ShortValue) {
			if (right instanceof ShortValue)
				msg.value = new ShortValue(((ShortValue) left).value & ((ShortValue) right).value);
			else if (right instanceof FlagByte)
				msg.value = new ShortValue(((ShortValue) left).value & ((FlagByte) right).bits);
			else if (right instanceof IntValue)
				msg.value = new IntValue(((ShortValue) left).value & ((IntValue) right).value);
			else if (right instanceof LongValue)
				msg.value = new LongValue(((ShortValue) left).value & ((LongValue) right).value);
			else
				throw new UnsupportedTypesException(left, right);
		} else
			throw new UnsupportedTypesException(left, right);
	}

}
