package unnamed;

import java.io.IOException;

/**
 * Сценарий элемента: таблица "действие события -> выражение".
 * Элемент передаёт сюда все свои события; выполняются только записи с действием события, по порядку.
 */
public final class ScriptTable implements MessageHandler {
  private int[] actions = new int[0];
  private MessageHandler[] bodies = new MessageHandler[0];

  /** Сценарий кнопки: обращение выполняется при нажатии */
  public static ActionHandler ofItem(VarAccess item) {
    ScriptTable table = new ScriptTable();
    table.actions = new int[] { Constants.ACTION_FIRE };
    table.bodies = new MessageHandler[] { item };
    return table;
  }

  public static ActionHandler createWithSize(char scope, int category, int action, Object argument) {
    return ofItem(new VarAccess(scope, category, action, argument));
  }

  public final void read(DataReader in) throws IOException {
    int size = in.readCompactInt();
    actions = new int[size];
    bodies = new MessageHandler[size];
    for (int i = 0; i < size; i++) {
      actions[i] = in.readInt();
      bodies[i] = ExprCodec.readNonNull(in);
    }
  }

  public final void write(DataWriter out) throws IOException {
    out.writePacked(bodies.length);
    for (int i = 0; i < bodies.length; i++) {
      out.writeInt(actions[i]);
      ExprCodec.writeNonNull(out, bodies[i]);
    }
  }

  public final void handle(Message msg) {
    for (int i = 0; i < bodies.length; i++) {
      if (actions[i] == msg.action)
        bodies[i].handle(msg);
    }
  }
}
