/*
 * Pairs an optional styled sprite with a box element, read on construction. The stream holds a
 * presence flag, then the sprite if flagged, then the element via ValueCodec; write keeps that
 * order.
 */
package unnamed;

import java.io.IOException;

final class CellReader implements Streamable {
  StyledSprite sprite;
  BoxElement element;

  public CellReader(DataReader in) throws IOException {
    read(in);
  }

  public final void read(DataReader r) throws IOException {
    if(r.readBoolean())
    {
      sprite=new StyledSprite();
      sprite.read(r);
    }
    element=(BoxElement)ValueCodec.read(r);
  }

  public final void write(DataWriter w) throws IOException {
    if(sprite!=null)
    {
      w.writeBoolean(true);
      sprite.write(w);
    }
    else
      w.writeBoolean(false);
    ValueCodec.write(w, element);
  }
}
