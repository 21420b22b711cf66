/*
 * Combines a three-row layout with a ScrollText element into one widget that reacts to messages.
 * The constructors build the layout and register this box as its listener. Serialization writes
 * the superclass state first and the layout after it. handle moves the event into the box's local
 * coordinates, then treats layout, handler registration and all other actions differently, and
 * always moves the offset back. apply restyles three elements and sets the shared
 * MainClient.screenMode.
 */
package unnamed;

import java.io.IOException;

public final class ContainerBox extends FlagProperty implements TernaryAction
{
    /**
     * When true, handler registration and update messages also reach the ScrollText element.
     */
    public boolean dirty = false;
    
    public ContainerBox()
    {
        layout = new ThreeRowContainer();
        layout.setListener(this);
    }
    
    public ContainerBox(BoxElement first, BoxElement second, BoxElement third)
    {
        layout = new ThreeRowContainer(first, second, third);
        layout.setListener(this);
    }
    
    public ContainerBox(BoxElement first, BoxElement second, BoxElement third, boolean disabled)
    {
        this(first, second, third);
        enabled = !disabled;
    }
    
    public final String toString()
    {
        return "CLASS{72}";
    }
    
    /**
     * Must read in the same order write uses: superclass state first, then the layout.
     */
    public final void read(DataReader reader) throws IOException
    {
        super.read(reader);
        layout.read(reader);
    }
    
    public final void write(DataWriter writer) throws IOException
    {
        super.write(writer);
        layout.write(writer);
    }
    
    public final void handle(Message event)
    {
        // Shifts the event into this box's local space. The finally block subtracts the same
        // origin, so the caller's offset comes back unchanged even if a child throws.
        event.setOffset(originX, originY);
        try
        {
            event.handler = this;
            
            if (event.action == Constants.LAYOUT)
            {
                // The layout sits at the local origin, so its size alone sets this box's width and
                // height.
                layout.originX = 0;
                layout.originY = 0;
                layout.handle(event);
                width = layout.width;
                height = layout.height;
                
                // The event is moved to (width / 3, height) while the cached element handles
                // layout. The returned Runnable undoes the move and runs in finally, so the event
                // is restored even if handling throws.
                Runnable restore = event.moveTo(width / 3, height);
                try
                {
                    cache.handle(event);
                }
                finally
                {
                    restore.run();
                }
                
                // place the cached element at a third of the width, vertically centered
                cache.originX = width / 3;
                // For width 90, height 30 and a cache height of 10, the cache lands at x 30 and y
                // (30 - 10) / 2 + 1 = 11.
                cache.originY = (height - cache.height) / 2 + 1;
                
                return;
            }

            if (event.action == Constants.REGISTER_HANDLERS || event.action == Constants.UPDATE_HANDLERS)
            {
                // A disabled box passes a frame style to drawSized before the layout handles the
                // event. It passes TYPE33 when the profiler's translateY is positive and TYPE31
                // otherwise.
                if (!enabled)
                {
                    if (event.container.profiler.translateY() > 0)
                    {
                        event.container.profiler.drawSized(ObjectType.TYPE33, this);
                    }
                    else
                    {
                        event.container.profiler.drawSized(ObjectType.TYPE31, this);
                    }
                }
                
                layout.handle(event);
                if (dirty)
                {
                    cache.handle(event);
                }
                return;
            }

            // Any other action reaches only the layout, never the cached element.
            layout.handle(event);
            return;
        }
        finally
        {
            event.setOffset(-originX, -originY);
        }
    }

    /**
     * One element may be both a StyledSprite and an ArrayResult, in which case it gets the images
     * and the insets.
     */
    public final void apply(BoxElement first, BoxElement second, BoxElement third)
    {
        if (first instanceof StyledSprite)
        {
            ((StyledSprite) first).normalImage = ObjectType.TYPE72;
            ((StyledSprite) first).pressedImage = ObjectType.TYPE73;
            ((StyledSprite) first).disabledImage = ObjectType.TYPE74;
        }
        if (first instanceof ArrayResult)
        {
            ((ArrayResult) first).setInsets(2, 2, 0, 0);
        }
        
        if (second instanceof StyledSprite)
        {
            ((StyledSprite) second).normalImage = ObjectType.TYPE72;
            ((StyledSprite) second).pressedImage = ObjectType.TYPE73;
            ((StyledSprite) second).disabledImage = ObjectType.TYPE74;
        }
        if (second instanceof ArrayResult)
        {
            ((ArrayResult) second).setInsets(2, 2, 0, 0);
        }
        
        if (third instanceof StyledSprite)
        {
            ((StyledSprite) third).normalImage = ObjectType.TYPE72;
            ((StyledSprite) third).pressedImage = ObjectType.TYPE73;
            ((StyledSprite) third).disabledImage = ObjectType.TYPE74;
        }
        if (third instanceof ArrayResult)
        {
            ((ArrayResult) third).setInsets(2, 2, 0, 0);
        }
        
        // Writes shared static state, so the change reaches every reader of screenMode, not just
        // this box.
        MainClient.screenMode = 20;
    }
    
    private final ThreeRowContainer layout;
    private ScrollText cache = new ScrollText();
}
