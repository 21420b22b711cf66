/*
 * Conditional node: the first handler runs on the message. If that leaves a true BoolValue in
 * msg.value the second runs; any other result runs the third. Nothing runs without a first
 * handler. All three stream in order through ExprCodec.
 */
package unnamed;

import java.io.IOException;

public final class TripleFrame implements MessageHandler {
  private MessageHandler first;
  private MessageHandler second;
  private MessageHandler third;

  public final void read(DataReader in) throws IOException {
    first=ExprCodec.read(in);
    second=ExprCodec.read(in);
    third=ExprCodec.read(in);
  }

  public final void write(DataWriter out) throws IOException {
    ExprCodec.write(out, first);
    ExprCodec.write(out, second);
    ExprCodec.write(out, third);
  }

  public final void handle(Message msg) {
    if(first==null)return;
    first.handle(msg);
    if((msg.value instanceof BoolValue) && ((BoolValue)msg.value).value)
    {
      if(second!=null)
        second.handle(msg);
    } else
    if(third!=null)
      third.handle(msg);
  }
}
