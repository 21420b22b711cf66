package unnamed;

import java.util.Stack;

			public final class UndoManager
			{
				public static int maxHistory = (int) (MainCanvas.getFreeMemory() * 5L / 1048576L);
				private int position = 0;
				private final Stack history = new Stack();
				private static final int historyMessageType;
				private static final int undoEvent;
				private static final int redoEvent;
				public final String toString()
				{
					return "CLASS{108}";
				}

				private void push(Selectable item)
				{
					synchronized (history)
					{
						while (position < history.size())
						{
							history.pop();
						}
						if (!history.empty() && ((Selectable) history.peek()).intersects(item))
						{
							return;
						}
						if (history.size() >= maxHistory)
						{
							history.removeElementAt(0x0);
							--position;
						}
						history.push(item);
						++position;
					}
				}

				public final void pushGroup(ListCursor container, BoxElement element, BoxElement parent)
				{
					push(new ComponentGroup(container, element, parent));
				}

				public final void pushForm(DynamicWidget node, HtmlPage document, HtmlPage content)
				{
					push(new ContainerForm(node, document, content));
				}

				public final void undo()
				{
					synchronized (history)
					{
						if (position > 0x0)
						{
							--position;
							((Selectable) history.elementAt(position)).select();
						} else if (position == 0x0)
						{
							Message.defaultHandler.handle(new Message(Constants.NAVIGATION_GROUP, Constants.BACK, null));
						}
						if (MainClient.instance.pending > 0x0)
						{
							MainClient.instance.pending--;
						}
						Message.mainHandler.handle(new Message(historyMessageType, undoEvent, null));
					}
					MainClient.screenMode = 1;
				}

				public final void redo()
				{
					synchronized (history)
					{
						if (position < history.size())
						{
							((Selectable) history.elementAt(position)).deselect();
							++position;
						}
						if (MainClient.instance.pending > 0x0)
						{
							MainClient.instance.pending--;
						}
						Message.mainHandler.handle(new Message(historyMessageType, redoEvent, null));
					}
					MainClient.screenMode = 2;
				}

				static {
					historyMessageType = Constants.idOf("BCK");
					undoEvent = Constants.idOf("SRDBKC");
					redoEvent = Constants.idOf("SRDFWC");
				}
			}
