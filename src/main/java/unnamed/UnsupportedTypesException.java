package unnamed;

/** An operator got a pair of operand types it does not take. */
public final class UnsupportedTypesException extends RuntimeException {
	public UnsupportedTypesException(Object first, Object second) {
		super("Неподдерживаемые типы: " + Logger.describe(first) + ", " + Logger.describe(second));
	}

	public String toString() {
		return "CLASS{17}" + super.toString();
	}
}
