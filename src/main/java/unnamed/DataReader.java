/*
 * Reads typed values from the stream held by its base class, and its read() loads two tables,
 * objects and styles, that later lookups index by one-based id. From version 26 on, a four-byte
 * big-endian length comes first, and if it is positive the tables are parsed from that many bytes
 * by a second reader of the same version. Otherwise the tables follow inline. Versions below 17
 * carry no tables, so both lookups then find no table.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DataReader extends StreamReader {

  /**
   * Chooses the layout read() expects and is passed on unchanged to the nested reader.
   */
  public final byte version;

  private PersistentObject[] objects;

  private Style[] backgrounds;

  private int index;

  public final String toString() {
    return "CLASS{83}";
  }


  public DataReader(InputStream input, byte version) {
    super(input);
    index = 0;
    this.version = version;
  }

  /**
   * Id 0 means no object and gives null; id n maps to objects[n-1]. An id past the table, or a
   * call made before read() filled it, throws inside the try, is logged and gives null.
   */
  public final PersistentObject getObject(int id) {
    if (id == 0) return null;
    try {
      return objects[id - 1];
    } catch (Exception ex) {
      System.err.println("ReadFont id=" + id);
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Same one-based mapping as getObject, applied to the style table.
   */
  public final Style getBackground(int id) {
    if (id == 0) return null;
    try {
      return backgrounds[id - 1];
    } catch (Exception ex) {
      System.err.println("ReadBackground id=" + id);
      ex.printStackTrace();
      return null;
    }
  }

  public final void read() throws IOException {
    if (version < 17) return;

    if (version >= 26) {
      int m1 = input.readUnsignedByte();
      int m2 = input.readUnsignedByte();
      int m3 = input.readUnsignedByte();
      int m4 = input.readUnsignedByte();
      int v;
      // Bytes join big-endian, so 00 00 01 00 gives 256. A first byte of 128 or more makes the sum
      // negative, which like zero falls through to the inline tables.
      if ((v = (m1 << 24) + (m2 << 16) + (m3 << 8) + m4) > 0) {
        ByteArrayInputStream ba = null;
        try {
          ba = new ByteArrayInputStream(readBytes(v));
          DataReader stream = new DataReader(ba, version);
          // The nested reader's own read() runs on the block first, so whatever it consumes comes
          // before the counts read here.
          stream.read();
          int count;
          objects = new PersistentObject[count = stream.readCompactInt()];
          for (int i = 0; i < count; i++) {
            // Objects and styles are read from the nested reader, so they consume the block's
            // bytes, not the outer stream.
            objects[i] = PersistentObject.readObject(stream);
          }
          backgrounds = new Style[count = stream.readCompactInt()];
          for (int i = 0; i < count; i++) {
            backgrounds[i] = Style.load(stream);
          }
        } finally {
          if (ba != null) {
            try {
              ba.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
        // The block held the tables, so the inline layout below must not be read.
        return;
      }
    }

    // Inline layout: a compact count and that many objects, then a compact count and that many
    // styles; the order must match the writer.
    int count;
    objects = new PersistentObject[count = readCompactInt()];
    for (int i = 0; i < count; i++) {
      objects[i] = PersistentObject.readObject(this);
    }
    backgrounds = new Style[count = readCompactInt()];
    for (int i = 0; i < count; i++) {
      backgrounds[i] = Style.load(this);
    }
  }

  public final String readString() throws IOException {
    int length;
    // A zero length yields null rather than an empty string; each character is decoded by
    // readCyrillicChar.
    if ((length = readCompactInt()) == 0) return null;
    char[] c = new char[length];
    for (int i = 0; i < length; i++) {
      c[i] = readCyrillicChar();
    }
    return new String(c);
  }

  public final boolean readBoolean() throws IOException {
    return input.readBoolean();
  }

  public final byte readByte() {
    try {
      return input.readByte();
    } catch (IOException ex) {
      // Callers need not declare IOException, yet the original checked exception still propagates
      // unchanged.
      throw sneakyThrow(ex);
    }
  }

  public final char readChar() throws IOException {
    return input.readChar();
  }

  public final float readFloat() throws IOException {
    return input.readFloat();
  }

  public final int readInt() {
    try {
      return input.readInt();
    } catch (IOException ex) {
      throw sneakyThrow(ex);
    }
  }

  public final long readLong() throws IOException {
    return input.readLong();
  }

  public final short readShort() throws IOException {
    return input.readShort();
  }

  public final int readInto(byte[] buffer, int offset, int length) throws IOException {
    return input.read(buffer, offset, length);
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at runtime, so the throwable is thrown as is; the RuntimeException return
    // type only lets callers write "throw".
    throw (T) thrown;
  }
}
