package com.eltenex.stockguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows can be moved: the row pressed and the row released over are handed to the
 * DropListener when they differ. Once a pressed row moves, the gesture is a drag and ListView no
 * longer scrolls it; taps and long presses still go through ListView.
 */
public class TouchInterceptor extends ListView {

	/**
	 * from and to are adapter positions.
	 */
	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener mDropListener;
	private int mFromPosition = INVALID_POSITION;
	private float mDownY;
	private boolean mDragging;
	private final int mTouchSlop;

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//Row under the finger, read before ListView acts on the event
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		boolean handled;
		if (mDragging) {
			handled = true;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mFromPosition != INVALID_POSITION
				&& Math.abs(ev.getY() - mDownY) > mTouchSlop) {
			// The pressed row moved: ListView is told the gesture is cancelled, so it neither
			// scrolls nor opens the long-press dialog, and the rest of the gesture is the drag.
			mDragging = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			handled = super.onTouchEvent(cancel);
			cancel.recycle();
		} else {
			handled = super.onTouchEvent(ev);
		}

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mFromPosition = position;
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// The drop runs after ListView has finished with the gesture, since it replaces the
			// adapter.
			int from = mFromPosition;
			mFromPosition = INVALID_POSITION;
			mDragging = false;
			if (mDropListener != null && from != INVALID_POSITION
					&& position != INVALID_POSITION && from != position) {
				mDropListener.drop(from, position);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mFromPosition = INVALID_POSITION;
			mDragging = false;
			break;
		}

		return handled;
	}
}
