/*
 * Abstract base that only passes its integer id to the CommandBase constructor.
 */
package unnamed;

public abstract class ComponentBase extends CommandBase {
	public ComponentBase(final int id) {
		super(id);
	}
}
