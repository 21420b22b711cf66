/*
 * Solid-color style that holds one int, streamed as that int; DrawContext fills the whole area
 * with it. Equality and hash depend only on the color, and both measures return 0.
 */
package unnamed;

import java.io.IOException;

public final class PaintColor extends Style {
  public int color;

  public final String toString() {
    return "CLASS{25}";
  }

  public final void readFields(DataReader in) {
    color=in.readInt();
  }

  public final void writeFields(DataWriter out) throws IOException {
    out.writeInt(color);
  }

  public final boolean equals(Object o) {
    if(o==null)return false;
    if(getClass()!=o.getClass())return false;
    PaintColor other=(PaintColor)o;
    if(color!=other.color)return false;
    return true;
  }

  public final int hashCode() {
    return color;
  }

  public final int measure(ItemProvider p) {
    return 0;
  }

  public final int measureAlt(ItemProvider p) {
    return 0;
  }
}
