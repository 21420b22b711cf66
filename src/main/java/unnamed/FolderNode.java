package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

/**
 * Каталог файловой системы: при открытии перечисляет своё содержимое.
 */
final class FolderNode extends FileEntry implements PageListener {
    private final FileEntry parent;
    private final String name;
    private Vector children;

    public final String toString() {
        return "CLASS{102}";
    }

    FolderNode(FileEntry parent, String name) {
        this.parent = parent;
        this.name = name;
        children = null;
        initialize("{!Ico/Folder.png}");
    }

    public final String getName() {
        return name;
    }

    public final String getDirectory() {
        return parent.getFullPath();
    }

    public final void onPageChanged(HtmlPage page, boolean header) {
        if (header) {
            page.add(new ClippedPane("{!Ico/Folder.png}" + getName()));
        } else {
            attach(page);
        }
    }

    public final void visit(HtmlPage page) {
        if (children == null) {
            children = new Vector();
            FileConnection connection = null;
            try {
                connection = (FileConnection) Connector.open(getFullPath(), Connector.READ);
                for (Enumeration e = connection.list(); e.hasMoreElements();) {
                    String child = e.nextElement().toString();
                    if (child.endsWith(separator)) {
                        children.addElement(new FolderNode(this, child));
                    } else {
                        children.addElement(new FileLeaf(this, child));
                    }
                }
            } catch (Exception exc) {
                exc.printStackTrace();
                children = null; // не перечислен: перечислится при следующем открытии
            } finally {
                if (connection != null) {
                    try {
                        connection.close();
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            }
        }
        page.reset();
        onPageChanged(page, true);
        // строка перехода наверх: родитель добавляет себя
        ((PageListener) parent).onPageChanged(page, false);
        for (Enumeration e = (children != null ? children : new Vector()).elements(); e.hasMoreElements();) {
            ((FileEntry) e.nextElement()).attach(page);
        }
    }
}
