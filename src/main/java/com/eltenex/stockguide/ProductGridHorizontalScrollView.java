/*
 * Scrolls the product grid's columns sideways a page at a time and keeps a header, every visible
 * list row and a pager of circles in step. The first touch event of a gesture records the start X,
 * scroll offset and time. On up or cancel, drag distance and speed choose the rounded-down page or
 * the next one, and ScrollAllViews animates every linked view there. During a drag,
 * onScrollChanged copies each new offset to the others at once.
 */
package com.eltenex.stockguide;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

public class ProductGridHorizontalScrollView extends HorizontalScrollView {

	public int scrollPosition = 0;
	/**
	 * True from the first touch event of a gesture until up or cancel; only in that span are
	 * events passed to super and offset changes copied to the other views.
	 */
	private Boolean bScrollControl = false;
	private int pageWidth = 0;
	private float fInitialX = 0.0f;
	private int iStartScrollX = 0;
	private int iScrollPage = 0;
	private long lStartTime = 0;
	
	public ProductGridHorizontalScrollView(Context context) {
		super(context);
	}
	
	public ProductGridHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public ProductGridHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	if (event.getAction() ==  MotionEvent.ACTION_UP || event.getAction() ==  MotionEvent.ACTION_CANCEL) {
    		int iNewScrollX = getScrollX();
			float fDeltaX = fInitialX - event.getRawX();
			int iScrolledAmount = 0;
			// A drag must exceed two fifths of a page to snap by distance: a 1000 px page needs
			// more than 400 px.
			float fMinSlide = (float)(pageWidth / 2.5);
			long lDuration = event.getEventTime() - lStartTime;
			
			// Math.max avoids dividing by zero before setPageWidth is called. Example: offset 1250
			// with 1000 px pages gives page 1.
			iScrollPage = iNewScrollX/Math.max(pageWidth, 1);
			
			iScrolledAmount = iStartScrollX - iNewScrollX;
			
			// Positive means the offset shrank. Dragging from 2000 back to 1500 gives 500 and page
			// 1, so the view snaps to 1000; dragging from 1000 to 1500 gives -500 and a snap to
			// 2000.
			if (iScrolledAmount > 0 && Math.abs(iScrolledAmount) > fMinSlide) {
				currentPage();
			}
			else if (iScrolledAmount < 0 && Math.abs(iScrolledAmount) > fMinSlide) {
				nextPage();
			}
			else if (fDeltaX < 0 && lDuration < 100) {
				// A flick under 100 ms snaps by finger direction: a rightward move (negative
				// delta) goes to the rounded-down page, a leftward move to the next page.
				currentPage();
			}
			else if (fDeltaX > 0 && lDuration < 100) {
				nextPage();
			}
			else if (iScrolledAmount > 0) {
				// A short slow drag back stays on its page, one past the rounded-down page.
				nextPage();
			}
			else {
				// A short slow forward drag, or no drag, returns to the rounded-down page: moving
				// from 1000 to 1200 snaps back to 1000.
				currentPage();
			}
			// The flag is cleared before the check below, so super never receives this up or
			// cancel event and only the snap animation moves the view.
			bScrollControl = false;
			fInitialX = 0.0f;
			lStartTime = 0;
    	}
    	else if (!bScrollControl) {
    		// Any event other than up or cancel can start a gesture, not only a down event.
    		bScrollControl = true;
			fInitialX = event.getRawX();
			iStartScrollX = getScrollX();
			lStartTime = event.getEventTime();
    	}
    	
    	
    	if (bScrollControl)
			super.onTouchEvent(event);
    	return true;
    }

    public void setPageWidth(int width) {
    	pageWidth = width;
    }
    
    private void nextPage() {
    	ScrollAllViews(pageWidth * (iScrollPage + 1), true);
    }
    
    private void currentPage() {
    	ScrollAllViews(pageWidth * iScrollPage, true);
    }
    
	/**
	 * Moves the header and the list rows currently attached to scrollX, stores scrollX in the grid
	 * adapter and darkens the matching pager circle. Nothing happens unless both the list and its
	 * RelativeLayout are found from the grandparent.
	 */
	private void ScrollAllViews(int scrollX, Boolean animate) {
    	RelativeLayout rl = null;
    	ListView lv = null;
    	
    	//The grandparent is either the list itself or the layout holding the list
    	if (getParent().getParent() instanceof android.widget.ListView) {
    		lv = (ListView)getParent().getParent();
    		rl = (RelativeLayout) lv.getParent();
    	}
    	else if (getParent().getParent() instanceof RelativeLayout) {
    		rl = (RelativeLayout)getParent().getParent();
    		lv = (ListView)rl.findViewById(R.id.lvProductGridListView);
    	}
    	
    	if (rl != null && lv != null) {
	    	Context ctx = ((ProductGridAdapter)lv.getAdapter()).context;
	    	
	    	ProductGridAdapter pga = (ProductGridAdapter) lv.getAdapter();
	    	pga.setScrollPosition(scrollX);
	    	pga.setPageIndex(scrollX);
	    	
	    	//Scroll header view
	    	RelativeLayout rlHeader = (RelativeLayout) rl.findViewById(R.id.llProductGridHeader);
			if (!animate) {
				((ProductGridHorizontalScrollView)rlHeader.findViewById(R.id.hsvProductGridHorizontalScrollHeader)).scrollTo(scrollX, 0);
			}
			else {
				ObjectAnimator a = ObjectAnimator.ofInt(((ProductGridHorizontalScrollView)rlHeader.findViewById(R.id.hsvProductGridHorizontalScrollHeader)), "scrollX", scrollX); 
				a.setDuration(350); 
				a.start();
			}
					
			//Scroll Visible Rows
	    	int iRowCount = lv.getChildCount();
			for (int i = 0; i < iRowCount; ++i) {
				RelativeLayout rlListRow = (RelativeLayout) lv.getChildAt(i);
				if (!animate)
					((ProductGridHorizontalScrollView)rlListRow.findViewById(R.id.hsvProductGridHorizontalScroll)).scrollTo(scrollX, 0);
				else {
					ObjectAnimator a = ObjectAnimator.ofInt((((ProductGridHorizontalScrollView)rlListRow.findViewById(R.id.hsvProductGridHorizontalScroll))), "scrollX", scrollX);
					a.setDuration(350); 
					a.start();
				}
			}
			
			//Highlight the current page indicator
			float pagePosition = (float)scrollX / (float)pga.getPageWidth();

			// pagePosition counts adapter page widths: offset 2000 with 1000 px pages gives 2.0,
			// so circle 2 is the dark one.
			LinearLayout llPager = (LinearLayout) rl.findViewById(R.id.llProductGridPager);
			
			for (int i = 0; i < llPager.getChildCount(); ++i) {
				LinearLayout llCircle = (LinearLayout) llPager.getChildAt(i);
				View circle = llCircle.getChildAt(0);
				// A circle is light unless its index equals the rounded position, or it is the
				// last circle and that position is past the end: with 3 circles and position 4,
				// circle 2 is dark.
				if (i != Math.round(pagePosition) && (!(i == llPager.getChildCount() - 1 && Math.round(pagePosition) >= llPager.getChildCount())) ) {
					circle.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.whitecircle));
				}
				else {
					circle.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.darkcircle));
				}
			}
    	}
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// The header and other rows are moved by scrollTo or an animator while their own flag is
    	// false, so their changes are not relayed again.
    	if (l != oldl) {
    		if (bScrollControl) {
	    		ScrollAllViews(l, false);
    		}
    	}
    }
    
	@Override
    protected void onLayout (boolean changed, int l, int t, int r, int b) {
    	// The offset is reset to scrollPosition after every layout, so an offset set in any other
    	// way lasts only until the next layout.
    	super.onLayout(changed, l, t, r, b);

    	//Restore the saved scroll offset
		scrollTo(scrollPosition, 0);
    }
}
