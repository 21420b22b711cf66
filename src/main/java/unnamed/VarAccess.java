package unnamed;

import java.io.IOException;

/**
 * Обращение из сценария: сообщение (категория, действие, аргумент), посылаемое как выражение.
 * Ответ обработчика (его value, обычно сам хранимый объект) становится значением выражения.
 * Область пишется после полей сообщения: посланное как обычное сообщение, оно читается как Message.
 */
public final class VarAccess extends Message implements MessageHandler {
  /** Область: 'g' - общий обработчик (Message.defaultHandler), 's' - сервер (Message.mainHandler), иначе - обработчик сообщения */
  public char scope;

  public final String toString() {
    return "CLASS{112}" + scope + super.toString();
  }

  public VarAccess() {
  }

  public VarAccess(char scope, int category, int action, Object argument) {
    super(category, action, argument);
    this.scope = scope;
  }

  public final void handle(Message msg) {
    ActionHandler target = scope == 's' ? Message.mainHandler
        : (scope == 'g' || msg.handler == null) ? Message.defaultHandler : msg.handler;
    Object expression = argument;
    if (expression instanceof Applicable) {
      // аргумент-выражение вычисляется, посылается его значение
      ((Applicable) expression).handle(msg);
      argument = msg.value;
    }
    handler = msg.handler;
    value = null;
    try {
      target.handle(this);
    } finally {
      argument = expression;
    }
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
