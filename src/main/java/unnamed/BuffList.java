/*
 * Holds an enabled flag and an array of records. setBytes builds the array from bytes with empty
 * payloads, tick ages the records, and write and read store and load the flag, a short count and
 * then each record, in that order. In tick, once a record's payload has elapsed more than its
 * duration, the payload's successor record takes its slot with its payload cleared.
 */
package unnamed;

import java.io.IOException;

/**
 * List of records; a record whose time has run out is replaced by its successor.
 */
public final class BuffList
  implements Streamable
{

/**
 * Enabled flag, stored with the list.
 */
public boolean enabled = true;

/**
 * The records of the list.
 */
public PackedRecord[] items = null;

public final String toString()
{
   return "CLASS{66}" ;
}
                  
public final void setBytes(byte[] actors)
{
   items = new PackedRecord[actors.length];
   for(short i = 0; i < actors.length; i++) 
   {
      items[i] = new PackedRecord(actors[i], null) ;
   }
}
   
public final void tick( int delta )
{
   if( items != null ) 
   {
      for( int i=0; i < items.length; i++ ) 
      {
         if( items[i].payload != null ) 
         {
            items[i].payload.elapsed += delta;            
            // The test is strictly greater. With duration 100, elapsed 90 and delta 10, elapsed
            // becomes 100 and the record stays for one more tick.
            if( items[i].payload.elapsed > items[i].payload.duration ) 
            {
               items[i] = items[i].payload.next;
               // Clearing the successor's payload means later ticks skip this slot.
               items[i].payload = null ;
            }
         }
      }
   }
}

public final void read( DataReader in )
  throws IOException 
{
   enabled = in.readBoolean();
            
   short size = in.readShort();
   if( size > 0 ) 
   {
      items = new PackedRecord[size];
      for(short i = 0; i < size; i ++)
      {
         items[i] = new PackedRecord(in);
      }
   }
}
      
public final void write( DataWriter out ) 
  throws IOException 
{
   out.writeBoolean( enabled ) ;
   if( items == null )
   {
      // A null array is stored as count 0.
      out.writeShort(0) ;
   } 
   else 
   {
      out.writeShort((short)items.length);
            
      for(short i = 0; i < items.length; i++) 
      {
         items[i].write(out);
      }
   }
}

} // end of class BuffList
