package unnamed;

import java.util.NoSuchElementException;

/**
 * Курсор для удобного извлечения элементов из списка подэлементов.
 */
public final class ListCursor {
    private final ElementList list;
    // Целое число, неотрицательное значение которого показывает, что курсор
    // указывает на какой-то существующий элемент в списке.
    int index = -1;

    /**
     * Bounds are checked against the list size at construction only; later changes to the list are
     * not tracked.
     */
    ListCursor(int index, ElementList list) {
        this.list = list;
        if (index < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (index >= this.list.size()) {
            throw new ArrayIndexOutOfBoundsException();
        }
        this.index = index;
    }

    /**
     * Замена текущего элемента, на который указывает курсор.
     *
     * @param element новый элемент.
     * @throws IllegalArgumentException если element равен null.
     * @throws NoSuchElementException если курсор не указывает на элемент.
     */
    public final void replace(BoxElement element) {
        if (element == null) {
            throw new IllegalArgumentException();
        }
        if (this.index == -1) {
            throw new NoSuchElementException();
        }
        this.list.replace(element, this.index);
    }

    /**
     * Геттер текущего элемента, на который указывает курсор index.
     *
     * @throws NoSuchElementException если курсор не указывает на элемент.
     * @return текущий элемент.
     */
    public final BoxElement current() {
        if (this.index == -1) {
            throw new NoSuchElementException();
        }
        return this.list.get(this.index);
    }

    /**
     * Указывает ли курсор index на элемент списка.
     */
    public final boolean hasCurrent() {
        if (this.index != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Добавление нового элемента в список после текущего, на который
     * указывает курсор index.
     *
     * @param element элемент, который необходимо добавить в список.
     * @throws IllegalArgumentException если element равен null.
     * @throws NoSuchElementException если курсор не указывает на элемент.
     */
    public final void insertAfter(BoxElement element) {
        if (element == null) {
            throw new IllegalArgumentException();
        }
        if (this.index == -1) {
            throw new NoSuchElementException();
        }
        // Inserts at index+1, so the cursor keeps pointing at the same element.
        this.list.insert(element, this.index + 1);
    }

    /**
     * Удаление элемента, следующего после текущего, на который указывает
     * курсор index.
     *
     * @throws NoSuchElementException если курсор не указывает на элемент.
     */
    public final void removeAfter() {
        if (this.index == -1) {
            throw new NoSuchElementException();
        }
        // On the last element this passes index+1 == size to the list; what happens then is up to
        // ElementList.remove.
        this.list.remove(this.index + 1);
    }

    /**
     * Возвращает элемент, следующий за текущим, на который указывает
     * курсор index.
     *
     * @throws NoSuchElementException если курсор не указывает на элемент.
     */
    public final BoxElement next() {
        if (this.index == -1) {
            throw new NoSuchElementException();
        }
        // Reads the following element without moving the cursor.
        return this.list.get(this.index + 1);
    }
}
