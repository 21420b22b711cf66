/*
 * Lays out up to three child elements, left, centre and right, on one row and routes messages to
 * them. On a layout message, the sides are laid out under a 40/100 scaling of the message and the
 * centre under a shift by the sides' summed width. The row height is the tallest child, but at
 * least the height of a sample label that is measured once and cached in titleHeight. The centre
 * is centred, then pushed clear of both sides. Key messages go to the child chosen by level, and
 * other messages go to all three in order.
 */
package unnamed;

public final class ThreeRowContainer
    extends unnamed.BaseBinding
{
    public final java.lang.String toString()
    {
        return "CLASS{65}";
    }

    /**
     * Height of a one-line sample label: -1 until the first layout with a container measures it,
     * then shared by all instances.
     */
    private static int titleHeight;

    private ThreeRowContainer(unnamed.PersistentObject frameType)
    {
        super(frameType);
        new unnamed.FpsCounter();
        initialize();
    }

    public ThreeRowContainer()
    {
        this(unnamed.StandardFrameType.DEFAULT);
    }

    public ThreeRowContainer(unnamed.BoxElement left, unnamed.BoxElement center, unnamed.BoxElement right)
    {
        this();
        first = left;
        second = center;
        third = right;
        // The children are passed to layout only when one is set; read does the same after
        // decoding.
        if(layout != null)
            layout.apply(first, second, third);
    }

    public final void handle(unnamed.Message msg)
    {
        // Child coordinates are relative to this element, so the origin is added here and removed
        // in the finally, even if a child throws.
        msg.setOffset(originX, originY);
        try
        {
            unnamed.BoxElement left = first;
            unnamed.BoxElement center = second;
            unnamed.BoxElement right = third;
            if(msg.action == Constants.ACTION_LAYOUT)
            {
                if(msg.container != null)
                {
                    width = computeWidth(msg);
                    int sidesWidth = 0;
                    if(left != null || right != null)
                    {
                        // The Runnable returned by scale runs in finally, so the scaling is undone
                        // before the centre is laid out, or if a side child throws.
                        java.lang.Runnable restore = msg.scale(40, 100);
                        try
                        {
                            if(left != null)
                            {
                                left.handle(msg);
                                sidesWidth += left.getWidth2();
                            }
                            if(right != null)
                            {
                                right.handle(msg);
                                sidesWidth += right.getWidth2();
                            }
                        }
                        finally
                        {
                            restore.run();
                        }
                    }
                    if(center != null)
                    {
                        // The centre sees the message shifted by the summed side widths; for
                        // example, sides 30 and 20 wide shift it by 50.
                        java.lang.Runnable restore = msg.shift(sidesWidth, 0);
                        try
                        {
                            center.handle(msg);
                        }
                        finally
                        {
                            restore.run();
                        }
                    }
                    height = 0;
                    if(left != null && height < left.getHeight())
                        height = left.getHeight();
                    if(center != null && height < center.getHeight())
                        height = center.getHeight();
                    if(right != null && height < right.getHeight())
                        height = right.getHeight();
                    // Measured once, with a fresh layout message carrying the container, using a
                    // label with no border or padding; later layouts reuse the cached value.
                    if(titleHeight == -1)
                    {
                        final unnamed.StyledSprite lbl;
                        (lbl = new unnamed.StyledSprite()).setText("str");
                        lbl.setBorder(0);
                        lbl.setPadding(0);
                        lbl.handle(new unnamed.Message(msg.container, Constants.NONE, Constants.ACTION_LAYOUT, null));
                        titleHeight = lbl.height;
                    }
                    if(height < titleHeight)
                        height = titleHeight;
                    // Each child is centred vertically in the row: a child 10 high in a row 24
                    // high gets originY 7.
                    if(left != null)
                    {
                        left.originX = 0;
                        left.originY = (height - left.getHeight()) / 2;
                    }
                    if(center != null)
                    {
                        // Worked case: width 200, centre 120, left 60, right 50. Centred x is 40,
                        // and the left child ends at 60, so x becomes 60. The right child starts
                        // at 150, which 60+120 = 180 passes, so x becomes 200-50-120 = 30, and the
                        // right clamp wins over the left.
                        center.originX = (width - center.getWidth2()) / 2;
                        if(left != null && left.originX + left.getWidth2() > center.originX)
                            center.originX = left.originX + left.getWidth2();
                        if(right != null && width - right.getWidth2() < center.originX + center.getWidth2())
                            center.originX = width - right.getWidth2() - center.getWidth2();
                        center.originY = (height - center.getHeight()) / 2;
                    }
                    if(right != null)
                    {
                        right.originX = width - right.getWidth2();
                        right.originY = (height - right.getHeight()) / 2;
                    }
                }
            } else
            {
                // KEY_UP is first given to the left child and KEY_DOWN to the right child, with
                // action PASS; the original action is restored before the routing below.
                if(msg.action == Constants.KEY_UP && left != null)
                {
                    msg.action = Constants.PASS;
                    left.handle(msg);
                    msg.action = Constants.KEY_UP;
                } else
                if(msg.action == Constants.KEY_DOWN && right != null)
                {
                    msg.action = Constants.PASS;
                    right.handle(msg);
                    msg.action = Constants.KEY_DOWN;
                }
                // For key messages, a pointer click stores the column under the pointer x in
                // level, and then only that level's child gets the message. For example, a click
                // at x 70 with the left child ending at 60 and the right starting at 150 sets
                // level 1, the centre.
                if(msg.category == Constants.KEY)
                {
                    if(msg.action == Constants.POINTER && msg.argument != null && msg.argument.equals(Constants.POINTER_CLICK_ARG))
                        if(left != null && msg.getPointerX() <= left.getRight())
                            level = 0;
                        else
                        if(right != null && right.originX <= msg.getPointerX())
                            level = 2;
                        else
                            level = 1;
                    if(level == 0 && left != null)
                        left.handle(msg);
                    else
                    if(level == 1 && center != null)
                        center.handle(msg);
                    else
                    if(level == 2 && right != null)
                        right.handle(msg);
                } else
                {
                    // Other messages reach all non-null children in order; the renderer's
                    // translation is read before and after, and a mismatch only prints both pairs.
                    int lw = 0;
                    int lh = 0;
                    if(msg.container != null)
                    {
                        lw = msg.container.profiler.translateX();
                        lh = msg.container.profiler.translateY();
                    }
                    if(left != null)
                        left.handle(msg);
                    if(center != null)
                        center.handle(msg);
                    if(right != null)
                        right.handle(msg);
                    if(msg.container != null)
                    {
                        int rw = msg.container.profiler.translateX();
                        int rh = msg.container.profiler.translateY();
                        if(lw != rw || lh != rh)
                            java.lang.System.out.println("xxxx =" + lw + '*' + rw + " y=" + lh + '*' + rh);
                    }
                }
            }
        }
        finally
        {
            // Reverses the offset applied at the start of handle on every exit path.
            msg.setOffset(-originX, -originY);
        }
    }

    public final void read(unnamed.DataReader buf)
        throws java.io.IOException
    {
        // Children are read in the same order write stores them (first, second, third), and each
        // is cast to BoxElement.
        first = (BoxElement)unnamed.ValueCodec.read(buf);
        second = (BoxElement)unnamed.ValueCodec.read(buf);
        third = (BoxElement)unnamed.ValueCodec.read(buf);
        if(layout != null)
            layout.apply(first, second, third);
    }

    public final void write(unnamed.DataWriter buf)
        throws java.io.IOException
    {
        unnamed.ValueCodec.write(buf, first);
        unnamed.ValueCodec.write(buf, second);
        unnamed.ValueCodec.write(buf, third);
    }

    /**
     * The -1 start makes the first layout with a container measure the sample label.
     */
    static 
    {
        titleHeight = -1;
    }
}
