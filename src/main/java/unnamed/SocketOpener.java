/*
 * Opens a socket connection on a thread that the constructor starts, and stores the connection
 * with its input and output wrappers in the owner's fields. Callers poll the volatile flags:
 * running turns false once the attempt ends either way, and failed is set on any exception.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Simple socket opener.
 */
final class SocketOpener
  implements Runnable
{
   /**
    * Parent server list.
    */
   private final ServerList owner;
   /**
    * Current state of task.
    */
   volatile boolean running, failed;
   /**
    * Connection address.
    */
   private final String address;
   public SocketOpener(ServerList owner, String address)
   {
      this.owner = owner;
      running = true; failed = false;
      this.address = address;
      try
      { (new Thread(this)).start(); }
      catch(Exception e) 
      {failed = true;running = false;}      
   }
   public final void run()
   {
      try
      {
         Thread.sleep(10);
         // If opening a stream throws, owner.connection may already be set.
         owner.connection = (SocketConnection)Connector.open( address, Connector.READ_WRITE );
         owner.input = new InputBuffer(owner.connection.openInputStream());
         owner.output = new StreamWriter( owner.connection.openOutputStream() );
      } catch (Exception e) {failed = true;}
      finally {running = false;}
   }
}
