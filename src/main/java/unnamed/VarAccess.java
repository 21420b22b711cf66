package unnamed;

import java.io.IOException;

/**
 * Обращение из сценария: сообщение (категория, действие, аргумент), посылаемое как выражение.
 * Ответ обработчика (его value, обычно сам хранимый объект) становится значением выражения.
 * Область пишется после полей сообщения: посланное как обычное сообщение, оно читается как Widget.
 */
public final class VarAccess extends Widget implements MessageHandler {
  /** Область: 'g' - общий обработчик (Widget.defaultHandler), иначе - обработчик сообщения */
  public char scope;

  public final String toString() {
    return "CLASS{18}" + scope + super.toString();
  }

  public VarAccess() {
  }

  public VarAccess(char scope, int category, int action, Object argument) {
    super(category, action, argument);
    this.scope = scope;
  }

  public final void handle(Widget msg) {
    ActionHandler target = (scope == 'g' || msg.handler == null) ? Widget.defaultHandler : msg.handler;
    handler = msg.handler;
    value = null;
    target.handle(this);
    msg.value = value;
  }

  public final void read(DataReader in) throws IOException {
    super.read(in);
    scope = in.readChar();
  }

  public final void write(DataWriter out) throws IOException {
    super.write(out);
    out.writeChar(scope);
  }
}
