package unnamed;

/**
 * Интерфейс, задающий объект как выделяемый, которых можно выбрать.
 */
public interface Selectable {
    /**
     * select and deselect toggle the selection state; intersects tests overlap with another
     * Selectable.
     */
    public void select();

    public void deselect();

    /**
     * @param other элемент, с которым проверяется пересечение.
     * @return возвращает результат пересечения.
     */
    public boolean intersects(Selectable other);
}
