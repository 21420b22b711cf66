/*
 * Cache entry that stamps the ResourceCache tick at creation and again on each getValue, so
 * lastAccess reflects its latest use. The name, value and size are fixed once set.
 */
package unnamed;

final class TimedEntry {
    public long lastAccess;

    private final Streamable value;
    public final String name;
    public final long size;
    private final ResourceCache source;

    public TimedEntry(ResourceCache source, String name, Streamable value, long size) {
        lastAccess = 0L;

        this.source = source;
        lastAccess = ResourceCache.getTicks(source);

        this.name = name;
        this.value = value;
        this.size = size;
    }

    public final Streamable getValue() {
        lastAccess = ResourceCache.getTicks(source);
        return value;
    }
}
