/*
 * Evaluates a greater-or-equal comparison over value wrappers passed through a shared Message.
 * Each operand leaves its result in event.value, so the first result is saved before the second
 * operand runs and overwrites it. The comparison then stores its own BoolValue in event.value for
 * the caller. Each ordered pair of IntValue, FlagByte, ShortValue, LongValue and FloatValue has
 * its own branch, 25 in all, and any other result, or null, ends in the exception.
 */
package unnamed;

/**
 * Binary expression joined with the ">=" token.<BR>
 * Both operands are evaluated; the result is a BoolValue that is true
 * if the first operand is greater than or equal to the second.
 * Operands of other types raise UnsupportedTypesException.
 */
public final class GreaterEqualExpr
  extends BinaryOp
{

public final String toString() 
{   
   // No spaces or brackets are added: operands a and b give a>=b.
   return "" + first + ">=" + second ;
}
                          
public final void handle( Message event )
{      
   // First runs before second on the same event, so whatever the first operand leaves on the event
   // is seen by the second.
   first.handle( event ) ;
   Object firstResult = event.value ;
   second.handle( event );
   Object secondResult = event.value ;
   // The outer test picks the branch by the first result's type, and the inner tests pick by the
   // second's; each branch tests its own type and the other four.
   if( firstResult instanceof IntValue )
   {
      if(secondResult instanceof IntValue)
      {
         // A match replaces the operand result in event.value with a new BoolValue and returns, so
         // the exception at the end is skipped.
         event.value = new BoolValue( ((IntValue)firstResult).value >= ((IntValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FlagByte )
      {
         event.value = new BoolValue( ((IntValue)firstResult).value >= ((FlagByte)secondResult).bits );
         return;
      }
      else if( secondResult instanceof ShortValue )
      {
         event.value = new BoolValue( ((IntValue)firstResult).value >= ((ShortValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof LongValue ) 
      {
         // Mixed pairs compare under Java's binary numeric promotion of the two fields, so the
         // wider field type decides the comparison.
         event.value = new BoolValue( ((IntValue)firstResult).value >= ((LongValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FloatValue )
      {
         event.value = new BoolValue( ((IntValue)firstResult).value >= ((FloatValue)secondResult).value );
         return;
      }         
   }      
   else if( firstResult instanceof FlagByte )
   {
      // FlagByte is read through its bits field, whether it is the first operand or the second.
      if( secondResult instanceof FlagByte )
      {
         event.value = new BoolValue( ((FlagByte)firstResult).bits >= ((FlagByte)secondResult).bits );
         return;
      }
      else if( secondResult instanceof IntValue )
      {
         event.value = new BoolValue( ((FlagByte)firstResult).bits >= ((IntValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof ShortValue )
      {
         event.value = new BoolValue( ((FlagByte)firstResult).bits >= ((ShortValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof LongValue ) 
      {
         event.value = new BoolValue( ((FlagByte)firstResult).bits >= ((LongValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FloatValue )
      {
         event.value = new BoolValue( ((FlagByte)firstResult).bits >= ((FloatValue)secondResult).value );
         return;
      }         
   }
   else if( firstResult instanceof LongValue ) 
   {
      if(secondResult instanceof LongValue)
      {
         event.value = new BoolValue( ((LongValue)firstResult).value >= ((LongValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FlagByte )
      {
         event.value = new BoolValue( ((LongValue)firstResult).value >= ((FlagByte)secondResult).bits );
         return;
      }
      else if( secondResult instanceof ShortValue )
      {
         event.value = new BoolValue( ((LongValue)firstResult).value >= ((ShortValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof IntValue ) 
      {
         event.value = new BoolValue( ((LongValue)firstResult).value >= ((IntValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FloatValue )
      {
         event.value = new BoolValue( ((LongValue)firstResult).value >= ((FloatValue)secondResult).value );
         return;
      }         
   }
   else if( firstResult instanceof ShortValue ) 
   {
      if( secondResult instanceof ShortValue )
      {
         event.value = new BoolValue( ((ShortValue)firstResult).value >= ((ShortValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FlagByte )
      {
         event.value = new BoolValue( ((ShortValue)firstResult).value >= ((FlagByte)secondResult).bits );
         return;
      }
      else if( secondResult instanceof IntValue )
      {
         event.value = new BoolValue( ((ShortValue)firstResult).value >= ((IntValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof LongValue ) 
      {
         event.value = new BoolValue( ((ShortValue)firstResult).value >= ((LongValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FloatValue )
      {
         event.value = new BoolValue( ((ShortValue)firstResult).value >= ((FloatValue)secondResult).value );
         return;
      }         
   }
   else if( firstResult instanceof FloatValue )
   {
      if(secondResult instanceof FloatValue)
      {
         event.value = new BoolValue( ((FloatValue)firstResult).value >= ((FloatValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof FlagByte )
      {
         event.value = new BoolValue( ((FloatValue)firstResult).value >= ((FlagByte)secondResult).bits );
         return;
      }
      else if( secondResult instanceof ShortValue )
      {
         event.value = new BoolValue( ((FloatValue)firstResult).value >= ((ShortValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof IntValue ) 
      {
         event.value = new BoolValue( ((FloatValue)firstResult).value >= ((IntValue)secondResult).value );
         return;
      }
      else if( secondResult instanceof LongValue )
      {
         event.value = new BoolValue( ((FloatValue)firstResult).value >= ((LongValue)secondResult).value );
         return;
      }         
   }   

   // This is reached when a result passes none of the tests, including a null result, since
   // instanceof is false for null. At that point event.value still holds the second result.
   throw new UnsupportedTypesException( firstResult, secondResult ) ;
}        
            
} // end of class GreaterEqualExpr
