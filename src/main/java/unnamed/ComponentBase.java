package unnamed;

public abstract class ComponentBase extends CommandBase {
	public ComponentBase(final int _iClass) {
		super(_iClass);
	}
}
