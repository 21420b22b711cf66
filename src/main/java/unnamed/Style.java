/*
 * Reads and writes a family of styles behind a one-byte type tag. load maps tags 1 to 6 onto six
 * subclasses, lets the new instance read its own fields, then returns an equal instance from a
 * cache of recent results when one exists, so repeated styles share one object. writeWithTag
 * writes the tag matching the instance's class before its fields, and tag 7 stands for no style
 * both ways. read and write move only the fields.
 */
package unnamed;

import java.io.IOException;

public abstract class Style implements Streamable {

    /**
     * Recently loaded styles, most recent first.
     */
    private static final ObjectCacheEntry[] recentEntries = new ObjectCacheEntry[10];

    public static Style load(DataReader data) throws IOException {
        Style result = null;
        try {
            byte type;
            switch (type = data.readByte()) {
                case 1:
                    result = new ObjectType();
                    break;
                case 2:
                    result = new PaintColor();
                    break;
                case 3:
                    result = new FramedColor();
                    break;
                case 4:
                    result = new ZeroSizeLayout();
                    break;
                case 5:
                    result = new Box();
                    break;
                case 6:
                    result = new ImageStyle();
                    break;
                case 7:
                    // Tag 7 has no fields and reads as null, matching what writeWithTag writes for
                    // any other subclass.
                    return null;
                default:
                    // An unknown tag is logged and gives null, with only the tag byte consumed.
                    Logger.log("BA_Main", new StringBuffer().append("\u041D\u0435\u043E\u043F\u043E\u0437\u043D\u0430\u043D\u043D\u044B\u0439 \u043D\u043E\u043C\u0435\u0440 \u0444\u043E\u043D\u0430(").append(type).append(")").toString());
                    return null;
            }
            result.readFields(data);
            // Reuse an equal instance from the recent cache, moving it to the front
            int hash = result.hashCode();
            for (int j = 0; j < recentEntries.length; j++) {
                ObjectCacheEntry entry;
                if ((entry = recentEntries[j]) != null)
                    if (hash == entry.hash && result.equals(entry.element)) {
                        for (int l = j; l > 0; l--)
                            recentEntries[l] = recentEntries[l - 1];
                        recentEntries[0] = entry;
                        return entry.element;
                    }
            }
            // On a miss every entry moves down one, the one at index 9 is dropped, and the new
            // result takes index 0.
            for (int k = recentEntries.length - 1; k > 0; k--)
                recentEntries[k] = recentEntries[k - 1];
            recentEntries[0] = new ObjectCacheEntry(result);
        } catch (IOException exception) {
            Logger.logWithException("BA_Main", exception, "\u041e\u0448\u0438\u0431\u043A\u0430 \u0432\u0432\u043E\u0434\u0430.");
            throw exception;
        }
        return result;
    }

    public final void writeWithTag(DataWriter data) throws IOException {
        try {
            // The first matching check picks the tag, so the order matters if one of these classes
            // extends another.
            if (this instanceof ObjectType) {
                data.writeByte(1);
                writeFields(data);
                return;
            }
            if (this instanceof PaintColor) {
                data.writeByte(2);
                writeFields(data);
                return;
            }
            if (this instanceof FramedColor) {
                data.writeByte(3);
                writeFields(data);
                return;
            }
            if (this instanceof ZeroSizeLayout) {
                data.writeByte(4);
                writeFields(data);
                return;
            }
            if (this instanceof Box) {
                data.writeByte(5);
                writeFields(data);
                return;
            }
            if (this instanceof ImageStyle) {
                data.writeByte(6);
                writeFields(data);
                return;
            }
            data.writeByte(7);
        } catch (IOException exception) {
            Logger.logWithException(this, exception, "\u041e\u0448\u0438\u0431\u043a\u0430 \u0432\u044b\u0432\u043e\u0434\u0430.");
            throw exception;
        }
    }

    public final void read(DataReader data) throws IOException {
        readFields(data);
    }
    public abstract void readFields(DataReader data) throws IOException;

    public final void write(DataWriter data) throws IOException {
        writeFields(data);
    }
    public abstract void writeFields(DataWriter data) throws IOException;

    public abstract int measure(ItemProvider renderer);

    public abstract int measureAlt(ItemProvider renderer);
}
