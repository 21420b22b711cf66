/*
 * Clickable element with three styles chosen at each paint. The first is normal, the second
 * applies when focused, and the third when focused with the pointer pressed. It streams the
 * inherited fields and then the three styles through ValueCodec.
 */
package unnamed;

import java.io.IOException;

public class StyledSprite extends ArrayResult {
  public Style normalImage;
  public Style pressedImage;
  public Style disabledImage;
  private boolean pressing;
  private boolean hovering;

  public String toString() {
    return "CLASS{31}";
  }

  public StyledSprite(PersistentObject o) {
    super(o);
    pressing=false;
    hovering=false;
    focusable=true;
    setBounds(17, 17, 3, 2);
    frame=StandardFrameType.FRAME_55;
    normalImage=ObjectType.TYPE16;
    currentStyle=normalImage;
    pressedImage=ObjectType.TYPE17;
    disabledImage=ObjectType.TYPE18;
  }

  public StyledSprite() {
    this(StandardFrameType.FRAME_62);
  }

  public StyledSprite(String u, ActionHandler a) {
    this();
    child=a;
    setSource(u);
  }

  /**
   * Each paint clears the focus flag, so a focus message must arrive before every paint to keep
   * the focused look. Painting while unfocused also clears the pointer flag. Every message then
   * reaches the superclass.
   */
  public void handle(Message arg) {
    if(arg.action==Constants.ACTION_FOCUS)
      pressing=true;
    else if(arg.action==Constants.ACTION_POINTER_PRESSED)
      hovering=true;
    else if(arg.action==Constants.ACTION_POINTER_RELEASED)
      hovering=false;
    else if(arg.action==Constants.ACTION_PAINT)
    {
      currentStyle=normalImage;
      if(pressing)
      {
        currentStyle=pressedImage;
        if(hovering)
          currentStyle=disabledImage;
      }else
        hovering=false;
      pressing=false;
    }
    super.handle(arg);
  }

  public void read(DataReader in) throws IOException {
    super.read(in);
    // Reading also resets the current style to the normal one.
    currentStyle=normalImage=(Style)ValueCodec.read(in);
    pressedImage=(Style)ValueCodec.read(in);
    disabledImage=(Style)ValueCodec.read(in);
  }

  public void write(DataWriter out) throws IOException {
    super.write(out);
    ValueCodec.write(out, normalImage);
    ValueCodec.write(out, pressedImage);
    ValueCodec.write(out, disabledImage);
  }

}
