package unnamed;

import java.util.Date;

/**
 * An instance of this class represents log record. 
 * Each log record contain information about error level, date, object and exceptions raised.
 */
final class LogEntry
{
   /**
    * Object type representation in java coding style.
    * "null" if null.
    */
   String objectType;

   /**
    * Object toString() result.
    * "null" if null.
    */
   String objectText;

   /**
    * Exception message.
    * "null" if null.
    */
   String exceptionMessage;
   /**
    * Exception toString() result.
    * "null" if null.
    */
   String exceptionText;
   /**
    * User defined comment.
    */
   String comment;
   /**
    * Log record entry level.
    */
   byte level;
   /**
    * Create an empty log record entry.
    * @param parent parent error report which handle this log record.
    */
   public LogEntry(LogReport parent)
   {
   }
  /**
   * Create the log record entry
   * @param parent parent error report which handle this log record.
   * @param level log record level. Can be one of:<br>
   * - <b>1</b> level error entries,<br>
   * - <b>2</b> level message entries,<br>
   * - <b>3</b> level warning entries. 
   * @param object Java object which thrown the actual error.
   * @param exception Java exception which thrown the actual error.
   * @param comment This comment will be putted in current level message entry.
   */
  public LogEntry( LogReport parent, byte level, Object object, Exception exception, String comment )
  {
    // The text "null" is stored for a missing argument, so it prints the same as an object whose
    // toString returns "null".
    if( object != null )
     {
        objectType = object.getClass().getName();
        objectText = object.toString();
    }
    else 
    {
        objectType = "null"; 
        objectText = "null"; 
    }

    if( exception != null )
    { 
        // getMessage may itself return null, and concatenation then prints "null" as well.
        exceptionMessage = exception.getMessage();
        exceptionText = exception.toString();
    }
    else
    {
        exceptionMessage = "null"; 
        exceptionText = "null"; 
    }

    if( comment != null ) 
    {
        this.comment = comment;
    }
    else
    {
        this.comment = "null"; 
    }
    
    // The level is stored unchecked, and toString prints "???" for values other than 1 to 3.
    this.level = level;
  }

   /**
    * Convert current log record to the string. Write all error fields to the string.
    * @return log record string.
    */
   public final String toString()
   {
      String str = "???--|\n";
      switch( level )
      {
         case 1: str = "ERR--|\n"; break;
         case 2: str = "MSG--|\n"; break;
         case 3: str = "WRN--|\n"; break;
      }
      // The date is taken each time toString runs, not when the entry was created, so two calls
      // can show different dates.
      str = str + "     | Date      >>> " + new Date() + '\n';
      str = str + "     | Object    >>> " + objectType + "   >>>   " + objectText + '\n';
      str = str + "     | Exception >>> " + exceptionText + "   >>>   " + exceptionMessage + '\n';
      str = str + "     | Comment   >>> " + comment + '\n';
      return str;
   }
}
