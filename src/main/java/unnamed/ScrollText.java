/*
 * Progress bar that answers property messages, lays itself out and paints on each paint message.
 * Its properties are position, limit, auto-advance and label. A non-negative limit gives a
 * determinate bar whose fill is position over limit. A negative limit gives an indeterminate block
 * that slides back and forth, with position counted in sixteenths of a pixel. In auto mode each
 * paint moves the position by the timer's elapsed count.
 */
package unnamed;

import java.io.IOException;

public final class ScrollText extends AlignedElement implements Streamable, ActionHandler  {
  public boolean auto;
  public int scrollPos;
  public int scrollLimit;
  public String label;
  private int step;
  private boolean forward;
  private int labelOffset;
  private ElapsedTimer timer;

  public final String toString() {
    return "CLASS{33}";
  }

  public ScrollText(PersistentObject style) {
    super(style);
    label = null;
    step=0;
    forward = true;
    labelOffset = 0;
    timer = new ElapsedTimer();
  }

  public ScrollText() {
    this(StandardFrameType.FRAME_71);
    scrollPos=0;
    // A limit of -1 makes the first paint set the bar up as indeterminate.
    scrollLimit=-1;
    auto=true;
  }

  // starts the progress over (the caller sets the position and the limit next)
  public final void resetScroll() {
    scrollPos = 0;
    forward = true;
  }

  public final void handle(Message msg) {
    // A zero limit is raised to 1 before anything else, so the determinate width never divides by
    // zero.
    if(scrollLimit == 0) {
      scrollLimit = 1;
    }
    super.handle(msg);
    if(msg.category==Constants.SET_MEMBER)
    {
      // Setters accept a LongValue, narrowed to int, or an IntValue. Other arguments leave the
      // field unchanged. The current value is always put in msg.value, so the same message also
      // works as a getter.
      if(msg.action==Constants.ACTION_SET_VALUE || msg.action==Constants.ACTION_POS) {
        if(msg.argument instanceof LongValue)
          scrollPos = (int) ((LongValue)msg.argument).value;
        if(msg.argument instanceof IntValue)
          scrollPos = ((IntValue)msg.argument).value;
        msg.value = new LongValue(scrollPos);
        return;
      }
      else if(msg.action==Constants.ACTION_MAX) {
        if(msg.argument instanceof LongValue)
          scrollLimit = (int) ((LongValue)msg.argument).value;
        if(msg.argument instanceof IntValue)
          scrollLimit = ((IntValue)msg.argument).value;
        msg.value = new LongValue(scrollLimit);
        return;
      }
      else if(msg.action==Constants.ACTION_AUTO) {
        if(msg.argument instanceof BoolValue)
          auto = ((BoolValue)msg.argument).value;
        msg.value = new BoolValue(auto);
        return;
      }
      else if(msg.action==Constants.ACTION_LABEL) {
        if(msg.argument instanceof TextValue)
          label = ((TextValue)msg.argument).text;
        msg.value = new TextValue(label);
        MainClient.screenMode=19;
        return;
      }
    }
    // The height is 10 pixels, plus one line of the handler's font when there is a label and a
    // container. labelOffset holds half the label width so the label can be centered.
    if(msg.action==Constants.ACTION_LAYOUT)
    {
      width=computeAlignX(msg);
      height=10;
      if(label!=null && msg.container!=null)
      {
        height+= Renderer.fontHeight(handler);
        if(label!=null)
          labelOffset= Renderer.textWidth(handler, label)/2;
      }
      return;
    }
    if(msg.action==Constants.ACTION_PAINT && (msg.argument instanceof Renderer))
    {
      timer.tick();
      // While the limit is negative, it is recomputed from the width on every paint. The block is
      // a quarter of the inner width (width minus the two 3-pixel margins). The limit is the
      // remaining travel times 16, negated. For width 86 the step is 20 and the limit is -960, so
      // the block moves 0 to 60 pixels.
      if(scrollLimit < 0) {
        step=(width-6)/4;
        scrollLimit=-((width-6) - step) << 4;
      }
      msg.container.profiler.drawIn(ObjectType.TYPE69, this);
      if(scrollLimit >= 0) {
        if (auto) {
          scrollPos = scrollPos + timer.getElapsed();
          if (scrollPos > scrollLimit)
              scrollPos = scrollLimit;
        }
        // The fill is inner width times position over limit; with inner width 80, position 30 and
        // limit 120 it is 20 pixels.
        msg.container.profiler.drawAt(ObjectType.TYPE70, new OffsetPosition(originX + 3, originY + 3, (((width - 6) * scrollPos) / scrollLimit), height - 6));
      }
      else {
        if (auto) {
          if (forward) {
            scrollPos = scrollPos + timer.getElapsed();
            // The position bounces between 0 and the negated limit, and clamps and flips direction
            // at each end.
            if (scrollPos > -scrollLimit) {
                scrollPos = -scrollLimit;
                forward = false;
            }
          }
          else {
            scrollPos = scrollPos - timer.getElapsed();
            if (scrollPos < 0) {
              scrollPos = 0;
              forward = true;
            }
          }
        }
        // Position is in sixteenths, so dividing by 16 gives the block's pixel offset.
        msg.container.profiler.drawAt(ObjectType.TYPE70, new OffsetPosition(originX + 3 + scrollPos / 16, originY + 3, step, height - 6));
      }
      if(label!=null) {
        msg.container.profiler.applyFont(handler);
        msg.container.profiler.drawString(label, width / 2 - labelOffset, 5);
      }
    }
  }

  public final void read(DataReader in) throws IOException {
    // The inherited fields are in the stream only from format version 27; older data starts with
    // the three fields below.
    if(in.version>=27)
      super.read(in);
    auto=in.readBoolean();
    scrollPos=in.readInt();
    scrollLimit=in.readInt();
  }

  public final void write(DataWriter out) throws IOException {
    if(out.version>=27)
      super.write(out);
    out.writeBoolean(auto);
    out.writeInt(scrollPos);
    out.writeInt(scrollLimit);
  }
}
