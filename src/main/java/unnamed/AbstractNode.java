package unnamed;

/** Root of the element tree. */
public abstract class AbstractNode {
}
