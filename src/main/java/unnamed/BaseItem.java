package unnamed;

/**
 * Base of the window-level elements (windows, menu bars, tab bars), which the codecs write under their own tags.
 */
public abstract class BaseItem extends ContainerElement {

	protected BaseItem() {
		super(StandardFrameType.DEFAULT);
	}
}
