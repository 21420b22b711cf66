package unnamed;

/**
 * Transport interface.
 */
interface Transport
{
   public abstract boolean handle(DataWriter2 packet, byte direction);
   public abstract int getStatus();
   public abstract String getName();
   public abstract int getSize();
   public abstract int getCount();
   public abstract void close();
}
