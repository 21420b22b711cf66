package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * This is simple canvas controller. 
 */
final class GameCanvas extends Canvas
{
   /**
    * Default constructor. Switches the canvas to full screen mode.
    */
   public GameCanvas()
   {
      // Full screen mode lets the canvas cover the whole display.
      setFullScreenMode(true);
   }

   /**
    * Paints nothing.
    * @param g graphic context.
    */
   public final void paint( Graphics g )
   {
   }
   
   /**
    * Pointer device. When pointer device press in canvas windows then
    * sets to stop media object.
    * @param x x coordinate for pointer device.
    * @param y y coordinate for pointer device.
    */
   protected final void pointerPressed( int x, int y )
   {
      // Paint draws nothing, so the canvas only catches input. Any tap requests the stop, just as
      // any key does.
      CameraSnapshotTask.requestStop(true);
   }
   
   /**
    * Keyboard key buttons. Used to stop media when any key press.
    * @param keyCode code for pressed button.
    */
   protected final void keyPressed( int keyCode )
   {
      CameraSnapshotTask.requestStop(true);
   }
}
