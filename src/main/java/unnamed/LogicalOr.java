package unnamed;

public final class LogicalOr extends BinaryOp {

	public final String toString() {
		return "" + first + "||" + second;
	}

	public final void handle(Message msg) {
		first.handle(msg);
		Object f = msg.value;
		if (f instanceof BoolValue && ((BoolValue) f).value) {
			msg.value = new BoolValue(true);
			return;
		}
		second.handle(msg);
		Object s = msg.value;

		if (f instanceof BoolValue && s instanceof BoolValue)
			msg.value = new BoolValue(((BoolValue) f).value || ((BoolValue) s).value);
		else
			throw new UnsupportedTypesException(f, s);
	}

}
