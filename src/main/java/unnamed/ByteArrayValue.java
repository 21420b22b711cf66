/*
 * Streams an optional byte array as an int length and then the bytes. A length of 0 means no
 * array, so null and an empty array both write 0 and both read back as null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

public final class ByteArrayValue implements Streamable {
   private byte[] buff = null;

   public final void read(DataReader reader) throws IOException {
      int arrayLength = reader.readInt();
      if (arrayLength > 0) {
         this.buff = readFully(reader, arrayLength);
      } else {
         this.buff = null;
      }

   }

   /**
    * Reads in pieces of at most 8192 bytes, so a large declared length does not preallocate its
    * whole buffer. A length of 20000 asks for 8192, 8192 and then 3616 bytes. A null or empty
    * piece throws EOFException, and a shorter piece just loops again.
    */
   private static byte[] readFully(DataReader reader, int length) throws IOException {
      int step = 8192;
      ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, step));
      int remaining = length;
      while (remaining > 0) {
         byte[] chunk = reader.readBytes(Math.min(remaining, step));
         if (chunk == null || chunk.length == 0) {
            throw new EOFException();
         }
         out.write(chunk, 0, chunk.length);
         remaining -= chunk.length;
      }
      return out.toByteArray();
   }

   public final void write(DataWriter writer) throws IOException {
      if (this.buff != null && this.buff.length > 0) {
         writer.writeInt(this.buff.length);
         writer.writeBytes(this.buff);
      } else {
         writer.writeInt(0);
      }

   }

   public final String toString() {
      String S = "CLASS{15}( ";

      if (this.buff != null) {
         // Bytes are joined as decimal values with no separator, so {1, -2} prints as 1-2.
         for(int i = 0; i < this.buff.length; ++i) {
            S = S + this.buff[i];
         }
      }

      return S + ")";
   }
}
