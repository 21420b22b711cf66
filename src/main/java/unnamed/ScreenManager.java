package unnamed;

import java.util.Stack;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Keeps a stack of previously shown screens.
 */
public abstract class ScreenManager 
{

    /**
     * Screens that were shown before the current one. 
     */
	private static final Stack history = new Stack();
	/**
	 * Must be set before push or pop is called.
	 */
	public static Display display;
      
   /**
    * Put foreground canvas.
    * @param to foreground Displayable instance.
    */
    public static void push( Displayable to )
	{
		// Saves the screen shown before the switch. This is null if nothing was shown yet.
		history.push( display.getCurrent() );
		display.setCurrent( to );
	}

   /**
    * Pop topmost canvas.
    */
   public static void pop()
   {
      // Popping an empty history does nothing, and the current screen stays.
      if( history.empty() )
      {
         return;
      }
		display.setCurrent( (Displayable)history.pop() );
   }
	
} // end of class ScreenManager
