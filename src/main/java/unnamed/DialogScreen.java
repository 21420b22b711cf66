/*
 * A selection popup built on an ArrayResult list inside a ScrollPane, with a parallel vector of
 * item values; selectedIndex ties the list's current element to an item. handle treats events as
 * active and processPassive as passive. Both shift the message offset by the origin, always undo
 * it in a finally block, and use dispatchInner. Layout sets the width to half the display unless
 * userSized is set, and sets the height from the list content, capped near half the screen. Firing
 * on an element that is not a ResizablePanel sends the shared close command, and getSecondaryView
 * picks a close-button bar for the current position.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class DialogScreen extends Component {
	/**
	 * Serialized as a byte, but each layout pass overwrites it with 40.
	 */
	private int maxItems;
	private int selectedIndex;
	private final ArrayResult list;
	private final ScrollPane layout;
	private final Vector items;
	private ElementList elementList;
	public boolean userSized;
	/**
	 * Both style arrays are indexed by setMode: 0 for passive painting and 1 for active painting.
	 */
	private final Style[] activeStyles;
	private final Style[] idleStyles;
	/**
	 * Created once in the static initializer and shared by every instance and every close button.
	 */
	private static VarAccess closeCommand;
	private static ActionHandler closeAction;
	/**
	 * The width used by the next layout pass, set by handle or processPassive just before
	 * dispatch.
	 */
	private int lastWidth;
	private ContainerBox closeLeft;
	private ContainerBox closeMiddle;
	private ContainerBox closeRight;

	public final String toString() {
		return "CLASS{13}";
	}

	public final BoxElement currentElement() {
		return this.elementList.get(this.selectedIndex);
	}

	public final void handle(final Message _wEvent) {
		_wEvent.handler = this;
		// Shifting by the origin makes child coordinates relative to this dialog, and the finally
		// block undoes it even if dispatch throws.
		_wEvent.setOffset(this.originX, this.originY);
		try {
			if (_wEvent.action == Constants.ACTION_PAINT) {
				this.setMode(1);
			}
			if (_wEvent.action == Constants.ACTION_LAYOUT) {
				if (!this.userSized) {
					// Example: a display width of 240 gives a dialog width of 120.
					this.lastWidth = (int) (_wEvent.container.displayWidth * 0.5);
				}
			}
			this.dispatchInner(_wEvent);
			if (_wEvent.action == Constants.ACTION_FIRE) {
				final BoxElement target = this.elementList.get(this.selectedIndex);
				if (!(target instanceof ResizablePanel)) {
					Message.defaultHandler.handle(DialogScreen.closeCommand);
				}
			}
		} finally {
			_wEvent.setOffset(-this.originX, -this.originY);
		}
		// This check runs after the offset has been restored. In the GT1LS mode, firing while the
		// selected item is IntValue 7 starts a DelayedTask on a new thread.
		if (_wEvent.action == Constants.ACTION_FIRE) {
			if (this.mode == Constants.idOf("GT1LS")) {
				final Object item = this.items.elementAt(this.selectedIndex);
				if (item instanceof IntValue && ((IntValue) item).value == 7) {
					new Thread(new DelayedTask(this)).start();
				}
			}
		}
	}

	public final void processPassive(final Message _wEvent) {
		// Passive dialogs ignore all input events and only take part in painting, layout and
		// queries.
		if (_wEvent.action == Constants.ACTION_KEY || _wEvent.action == Constants.ACTION_POINTER_PRESSED || _wEvent.action == Constants.ACTION_POINTER_DRAGGED || _wEvent.action == Constants.ACTION_POINTER_RELEASED || _wEvent.action == Constants.ACTION_FIRE) {
			return;
		}
		_wEvent.setOffset(this.originX, this.originY);
		try {
			if (_wEvent.action == Constants.ACTION_PAINT) {
				this.setMode(0);
			}
			if (_wEvent.action == Constants.ACTION_LAYOUT) {
				// When passive, the dialog lays out at the full display width.
				this.lastWidth = _wEvent.container.displayWidth;
			}
			this.dispatchInner(_wEvent);
		} finally {
			_wEvent.setOffset(-this.originX, -this.originY);
		}
	}

	private void dispatchInner(final Message _wEvent) {
		final BoxElement target = this.elementList.get(this.selectedIndex);
		// When the selected element is a ResizablePanel, superclass handling is skipped for every
		// event.
		if (!(target instanceof ResizablePanel)) {
			super.handle(_wEvent);
		}
		if (_wEvent.category == this.mode || _wEvent.category == Constants.CATEGORY_ROOT) {
			if (_wEvent.action == Constants.ACTION_VALUE) {
				if (_wEvent.argument instanceof Streamable) {
					final Streamable key = (Streamable) _wEvent.argument;
					// Every item equal to the argument is selected in turn, so the last match
					// wins. The reply is then the item at selectedIndex, whether or not a match
					// was found.
					for(int i=0; i < this.items.size(); ++i) {
						final Object vItem = this.items.elementAt(i);
						if (vItem.equals(key)) {
							int iIndex = i;
							if (iIndex < 0) {
								iIndex = 0;
							} else
								if (iIndex >= this.items.size()) {
									iIndex = this.items.size() - 1;
								}
							this.selectedIndex = iIndex;
						}
					}
				}
				_wEvent.value = this.items.elementAt(this.selectedIndex);
			}
		}
		if (_wEvent.action == Constants.ACTION_LAYOUT) {
			// moveTo returns a Runnable that restores the message, and the finally block always
			// runs it.
			final Runnable doneAction = _wEvent.moveTo(this.lastWidth, _wEvent.container.displayHeight);
			try {
				this.layout.width = (this.width = this.lastWidth);
				this.layout.handle(_wEvent);
				// The height starts at 7, and each element under maxItems resets it to that
				// element's bottom plus 6, so the last element decides it. Example: a last element
				// at originY 50 with height 20 gives 76, and a display height of 320 caps it at
				// 150.
				this.height = 7;
				this.maxItems = 40;
				for(int i=0; i < this.maxItems; ++i) {
					if (i < this.elementList.size()) {
						// The cast requires every laid-out element to be an AlignedElement.
						final AlignedElement element = (AlignedElement) this.elementList.get(i);
						this.height = element.originY + element.height + 6;
					}
				}
				if (this.height > _wEvent.container.displayHeight / 2 - 10) {
					this.height = _wEvent.container.displayHeight / 2 - 10;
				}
				this.layout.height = this.height;
			} finally {
				doneAction.run();
			}
		} else {
			if (_wEvent.action == Constants.ACTION_PAINT) {
				if (this.style != null) {
					_wEvent.container.profiler.drawSized(this.style, this);
				}
			}
			this.layout.handle(_wEvent);
			// After a key or press, the list's current index is copied into both selection fields,
			// with -1 treated as 0.
			if (_wEvent.action == Constants.ACTION_KEY || _wEvent.action == Constants.ACTION_POINTER_PRESSED) {
				int iNew = this.list.elementList.getCurrent();
				if (iNew == -1) {
					iNew = 0;
				}
				this.list.selectedIndex = iNew;
				this.selectedIndex = iNew;
			}
		}
	}

	/**
	 * Shares the list's ElementList so that currentElement and dispatchInner read the same
	 * elements the list shows. Turning on matchAll also selects the first element.
	 */
	private void initLayout() {
		this.elementList = this.list.elementList;
		this.elementList.setMatchAll(true);
		this.list.selectedIndex = this.selectedIndex;
		this.list.setBounds(2, 2, 3, 3);
		this.setMode(0);
		for(int i=0; i < this.elementList.size(); ++i) {
			if (this.elementList.get(i) instanceof ArrayResult) {
				((ArrayResult) this.elementList.get(i)).focusable = true;
			}
		}
	}

	private void setMode(final int _iMode) {
		// _iMode must be 0 or 1, the length of both style arrays.
		this.style = this.activeStyles[_iMode];
		this.list.currentStyle = null;
		this.list.backState = this.idleStyles[_iMode];
	}

	/**
	 * Must mirror write: superclass, list, selected index, maxItems byte, item count, then each
	 * item through ValueCodec. initLayout runs before the new selectedIndex is read, so the list
	 * keeps the earlier value. A null item raises DataException. On any IOException the list and
	 * items are cleared before rethrowing.
	 */
	public final void read(final DataReader _dis) throws IOException {
		try {
			super.read(_dis);
			this.list.read(_dis);
			this.initLayout();
			this.selectedIndex = _dis.readInt();
			this.maxItems = _dis.readByte();
			this.items.removeAllElements();
			final int iCount = _dis.readInt();
			for(int i=0; i < iCount; ++i) {
				final Streamable vPrimitiveKey = ValueCodec.read(_dis);
				if (vPrimitiveKey == null) {
					throw new DataException("vPrimitiveKey[" + i + "]==null");
				}
				this.items.addElement(vPrimitiveKey);
			}
		} catch (IOException xe) {
			this.list.clear();
			this.items.removeAllElements();
			throw xe;
		}
	}

	public final void write(final DataWriter _dos) throws IOException {
		super.write(_dos);
		this.list.write(_dos);
		_dos.writeInt(this.selectedIndex);
		_dos.writeByte(this.maxItems);
		_dos.writeInt(this.items.size());
		for(int i=0; i < this.items.size(); ++i) {
			ValueCodec.write(_dos, (Streamable) this.items.elementAt(i));
		}
	}

	public final BoxElement getPrimaryView() {
		return null;
	}

	public final BoxElement getSecondaryView() {
		// flags % 4 gives 1 for left, 2 for right and 3 for middle; 0 or a negative remainder
		// picks by position. Example: screen 240, width 120: originX 100 gives 110 < 120, so left;
		// originX 131 > 130, so right; otherwise middle.
		switch (this.flags % 4) {
		case 1: {
			return this.closeLeft;
		}
		case 2: {
			return this.closeRight;
		}
		case 3: {
			return this.closeMiddle;
		}
		default: {
			if (this.originX + 10 < MainCanvas.screenSize.width - this.getWidth2()) {
				return this.closeLeft;
			}
			if (this.originX > MainCanvas.screenSize.width - this.getWidth2() + 10) {
				return this.closeRight;
			}
			return this.closeMiddle;
		}}
	}

	public DialogScreen() {
		super();
		this.maxItems = 3;
		this.selectedIndex = 0;
		this.list = new ArrayResult();
		this.layout = new ScrollPane(this.list);
		this.items = new Vector();
		this.elementList = new ElementList();
		this.userSized = false;
		this.activeStyles = new Style[] { ObjectType.TYPE59, ObjectType.TYPE60 };
		this.idleStyles = new Style[] { ObjectType.TYPE61, ObjectType.TYPE61 };
		this.lastWidth = 0;
		// The three bars put the same close sprite in the first, second or third slot.
		this.closeLeft = new ContainerBox(new StyledSprite("Закрыть", DialogScreen.closeAction), null, null, true);
		this.closeMiddle = new ContainerBox(null, new StyledSprite("Закрыть", DialogScreen.closeAction), null, true);
		this.closeRight = new ContainerBox(null, null, new StyledSprite("Закрыть", DialogScreen.closeAction), true);
		this.initLayout();
		this.windowKind = 1;
	}

	static {
		closeAction = ScriptTable.ofItem(DialogScreen.closeCommand = new VarAccess('g', Constants.CATEGORY_ROOT, Constants.ACTION_CLOSE, null));
	}
}
