package unnamed;

/**
 * Элемент дерева файлов (JSR-75) в окне "Открытие файла":
 * строка со значком и именем; нажатие передаётся AppController.select.
 */
public abstract class FileEntry implements ActionHandler {

    /** Имена каталогов в JSR-75 оканчиваются этим разделителем. */
    protected static final String separator = "/";

    /** Разметка значка строки, например "{!Ico/Mobile.png}". */
    private String icon = "";

    public String toString() {
        return "CLASS{101}";
    }

    protected FileEntry() {
    }

    protected final void initialize(String iconMarkup) {
        icon = iconMarkup;
    }

    /** Последний элемент пути: "file:///", "c/", "a.jpg". */
    public abstract String getName();

    /** Полный путь родителя. */
    public abstract String getDirectory();

    public final String getFullPath() {
        return getDirectory() + getName();
    }

    /** Выводит содержимое элемента на страницу. */
    public abstract void visit(HtmlPage page);

    /** Добавляет на страницу нажимаемую строку этого элемента. */
    public final void attach(HtmlPage page) {
        page.add(new StyledSprite(icon + getName(), this));
    }

    /** Строка передаёт сюда все свои события (как кнопка - своей ScriptTable): выбирает только нажатие. */
    public void handle(Message w) {
        if (w.action == Constants.ACTION_FIRE) {
            AppController.select(this);
        }
    }
}
