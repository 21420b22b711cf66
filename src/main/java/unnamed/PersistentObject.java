/*
 * Reads and writes a small family of style objects tagged by a one-byte type code, and
 * deduplicates what it reads. readObject builds the subclass for the code and fills it through
 * readBody. It then returns an equal instance from a 20-entry most-recently-used cache when one
 * exists. writeObject emits the matching code and body, with 15 standing for a value that has no
 * body.
 */
package unnamed;

import java.io.IOException;

public abstract class PersistentObject implements Streamable {

    /**
     * The same instance may be handed to several callers, since equal results are shared through
     * the cache.
     */
    public static PersistentObject readObject(final DataReader reader)
            throws IOException {
        final byte typeID;
        int cacheIndex;
        PersistentObject frameType;

        switch (typeID = reader.readByte()) {
        case 1:
            frameType = new StandardFrameType();
            break;
        case 2:
            frameType = new LinkScript();
            break;
        case 3:
            frameType = new LinkText();
            break;
        case 4:
            frameType = new BorderStyle();
            break;
        case 5:
            frameType = new ChangeAlign();
            break;
        case 6:
            frameType = new ColorText();
            break;
        // Code 15 is what writeObject emits for any other subclass, and it carries no body.
        case 15:
            return null;
        // Unknown codes are logged and yield null without reading further bytes.
        default:
            Logger.log("ST_Main", "Неопознанный номер ошибки(" + typeID + ")");
            return null;
        }

        frameType.readBody(reader);

        // The hash is compared before equals, so most cache misses are decided cheaply.
        final int conflictHash = frameType.hashCode();

        // reuse an equal cached instance and move it to the front
        for (cacheIndex = 0; cacheIndex < recentCache.length; cacheIndex++) {
            ValueCacheEntry cached;
            if ((cached = recentCache[cacheIndex]) != null
                    && conflictHash == cached.hash
                    && frameType.equals(cached.value)) {
                // A hit moves the entries before it down one place and puts the hit at the front;
                // the freshly read object is discarded.
                for (int i = cacheIndex; i > 0; i--) {
                    recentCache[i] = recentCache[i - 1];
                }
                recentCache[0] = cached;
                return cached.value;
            }
        }

        // A miss drops the last of the 20 entries and inserts the new object at the front.
        for (int i = recentCache.length - 1; i > 0; i--) {
            recentCache[i] = recentCache[i - 1];
        }
        recentCache[0] = new ValueCacheEntry(frameType);

        return frameType;

    }

    /**
     * The codes here must mirror the switch in readObject, or objects written by one will not read
     * back as the same type.
     */
    public final void writeObject(final DataWriter writer) throws IOException {
        if (this instanceof StandardFrameType)
            writer.writeByte(1);
        else if (this instanceof LinkScript)
            writer.writeByte(2);
        else if (this instanceof LinkText)
            writer.writeByte(3);
        else if (this instanceof BorderStyle)
            writer.writeByte(4);
        else if (this instanceof ChangeAlign)
            writer.writeByte(5);
        else if (this instanceof ColorText)
            writer.writeByte(6);
        else {
            writer.writeByte(15);
            return;
        }
        writeBody(writer);
    }
    public abstract void readBody(DataReader reader) throws IOException;
    public abstract void writeBody(DataWriter writer) throws IOException;
    /**
     * read and write only log a message; these objects are serialised through readObject and
     * writeObject with readBody and writeBody.
     */
    public final void read(DataReader reader) {
        Logger.log(this, "Не перегруженный ввод стиля.2");
    }

    public final void write(DataWriter writer) {
        Logger.log(this, "Не перегруженный вывод стиля.2");
    }

    public abstract BorderStyle getFillStyle(ItemProvider worker);

    public abstract LinkText getLineStyle(ItemProvider worker);

    public abstract boolean isTransparent();

    public abstract void apply(Message event);

    public abstract boolean setEnabled(boolean flag);

    public abstract PersistentObject copy();

    /**
     * Shared by every readObject call and ordered most recently used first; slots stay null until
     * 20 distinct objects have been read.
     */
    private static final ValueCacheEntry[] recentCache = new ValueCacheEntry[20];

}
