package unnamed;

import java.io.IOException;

/**
 * Layout element that forwards events to an embedded dialog screen, shifted by its own offset.
 */
public final class ProxyElement 
  extends AlignedElement
{

/**
 * Internal state. Internal UI controller.
 */
private final DialogScreen state = new DialogScreen();

public final String toString()
{
   return "CLASS{26}" ;
}

public ProxyElement( PersistentObject context )
{
   super( context );
   state.userSized = true ;
}            

public ProxyElement()
{
   this(StandardFrameType.PROXY) ;
}

public final void handle(Message event)
{
   event.setOffset( originX, originY );
   try
   {
      if( event.action == Constants.ACTION_FIRE ) 
      {
         int x = event.getX(), y = event.getY();
         MainClient.addDialogue( state, x, y );
      }
   
      else if( event.action == Constants.ACTION_LAYOUT ) 
      {
         int backup = event.argument instanceof IntValue ? ((IntValue)event.argument).value : 0;
         width = computeAlignX( event );
         state.processPassive( event );
         height = state.height;
         if( event.argument instanceof IntValue ) ((IntValue)event.argument).value = backup;
      }

      else if( event.action == Constants.ACTION_PAINT )
      {
         // the embedded screen handles this event without its own offset
         int savedX = state.originX;
         int savedY = state.originY;
         state.originX = 0;
         state.originY = 0;
         state.processPassive(event);
         state.originX = savedX ;
         state.originY = savedY ;
      }
   
      else 
      {
         state.processPassive( event );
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
   state.read( in );
}
            
public final void write( DataWriter out )
  throws IOException
{
   super.write( out );
   state.write( out );
}
            
} // end of class ProxyElement
