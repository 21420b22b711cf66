/*
 * Holds pages, each a CellReader with an optional header sprite and an optional content element.
 * It shows every header plus the current page's content as children of the base container.
 * layoutPages rebuilds those children from scratch after each index change, read and write.
 * Messages in the group's own category query or change the index, others go to the base handler,
 * and broadcast reaches every page, shown or not.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class TabGroup extends ArrayResult
{
   
private final Vector pages = new Vector();

private int currentIndex = 0 ;

public final String toString()
{
   return "CLASS{73}" ;
}

public TabGroup( PersistentObject context )
{
   super( context );
   setInsets( 0, 0, 0, 0 ) ;
}

public TabGroup()
{
   this(StandardFrameType.TAB_GROUP) ;
}      
               
            
public final void reset()
{
   super.reset();
   // Unlike layoutPages, which empties only the base children, this also drops the pages.
   pages.removeAllElements();
}
   
/**
 * Re-adds every page header and the content of the current page.
 */
private void layoutPages()
{
   super.reset();
   if( pages.size() == 0 ) 
   {
      return;
   }
      
   // Out-of-range indices are clamped, not rejected: with 3 pages, 5 becomes 2 and -1 becomes 0.
   if( currentIndex < 0 )
   {
      currentIndex = 0 ;
   }
   if( currentIndex >= pages.size() )
   {
      currentIndex = pages.size() - 1 ;
   }
   for( int i=0; i < pages.size(); i++ ) 
   {
      CellReader p = (CellReader)pages.elementAt(i);
      if( p.sprite != null )
      {
         super.add(p.sprite);
      }
   }   
   CellReader p = (CellReader)pages.elementAt(currentIndex) ;
   if( p.element != null )
   {
      super.add(p.element) ;
   }   
}
            
public final void handle(Message event)
{
   if( event.category == mode ) 
   {
      if( event.action == Constants.SELECTED_INDEX ) 
      {
         // Without an int argument this only reports the current index.
         if( event.argument instanceof IntValue )
         {
            currentIndex = ((IntValue)event.argument).value ;
            layoutPages();
         }
         event.value = new IntValue(currentIndex) ;
         return;         
      }
         
      if( event.action == Constants.NEXT_PAGE ) 
      {
         // This wraps around: with 3 pages, index 2 goes to 0. With no pages the index becomes 0
         // and layoutPages returns early.
         currentIndex++;
         if( currentIndex >= pages.size() )
         {
            currentIndex = 0 ;
         }
         layoutPages();
         return;         
      }
      else if( event.action == Constants.SELECT_PAGE ) 
      {
         if( event.argument instanceof IntValue ) 
         {
            currentIndex = ((IntValue)event.argument).value ;
         }
         else if( event.argument instanceof FlagByte ) 
         {
            currentIndex = ((FlagByte)event.argument).bits ;
         }
         // Any other argument type keeps the index but still rebuilds the children.
         layoutPages();
         return;         
      }          
   } 
   super.handle(event);                                 
}
   
public final void broadcast(Message event)
{
   Enumeration e = pages.elements();
   while( e.hasMoreElements() ) 
   {
      CellReader p = (CellReader)e.nextElement();
      if( p.sprite != null )
      {
         p.sprite.handle(event);
      }
      if( p.element != null )
      {
         p.element.handle(event);
      }
   }
}

public final void read( DataReader in )
  throws IOException 
{
   // Clearing first stops pages from an earlier read from piling up.
   reset();
   super.read(in);
   int count = in.readPacked() ;
   for( int i = 0 ; i < count ; i++ )
   {
      CellReader p = new CellReader(in) ;
      pages.addElement( p ) ;
   }
   layoutPages() ;            
}

public final void write( DataWriter out )
  throws IOException 
{
   // The base is emptied before super.write, so the children that layoutPages added are not part
   // of that write; the pages are written below instead.
   super.reset();
   super.write(out);
   out.writePacked( pages.size() );
   for( int i=0; i < pages.size(); i++ ) 
   {
      CellReader p = (CellReader)pages.elementAt(i) ;
      p.write( out ) ;
   }
   // the headers and the current page come back after the write emptied them
   layoutPages() ;
}

} // end of class TabGroup
