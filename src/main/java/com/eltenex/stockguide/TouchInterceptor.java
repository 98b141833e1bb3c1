package com.eltenex.stockguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list whose rows can be moved: the row pressed and the row released over are handed to the
 * DropListener when they differ. Taps, scrolling and long presses still go through ListView.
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

	public TouchInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		//Row under the finger, read before ListView acts on the event
		int position = pointToPosition((int) ev.getX(), (int) ev.getY());
		boolean handled = super.onTouchEvent(ev);

		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mFromPosition = position;
			break;
		case MotionEvent.ACTION_UP:
			// The drop runs after ListView has finished with the gesture, since it replaces the
			// adapter.
			int from = mFromPosition;
			mFromPosition = INVALID_POSITION;
			if (mDropListener != null && from != INVALID_POSITION
					&& position != INVALID_POSITION && from != position) {
				mDropListener.drop(from, position);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mFromPosition = INVALID_POSITION;
			break;
		}

		return handled;
	}
}
