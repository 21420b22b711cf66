/*
 * Frame reference identified by one int type. Its fill and line styles are looked up by that type
 * in whatever ItemProvider is passed. Static fields and blocks build fixed instances for the
 * common types, and the blocks keep no reference here. Equality, hash, copy and the stream form
 * use only the type. It is never transparent, ignores apply, and setEnabled always returns false.
 */
package unnamed;

import java.io.IOException;

public final class StandardFrameType extends PersistentObject {
  /**
   * Static initializers run top to bottom, so these instances are built in the order written, with
   * the blocks interleaved.
   */
  public static final PersistentObject DEFAULT = new StandardFrameType(1);

  static {
    new StandardFrameType(2);
    new StandardFrameType(3);
    new StandardFrameType(4);
    new StandardFrameType(5);
    new StandardFrameType(6);
    new StandardFrameType(7);
    new StandardFrameType(8);
    new StandardFrameType(9);
    new StandardFrameType(10);
    new StandardFrameType(11);
  }

  public static final PersistentObject FRAME_55 = new StandardFrameType(55);
  public static final PersistentObject FRAME_62 = new StandardFrameType(62);
  public static final PersistentObject PLAIN = new StandardFrameType(56);
  public static final PersistentObject defaultObject = new StandardFrameType(63);
  public static final PersistentObject defaultFont = new StandardFrameType(64);
  public static final PersistentObject PANEL = new StandardFrameType(57);
  public static final PersistentObject DEFAULT_CONTEXT = new StandardFrameType(58);

  static {
    new StandardFrameType(65);
  }

  public static final PersistentObject TAB_GROUP = new StandardFrameType(66);
  public static final PersistentObject PROXY = new StandardFrameType(67);
  public static final PersistentObject defaultPage = new StandardFrameType(68);
  public static final PersistentObject FRAME_71 = new StandardFrameType(71);
  public static final PersistentObject LINK_NORMAL = new StandardFrameType(12);
  public static final PersistentObject LINK_ACTIVE = new StandardFrameType(13);
  
  private int type;
  
  /**
   * The no-argument form leaves type at 0 until readBody fills it in.
   */
  protected StandardFrameType() {
  }

  private StandardFrameType(int type) {
    this.type=type;
  }

  public final void readBody(DataReader r) {
    type=r.readInt();
  }

  public final void writeBody(DataWriter w) throws IOException {
    w.writeInt(type);
  }

  /**
   * Both lookups delegate to the provider's frame for this type, so the result depends on the
   * provider passed rather than on stored state.
   */
  public final BorderStyle getFillStyle(ItemProvider n) {
    return n.getFrame(type).getFillStyle(n);
  }

  public final LinkText getLineStyle(ItemProvider n) {
    return n.getFrame(type).getLineStyle(n);
  }

  public final boolean isTransparent() {
    return false;
  }

  public final void apply(Message tag) {
  }

  public final boolean setEnabled(boolean flag) {
    return false;
  }

  public final boolean equals(Object o) {
    if(o==null)return false;
    if(getClass()!=o.getClass())return false;
    StandardFrameType other=(StandardFrameType)o;
    if(type!=other.type)return false;
    return true;
  }

  public final int hashCode() {
    return type;
  }

  public final String toString() {
    return new StringBuffer().append("F_Standard[").append(type).append("]").toString();
  }

  /**
   * The copy carries only the type, so it is equal to the original under equals.
   */
  public final PersistentObject copy() {
    return new StandardFrameType(type);
  }
}
