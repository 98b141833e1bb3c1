/*
 * Holds one saved search built from stored strings. Each comma-separated field becomes a list of
 * strings, and an empty field leaves its list empty. toString returns the name, so an ArrayAdapter
 * shows the name. The string arguments other than the product number and name must be non-null,
 * because isEmpty or equals is called on them.
 */
package com.eltenex.stockguide;

import java.util.ArrayList;
import java.util.Arrays;

public class SavedSearch {

	public int SearchID = 0;
	public String SearchName = "";
	public ArrayList<String> SearchUnit = new ArrayList<String>();
	public String ProductNum = "";
	public ArrayList<String> BrandID = new ArrayList<String>();
	public ArrayList<String> ItemWidth = new ArrayList<String>();
	public ArrayList<String> ItemLength = new ArrayList<String>();
	public ArrayList<String> BasisWgt = new ArrayList<String>();
	public ArrayList<String> PCTOther = new ArrayList<String>();
	public boolean Digital = false;

	public SavedSearch(int _id, String _productNum, String _brandID, String _itemWidth,
			String _itemLength, String _basis, String _other, String _digital, String _unit, String _name) {
		SearchID = _id;
		SearchName = _name;
		
		// An empty string would split into one empty entry, so the check keeps the list empty
		// instead.
		if (!_unit.isEmpty())
			SearchUnit = splitString(_unit);

		ProductNum = _productNum;
		// Saved searches store digital-only as "1"; "true" in any letter case is read too.
		Digital = _digital.equals("1") || Boolean.parseBoolean(_digital);
		
		if (!_brandID.isEmpty())
			BrandID = splitString(_brandID);
		
		if (!_itemWidth.isEmpty())
			ItemWidth = splitString(_itemWidth);
		
		if (!_itemLength.isEmpty())
			ItemLength = splitString(_itemLength);
		
		if (!_basis.isEmpty())
			BasisWgt = splitString(_basis);
		
		if (!_other.isEmpty())
			PCTOther = splitString(_other);
	}
	
	private ArrayList<String> splitString(String s) {
		// Splits on commas with any whitespace around them, so "1, 2 ,3" gives [1, 2, 3]. It is
		// copied into an ArrayList because Arrays.asList has a fixed size.
		return new ArrayList<String>(Arrays.asList(s.split("\\s*,\\s*")));
	}
	
	@Override
	public String toString() {
		return SearchName;
	}

}
