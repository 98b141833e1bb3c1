package com.eltenex.stockguide;

/**
 * Implemented by every screen, so MainActivity can retitle the action bar and bottom bar from the
 * fragment shown after a back press.
 */
public interface StockGuideFragment {

	public String getTitle();

	public String getBottomTitle();

	public int getTitleColor();

}
