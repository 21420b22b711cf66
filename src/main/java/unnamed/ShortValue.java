/*
 * Boxed short that streams as a 16-bit value and prints as decimal text. The int constructor keeps
 * only the low 16 bits, so 70000 becomes 4464.
 */
package unnamed;

import java.io.IOException;

public final class ShortValue extends SelfPusher {
  public short value;

  public final String toString() {
    return new StringBuffer().append("").append(value).toString();
  }

  public ShortValue() {
    value=0;
  }

  public ShortValue(short v) {
    value=v;
  }

  public ShortValue(int i) {
    value=(short)i;
  }

  public final void read(DataReader r) throws IOException {
    value=r.readShort();
  }

  public final void write(DataWriter w) throws IOException {
    w.writeShort(value);
  }
}
