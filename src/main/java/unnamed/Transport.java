/*
 * Contract for a transport that handles packets in a given direction, reports its state and can be
 * closed.
 */
package unnamed;

/**
 * Transport interface.
 */
interface Transport
{
   public abstract boolean handle(StreamWriter packet, byte direction);
   public abstract int getStatus();
   public abstract String getName();
   public abstract int getSize();
   public abstract int getCount();
   public abstract void close();
}
