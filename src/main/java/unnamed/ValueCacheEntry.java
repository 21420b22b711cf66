/*
 * Holds a PersistentObject with its hash code, taken once so cache lookups need not recompute it.
 */
package unnamed;

final class ValueCacheEntry {

    PersistentObject value;
    int hash;

    public ValueCacheEntry(final PersistentObject value) {
        this.value = value;
        hash = value.hashCode();
    }

}
