package unnamed;

/** A value that reports its size for the resource cache. */
public interface SizeSource {
	long getSize();
}
