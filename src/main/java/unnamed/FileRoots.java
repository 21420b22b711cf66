/*
 * Top node of the file browser: it lists the device's file system roots through the JSR-75
 * FileSystemRegistry and shows them as child entries on a page. visit fills the child list once
 * and caches it, then clears the page, adds the header through onPageChanged with bootstrap true,
 * and attaches each child. Roots ending in the separator become FolderNodes and the rest
 * FileLeafs. A failed listing leaves the cache null, so the next visit lists again; meanwhile the
 * page shows only the header.
 */
package unnamed;

import java.util.Vector;

public final class FileRoots
    extends unnamed.FileEntry
    implements unnamed.PageListener
{
    public final java.lang.String toString()
    {
        return "CLASS{105}";
    }

    private java.util.Vector children;

    public FileRoots()
    {
        children = null;
        initialize("{!Ico/Mobile.png}");
    }

    public final java.lang.String getName()
    {
        return "file:///";
    }

    public final java.lang.String getDirectory()
    {
        return "";
    }

    public final void onPageChanged(unnamed.HtmlPage rootMenu, boolean bootstrap)
    {
        // bootstrap true adds the header icon pane; false attaches this node itself as an entry on
        // the page.
        if(bootstrap)
            rootMenu.add(new unnamed.ClippedPane("{!Ico/Mobile.png}"));
        else
            attach(rootMenu);
    }

    public final void visit(unnamed.HtmlPage rootMenu)
    {
        if(children == null)
        {
            children = new Vector();
            try
            {
                for(java.util.Enumeration e = javax.microedition.io.file.FileSystemRegistry.listRoots(); e.hasMoreElements();)
                {
                    java.lang.String name;
                    // roots ending with the separator become folder nodes
                    if((name = e.nextElement().toString()).endsWith(separator))
                        children.addElement(new unnamed.FolderNode(this, name));
                    else
                        children.addElement(new unnamed.FileLeaf(this, name));
                }
            }
            catch(java.lang.Exception exc)
            {
                exc.printStackTrace();
                children = null; // roots not listed: list them again on the next visit
            }
        }
        rootMenu.reset();
        onPageChanged(rootMenu, true);
        for(java.util.Enumeration elements = (children != null ? children : new Vector()).elements(); elements.hasMoreElements();)
            ((unnamed.FileEntry) (elements.nextElement())).attach(rootMenu);
    }

}
