/*
 * A window component that shows one content model through its own scroll renderer, inside a margin
 * frame, with its own undo history. Content set from text, an HTML page or a stream goes through
 * setModel, which keeps the model and the renderer in step. Other messages are tagged with this
 * panel and its history, shifted by its origin and passed to the renderer.
 */
package unnamed;

import java.io.IOException;

public final class Panel extends Component implements Streamable {
   private final ScrollPane renderer = new ScrollPane();
   private DynamicWidget model;
   public BoxElement startValue;
   private BoxElement endValue;
   public Margin frame;
   private final UndoManager history;

   public final String toString() {
      return "CLASS{21}";
   }

   public Panel() {
      // The default frame has an inset of 2 on every side, so the laid-out content gets 4 less in
      // each direction.
      this.frame = new Margin(new Box("!Style/Window.png", 5397095, 2, 2, 2, 2), 2, 2, 2, 2);
      this.history = new UndoManager();
      this.width = 100;
      this.height = 100;
   }

   public Panel(String text) {
      this();
      this.setText(text);
   }

   public Panel(HtmlPage page) {
      this();
      this.setValue(page);
   }

   private void setText(String text) {
      DynamicWidget d = new DynamicWidget(StandardFrameType.DEFAULT);
      // A leading ^ sends the rest of the text as a window-open request to the default handler
      // instead of making it this panel's content. In that case the current model is left as it
      // is.
      if (text != null && text.startsWith("^")) {
         Message.defaultHandler.handle(new Message(Constants.CATEGORY_WINDOW, Constants.ACTION_OPEN, new TextValue(text.substring(1))));
      } else {
         // An empty string becomes a null source, and a null text also arrives here as null.
         d.setSource("".equals(text) ? null : text);
         this.setModel(d);
      }
   }

   public final void setValue(HtmlPage page) {
      DynamicWidget d = new DynamicWidget();
      d.setPage(page);
      this.setModel(d);
   }

   private void setModel(DynamicWidget m) {
      this.model = m;
      this.renderer.setModel(this.model);
   }

   /**
    * Reads in the order write uses: base state, then a frame flag and, if set, the icon and the
    * left, right, top and bottom insets. Next come the start and end elements, then a model flag
    * and the model. Changing one side without the other breaks every stored panel.
    */
   public final void read(DataReader reader) throws IOException {
      super.read(reader);
      if (reader.readBoolean()) {
         this.frame.icon = (Style)ValueCodec.read(reader);
         this.frame.left = reader.readInt();
         this.frame.right = reader.readInt();
         this.frame.top = reader.readInt();
         this.frame.bottom = reader.readInt();
      }

      this.startValue = (BoxElement)ValueCodec.read(reader);
      this.endValue = (BoxElement)ValueCodec.read(reader);
      if (reader.readBoolean()) {
         DynamicWidget m = new DynamicWidget();
         m.read(reader);
         this.setModel(m);
      }

   }

   public final void write(DataWriter writer) throws IOException {
      super.write(writer);
      if (this.frame != null) {
         writer.writeBoolean(true);
         ValueCodec.write(writer, this.frame.icon);
         writer.writeInt(this.frame.left);
         writer.writeInt(this.frame.right);
         writer.writeInt(this.frame.top);
         writer.writeInt(this.frame.bottom);
      } else {
         writer.writeBoolean(false);
      }

      ValueCodec.write(writer, this.startValue);
      ValueCodec.write(writer, this.endValue);
      if (this.model == null) {
         writer.writeBoolean(false);
      } else {
         writer.writeBoolean(true);
         this.model.write(writer);
      }

   }

   public final void handle(Message aMsg) {
      super.handle(aMsg);
      // A set-value message in this panel's mode or in the window category replaces the content. A
      // TextValue goes through setText, an HtmlPage through setValue, and any other argument
      // throws.
      if ((aMsg.category == mode || aMsg.category == Constants.CATEGORY_WINDOW) && aMsg.action == Constants.ACTION_SET_VALUE) {
         if (aMsg.argument instanceof TextValue) {
            this.setText(((TextValue)aMsg.argument).text);
         } else {
            if (!(aMsg.argument instanceof HtmlPage)) {
               throw new RuntimeException("window.value(Не верный тип данных);");
            }

            this.setValue((HtmlPage)aMsg.argument);
         }

      } else {
         // Every other message is stamped with this panel's history and handler before dispatch,
         // so whatever handles it further down can reach them.
         aMsg.history = this.history;
         aMsg.handler = this;
         if (aMsg.action == Constants.ACTION_UNDO) {
            this.history.undo();
         } else if (aMsg.action == Constants.ACTION_REDO) {
            this.history.redo();
         } else if (this.renderer != null && this.model != null) {
            // The origin is added here and subtracted in the finally block, so the message's
            // offset is restored even when handling fails.
            aMsg.setOffset(this.originX, this.originY);

            try {
               if (aMsg.action == Constants.ACTION_LAYOUT) {
                  if (aMsg.container != null) {
                     this.width = computeWidth(aMsg);
                     this.height = computeAlignY(aMsg);
                     int left = 0;
                     int right = 0;
                     int top = 0;
                     int bottom = 0;
                     if (this.frame != null) {
                        left = this.frame.left;
                        right = this.frame.right;
                        top = this.frame.top;
                        bottom = this.frame.bottom;
                     }

                     // The renderer gets the area inside the frame. A 100 by 100 panel with the
                     // default frame gets 96 by 96, with its origin at (2, 2). The returned
                     // Runnable runs in finally, after the renderer is done.
                     Runnable r = aMsg.moveTo(this.width - left - right, this.height - top - bottom);

                     try {
                        this.renderer.originX = left;
                        this.renderer.originY = top;
                        this.renderer.handle(aMsg);
                     } finally {
                        r.run();
                     }
                  } else {
                     Logger.log(this, "cEB==null");
                  }
               } else {
                  if (aMsg.action == Constants.ACTION_PRELOAD || aMsg.action == Constants.ACTION_RELOAD) {
                     if (this.frame != null && this.frame.icon != null) {
                        aMsg.container.profiler.drawSized(this.frame.icon, this);
                     }
                  } else if (aMsg.action == Constants.ACTION_RESET) {
                     LinkText.activeLink = null;
                  } else if (aMsg.action == Constants.ACTION_SET_TEXT && aMsg.argument instanceof TextValue) {
                     this.setText(((TextValue)aMsg.argument).text);
                  }

                  this.renderer.handle(aMsg);
               }
            } catch (Exception e) {
               // Errors are logged together with the message and are not passed to the caller.
               Logger.logWithException(this, e, "Сообщение:" + aMsg);
            } finally {
               aMsg.setOffset(-this.originX, -this.originY);
            }

         }
      }
   }

   public final int getId() {
      int t = Constants.NONE;
      if (this.model != null) {
         t = this.model.getContentType();
      }

      // A mode other than NONE overrides the model's content type. With no model and no mode the
      // result is NONE.
      if (mode != Constants.NONE) {
         t = mode;
      }

      return t;
   }

   /**
    * Requires a model to be set. When the model has no primary view, the stored end element is
    * returned instead.
    */
   public final BoxElement getPrimaryView() {
      BoxElement result;
      if ((result = this.model.getPrimaryView()) == null) {
         result = this.endValue;
      }

      return result;
   }

   /**
    * Same fallback for the alternate view, using the stored start element.
    */
   public final BoxElement getSecondaryView() {
      BoxElement result;
      if ((result = this.model.getAlternateView()) == null) {
         result = this.startValue;
      }

      return result;
   }
}
