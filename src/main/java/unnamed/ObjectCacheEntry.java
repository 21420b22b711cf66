package unnamed;

final class ObjectCacheEntry {

    Style element;
    int hash;

    public ObjectCacheEntry(final Style frameType) {
        element = frameType;
        hash = frameType.hashCode();
    }

}
