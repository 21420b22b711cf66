/*
 * Single-method callback contract for code that reacts to a Message passed to handle.
 */
package unnamed;

public interface ActionHandler
{
    public abstract void handle(unnamed.Message widget);
}
