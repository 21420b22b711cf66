/*
 * Writes big-endian binary values to one stream. It also keeps two 1-based reference tables, one
 * of persistent objects and one of styles, which callers fill while writing. toByteArray
 * serializes these tables through a second writer of the same version, so references made while
 * they are written land in that writer's own tables. From version 26 those nested tables are
 * serialized first, recursively, behind a four-byte length header. writePacked gives counts a
 * one-, three- or five-byte form.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class DataWriter
  extends ExprCodec
{
   
/**
 * DataOutputStream adds no buffer, so bytes written here and through the inherited out stream
 * reach the target in call order.
 */
private DataOutputStream dataOut ;

private final Vector objects = new Vector();

private final Vector backgrounds = new Vector() ;

public final byte version ;

public final String toString()
{
   return "CLASS{30}" ;
}

public DataWriter( OutputStream out, byte version )
{
   super(out);
   dataOut = new DataOutputStream(out);
   this.version = version ;
}
               
public final int indexOfObject(PersistentObject e)
{
   // Index 0 is reserved for null, and entries count from 1. The lookup uses equals. Example: a
   // first new object gives 1, the same object again gives 1, and a second object gives 2.
   if( e == null )
   {
      return 0 ;
   }
   int idx = objects.indexOf(e);

   if( idx >= 0 )
   {
      return idx + 1 ;
   }
   objects.addElement(e);
   return objects.size() ;
}
            
public final int indexOfRef( Style ref )
{
   if( ref == null )
   {
      return 0 ;
   }
   // This uses the same scheme as indexOfObject with its own table, so an object and a style can
   // both have index 1.
   int idx = backgrounds.indexOf( ref );
            
   if( idx >= 0 )
   {
      return idx + 1 ;
   }
   backgrounds.addElement( ref ) ;
   return backgrounds.size();
}

public final byte[] toByteArray()
  throws IOException
{
   byte[] rawBytes = null;
   // Before version 17 no table is written and the result is null.
   if( version < 17 )
   {
      return null;
   }
            
   ByteArrayOutputStream out = null;      
   try
   {
      out = new ByteArrayOutputStream();
      // The nested writer collects the references made while entries write themselves, apart from
      // the tables being iterated here.
      DataWriter writer = new DataWriter(out, version);

      writer.writePacked(objects.size()) ;
      {
         Enumeration en = objects.elements() ;
         while(en.hasMoreElements())
         {
            ( (PersistentObject )en.nextElement()).writeObject(writer);
         }
      }         
      writer.writePacked(backgrounds.size() );
      {
         Enumeration en = backgrounds.elements() ;
         while( en.hasMoreElements() ) 
         {
            ( (Style)en.nextElement()).writeWithTag(writer) ;
         }
      }                  
      if(version >= 26) 
      {         
         if(writer.objects.size() + writer.backgrounds.size() > 0 )
         {
            byte[] payload = writer.toByteArray();
            byte[] result = out.toByteArray();
            // Example: with 10 payload bytes and 6 table bytes, bodyLen is 16 and the header bytes
            // are 0, 0, 0, 16, followed by the payload and then the tables.
            int bodyLen = payload.length + result.length;
            byte[] hdr = new byte[4];
            hdr[0] = (byte)(bodyLen >>> 24) ;
            hdr[1] = (byte)(bodyLen >>> 16) ;
            hdr[2] = (byte)(bodyLen >>> 8) ;
            hdr[3] = (byte)bodyLen ;

            rawBytes = new byte[hdr.length + payload.length + result.length];
            System.arraycopy(hdr, 0, rawBytes, 0, hdr.length);
            System.arraycopy(payload, 0, rawBytes, hdr.length, payload.length);
            System.arraycopy(result, 0, rawBytes, hdr.length + payload.length, result.length);   

         } else 
         {
            // An empty nested table still gets an all-zero header, so from version 26 on a reader
            // always takes four bytes first.
            byte[] hdr = new byte[4];
            hdr[0] = (byte)0 ;
            hdr[1] = (byte)0 ;
            hdr[2] = (byte)0 ;
            hdr[3] = (byte)0 ;
            byte[] result = out.toByteArray();

            rawBytes = new byte[hdr.length + result.length] ;
            System.arraycopy(hdr, 0, rawBytes, 0, hdr.length);
            System.arraycopy(result, 0, rawBytes, hdr.length, result.length);   
         }
      } else 
      {
         // Versions 17 to 25 store the tables with no header.
         rawBytes = out.toByteArray();
      }
   } finally 
   {
      if(out != null) 
      {
         try
         {
            out.close();
                  
         } catch(IOException e)
         {
            e.printStackTrace();
         }
      }
   }
   return rawBytes;
}

/**
 * Writes the string length, then one byte per char, with Cyrillic chars
 * mapped to their single-byte codes.
 */
public final void writeString(String s)
  throws IOException 
{   
   if( s != null ) 
   {
      // The length is the char count, and every char becomes exactly one byte. A null string
      // writes length 0, the same as an empty one.
      writePacked(s.length());

      OutputStream out = this.out;

      int length = s.length();
      byte[] winBytes = new byte[length];
      for( int k = 0; k < length; k++) 
      {
         char c = s.charAt(k);
         // By default a char keeps its low 8 bits, and the switch replaces that only for the
         // mapped chars.
         winBytes[k] = (byte) c;
         switch( c )
         {
            case '\u0401': winBytes[k] = -88; break;
            case '\u0404': winBytes[k] = -86; break;
            case '\u0406': winBytes[k] = -78; break;
            case '\u0407': winBytes[k] = -81; break;
            case '\u0451': winBytes[k] = -72; break;
            case '\u0454': winBytes[k] = -70; break;
            case '\u0456': winBytes[k] = -77; break;
            case '\u0457': winBytes[k] = -65; break;
            case '\u0490': winBytes[k] = -91; break;
            case '\u0491': winBytes[k] = -76; break;
            default: 
               if( '\u0410' <= c && c <= '\u044F' )
               {
                  // Example: U+0410 (1040) becomes 192, stored as byte -64, and U+044F (1103)
                  // becomes 255.
                  winBytes[k] = (byte)(c - 1040 + 192 );
               }
               break;

         }         
      }
               
      out.write( winBytes ) ;
   } else 
   {
      writePacked(0);
   }   
}
            
/**
 * Writes a value below 250 as a single byte, a value below 65536 as
 * marker 126 and a short, anything else (also negative values) as
 * marker 127 and a full int.
 */
public final void writePacked( int value )
  throws IOException
{
   // Values 0 to 249 map to bytes -128 to 121, which leaves 126 and 127 free as markers.
   if( value >= 0 ) 
   {
      if( value < 250 ) 
      {
         // Example: 5 is written as the byte -123.
         writeByte( value - 0x80 ) ;
         return;
      }
      
      if( value < 65536 )
      {
         writeByte(126) ;
         // Subtracting 0x8000 moves 250 to 65535 into signed short range. For example, 300 is
         // written as 126 and then -32468.
         writeShort( value - 0x8000 ) ;
         return ;
      }
                  
   }
   // Negative values and values of 65536 or more take five bytes; -1 is written as 127 and then
   // the int -1.
   writeByte( 127 ) ;
   writeInt(value);
}
            
public final void writeBytes( byte[] raw )
  throws IOException
{
   // No length prefix is written, so the reader must know how many bytes follow.
   writeRaw(raw);
}
            
public final void writeRaw(byte[] raw)
  throws IOException
{
   out.write(raw);
}

public final void writeBoolean( boolean v )
  throws IOException 
{
   dataOut.writeBoolean(v);
}
   
public final void writeByte( int v )
  throws IOException 
{
   dataOut.write(v);
}

public final void writeShort( int v )
  throws IOException 
{
   dataOut.writeShort(v);
}

public final void writeChar( int v )
  throws IOException 
{
   dataOut.writeChar(v);
}            

public final void writeInt( int v )
  throws IOException 
{
   dataOut.writeInt(v);
}

public final void writeLong( long v )
  throws IOException 
{
   dataOut.writeLong( v );
}

public final void writeFloat( float v )
  throws IOException 
{
   dataOut.writeFloat( v );
}   

} // end of class DataWriter
