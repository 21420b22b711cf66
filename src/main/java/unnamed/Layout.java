/*
 * An abstract placed element with a position and a size. Subclasses paint themselves at a given
 * offset and write their own state, while callers read the size through the getters and move it
 * with setPosition.
 */
package unnamed;

import java.io.IOException;

public abstract class Layout {
   int x = 0;
   int y = 0;
   int width = 0;
   int height = 0;

   public abstract void paint(ElementList list, AlignedElement element, Message message, int offsetX, int offsetY);

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final void setPosition(int pX, int pY) {
      this.x = pX;
      this.y = pY;
   }

   public abstract void writeTo(DataWriter writer) throws IOException;
}
