package unnamed;

import java.io.IOException;

/**
 * Simple forwarding listener.
 */
final class ForwardingListener
  implements Node
{
   /**
    * Target element.
    */
   private final Tracer target;
   /**
    * Create the forwarding listener.
    * @param target target element.
    */
   ForwardingListener(Tracer target)
   {
      this.target = target;
   }
   public final void handle(Event event)
   {
      try
      {
         Tracer.getNetworkListener(target).handle(event);
      }
      catch(IOException e)
      {
      }
   }
}
