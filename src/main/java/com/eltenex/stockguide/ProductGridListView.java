/*
 * Runs one deferred smooth scroll: once shouldSnap is set, the next computeScroll brings row
 * snapTo to the top and clears the flag.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ProductGridListView extends ListView {

	public boolean shouldSnap = false;
	public int snapTo = 0;
	Context context = null;

	public ProductGridListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public ProductGridListView(Context context) {
		this(context, null);
	}

	public ProductGridListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		
		if (shouldSnap) {
			smoothScrollToPositionFromTop(snapTo, 0);
			// Clearing the flag stops the scroll from being restarted on every later frame.
			shouldSnap = false;
		}
	}

}
