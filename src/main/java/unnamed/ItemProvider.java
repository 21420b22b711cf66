package unnamed;

/**
 * A style table: maps style numbers to fonts ({@link PersistentObject}), backgrounds ({@link Style})
 * and int settings. The only implementation is {@link StyleTable}.
 */
public abstract class ItemProvider implements Streamable {

	public String toString() {
		return "CLASS{70}";
	}

	/** The font style number {@code index}. */
	public abstract PersistentObject getItem(int index);

	/** The background number {@code index}. */
	public abstract Style getChild(int index);

	/** The raw entry number {@code index}. */
	public abstract Streamable getSubset(int index);

	/** The int setting number {@code index}, or {@code defaultValue}. */
	public abstract int computeValue(int index, int defaultValue);

	public final PersistentObject getFrame(int index) {
		return getItem(index);
	}
}
