/*
 * Ordered list of streamable values that streams as a count followed by each value through
 * ValueCodec. Handling a message builds a new list in which each VarAccess cell is replaced by its
 * current value. The typed getters return null or zero past the end instead of throwing.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class CellList implements Applicable {
  private Vector cells=new Vector();

  /**
   * Joins the elements with commas and no trailing separator. After the loop i equals size-1, so
   * the last element is appended once. An empty list gives an empty string.
   */
  public final String toString() {
    String result="";
    int i;
    for(i=0; i<cells.size()-1; i++)
      result=new StringBuffer().append(result).append(cells.elementAt(i)).append(",").toString();

    if(cells.size()>0)
      result=new StringBuffer().append(result).append(cells.elementAt(i)).toString();
    return result;
  }

  /**
   * Each VarAccess handles the message first so its value is filled, and then that value is
   * copied. The new list replaces msg.value and this list is left unchanged.
   */
  public final void handle(Message msg) {
    CellList target=new CellList();
    for(int i=0; i<cells.size(); i++)
    {
      if(cells.elementAt(i) instanceof VarAccess)
      {
        ((VarAccess)cells.elementAt(i)).handle(msg);
        target.add((Streamable)((VarAccess)cells.elementAt(i)).value);
      }else
        target.add((Streamable)cells.elementAt(i));
    }
    msg.value=target;
  }

  public final void read(DataReader dr) throws IOException {
    // Clears the existing cells so that reading replaces the contents rather than appending to
    // them.
    cells.removeAllElements();
    int size=dr.readInt();
    for(int i=0; i<size; i++)
      cells.addElement(ValueCodec.read(dr));
  }

  public final void write(DataWriter dw) throws IOException {
    dw.writeInt(cells.size());
    for(int i=0; i<cells.size(); i++)
      ValueCodec.write(dw, (Streamable)cells.elementAt(i));
  }

  public final void add(Streamable v) {
    cells.addElement(v);
  }

  public final int size() {
    return cells.size();
  }

  public final Streamable get(int i) {
    if(cells.size()<=i)return null;
    return (Streamable)cells.elementAt(i);
  }

  public final void addInt(int value) {
    add(new IntValue(value));
  }

  public final int getInt(int i) {
    if(cells.size()<=i)return 0;
    return ((IntValue) cells.elementAt(i)).value;
  }

  public final String getText(int i) {
    if(cells.size()<=i)return null;
    return ((TextValue) cells.elementAt(i)).text;
  }
}
