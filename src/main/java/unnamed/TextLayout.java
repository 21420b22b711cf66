/*
 * Flow layout for a list of elements: it places items left to right, starts a new row when an item
 * overflows the available width or is a Spacer, centres each row's items vertically, then shifts
 * items according to their alignment. A text item wider than the width is split in two inside the
 * list itself, and the cursors of those splits are kept in pending so the pieces can be joined
 * again when the width changes. width and height become the content extent, or the scaled
 * container size when the context is not default, and are never below x and y.
 */
package unnamed;

import java.util.Vector;

public final class TextLayout
    extends unnamed.Layout
{
    /**
     * Holds one cursor per split made at wrapWidth, each positioned on the left piece with the
     * right piece after it.
     */
    private final Vector pending;
    private int wrapWidth;

    public final void writeTo(unnamed.DataWriter buf)
    {
    }

    public TextLayout()
    {
        pending = new Vector();
        // -100 differs from any non-negative width, so the first such paint records its width
        // through the rejoin branch, which has nothing to join yet.
        wrapWidth = -100;
    }

    public final void paint(unnamed.ElementList items, unnamed.AlignedElement context, unnamed.Message msg, int offsetX, int offsetY)
    {
        // Every item receives the message before any measuring below reads its size.
        items.routeToAll(msg);
        int swidth = context.scaleX(msg.container.displayWidth + offsetX) - offsetX;
        int sheight = context.scaleY(msg.container.displayHeight + offsetY) - offsetY;
        unnamed.Renderer renderer = msg.container.profiler;
        int avaw = swidth + offsetX;
        unnamed.ElementList s = items;
        unnamed.TextLayout mwt = this;
        // width changed: join the strings that were split for the old width
        if(avaw != mwt.wrapWidth)
        {
            // Rejoins in the reverse of split order, so a later split of an already split right
            // piece is merged before its parent and each cursor's next element is still its own
            // right piece.
            for(int i = mwt.pending.size() - 1; i >= 0; i--)
            {
                unnamed.ListCursor cur;
                unnamed.StringItem left = (unnamed.StringItem)(cur = (unnamed.ListCursor)mwt.pending.elementAt(i)).current();
                cur.replace(new StringItem(left.getText() + ((StringItem)cur.next()).getText(), left.handler));
                cur.removeAfter();
            }

            mwt.pending.removeAllElements();
            mwt.wrapWidth = avaw;
        }
        for(int i = 0; i < s.size(); i++)
        {
            unnamed.BoxElement an;
            // Only StringItems wider than avaw are split; after a split, the loop reaches the
            // right piece next and splits it again if it is still too wide.
            if(!((an = s.get(i)) instanceof unnamed.StringItem) || an.getWidth2() <= avaw)
                continue;
            java.lang.String stx = ((unnamed.StringItem)an).getText();
            unnamed.BorderStyle fn;
            if(an.handler != null)
                fn = an.handler.getFillStyle(renderer.painter);
            else
            {
                fn = unnamed.StandardFrameType.DEFAULT.getFillStyle(renderer.painter);
                java.lang.System.out.println(">>>" + fn.toString());
            }
            int j;
            // Grows the prefix from 3 chars until it measures at least avaw, then backs off by 2;
            // for example, if "abcdefgh" first reaches avaw at j 6, the pieces are "abcd" and
            // "efgh". Since j is at least 1 here, strings of one character or none are never
            // split.
            for(j = 3; j < stx.length() && unnamed.Renderer.measureText(fn, stx.substring(0, j)) < avaw; j++);
            j -= 2;
            if(j < stx.length())
            {
                unnamed.ListCursor cur;
                (cur = s.acquireHandle(i)).replace(new StringItem(stx.substring(0, j), an.handler));
                cur.insertAfter(new StringItem(stx.substring(j), an.handler));
                mwt.pending.addElement(cur);
            }
        }

        // With an empty list the size is 0 in default dimensions and otherwise the scaled
        // container size, still floored by x and y.
        if(items.isEmpty())
        {
            width = context.isXDefault() ? 0 : swidth;
            height = context.isYDefault() ? 0 : sheight;
            if(width < x)
                width = x;
            if(height < y)
                height = y;
            return;
        }
        // i is the next x on the row, vo the current row's top, j the first index of the row not
        // yet centred, vs the tallest item height in that row, and mw the widest right edge seen.
        int i = 0;
        int vo = 0;
        int j = 0;
        int vs = 0;
        boolean afterWidget = false;
        int mw = 0;
        for(int k = 0; k < items.size(); k++)
        {
            unnamed.BoxElement dc = items.get(k);
            unnamed.BorderStyle bs;
            if(dc.handler != null)
                bs = dc.handler.getFillStyle(renderer.painter);
            else
            {
                bs = unnamed.StandardFrameType.DEFAULT.getFillStyle(renderer.painter);
                java.lang.System.out.println("fnt1>>>" + dc.toString());
            }
            // Item height including its fill style's top and bottom insets.
            int dh = dc.getHeight() + bs.top + bs.bottom;
            dc.originX = i;
            dc.originY = vo + bs.top;
            if((dc instanceof unnamed.DynamicWidget))
            {
                // Consecutive DynamicWidgets that still fit are pulled back 3 pixels, so of the
                // 4-pixel gap added after each item only 1 remains between them; a Spacer is not
                // pulled back.
                if(afterWidget && dc.originX + dc.getWidth2() <= swidth) if(!(dc instanceof unnamed.Spacer))
                    dc.originX -= 3;
                afterWidget = true;
            } else
            {
                afterWidget = false;
            }
            i = dc.originX + dc.getWidth2();
            // Overflow or a Spacer starts a new row: the item moves to x 0, the finished row's
            // items from j up to k-1 are centred in its height vs, and vo advances by vs; in a row
            // 20 high, an item 12 high moves down (20-12)/2 = 4.
            if(dc.originX + dc.getWidth2() > swidth || (dc instanceof unnamed.Spacer))
            {
                dc.originX = 0;
                i = dc.getWidth2();
                // Taking 4 off cancels the gap added after each item, so the item after a
                // zero-width Spacer starts at x 0.
                if(dc instanceof unnamed.Spacer)
                    i -= 4;
                for(; j < k; j++)
                {
                    unnamed.BoxElement b;
                    unnamed.BorderStyle as;
                    if((b = items.get(j)).handler != null)
                        as = b.handler.getFillStyle(renderer.painter);
                    else
                    {
                        as = unnamed.StandardFrameType.DEFAULT.getFillStyle(renderer.painter);
                        java.lang.System.out.println("fnt2>>>" + dc.toString());
                    }
                    b.originY += (vs - (b.getHeight() + as.top + as.bottom)) / 2;
                }

                vo += vs;
                dc.originY = vo + bs.top;
                vs = 0;
            }
            i += 4;
            if(dh > vs)
                vs = dh;
            if(dc.originX + dc.getWidth2() > mw)
                mw = dc.originX + dc.getWidth2();
        }

        // Centres the items of the last row, which no overflow closed.
        for(; j < items.size(); j++)
        {
            unnamed.BoxElement b = items.get(j);
            unnamed.BorderStyle as;
            if(b.handler != null)
                as = b.handler.getFillStyle(renderer.painter);
            else
                as = unnamed.StandardFrameType.DEFAULT.getFillStyle(renderer.painter);
            b.originY += (vs - (b.getHeight() + as.top + as.bottom)) / 2;
        }

        // Default dimensions shrink to the content, meaning the widest row and the total row
        // height; otherwise the scaled container size is used.
        width = context.isXDefault() ? mw : swidth;
        height = context.isYDefault() ? vo + vs : sheight;
        if(width < x)
            width = x;
        if(height < y)
            height = y;
        int freeXSpace = width;
        int asLog = 0;
        boolean expectRowStart = true;
        int defaultWidth = 1;
        // The alignment pass walks backwards, so the first item met in each row is its last one;
        // that item's right edge gives the row width, and asLog gives the free space to share.
        for(int k = items.size() - 1; k >= 0; k--)
        {
            unnamed.BoxElement lp = items.get(k);
            if(expectRowStart)
            {
                defaultWidth = lp.originX + lp.getWidth2();
                asLog = freeXSpace - defaultWidth;
                expectRowStart = false;
            }
            // originX 0 marks the row's first item, so the next item visited belongs to the row
            // above.
            if(lp.originX == 0)
                expectRowStart = true;
            // Alignment 1 shifts by the full free space and 2 by half of it; 3 spreads it in
            // proportion to each item's right edge and leaves the row's first item in place. For
            // example, with 40 free in a row 100 wide, an item ending at 50 moves 20.
            switch(renderer.getAlignment(lp.handler))
            {
            case 1:
                lp.originX += asLog;
                break;

            case 2:
                lp.originX += asLog / 2;
                break;

            case 3:
                if(lp.originX != 0)
                    lp.originX += (lp.originX + lp.getWidth2()) * asLog / defaultWidth;
                break;
            }
        }

    }

}
