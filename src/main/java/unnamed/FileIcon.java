/*
 * Builds a list row for a file by picking an icon markup prefix from the full path's extension and
 * appending the entry's name. Matching uses case-sensitive endsWith, so "photo.JPG" falls through
 * to the generic File icon.
 */
package unnamed;

public final class FileIcon
    extends ArrayResult
{
    public final java.lang.String toString()
    {
        return "CLASS{61}";
    }

    public FileIcon(unnamed.FileEntry file)
    {
        java.lang.String path;
        if((path = file.getFullPath()).endsWith(".jpg")) {
            setPath("{!Ico/Jpg.png}" + file.getName());
            return;
        }
        if(path.endsWith(".png")) {
            setPath("{!Ico/Png.png}" + file.getName());
            return;
        }
        if(path.endsWith(".txt")) {
            setPath("{!Ico/Txt.png}" + file.getName());
        } else {
            setPath("{!Ico/File.png}" + file.getName());
        }
    }

    /** The row's markup: the type icon and the file name (ArrayResult.setText). */
    private void setPath(java.lang.String markup)
    {
        setText(markup);
    }
}
