/*
 * RelativeLayout counterpart of TransitionLinearLayout: x is stored as a multiple of the view's
 * width, and each set raises the view above its siblings and asks the parent for a new layout and
 * redraw.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/** 
 * This layout will slide in and out and is never hidden (translated off-screen)
 */
public class TransitionRelativeLayout extends RelativeLayout {

	public TransitionRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TransitionRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TransitionRelativeLayout(Context context) {
		super(context);
	}

	public float getXFraction() { 
		int measuredWidth = getWidth();
		return measuredWidth > 0 ? this.getX() / measuredWidth : 0;
	}

	public void setXFraction(float xFraction) {
		int measuredWidth = getWidth();
		this.bringToFront();

		View parentView = (View) this.getParent();
		if (parentView != null) {
			parentView.requestLayout();
			parentView.invalidate();
		}

		// Width 300 and fraction 0.5 give x 150; zero width gives x -9999.
		setX((measuredWidth > 0 ? (measuredWidth * xFraction) : -9999));
	}
}
