package unnamed;

final class TimedKey {
	public final int key;

	public TimedKey(final RingCache _lastAccess, final int _iKey, final int _iGroup) {
		super();
		this.key = _iKey;
		System.currentTimeMillis();
	}
}
