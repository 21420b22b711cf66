package unnamed;

import java.io.IOException;

/**
 * A bar of tabs below the window, like ContainerBox: left and right move to the previous or next tab and
 * fire it (its script switches the page), a tap picks the tab under the pointer.
 */
public final class TabBar extends FlagProperty {
	private final ElementList tabs = new ElementList();
	private int selected;

	public final String toString() {
		return "CLASS{47}";
	}

	public TabBar() {
		tabs.setMatchAll(true);
	}

	private void select(Message msg, int index) {
		int count = tabs.size();
		if (count == 0) {
			return;
		}
		selected = (index % count + count) % count;
		Message fire = new Message(msg, Constants.CATEGORY_TOP, Constants.ACTION_FIRE, null);
		fire.container = msg.container;
		fire.history = msg.history;
		tabs.get(selected).handle(fire);
	}

	public final void handle(Message msg) {
		super.handle(msg);
		msg.setOffset(originX, originY);
		try {
			int count = tabs.size();
			if (msg.action == Constants.ACTION_LAYOUT) {
				if (msg.container == null) {
					Logger.log(this, "xcP.cEB==null");
					return;
				}
				width = computeAlignX(msg);
				height = 0;
				for (int i = 0; i < count; i++) {
					BoxElement tab = tabs.get(i);
					Runnable restore = msg.moveTo(width / count, msg.container.displayHeight);
					try {
						tab.handle(msg);
					} finally {
						restore.run();
					}
					tab.originX = i * width / count + (width / count - tab.getWidth2()) / 2;
					if (height < tab.getHeight()) {
						height = tab.getHeight();
					}
				}
				for (int i = 0; i < count; i++) {
					tabs.get(i).originY = (height - tabs.get(i).getHeight()) / 2;
				}
			} else if (msg.action == Constants.ACTION_PAINT && msg.argument instanceof Renderer) {
				Renderer renderer = (Renderer) msg.argument;
				if (!enabled) {
					renderer.drawSized(ObjectType.TYPE33, this);
				}
				if (selected < count) {
					renderer.drawIn(ObjectType.TYPE73, tabs.get(selected));
				}
				tabs.routeToAll(msg);
			} else if (msg.action == Constants.MOVE && msg.argument instanceof FlagByte) {
				byte bits = ((FlagByte) msg.argument).bits;
				if ((bits & 1) > 0) {
					select(msg, selected - 1);
					msg.value = Constants.RESULT_HANDLED;
				} else if ((bits & 2) > 0) {
					select(msg, selected + 1);
					msg.value = Constants.RESULT_HANDLED;
				}
			} else if (msg.action == Constants.ACTION_POINTER_PRESSED && msg.container != null) {
				for (int i = 0; i < count; i++) {
					if (tabs.get(i).contains(msg.getPointerX(), msg.getPointerY())) {
						select(msg, i);
						msg.value = Constants.RESULT_HANDLED;
						break;
					}
				}
			} else if (msg.category == Constants.CATEGORY_TOP) {
				if (selected < count) {
					tabs.get(selected).handle(msg);
				}
			} else if (msg.category != Constants.SET_MEMBER) {
				tabs.routeToAll(msg);
			}
		} finally {
			msg.setOffset(-originX, -originY);
		}
	}

	public final void read(DataReader in) throws IOException {
		super.read(in);
		selected = in.readPacked();
		tabs.clear();
		int count = in.readPacked();
		for (int i = 0; i < count; i++) {
			BoxElement tab = (BoxElement) ValueCodec.read(in);
			if (tab != null) {
				tabs.add(tab);
			}
		}
	}

	public final void write(DataWriter out) throws IOException {
		super.write(out);
		out.writePacked(selected);
		out.writePacked(tabs.size());
		for (int i = 0; i < tabs.size(); i++) {
			ValueCodec.write(out, tabs.get(i));
		}
	}
}
