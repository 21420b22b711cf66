package unnamed;

/**
 * Файл в дереве файлов; нажатие на него начинает отправку файла.
 */
final class FileLeaf extends FileEntry {
    private final FileEntry parent;
    private final String name;

    public final String toString() {
        return "CLASS{103}";
    }

    FileLeaf(FileEntry parent, String name) {
        this.parent = parent;
        this.name = name;
        if (name.endsWith(".jpg")) {
            initialize("{!Ico/Jpg.png}");
        } else if (name.endsWith(".png")) {
            initialize("{!Ico/Png.png}");
        } else if (name.endsWith(".txt")) {
            initialize("{!Ico/Txt.png}");
        } else {
            initialize("{!Ico/File.png}");
        }
    }

    public final String getName() {
        return name;
    }

    public final String getDirectory() {
        return parent.getFullPath();
    }

    public final void visit(HtmlPage page) {
    }
}
