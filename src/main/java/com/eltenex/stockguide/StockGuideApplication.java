package com.eltenex.stockguide;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds the search screen's state for the life of the app: the applied filters keyed by product
 * column, the filter being edited, the digital-only switch and each filter's select-all flag.
 */
public class StockGuideApplication extends Application {

	public HashMap<String, ArrayList> SearchAppliedFilters = new HashMap<String, ArrayList>();
	public String SearchFilter = "";
	public boolean SearchDigitalOnly = false;
	public boolean SearchAllBrandChecked = false;
	public boolean SearchAllSizeChecked = false;
	public boolean SearchAllBasisChecked = false;
	public boolean SearchAllOtherChecked = false;

}
