/*
 * Keeps a growable array of BoxElements with a current-selection index and ListCursor handles
 * whose indices follow inserts and removals. The selection only lands on accepting elements: all
 * of them when matchAll is set, otherwise those that answer the hit probe with a non-null value.
 * Navigation moves the selection by direction, by a point, by a rectangle or into the visible
 * range. Messages are routed to the current element, to all elements or to the visible ones.
 * Mutations lock on a private object and set MainClient.screenMode to a code for each operation. A
 * positive limit drops the oldest element when the array is full.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class ElementList {
	private BoxElement[] elements;
	private int count;
	private int current;
	private ListCursor[] handles;
	private int handleCount;
	private int limit;
	private boolean matchAll;
	/**
	 * Reused query messages. Their value is cleared before each use, so a stale answer cannot
	 * count as a match.
	 */
	private final Message setProbe;
	private final Message hitProbe;
	private final Object lock;

	public final String toString() {
		return "CLASS{36}";
	}

	// The argument is not used: matching is always switched on.
	public final void setMatchAll(final boolean enabled) {
		this.matchAll = true;
		this.selectFirst();
	}

	/**
	 * Leaves current at -1 when the list is empty or no element accepts.
	 */
	public final void selectFirst() {
		this.current = -1;
		for(int i=0; i < this.count; ++i) {
			if (this.accepts(this.elements[i])) {
				this.current = i;
				break;
			}
		}
	}

	public final void selectLast() {
		this.current = -1;
		for(int i=this.count-1; i >= 0; --i) {
			if (this.accepts(this.elements[i])) {
				this.current = i;
				break;
			}
		}
	}

	private boolean accepts(final BoxElement _element) {
		if (this.matchAll) {
			return true;
		}
		this.hitProbe.value = null;
		_element.handle(this.hitProbe);
		if (this.hitProbe.value != null) {
			return true;
		}
		return false;
	}

	/**
	 * A limit of zero or less means unbounded, and the default is -1.
	 */
	public final void setLimit(final int limit) {
		this.limit = limit;
	}

	public final int getLimit() {
		return this.limit;
	}

	/**
	 * Grows to exactly minCapacity, so each add copies the whole array. Example: the fifth add
	 * allocates 5 slots and copies 4.
	 */
	public final void ensureCapacity(final int minCapacity) {
		if (minCapacity < 0) {
			throw new IllegalArgumentException();
		}
		if (minCapacity == 0) {
			return;
		}
		synchronized(this.lock) {
			if (this.elements == null) {
				this.elements = new BoxElement[minCapacity];
			} else
				if (this.elements.length < minCapacity) {
					final BoxElement[] tmp = new BoxElement[minCapacity];
					System.arraycopy(this.elements, 0, tmp, 0, this.count);
					this.elements = tmp;
				}
		}
	}

	/**
	 * Removes released (index -1) handles by moving the last handle into the freed slot, which
	 * does not keep their order. Decrementing i makes the loop check the moved handle too.
	 */
	private void removeReleasedHandles() {
		for(int i=0; i < this.handleCount; ++i) {
			if (this.handles[i].index == -1) {
				--this.handleCount;
				this.handles[i] = this.handles[this.handleCount];
				this.handles[this.handleCount] = null;
				--i;
			}
		}
	}

	public final void add(final BoxElement _element) {
		if (_element == null) {
			throw new NullPointerException();
		}
		synchronized(this.lock) {
			// At the limit, index 0 is removed first, which also shifts current and the handles
			// down.
			if (this.limit > 0 && this.count >= this.limit) {
				this.remove(0);
			}
			// A new element becomes current only when nothing is selected and it accepts.
			if (this.current == -1) {
				if (this.accepts(_element)) {
					this.current = this.count;
				}
			}
			this.ensureCapacity(this.count + 1);
			this.elements[this.count] = _element;
			++this.count;
		}
		MainClient.screenMode = 13;
	}

	public final void addTracked(final BoxElement _element, final ScrollPane _pane) {
		if (_element == null) {
			throw new NullPointerException();
		}
		synchronized(this.lock) {
			if (this.limit > 0 && this.count >= this.limit) {
				// When more than two elements are allowed, something is selected and a pane is
				// given, the pane scrolls by the gap between the tops of the first two elements if
				// the first ends above the second. Example: oldest at 0 ending at 20, next at 24:
				// scroll by 24.
				if (this.limit > 2 && this.current != -1 && _pane != null) {
					final BoxElement oldest = this.elements[0];
					final BoxElement next = this.elements[1];
					if (oldest.getBottom() <= next.originY) {
						final int iShift = next.originY - oldest.originY;
						_pane.scrollBy(iShift);
					}
				}
				this.remove(0);
			}
			if (this.current == -1) {
				if (this.accepts(_element)) {
					this.current = this.count;
				}
			}
			this.ensureCapacity(this.count + 1);
			this.elements[this.count] = _element;
			++this.count;
		}
		MainClient.screenMode = 14;
	}

	public final void insert(final BoxElement _element, final int _iIndex) {
		if (_element == null) {
			throw new NullPointerException();
		}
		// An index equal to count is allowed and appends the element.
		if (_iIndex < 0 || _iIndex > this.count) {
			throw new NoSuchElementException("index=" + _iIndex);
		}
		synchronized(this.lock) {
			// The current index and any handle at or after the insert point move up by one, so
			// they keep pointing at the same element.
			if (this.current == -1) {
				if (this.accepts(_element)) {
					this.current = _iIndex;
				}
			} else
				if (this.current >= _iIndex) {
					++this.current;
				}
			this.ensureCapacity(this.count + 1);
			System.arraycopy(this.elements, _iIndex, this.elements, _iIndex + 1, this.count - _iIndex);
			this.elements[_iIndex] = _element;
			++this.count;
			this.removeReleasedHandles();
			for(int i=0; i < this.handleCount; ++i) {
				if (this.handles[i].index >= _iIndex) {
					++this.handles[i].index;
				}
			}
		}
		MainClient.screenMode = 15;
	}

	public final void replace(final BoxElement _element, final int _iIndex) {
		if (_element == null) {
			throw new NullPointerException();
		}
		if (_iIndex < 0 || _iIndex >= this.count) {
			throw new NoSuchElementException("index=" + _iIndex);
		}
		synchronized(this.lock) {
			this.elements[_iIndex] = _element;
			if (this.current == -1) {
				if (this.accepts(_element)) {
					this.current = _iIndex;
				}
			} else
				if (this.current == _iIndex && !this.accepts(_element)) {
					this.selectFirst();
				}
		}
	}

	public final void remove(final int _iIndex) {
		if (_iIndex < 0 || _iIndex >= this.count) {
			throw new NoSuchElementException("index=" + _iIndex);
		}
		synchronized(this.lock) {
			// Decrementing first makes count - _iIndex the number of elements after the removed
			// one, and the freed last slot is nulled so the array no longer holds the element.
			--this.count;
			System.arraycopy(this.elements, _iIndex + 1, this.elements, _iIndex, this.count - _iIndex);
			this.elements[this.count] = null;
			// If the current element is removed, the selection restarts from the first accepting
			// element. Removing an earlier one shifts current down; for example, current 5 after
			// removing 2 becomes 4.
			if (this.current == _iIndex) {
				this.selectFirst();
			} else
			if (_iIndex < this.current) {
				--this.current;
			}
			this.removeReleasedHandles();
			for(int i=0; i < this.handleCount; ++i) {
				// Handles past the removed index shift down, and handles on it are marked released
				// (-1).
				if (this.handles[i].index > _iIndex) {
					--this.handles[i].index;
				} else
					if (this.handles[i].index == _iIndex) {
						this.handles[i].index = -1;
					}
			}
		}
		MainClient.screenMode = 16;
	}

	public final void clear() {
		synchronized(this.lock) {
			this.current = -1;
			this.count = 0;
			// The array is dropped; the next add allocates a new one through ensureCapacity.
			this.elements = null;
			for(int i=0; i < this.handleCount; ++i) {
				// Released handles get -1 before the table is emptied, so any cursor still held
				// outside can tell its element is gone.
				this.handles[i].index = -1;
				this.handles[i] = null;
			}
			this.handleCount = 0;
		}
		MainClient.screenMode = 17;
	}

	public final boolean isEmpty() {
		if (this.count == 0) {
			return true;
		}
		return false;
	}

	public final int size() {
		return this.count;
	}

	public final BoxElement get(final int _iIndex) {
		return this.elements[_iIndex];
	}

	public final int getCurrent() {
		return this.current;
	}

	/**
	 * Direction bits: 1 left, 2 right, 4 up, 8 down, 16 page. Paging walks from current in the up
	 * or down direction to the first accepting element and stops at the first element outside the
	 * visible range. Otherwise it picks, among visible accepting candidates lying wholly in every
	 * requested direction, the one with the lowest distanceTo from the current box. Current
	 * changes only on a hit; the index or -1 is returned.
	 */
	public final int findDirectional(final byte _vDirections, final int _iVisibleTop, final int _iVisibleBottom) {
		if (this.current == -1) {
			return -1;
		}
		int iNearest = -1;
		final boolean bLeft = (_vDirections & 1) > 0;
		final boolean bRight = (_vDirections & 2) > 0;
		final boolean bUp = (_vDirections & 4) > 0;
		final boolean bDown = (_vDirections & 8) > 0;
		final boolean bPage = (_vDirections & 16) > 0;
		if (bPage) {
			if (bUp) {
				for(int i=this.current - 1; i >= 0; --i) {
					final BoxElement element = this.elements[i];
					if (element.getBottom() < _iVisibleTop) {
						break;
					}
					if (this.accepts(element)) {
						iNearest = i;
						break;
					}
				}
			} else
				if (bDown) {
					for(int j=this.current + 1; j < this.count; ++j) {
						final BoxElement element = this.elements[j];
						if (element.originY > _iVisibleBottom) {
							break;
						}
						if (this.accepts(element)) {
							iNearest = j;
							break;
						}
					}
				}
		} else {
			final BoxElement origin = this.elements[this.current];
			final int iListX1 = origin.originX;
			final int iListX2 = origin.getRight();
			final int iListY1 = origin.originY;
			final int iListY2 = origin.getBottom();
			// Starting at 1000000 means a candidate whose distance is at least that is never
			// chosen.
			int iWeight = 1000000;
			for(int k=0; k < this.count; ++k) {
				final BoxElement candidate = this.elements[k];
				if (this.accepts(candidate)) {
					if (candidate.originY <= _iVisibleBottom && _iVisibleTop <= candidate.getBottom()) {
						if (!bLeft || iListX1 >= candidate.getRight()) {
							// The empty branches skip a candidate: with right set, one starting
							// left of current's right edge; with down set, one starting above
							// current's bottom.
							if (bRight && candidate.originX < iListX2) {
							} else {
								if (!bUp || iListY1 >= candidate.getBottom()) {
									if (bDown && candidate.originY < iListY2) {
									} else {
										final int iNewWeight = candidate.distanceTo(iListX1, iListY1, iListX2, iListY2);
										if (iNewWeight < iWeight) {
											iWeight = iNewWeight;
											iNearest = k;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (iNearest != -1) {
			this.current = iNearest;
		}
		return iNearest;
	}

	/**
	 * Weight is the Manhattan distance from the point to the element's box, and 0 inside it.
	 * Example: point (10,10) and box x 20..50, y 0..30 give dx 10, dy 0, weight 10. Matching uses
	 * setProbe rather than accepts. Nothing happens when no element is selected.
	 */
	public final void selectNearest(final int _iPointX, final int _iPointY, final int _iVisibleTop, final int _iVisibleBottom) {
		if (this.current == -1) {
			return;
		}
		int iNearestWeight = 1000000;
		for(int i=0; i < this.count; ++i) {
			final BoxElement element = this.elements[i];
			boolean bMatch = this.matchAll;
			if (!bMatch) {
				this.setProbe.value = null;
				element.handle(this.setProbe);
				bMatch = this.setProbe.value != null;
			}
			if (bMatch) {
				if (element.originY <= _iVisibleBottom && _iVisibleTop <= element.getBottom()) {
					int dx = 0;
					dx = ((_iPointX < element.originX) ? (element.originX - _iPointX) : ((_iPointX > element.originX + element.getWidth2()) ? (_iPointX - (element.originX + element.getWidth2())) : 0));
					int dy = 0;
					dy = ((_iPointY < element.originY) ? (element.originY - _iPointY) : ((_iPointY > element.originY + element.getHeight()) ? (_iPointY - (element.originY + element.getHeight())) : 0));
					final int iNewWeight = dx + dy;
					if (iNewWeight < iNearestWeight) {
						iNearestWeight = iNewWeight;
						this.current = i;
					}
				}
			}
		}
	}

	/**
	 * Selects the visible accepting element with the lowest distanceTo from the rectangle edges.
	 * It returns the index, or -1 without changing current.
	 */
	public final int findWithin(final OffsetPosition _wRect, final int _iVisibleTop, final int _iVisibleBottom) {
		if (this.current == -1) {
			return -1;
		}
		int iNearest = -1;
		final int iRectLeft = _wRect.offsetX;
		final int iRectRight = _wRect.offsetX + _wRect.width;
		final int iRectTop = _wRect.offsetY;
		final int iRectBottom = _wRect.offsetY + _wRect.height;
		int iNearestWeight = 1000000;
		for(int i=0; i < this.count; ++i) {
			final BoxElement element = this.elements[i];
			if (this.accepts(element) && element.originY <= _iVisibleBottom && _iVisibleTop <= element.getBottom()) {
				final int iNewWeight = element.distanceTo(iRectLeft, iRectTop, iRectRight, iRectBottom);
				if (iNewWeight < iNearestWeight) {
					iNearestWeight = iNewWeight;
					iNearest = i;
				}
			}
		}
		if (iNearest != -1) {
			this.current = iNearest;
		}
		return iNearest;
	}

	/**
	 * If the selection lies below the visible range, searches backward; if above, searches
	 * forward, for the first visible accepting element. Current is unchanged when none is found.
	 */
	public final void adjustSelection(final int _iVisibleTop, final int _iVisibleBottom) {
		if (this.current == -1) {
			return;
		}
		final BoxElement selected = this.elements[this.current];
		if (_iVisibleBottom < selected.originY) {
			for(int i=this.current - 1; i >= 0; --i) {
				final BoxElement element = this.elements[i];
				if (this.accepts(element) && element.originY <= _iVisibleBottom && _iVisibleTop <= element.getBottom()) {
					this.current = i;
					break;
				}
			}
		} else
			if (selected.getBottom() < _iVisibleTop) {
				for(int j=this.current + 1; j < this.count; ++j) {
					final BoxElement element = this.elements[j];
					if (this.accepts(element) && element.originY <= _iVisibleBottom && _iVisibleTop <= element.getBottom()) {
						this.current = j;
						break;
					}
				}
			}
	}

	public final void routeToCurrent(final Message _wEvent) {
		if (this.current >= 0) {
			final BoxElement selected = this.elements[this.current];
			// Pointer presses and releases, and fire events with an argument, are only delivered
			// when the pointer lies inside the selected element.
			if (_wEvent.action == Constants.ACTION_POINTER_PRESSED || _wEvent.action == Constants.ACTION_POINTER_RELEASED || (_wEvent.action == Constants.ACTION_FIRE && _wEvent.argument != null)) {
				if (!selected.contains(_wEvent.getPointerX(), _wEvent.getPointerY())) {
					return;
				}
			}
			selected.handle(_wEvent);
		}
	}

	public final void routeToAll(final Message _wEvent) {
		for(int i=0; i < this.count; ++i) {
			final BoxElement element = this.elements[i];
			element.handle(_wEvent);
		}
	}

	/**
	 * Trims leading elements ending at or above the clip top and trailing ones starting at or
	 * below the clip bottom. This relies on elements being in top-to-bottom order. Example: clipY
	 * 100 with height 50 gives the range 100..150. Index 0 is never trimmed from the end.
	 */
	public final void routeToRange(final Message _wEvent) {
		if (_wEvent.container == null) {
			return;
		}
		final int iVisibleTop = _wEvent.container.profiler.clipY();
		final int iVisibleBottom = iVisibleTop + _wEvent.container.profiler.clipHeight();
		int from = 0;
		while (from < this.count && this.elements[from].getBottom() <= iVisibleTop) {
			++from;
		}
		int to = this.count - 1;
		while (to > 0 && this.elements[to].originY >= iVisibleBottom) {
			--to;
		}
		for(int i=from; i <= to; ++i) {
			final BoxElement element = this.elements[i];
			element.handle(_wEvent);
		}
	}

	/**
	 * Returns the live handle already tracking the index, or registers a new one. The handle array
	 * grows by exactly one slot when full.
	 */
	public final ListCursor acquireHandle(final int _iIndex) {
		synchronized(this.lock) {
			this.removeReleasedHandles();
			for(int i=0; i < this.handleCount; ++i) {
				if (this.handles[i].index == _iIndex) {
					return this.handles[i];
				}
			}
			final ListCursor cursor = new ListCursor(_iIndex, this);
			final int iLength = this.handleCount + 1;
			if (iLength < 0) {
				throw new IllegalArgumentException();
			}
			if (iLength != 0) {
				synchronized(this.lock) {
					if (this.handles == null) {
						this.handles = new ListCursor[iLength];
					} else
						if (this.handles.length < iLength) {
							final ListCursor[] tmp = new ListCursor[iLength];
							System.arraycopy(this.handles, 0, tmp, 0, this.handleCount);
							this.handles = tmp;
						}
				}
			}
			this.handles[this.handleCount] = cursor;
			++this.handleCount;
			return cursor;
		}
	}

	public ElementList() {
		super();
		this.count = 0;
		this.current = -1;
		this.handleCount = 0;
		this.limit = -1;
		this.matchAll = false;
		this.setProbe = new Message(Constants.CATEGORY_NONE, Constants.ACTION_QUERY, Constants.NEAREST_PROBE_TAG);
		this.hitProbe = new Message(Constants.CATEGORY_NONE, Constants.ACTION_QUERY, Constants.ACCEPT_PROBE_TAG);
		this.lock = new Object();
	}
}
