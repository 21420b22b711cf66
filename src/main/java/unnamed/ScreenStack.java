/*
 * Keeps a stack of panels with the topmost last and routes messages through it. Dialogue actions
 * push, remove or pop panels, and a pointer press decides whether the top panel captures later
 * pointer events. Drawing repaints the lower panels only when the stack is marked dirty. Each
 * change to the stack sets MainClient.screenMode, marks the stack dirty and calls updateRates.
 * That call timestamps leaving the glbFrm panel and, on return, credits five registry values.
 * Access to the vector is synchronized on it.
 */
package unnamed;

import java.util.Vector;

public final class ScreenStack extends Component {

  private Style background;
  /**
   * Set on each pointer press from hitTest; moves, releases and filter-key events reach the top
   * panel only while it is true.
   */
  private boolean pointerCaptured;
  /**
   * True when the panels under the top must be drawn again; cleared after an active-category paint
   * does so.
   */
  public boolean dirty;
  private final Vector stack;
  /**
   * Geometry of the panel placed last by panelLayout; any change in it marks the stack dirty.
   */
  private int lastX;
  private int lastY;
  private int lastHeight;
  private int lastWidth;

  private static int globalFrameId;
  private static int[] valueIds;
  private static int[] maxIds;
  private static int[] rateIds;

  /**
   * -1 while the global frame is on top or no departure has been recorded; otherwise the
   * millisecond time the global frame stopped being on top.
   */
  private static long awayTimestamp;

  public final String toString() {
    return "CLASS{87}";
  }


  public ScreenStack() {
    stack = new Vector();
    background = null;
    dirty = true;
    initialize();
    fillY();
  }

  public final void push(Component panel) {
    synchronized (stack) {
      stack.addElement(panel);
      // Placement happens under the lock, before the panel can receive any message.
      panelLayout(panel);
    }

    MainClient.screenMode = 5;
    dirty = true;
    updateRates();
  }

  private void pop() {
    synchronized (stack) {
      if (stack.isEmpty()) return;
      stack.removeElement(stack.lastElement());
    }
    MainClient.screenMode = 6;
    dirty = true;
    updateRates();
  }

  private void removeById(int id) {
    synchronized (stack) {
      if (stack.isEmpty()) return;
      for (int i = 0; i < stack.size(); i++) {
        if (((Component) stack.elementAt(i)).getId() == id) {
          stack.removeElementAt(i);
          // Steps back after a removal so the element that shifted into slot i is checked too;
          // every panel with the id is removed.
          i--;
        }
      }
    }
    MainClient.screenMode = 7;
    dirty = true;
    updateRates();
  }

  private void popTransient() {
    synchronized (stack) {
      if (stack.isEmpty()) return;
      while (!stack.isEmpty()) {
        // Only kind-1 panels are popped, and popping stops at the first panel of another kind.
        if (((Component) stack.lastElement()).windowKind == 1) {
          stack.removeElement(stack.lastElement());
        } else {
          break;
        }
      }
    }
    MainClient.screenMode = 8;
    dirty = true;
    updateRates();
  }

  public final void clear() {
    synchronized (stack) {
      stack.removeAllElements();
    }
    MainClient.screenMode = 9;
    dirty = true;
    updateRates();
  }

  public final void handle(Message msg) {
    // Shifts coordinates into this component's origin; the finally block undoes it on every return
    // path.
    msg.setOffset(originX, originY);
    try {
      if (msg.action == Constants.MSG_ADD_DIALOGUE) {
        Object arg;
        if ((arg = msg.argument) instanceof ClassDescriptor) {
          // A descriptor is asked for its value through an empty message, and that value is then
          // used as the argument.
          Message msg2 = new Message();
          ((ClassDescriptor) arg).handle(msg2);
          arg = msg2.value;
        }
        if (arg instanceof TextValue) {
          push(new Panel(((TextValue) arg).text));
          return;
        } else if (arg instanceof HtmlPage) {
          push(new Panel((HtmlPage) arg));
          return;
        } else if (arg instanceof Component) {
          if (arg instanceof DialogScreen) {
            ((DialogScreen) arg).width = width >> 1;
          }
          push((Component) arg);
          return;
        } else {
          Logger.log(this, "xcP.iMsgName==S_Constants.MSG_ADD_DIAL "
              + "\u043d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u043fa\u0440\u0430\u043c\u0435\u0442\u0440 " +
              Logger.describe(msg.argument));
          return;
        }
      } else {
        if (msg.action == Constants.MSG_REMOVE_DIALOGUE_ID) {
          // An IntValue argument removes panels by id; any other argument pops the top panel.
          if (msg.argument instanceof IntValue) {
            removeById(((IntValue) msg.argument).value);
          } else {
            pop();
          }
          return;
        } else {
          if (msg.action == Constants.MSG_POP_DIALOGUE) {
            popTransient();
            return;
          } else {
            if (msg.action == Constants.MSG_POINTER_PRESS &&
                msg.container != null) {
              pointerCaptured = hitTest(msg.getPointerX(), msg.
                  getPointerY());
              if (pointerCaptured) dispatchToTop(msg);
            } else if ((msg.action == Constants.MSG_POINTER_MOVE ||
                msg.action == Constants.MSG_POINTER_RELEASE ||
                msg.action == Constants.MSG_KEY_EVENT &&
                    Constants.FILTER_KEY.equals(msg.argument))) {
              if (pointerCaptured && msg.container != null)
                dispatchToTop(msg);
            } else {
              if (msg.action == Constants.MSG_LAYOUT) {
                // A layout message sizes this component before it is forwarded.
                width = computeAlignX(msg);
                height = computeAlignY(msg);
              }
              if (msg.category == Constants.CATEGORY_TOP) {
                dispatchToTop(msg);
              } else if (msg.category == Constants.CATEGORY_ACTIVE) {
                if (dirty) {
                  if (msg.container != null) {
                    // all windows are drawn again: clear what closed windows left
                    msg.container.profiler.setColor(0x000000);
                    msg.container.profiler.fillRect(0, 0, width, height);
                  }
                  // Lower panels are drawn before the top one, so the top paints over them.
                  dispatchToLower(msg);
                  dirty = false;
                }
                dispatchToTop(msg);
              } else {
                // All other categories reach every panel, bottom to top.
                dispatchToAll(msg);
              }
            }
          }
        }
      }
    } finally {
      msg.setOffset(-originX, -originY);
    }
  }

  public final void enqueue(Message w) {
    dispatchToTop(w);
  }

  public final void dispatchToTop(Message msg) {
    synchronized (stack) {
      if (stack.isEmpty()) return;
      ((Component) stack.lastElement()).handle(msg);
    }
  }

  // Sends the message to the panels from the topmost full-screen one up to, but not including, the top panel.
  private void dispatchToLower(Message msg) {
    synchronized (stack) {
      int size;
      if ((size = stack.size()) >= 2) {
        int i;
        // Scans down from the top for a panel that fills the stack. With four panels and a
        // full-screen one at index 1, indexes 1 and 2 receive the message. With none found,
        // drawing starts at index 0.
        for (i = size - 1; i >= 0; i--) {
          Component panel = (Component) stack.elementAt(i);
          if (panel.originX == 0 && panel.originY == 0 &&
              panel.width == width &&
              panel.height == height) {
            break;
          }
        }
        if (i < 0) {
          i = 0;
        }
        while (i < size - 1) {
          ((Component) stack.elementAt(i++)).handle(msg);
        }
      }
    }
  }

  private void dispatchToAll(Message msg) {
    synchronized (stack) {
      for (int i = 0; i < stack.size(); i++) {
        ((Component) stack.elementAt(i)).handle(msg);
      }
    }
  }

  /**
   * A press inside the top panel returns true. Outside it, a kind-1 top panel is popped and the
   * test repeats, possibly popping more, but false is returned. A kind-2 top blocks with false.
   * For other kinds, the highest panel holding the point is raised to the top and true is
   * returned; if none holds it, false is returned.
   */
  private boolean hitTest(int x, int y) {
    synchronized (stack) {
      if (stack.isEmpty()) return false;
      Component top;
      if (!(top = (Component) stack.lastElement()).contains(x, y)) {
        switch (top.windowKind) {
          case 1:
            pop();
            hitTest(x, y);
            return false;
          case 2:
            return false;
          default:
            Component hit = null;
            for (int i = 0; i < stack.size(); i++) {
              Component panel;
              if ((panel = (Component) stack.elementAt(i)).
                  contains(x, y)) {
                hit = panel;
              }
            }
            if (hit == null) return false;
            stack.removeElement(hit);
            stack.addElement(hit);
            MainClient.screenMode = 10;
            dirty = true;
            updateRates();
        }
      }
    }
    return true;
  }

  public final boolean isEmpty() {
    synchronized (stack) {
      return stack.isEmpty();
    }
  }

  public final void layoutTop() {
    synchronized (stack) {
      if (stack.isEmpty()) return;
      panelLayout((Component) stack.lastElement());
    }
  }

  private void panelLayout(Component panel) {
    // The low two flag bits set horizontal placement: 1 left, 2 right, 3 centred, 0 leaves
    // originX. A 200-wide panel centred in 240 gets originX 20.
    switch (panel.flags & 3) {
      case 1:
        panel.originX = 0;
        break;
      case 2:
        panel.originX = width - panel.width;
        break;
      case 3:
        panel.originX = (width - panel.width) / 2;
    }
    // Flag bits 2 and 3 set vertical placement the same way: 4 top, 8 bottom, 12 centred.
    switch (panel.flags & 0xc) {
      case 4:
        panel.originY = 0;
        break;
      case 8:
        panel.originY = height - panel.height;
        break;
      case 12:
        panel.originY = (height - panel.height) / 2;
    }
    if (lastX != panel.originX || lastY != panel.originY ||
        lastWidth != panel.width || lastHeight != panel.height) {
      lastX = panel.originX;
      lastY = panel.originY;
      lastWidth = panel.width;
      lastHeight = panel.height;
      dirty = true;
    }
  }


  public final BoxElement getPrimaryView() {
    synchronized (stack) {
      if (stack.isEmpty()) return null;
      return (((Component) stack.lastElement()).getPrimaryView());
    }
  }


  public final BoxElement getSecondaryView() {
    synchronized (stack) {
      if (stack.isEmpty()) return null;
      return ((Component) stack.lastElement()).getSecondaryView();
    }
  }

  // On returning to the global frame, grows each value by its hourly rate for the time spent away, capped at its maximum.
  private void updateRates() {
    try {
      if (!stack.isEmpty()) {
        Component top;
        if ((top = (Component) stack.lastElement()).getId() ==
            globalFrameId) {
          if (awayTimestamp != -1L) {
            try {
              for (int i = 0; i < 5; i++) {
                // Index i of the three id arrays forms one triple of value, maximum and rate.
                IntValue va = (IntValue) Registry.entries.get(new Integer(valueIds[i]));
                IntValue vm = (IntValue) Registry.entries.get(new Integer(maxIds[i]));
                IntValue vr = (IntValue) Registry.entries.get(new Integer(rateIds[i]));

                // A missing entry counts as 0, so a missing maximum caps the value at 0.
                if (va == null) va = new IntValue(0);
                if (vm == null) vm = new IntValue(0);
                if (vr == null) vr = new IntValue(0);

                // Value 10 at rate 6 per hour after 1800000 ms away gives 10 + 6*1800000/3600000 =
                // 13. The long product avoids int overflow, and the division truncates.
                int v2 = (int) (va.value + (long) vr.value * (System.currentTimeMillis() - awayTimestamp) / 3600000L);
                if (v2 > vm.value) v2 = vm.value;
                Registry.entries.put(new Integer(valueIds[i]), new IntValue(v2));
              }
              // The top panel is told through the updvx message that the values changed.
              top.handle(new Message(Constants.CATEGORY_SYSTEM,
                  Constants.idOf("updvx"), null));
            } finally {
              // Reset even when the update throws, so the same away time is never credited twice.
              awayTimestamp = -1L;
            }
          }
        } else {
          // Only the first departure is recorded; later stack changes away from the frame keep the
          // earlier time.
          if (awayTimestamp == -1L) {
            awayTimestamp = System.currentTimeMillis();
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  static {
    // Ids are resolved once at class load, and the five entries of each array line up by index.
    globalFrameId = Constants.idOf("glbFrm");
    valueIds = new int[]
        {
            Constants.idOf("rv0"),
            Constants.idOf("rv1"),
            Constants.idOf("rv2"),
            Constants.idOf("rv3"),
            Constants.idOf("rv4")
        };
    maxIds = new int[]
        {
            Constants.idOf("rm0"),
            Constants.idOf("rm1"),
            Constants.idOf("rm2"),
            Constants.idOf("rm3"),
            Constants.idOf("rm4")
        };
    rateIds = new int[]
        {
            Constants.idOf("ra0"),
            Constants.idOf("ra1"),
            Constants.idOf("ra2"),
            Constants.idOf("ra3"),
            Constants.idOf("ra4")
        };
    awayTimestamp = -1L;
  }
}
