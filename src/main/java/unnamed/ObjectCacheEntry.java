/*
 * Holds a Style together with its hash code, taken once at construction.
 */
package unnamed;

final class ObjectCacheEntry {

    Style element;
    int hash;

    public ObjectCacheEntry(final Style style) {
        element = style;
        hash = style.hashCode();
    }

}
