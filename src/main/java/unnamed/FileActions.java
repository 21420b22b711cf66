package unnamed;

/**
 * Действия с выбранным файлом.
 */
final class FileActions {

    public final String toString() {
        return "CLASS{104}";
    }

    private FileActions() {
    }

    /**
     * Отправляет файл на сервер: чтение по частям ставится в очередь выгрузки.
     * @param url полный путь файла (file:///...).
     */
    public static void open(String url) {
        ServerStatus.send(new FileStreamReader(url));
    }
}
