/*
 * Keeps a current position and a target position as floats. Every setter clamps its argument into
 * the min/max bounds before storing it. The target setters move only the target, setPosition and
 * setBothY move both, and snapToTarget copies the target into the position. update refreshes the
 * timestamp and then calls the subclass hook. setBounds re-clamps all four stored values at once,
 * so a change of bounds takes effect without a further setter call.
 */
package unnamed;

/**
 * Position with a target position, both kept inside the bounds.
 */
public abstract class ClampedBox
{

protected float x = 0.f, y = 0.f, targetX = 0.f, targetY = 0.f;

private long lastUpdateTime = System.currentTimeMillis(); 

/**
 * The defaults span the whole int range, so nothing is clamped until setBounds runs.
 */
private int minX = Integer.MIN_VALUE, minY = Integer.MIN_VALUE, maxX = Integer.MAX_VALUE, maxY = Integer.MAX_VALUE ;

public String toString()
{
   return "CLASS{12}" ;
}   
   
protected abstract void onUpdate();

public final void setTarget( int targX, int targY )
{
   if( targX < minX )
   {
      targX = minX ;
   }
   else if( targX > maxX )
   {
      targX = maxX ;
   }
   if( targY < minY )
   {
      targY = minY ;
   }
   else if( targY > maxY )
   {
      targY = maxY ;
   }
   targetX = targX;
   targetY = targY;
}   

/**
 * Unlike setTarget, this also moves the position, so the box is at the target at once.
 */
public final void setPosition( int targX, int targY )
{
   if( targX < minX )
   {
      targX = minX ;
   }
   else if( targX > maxX )
   {
      targX = maxX ;
   }
   if( targY < minY )
   {
      targY = minY ;
   }
   else if( targY > maxY )
   {
      targY = maxY ;
   }
   
   targetX = x = targX;
   targetY = y = targY;
}   
   
   
public final void setTargetX( int targX )
{
   if( targX < minX )
   {
      targX = minX ;
   }
   else if( targX > maxX )
   {
      targX = maxX ;
   }
   targetX = targX;
}   
   
public final void setTargetY( int targY )
{
   if( targY < minY )
   {
      targY = minY ;
   }
   else if( targY > maxY )
   {
      targY = maxY ;
   }
   targetY = targY;
}   

/**
 * Only y moves with its target; x and targetX stay as they were.
 */
public final void setBothY( int targY )
{
   if( targY < minY )
   {
      targY = minY ;
   }
   else if( targY > maxY )
   {
      targY = maxY ;
   }
   y = targetY = targY;
}   

public final void update()
{
   lastUpdateTime = System.currentTimeMillis();
   onUpdate();
}

/**
 * Unlike update, this does not call onUpdate.
 */
public final void snapToTarget()
{
   lastUpdateTime = System.currentTimeMillis();
   
   x = targetX ;
   y = targetY ;
    
}


public final int getX()
{
   // The cast truncates toward zero: an x of -2.7 reads as -2.
   return (int)x ;
}

public final int getY()
{
   return (int)y ;
}

public final int getTargetX()
{
   return (int)targetX ;
}

public final int getTargetY()
{
   return (int)targetY ;
}

public final int getMinY()
{
   return minY ;
}

public final void setBounds( int left, int top, int width, int height )
{
   // the upper bounds are always 0; width and height are not used
   minX = left ;
   minY = top ;
   maxX = 0 ;
   maxY = 0 ;
   // Example: after setBounds(-100, -50, ...), a targetX of 30 becomes 0 and a targetX of -120
   // becomes -100.
   if( targetX < minX )
   {
      targetX = minX ;
   }
   else if( targetX > maxX )
   {
      targetX = maxX ;
   }
   if( targetY < minY )
   {
      targetY = minY ;
   }
   else if( targetY > maxY )
   {
      targetY = maxY ;
   }
   if( x < minX )
   {
      x = minX ;
   }
   else if( x > maxX )
   {
      x = maxX ;
   }
   if( y < minY )
   {
      y = minY ;
   }
   else if( y > maxY )
   {
      y = maxY ;
   }
   
   
}

} // end of class ClampedBox
