package unnamed;

/**
 * <br>
 * Specification:<br> 
 * &lt;tag attribute1="value1" attribute2="value2"&gt; text... &lt;/tag&gt; -
 * markup named tag with attributes.
 *
 * <br><br> 
 * Example:<br>
 * &lt;s dynamic=true&gt; - correct empty tag.<br>
 * &lt;div style="background:green"&gt; - correct opened tag.<br>
 * &lt;/div&gt; - correct closed tag.<br>
 * A parsed token is either a tag with its attributes or plain text
 * (then isText is true).<br>
 */
public final class TextTag
  extends MarkupTag
{
   
   /**
    * True if current tag is text.
    */
   public boolean isText;
   
   /**
    * Text of a plain-text token.
    */
   private String text;
   
   public final String toString()
   {
      if( isText ) 
      {
         return "CLASS{77}TXT=" + text ;
      }

      return "CLASS{77}" + super.toString() ;
   }
   
   public final boolean parse( TokenReader in )
   {      
      try
      {
         // The loop repeats only when '<' is followed by no word or when no text word could be
         // read. Every other path returns.
         while( true ) 
         {
            in.skipWhitespace();

            if( in.readChar() == '<' ) 
            {
               isText = false;

               String name = in.readWord();
               if( name != null ) 
               {               
                  setName(new String(name));

                  // A char that is not '>' is pushed back so it begins the next attribute name.
                  // Pairs where either read returns null are skipped without error.
                  while( in.readChar() != '>' )
                  {
                     in.unread();
                     in.skipWhitespace();
                     String attr = in.readWord();
                     in.skipWhitespace();
                     String value = in.readQuoted();

                     if( attr != null && value != null )
                     {
                        addAttribute( attr, value );
                     }
                  }
                  return true ;
               } 
            } 
            else 
            {
               isText = true;
               // The first char is pushed back so it becomes part of the text word.
               in.unread() ;
               text = in.readWord();
               
               if( text != null ) 
               {                 
                  return true ;
               }
            }
         }
      } catch( Exception error )
      {
         // Any exception during parsing ends it with false after logging under a fixed label.
         Logger.log( error, "C_TegGet.InputHTML" );
         return false ;
      }
   }
   
} // end of class TextTag
