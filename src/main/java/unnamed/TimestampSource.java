package unnamed;

/** A value that reports its size for the resource cache. */
public interface TimestampSource {
	long getTimestamp();
}
