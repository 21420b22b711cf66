package unnamed;

import java.io.IOException;

/**
 * Layout element that forwards events to an embedded dialog screen, shifted by its own offset.
 */
public final class ProxyElement 
  extends AlignedElement
{

/**
 * The dialog screen this element draws in place and opens on a click.
 */
private final DialogScreen dialog = new DialogScreen();

public final String toString()
{
   return "CLASS{26}" ;
}

public ProxyElement( PersistentObject context )
{
   super( context );
   dialog.userSized = true ;
}            

public ProxyElement()
{
   this(StandardFrameType.PROXY) ;
}

public final void handle(Message event)
{
   // The finally block passes the negated offset, so the shift is undone even when a handler
   // throws.
   event.setOffset( originX, originY );
   try
   {
      if( event.action == Constants.ACTION_FIRE ) 
      {
         // These coordinates are read after the element's own offset is applied.
         int x = event.getX(), y = event.getY();
         MainClient.addDialogue( dialog, x, y );
      }
   
      else if( event.action == Constants.ACTION_LAYOUT ) 
      {
         // The layout may change the IntValue argument. Its value is saved and restored, so the
         // caller sees it unchanged.
         int backup = event.argument instanceof IntValue ? ((IntValue)event.argument).value : 0;
         width = computeAlignX( event );
         dialog.processPassive( event );
         // Height is taken from the dialog only after it has done its own layout.
         height = dialog.height;
         if( event.argument instanceof IntValue ) ((IntValue)event.argument).value = backup;
      }

      else if( event.action == Constants.ACTION_PAINT )
      {
         // the embedded screen handles this event without its own offset
         int savedX = dialog.originX;
         int savedY = dialog.originY;
         dialog.originX = 0;
         dialog.originY = 0;
         dialog.processPassive(event);
         dialog.originX = savedX ;
         dialog.originY = savedY ;
      }
   
      else 
      {
         dialog.processPassive( event );
      }
   } finally 
   {
      event.setOffset( -originX, -originY );
   }
}
            
public final void read( DataReader in )
  throws IOException
{
   super.read( in );      
   dialog.read( in );
}
            
public final void write( DataWriter out )
  throws IOException
{
   super.write( out );
   dialog.write( out );
}
            
} // end of class ProxyElement
