/*
 * Spreads keyed byte records over a ring of record stores. Each new record goes to the next store
 * in turn and is removed from the others, so one copy per key is kept. The ring size comes from a
 * registry entry and defaults to 5, and lookups start at the most recently written store and go
 * backwards around the ring.
 */
package unnamed;

public class RingCache {
   private int size;
   private int index;
   private final KeyedRecordStore[] caches;
   public final byte type;
   private static int idRMSCOL = Constants.idOf("RMSCOL");

   public RingCache(String path, byte version) {
      this.size = 5;
      this.index = 0;

      try {
         IntValue count = (IntValue)Registry.entries.get(new Integer(idRMSCOL));
         if (count == null) {
            count = new IntValue(5);
         }

         // If the lookup throws, the size stays 5. A stored size of 0 would make put throw
         // ArithmeticException on the modulo.
         this.size = count.value;
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.type = version;
      this.caches = new KeyedRecordStore[this.size];

      for(int i = 0; i < this.size; ++i) {
         this.caches[i] = new KeyedRecordStore(path + "x" + i, version);
      }

   }

   public void put(String aKey, byte[] aData) {
      // The index moves before writing, so with 5 stores the first put goes to store 1 and the
      // fifth wraps to store 0.
      this.index = (this.index + 1) % this.size;
      this.caches[this.index].writeRecord(aKey, aData);
      // one copy per name: an older copy in another store would be found first after a restart or a lap
      for(int i = 0; i < this.size; ++i) {
         if (i != this.index) {
            this.caches[i].removeRecord(aKey);
         }
      }
   }

   public byte[] get(String aKey) {
      byte[] data;
      // Search order is newest first: with size 5 and index 2, the stores are tried as 2, 1, 0, 4,
      // 3.
      for(int i = this.index; i >= 0; --i) {
         if ((data = this.caches[i].readRecord(aKey)) != null) {
            return data;
         }
      }

      for(int i = this.size - 1; this.index < i; --i) {
         if ((data = this.caches[i].readRecord(aKey)) != null) {
            return data;
         }
      }

      return null;
   }

   /** Names of all records kept in the ring, each once. */
   public final String[] listNames() {
      java.util.Hashtable names = new java.util.Hashtable();
      for(int i = 0; i < this.size; ++i) {
         for(java.util.Enumeration e = this.caches[i].keys(); e.hasMoreElements();) {
            Object name = e.nextElement();
            names.put(name, name);
         }
      }
      String[] result = new String[names.size()];
      int n = 0;
      for(java.util.Enumeration e = names.keys(); e.hasMoreElements();) {
         result[n++] = (String) e.nextElement();
      }
      return result;
   }
}
