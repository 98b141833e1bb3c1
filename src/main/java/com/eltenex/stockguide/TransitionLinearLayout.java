/*
 * Gives a LinearLayout an xFraction property: its x position measured in multiples of its own
 * width, read by getXFraction and written by setXFraction.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * This layout will slide in and out and is never hidden (translated off-screen)
 */
public class TransitionLinearLayout extends LinearLayout {

    public TransitionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TransitionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransitionLinearLayout(Context context) {
        super(context);
    }

    public float getXFraction() {
        int measuredWidth = getWidth();
        // Before layout the width is 0, so 0 is returned instead of dividing by zero.
        return measuredWidth > 0 ? getX() / measuredWidth : 0;
    }

    public void setXFraction(float xFraction) {
        int measuredWidth = getWidth();
        bringToFront();

        View parentView = (View) getParent();
        if (parentView != null) {
            parentView.requestLayout();
            parentView.invalidate();
        }

        // Fraction -1 at width 400 gives x -400; with no width yet, x is set to -9999.
        setX((measuredWidth > 0 ? (xFraction * measuredWidth) : -9999));
    }
}
