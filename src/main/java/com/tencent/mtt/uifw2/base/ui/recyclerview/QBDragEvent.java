package com.tencent.mtt.uifw2.base.ui.recyclerview;

import android.os.Parcelable;

/**
 * Pooled drag event. Take instances with obtain and hand them back with recycle. An instance must
 * not be used after recycle, since a later obtain can return it.
 */
public class QBDragEvent {
	/**
	 *  Action constant returned by {@link #getAction()} method.
	 */
	public static final int ACTION_DRAG_STARTED = 1;

	/**
	 *  Action constant returned by {@link #getAction()} method.
	 */
	public static final int ACTION_DRAG_LOCATION = 2;

	/**
	 *  Action constant returned by {@link #getAction()} method.
	 */
	public static final int ACTION_DROP = 3;

	/**
	 *  Action constant returned by {@link #getAction()} method.
	 */
	public static final int ACTION_DRAG_ENDED = 4;

	/**
	 *  Action constant returned by {@link #getAction()} method.
	 */
	public static final int ACTION_DRAG_ENTERED = 5;

	/**
	 *  Action constant returned by {@link #getAction()} method.
	 */
	public static final int ACTION_DRAG_EXITED = 6;
	/**
	 * Return the action that this event represents.
	 * 
	 * @return The event's action, as defined by {@link #mAction}.
	 */
	public int getAction() {
		return mAction;
	}

	/**
	 * Return the X coordinate of the current drag point.
	 * 
	 * @return The X coordinate of the drag point
	 */
	public float getX() {
		return mX;
	}
	
	/**
	 * Return the Y coordinate of the current drag point.
	 * 
	 * @return The Y coordinate of the drag point
	 */
	public float getY() {
		return mY;
	}

	/**
	 * Return the result of the drag operation.
	 * 
	 * @return the stored drag result.
	 */
	public boolean getResult() {
		return mDragResult;
	}

	/**
	 * Returns the local state object stored in this event.
	 */
	public Object getLocalState() {
		return mLocalState;
	}

	private QBDragEvent() {
	}

	private void init(int action, float x, float y, Object localState,
			boolean result) {
		mAction = action;
		mX = x;
		mY = y;
		mLocalState = localState;
		mDragResult = result;
	}

	public static QBDragEvent obtain() {
		// Action 0 matches none of the ACTION constants.
		return QBDragEvent.obtain(0, 0, 0, null, false);
	}

	public static QBDragEvent obtain(int action, float x, float y,
			Object localState, boolean result) {
		final QBDragEvent ev;
		// The pool is a singly linked stack shared by all threads and guarded by gRecyclerLock.
		synchronized (gRecyclerLock) {
			if (gRecyclerTop == null) {
				ev = new QBDragEvent();
			} else {
				ev = gRecyclerTop;
				gRecyclerTop = ev.mNext;
				gRecyclerUsed--;
			}
		}
		// Pooled instances keep stale state, so every field is reset here.
		ev.mRecycledLocation = null;
		ev.mRecycled = false;
		ev.mNext = null;
		ev.init(action, x, y, localState, result);
		return ev;
	}

	public static QBDragEvent obtain(QBDragEvent o) {
		// o must be non-null. The local state reference is shared, not copied.
		return QBDragEvent.obtain(o.mAction, o.mX, o.mY, o.mLocalState,
				o.mDragResult);
	}

	/**
	 * Recycle the DragEvent, to be re-used by a later caller.
	 */
	public final void recycle() {
		// The flag is cleared in obtain, so only a second recycle without an obtain in between
		// throws.
		if (mRecycled) {
			throw new RuntimeException(toString() + " recycled twice!");
		}
		mRecycled = true;
		// Released so that a pooled event does not keep the local state reachable.
		mLocalState = null;
		synchronized (gRecyclerLock) {
			// At most MAX_RECYCLED (10) events are kept. Extra ones are left to the garbage
			// collector.
			if (gRecyclerUsed < MAX_RECYCLED) {
				gRecyclerUsed++;
				mNext = gRecyclerTop;
				gRecyclerTop = this;
			}
		}
	}

	@Override
	public String toString() {
		return "DragEvent{" + Integer.toHexString(System.identityHashCode(this))
				+ " action=" + mAction + " @ (" + mX + ", " + mY
				+ ") desc= local=" + mLocalState
				+ " result=" + mDragResult + "}";
	}

	public int describeContents() {
		return 0;
	}

	public int mAction;
	
	public float mX, mY;

	public Object mLocalState;

	public boolean mDragResult;

	private boolean mRecycled;
	private RuntimeException mRecycledLocation;
	private QBDragEvent mNext;

	private static final Object gRecyclerLock = new Object();
	private static final boolean TRACK_RECYCLED_LOCATION = false;
	private static int gRecyclerUsed = 0;
	private static QBDragEvent gRecyclerTop = null;
	public static final Parcelable.Creator<QBDragEvent> CREATOR = new QBDragEventCreator();

	private static final int MAX_RECYCLED = 10;
}
