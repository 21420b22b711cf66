/*
 * Pairs a name and a byte array with the time, in epoch milliseconds, at which the entry was
 * created.
 */
package unnamed;

final class CacheEntry {
    final String name;
    final byte[] data;
    long timestamp;

    public CacheEntry(String id, byte[] data) {
        this.name = id;
        this.data = data;
        this.timestamp = System.currentTimeMillis();
    }
}
