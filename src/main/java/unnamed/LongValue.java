/*
 * Boxed long that streams as one 64-bit value and prints as decimal text; a new default instance
 * holds zero.
 */
package unnamed;

import java.io.IOException;

public final class LongValue extends SelfPusher {
  public long value;

  public final String toString() {
    return new StringBuffer().append("").append(value).toString();
  }

  public LongValue() {
    value=0L;
  }

  public LongValue(long v) {
    value=v;
  }

  public final void read(DataReader r) throws IOException {
    value=r.readLong();
  }

  public final void write(DataWriter w) throws IOException {
    w.writeLong(value);
  }
}
