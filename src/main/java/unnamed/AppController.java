/*
 * Sets up the file-open menu and reacts to entries picked in it. The constructor builds the page
 * and a panel around it holding a StyledSprite entry, lists the storage roots into the page, and
 * only then posts an OPEN message carrying the panel to Message.defaultHandler. The static select
 * works through the last constructed instance: a PageListener entry becomes the current node and
 * redraws the page. Any other entry posts a DEFAULT/EMPTY message, and a FileLeaf is also opened,
 * added to the host as a FileIcon and followed by a REFRESH message.
 */
package unnamed;

public final class AppController
{
    private unnamed.FileEntry currentRoot;
    private unnamed.HtmlPage rootMenu;
    private static unnamed.AppController instance;
    private unnamed.DynamicWidget host;

    public final java.lang.String toString()
    {
        return "CLASS{107}";
    }

    public AppController(unnamed.DynamicWidget container)
    {
        currentRoot = null;
        host = container;
        instance = this;
        rootMenu = new HtmlPage("\u041e\u0442\u043a\u0440\u044b\u0442\u0438\u0435 \u0444\u0430\u0439\u043b\u0430");
        unnamed.Panel actionMenu;
        (actionMenu = new Panel(rootMenu)).startValue = new ContainerBox(null, null, new StyledSprite("\u041e\u0442\u043c\u0435\u043d\u0430", ScriptTable.createWithSize('g', Constants.DEFAULT, Constants.EMPTY, null)));
        actionMenu.setXPercent(75);
        actionMenu.setYPercent(75);
        actionMenu.frame = new Margin(new Box("Menu.png", 5397095, 32, 32, 32, 32), 6, 6, 14, 14);
        actionMenu.flags = 15;
        actionMenu.windowKind = 2;
        try
        {
            currentRoot = new FileRoots();
            currentRoot.visit(rootMenu);
        }
        catch(java.lang.Throwable th)
        {
            currentRoot = null;
            th.printStackTrace();
            // A failed root listing returns early, so the panel is never opened and currentRoot
            // stays null, which makes select ignore every entry.
            return;
        }
        unnamed.Message.defaultHandler.handle(new Message(Constants.NONE, Constants.OPEN, actionMenu));
    }

    public static void select(unnamed.FileEntry item)
    {
        if(instance != null && instance.currentRoot != null)
        {
            if(item instanceof unnamed.PageListener)
            {
                instance.currentRoot = item;
                instance.currentRoot.visit(instance.rootMenu);
            } else
            {
                unnamed.Message.defaultHandler.handle(new Message(Constants.DEFAULT, Constants.EMPTY, null));
                if(item instanceof unnamed.FileLeaf)
                {
                    FileActions.open(item.getFullPath());
                    instance.host.add(new FileIcon(item));
                    instance.host.handle(new Message(Constants.DEFAULT, Constants.REFRESH, null));
                }
            }
        }
    }

}
