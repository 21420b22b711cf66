package unnamed;

import java.io.IOException;

/**
 * Simple forwarding listener.
 */
final class ForwardingListener
  implements ActionHandler
{
   /**
    * Target element.
    */
   private final MainClient target;
   /**
    * Create the forwarding listener.
    * @param target target element.
    */
   ForwardingListener(MainClient target)
   {
      this.target = target;
   }
   public final void handle(Message event)
   {
      try
      {
         // An IOException from the listener is dropped here, and handle declares none.
         MainClient.getNetworkListener(target).handleEvent(event);
      }
      catch(IOException e)
      {
      }
   }
}
