/*
 * Holds one immutable int key; the cache and group arguments are not stored.
 */
package unnamed;

final class TimedKey {
	public final int key;

	public TimedKey(final RingCache cache, final int key, final int group) {
		super();
		this.key = key;
		System.currentTimeMillis();
	}
}
