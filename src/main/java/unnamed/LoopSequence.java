package unnamed;

import java.io.IOException;

/** Цикл: пока условие даёт истинное BoolValue, выполняется тело */
public final class LoopSequence implements MessageHandler {
  private MessageHandler condition;
  private MessageHandler body;

  public final void read(DataReader in) throws IOException {
    condition=ExprCodec.read(in);
    body=ExprCodec.read(in);
  }

  public final void write(DataWriter out) throws IOException {
    ExprCodec.write(out, condition);
    ExprCodec.write(out, body);
  }

  public final void handle(Message msg) {
    if(condition==null)return;
    while(true)
    {
      condition.handle(msg);
      if(!((msg.value instanceof BoolValue) && ((BoolValue)msg.value).value))
        return;
      if(body!=null)
        body.handle(msg);
    }
  }
}
