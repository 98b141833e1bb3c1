package com.eltenex.stockguide;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One product row of the grid: its stock code, the values of the selected columns in order, and
 * its 3HP flag. Strings start empty, never null.
 */
public class StockData implements Serializable {

	public String StockCode = "";
	public List<String> Columns = new ArrayList<String>();
	public String ThreeHP = "";

}
