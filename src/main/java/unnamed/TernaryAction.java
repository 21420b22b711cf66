package unnamed;

/** Told when the three parts of a binding change. */
public interface TernaryAction {
	void apply(BoxElement first, BoxElement second, BoxElement third);
}
