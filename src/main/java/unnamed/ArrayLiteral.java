package unnamed;

import java.io.IOException;

/** Список выражений: каждое вычисляется, значение - CellList их результатов */
public final class ArrayLiteral implements MessageHandler {
  private MessageHandler[] items = new MessageHandler[0];

  public final String toString() {
    String result = "[";
    for (int i = 0; i < items.length; i++)
      result = new StringBuffer().append(result).append(i > 0 ? "," : "").append(items[i]).toString();
    return result + "]";
  }

  public final void read(DataReader in) throws IOException {
    items = new MessageHandler[in.readCompactInt()];
    for (int i = 0; i < items.length; i++)
      items[i] = ExprCodec.read(in);
  }

  public final void write(DataWriter out) throws IOException {
    out.writePacked(items.length);
    for (int i = 0; i < items.length; i++)
      ExprCodec.write(out, items[i]);
  }

  public final void handle(Message msg) {
    CellList target = new CellList();
    for (int i = 0; i < items.length; i++) {
      msg.value = null;
      if (items[i] != null)
        items[i].handle(msg);
      target.add((Streamable) msg.value);
    }
    msg.value = target;
  }
}
