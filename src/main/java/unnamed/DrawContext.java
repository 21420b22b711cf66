/*
 * Abstract drawing surface over an MIDP Graphics. render stores the Graphics and then calls the
 * subclass's paint, so the drawing methods work only once render has run. paintBackground resolves
 * ObjectType references through the current painter, then draws a nine-slice image, a centered
 * image, a bordered fill or a plain fill. Text drawing keeps state between calls: the background
 * color and underline flag from applyFont, and where the last highlight and underline ended.
 * Adjacent strings on one line therefore merge into one continuous band.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class DrawContext {
  public int origin;
  /**
   * Shared by all instances, and setPainter overwrites it, so the painter set last on any instance
   * becomes the default.
   */
  protected static ItemProvider defaultPainter;
  public ItemProvider painter;
  private Graphics graphics;
  /**
   * The end X and row Y of the last underline and highlight. drawString extends these instead of
   * starting over when the next string begins on the same row within 5 pixels.
   */
  private int underlineX;
  private int underlineY;
  private int highlightX;
  private int highlightY;
  private int backgroundColor;
  private boolean underline;

  static {
    defaultPainter=new StyleTable();
  }

  public DrawContext() {
    // -1000 stands for a row no string is expected to use, so the first string drawn never merges
    // with an earlier one.
    highlightY=-1000;
    underlineY=-1000;
    // 1 means no text background
    backgroundColor=1;
    underline=false;
  }

  /**
   * A null painter is ignored, and both the instance painter and the shared default stay as they
   * were.
   */
  public final void setPainter(ItemProvider painter, int origin) {
    if(painter==null)return;
    this.painter=painter;
    defaultPainter=painter;
    this.origin=origin;
  }

  public String toString() {
    return "CLASS{98}";
  }

  /**
   * The Graphics must be stored before paint runs, because every draw method below uses it.
   */
  public final void render(Graphics g) {
    this.graphics=g;
    this.paint();
  }

  protected abstract void paint();

  public final void drawImage(ImageHolder i, int x, int y) {
    // Anchors the image's bottom-center at x,y.
    graphics.drawImage(i.image, x, y, Graphics.HCENTER | Graphics.BOTTOM);
  }

  public final void drawImageAnchored(ImageHolder i, int x, int y) {
    graphics.drawImage(i.image, x, y, Graphics.HCENTER | Graphics.BOTTOM);
  }

  public final void drawImageAt(ImageHolder i, int x, int y) {
    graphics.drawImage(i.image, x, y, 0);
  }

  public final void drawLine(int x1, int y1, int x2, int y2) {
    graphics.drawLine(x1, y1, x2, y2);
  }

  public final void drawRect(int x1, int y1, int x2, int y2) {
    graphics.drawRect(x1, y1, x2, y2);
  }

  /**
   * Translates so the background paints at 0,0 with the given size, then translates back. The
   * origin is restored because later drawing uses the same Graphics.
   */
  public final void drawAt(Style b, OffsetPosition o) {
    graphics.translate(o.offsetX, o.offsetY);
    paintBackground(b, o.width, o.height);
    graphics.translate(-o.offsetX, -o.offsetY);
  }

  public final void drawIn(Style b, BoxElement p) {
    graphics.translate(p.originX, p.originY);
    paintBackground(b, p.getWidth2(), p.getHeight());
    graphics.translate(-p.originX, -p.originY);
  }

  /**
   * Paints at the current translation, without moving to the element's origin.
   */
  public final void drawSized(Style b, BoxElement p) {
    paintBackground(b, p.getWidth2(), p.getHeight());
  }

  /**
   * Resolution order: an ObjectType is swapped for the painter's child with that id (nothing is
   * drawn without a painter); then ImageStyle, FramedColor and PaintColor are tried. Any other
   * style draws nothing.
   */
  private void paintBackground(Style b, int w, int h) {
    if(b==null)return;
    if(b instanceof ObjectType) {
      if(painter==null)return;
      b = painter.getChild(((ObjectType) b).id);
    }
    if(b instanceof ImageStyle) {
      ImageStyle t = (ImageStyle)b;
      ImageHolder i;
      // Returns without drawing if the image cannot be loaded or has no pixels.
      if((i = ResourceCache.INSTANCE.loadImage(t.text, true))==null)return;
      Image img;
      if((img=i.image)==null)return;
      if(b instanceof Box) {
        // nine-slice image: fixed corners, tiled edges and center
        Box f = (Box)b;
        int left = f.left;
        int right = f.right;
        int top = f.top;
        int bottom = f.bottom;
        int borderW = left + right;
        int borderH = top + bottom;
        // The area is enlarged to at least the combined border sizes, so the corners never
        // overlap.
        if(w < borderW)w=borderW;
        if(h < borderH)h=borderH;
        // The tile is the image's middle part; a 30x30 image with borders of 10 on every side
        // gives 10x10 tiles. An image no larger than its borders draws nothing.
        int tileW = img.getWidth() - borderW;
        int tileH = img.getHeight() - borderH;
        if(tileW <= 0 || tileH <= 0)return;
        int edgeW;
        int edgeH;
        int repeatX = 0;
        int repeatY = 0;
        // The leftover pixels after whole tiles; with w 45, border total 20 and tile 10, restX is
        // 5.
        int restX = (w - borderW) % tileW;
        int restY = (h - borderH) % tileH;
        // If at least one tile fits, the top-left piece covers the left border plus one tile, and
        // repeatX marks that more middle remains to fill. Otherwise the corner widens only by the
        // remainder and nothing is tiled.
        if(w >= borderW + tileW) {
          edgeW = left+tileW;
          if(w > borderW+tileW) repeatX=1;
        } else {
          edgeW = left + restX;
        }
        if(h >= borderH + tileH) {
          edgeH = top+tileH;
          if(h > borderH+tileH) repeatY=1;
        } else {
          edgeH = top + restY;
        }
        //top-left
        graphics.drawRegion(img, 0, 0, edgeW, edgeH, 0, 0, 0, 0);
        //bottom-left
        graphics.drawRegion(img, 0, top+tileH, edgeW, bottom, 0, 0, h-bottom, 0);
        //top-right
        graphics.drawRegion(img, left+tileW, 0, right, edgeH, 0, w-right, 0, 0);
        //bottom-right
        graphics.drawRegion(img, left+tileW, top+tileH, right, bottom, 0, w-right, h-bottom, 0);
        // endX is the last x where a whole tile still ends before the right border. With w 45,
        // borders 10 and tile 10, endX is 25, one tile draws at 20, and the 5-pixel rest draws at
        // 30. That meets the right corner at 35.
        int endX = w-right-tileW;
        int endY = h-bottom-tileH;
        int tileX;
        for(tileX = edgeW; tileX <= endX; tileX += tileW) {
          //upper horizontal strip
          graphics.drawRegion(img, left, 0, tileW, edgeH, 0, tileX, 0, 0);
          //lower horizontal strip
          graphics.drawRegion(img, left, top+tileH, tileW, bottom, 0, tileX, h-bottom, 0);
        }
        // tileX is now the first position past endX, so the partial piece continues straight after
        // the last whole tile.
        if(repeatX!=0 && restX!=0) {
          //upper horizontal strip
          graphics.drawRegion(img, left, 0, restX, edgeH, 0, tileX, 0, 0);
          //lower horizontal strip
          graphics.drawRegion(img, left, top+tileH, restX, bottom, 0, tileX, h-bottom, 0);
        }
        int tileY;
        for(tileY = edgeH; tileY <= endY; tileY += tileH) {
          //left vertical strip
          graphics.drawRegion(img, 0, top, edgeW, tileH, 0, 0, tileY, 0);
          //right vertical strip
          graphics.drawRegion(img, left+tileW, top, right, tileH, 0, w-right, tileY, 0);
        }
        if(repeatY!=0 && restY!=0) {
          //left vertical strip
          graphics.drawRegion(img, 0, top, edgeW, restY, 0, 0, tileY, 0);
          //right vertical strip
          graphics.drawRegion(img, left+tileW, top, right, restY, 0, w-right, tileY, 0);
        }
        // The center is tiled only when both directions repeat. Drawing starts from the corner
        // piece's far edge, and finally undoes the translation even if a draw throws.
        if(repeatX!=0 && repeatY!=0) {
          graphics.translate(edgeW, edgeH);
          int ty = edgeH;
          try {
            for( ; ty <= endY ; ty+=tileH) {
              int x;
              for(x = edgeW ; x <= endX ; x+=tileW)
                graphics.drawRegion(img, left, top, tileW, tileH, 0, x - edgeW, ty - edgeH, 0);
              if(repeatX!=0 && restX!=0)
                graphics.drawRegion(img, left, top, restX, tileH, 0, (x - edgeW), ty - edgeH, 0);
            }
            // ty has stopped on the first row past endY, where the last partial row of height
            // restY belongs.
            if(repeatY!=0 && restY!=0) {
              int x;
              for(x = edgeW ; x <= endX ; x+=tileW)
                graphics.drawRegion(img, left, top, tileW, restY, 0, x - edgeW, ty - edgeH, 0);
              if(repeatX!=0 && restX!=0)
                graphics.drawRegion(img, left, top, restX, restY, 0, (x - edgeW), ty - edgeH, 0);
            }
          }
          finally {
            graphics.translate(-edgeW, -edgeH);
          }
        }
        return;
      }
      // A plain ImageStyle draws its image once, unscaled and centered in the area.
      graphics.drawImage(img, w / 2, h / 2, Graphics.HCENTER | Graphics.VCENTER);
      return;
    }
    if(b instanceof FramedColor) {
      FramedColor p = (FramedColor)b;
      // The current color is saved and restored so later text and lines keep their color.
      int col = graphics.getColor();
      graphics.setColor(p.fillColor);
      graphics.fillRect(0, 0, w, h);
      graphics.setColor(p.borderColor);
      graphics.drawRect(0, 0, w, h);
      graphics.setColor(col);
      return;
    }
    if(b instanceof PaintColor) {
      PaintColor c = (PaintColor) b;
      int col = graphics.getColor();
      graphics.setColor(c.color);
      graphics.fillRect(0, 0, w, h);
      graphics.setColor(col);
    }
  }

  public final void drawString(String text, int x, int y) {
    // A background color of 1 means no highlight. Otherwise the text box is filled first. If the
    // string starts on the same row within 5 pixels of the previous highlight's end, the fill
    // starts at that end. A highlight ending at 50, then a 20-wide string at 53, fills from 50
    // with width 23.
    if(backgroundColor != 1) {
      int color = graphics.getColor();
      graphics.setColor(backgroundColor);
      int w = graphics.getFont().stringWidth(text);
      int h = graphics.getFont().getHeight();
      if(y == highlightY && highlightX<=x && x<=highlightX+5)
        graphics.fillRect(highlightX, highlightY, x - highlightX+w, h+3);
      else
        graphics.fillRect(x, y, w, h+3);
      highlightX = x+w;
      highlightY = y;
      graphics.setColor(color);
    }
    graphics.drawString(text, x, y, 0);
    // The underline sits one pixel below the font height and merges the same way. A string without
    // underline resets underlineY, so the next underline never joins across it.
    if(underline) {
      int w = graphics.getFont().stringWidth(text);
      int h = y + graphics.getFont().getHeight();
      h++;
      if(h == underlineY && underlineX<=x && x<=underlineX+5)
        graphics.drawLine(underlineX, underlineY, x+w-1, h);
      else
        graphics.drawLine(x, h, x+w-1, h);
      underlineX = x+w;
      underlineY = h;
    } else
      underlineY = -1000;
  }

  public final void fillRect(int x, int y, int w, int h) {
    graphics.fillRect(x, y, w, h);
  }

  public final void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
    graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
  }

  public final void setClip(int x, int y, int w, int h) {
    graphics.setClip(x, y, w, h);
  }

  public final int clipHeight() {
    return graphics.getClipHeight();
  }

  public final int clipWidth() {
    return graphics.getClipWidth();
  }

  public final int clipX() {
    return graphics.getClipX();
  }

  public final int clipY() {
    return graphics.getClipY();
  }

  public final void translate(int x, int y) {
    graphics.translate(x, y);
  }

  public final int translateX() {
    return graphics.getTranslateX();
  }

  public final int translateY() {
    return graphics.getTranslateY();
  }

  public void setColor(int color) {
    graphics.setColor(color);
  }

  private static Font createFont(BorderStyle s) {
    int size = 0;
    // Codes 0, 1 and 2 map to small, medium and large. Any other code leaves size 0, which equals
    // Font.SIZE_MEDIUM in MIDP.
    switch(s.size) {
      case 0:
        size = Font.SIZE_SMALL;
        break;
      case 1:
        size = Font.SIZE_MEDIUM;
        break;
      case 2:
        size = Font.SIZE_LARGE;
        break;
    }
    int style = 0;
    // Any positive bold or italic value turns that style on.
    if(s.bold > 0) style |= Font.STYLE_BOLD;
    if(s.italic > 0) style |= Font.STYLE_ITALIC;
    return Font.getFont(Font.FACE_SYSTEM, style, size);
  }

  /**
   * Needs the Graphics from render. It also sets the highlight color and underline flag that
   * drawString reads.
   */
  public final void applyFont(BorderStyle s) {
    backgroundColor = s.colorBackground;
    underline = s.underline > 0;
    graphics.setFont(createFont(s));
    graphics.setColor(s.colorText);
  }

  public static int textWidth(BorderStyle s, String text) {
    return createFont(s).stringWidth(text);
  }

  public static int fontHeight(BorderStyle s) {
    // Underlined text takes 2 extra pixels, room for the line drawn one pixel below the text.
    if(s.underline > 0)
      return createFont(s).getHeight() + 2;
    return createFont(s).getHeight();
  }

  /**
   * Returns the text unchanged if it fits; otherwise returns a prefix plus "..." that fits the
   * width left after the ellipsis. The prefix length is narrowed in steps of 6, then 3, then 1,
   * and one more character is dropped. Widths use the current font, so applyFont should come
   * first. If no room is left for the ellipsis, or fewer than 2 characters survive, only "..." is
   * returned.
   */
  protected final String fitText(String text, int width) {
    Font font = graphics.getFont();
    int w = font.stringWidth(text);
    if(w <= width)
      return text;
    width-=font.stringWidth("...");
    if(width < 0)return "...";
    int i = text.length();
    int j;
    int s = 6;
    j=6;
    while(j < i && font.substringWidth(text, 0, j) <= width)
      j+=s;
    j-=s;
    s=3;
    while(j < i && font.substringWidth(text, 0, j) <= width)
      j+=s;
    j-=s;
    while(j < i && font.substringWidth(text, 0, j) <= width)
      j++;
    if(--j < 2)return "...";
    return new StringBuffer().append(text.substring(0, j)).append("...").toString();
  }
}
