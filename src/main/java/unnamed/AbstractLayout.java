/*
 * Abstract Layout subtype that adds no members or behaviour of its own.
 */
package unnamed;

public abstract class AbstractLayout extends Layout {
}
