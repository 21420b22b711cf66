package unnamed;

/**
 * A style table: maps style numbers to fonts (PersistentObject), backgrounds (Style)
 * and int settings. The only implementation is StyleTable.
 */
public abstract class ItemProvider implements Streamable {

	public String toString() {
		return "CLASS{70}";
	}

	/** The font style number index. */
	public abstract PersistentObject getItem(int index);

	/** The background number index. */
	public abstract Style getChild(int index);

	/** The raw entry number index. */
	public abstract Streamable getSubset(int index);

	/** The int setting number index, or defaultValue. */
	public abstract int computeValue(int index, int defaultValue);

	public final PersistentObject getFrame(int index) {
		return getItem(index);
	}
}
