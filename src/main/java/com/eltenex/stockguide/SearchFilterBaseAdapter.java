/*
 * Shows the option rows of one search filter and toggles them in the application's shared
 * SearchAppliedFilters map. values holds parallel columns: column 0 gives the row count and label,
 * and column 1 gives the value stored for "Brand", "Basis" and "Other", or the length for "Size".
 * StockGuideApplication.SearchFilter picks the filter. getView sets each check mark from the map
 * through setCheckOnGetView, and a row click changes the map through handleCheck. "Size" needs a
 * UnitID list with at least one entry.
 */
package com.eltenex.stockguide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchFilterBaseAdapter extends BaseAdapter {

	private final Activity mainactivity;
	private StockGuideApplication stockGuideApplication = null;

	/**
	 * The outer list must hold at least column 0, and the filters that read column 1 need it to be
	 * as long as column 0.
	 */
	private final ArrayList<ArrayList> values;

	public SearchFilterBaseAdapter(Activity mainactivity, ArrayList<ArrayList> values) {
		super();
		this.mainactivity = mainactivity;
		this.values = values;
	}

	@Override
	public int getCount() {
		return values.get(0).size();
	}
	
	@Override
	public Object getItem(int position) {
		return values.get(0).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		new Database(mainactivity);

		// The application object is looked up once and kept for later calls.
		if (stockGuideApplication == null) {
			stockGuideApplication = (StockGuideApplication) mainactivity.getApplication();
		}
		
		LayoutInflater inflater = (LayoutInflater) mainactivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflating with the parent and false gives the row the parent's layout params without
		// attaching it.
		if (view == null)
			 view  = inflater.inflate(R.layout.searchfilter_rowlayout, parent, false);

		final TextView textLabel = (TextView)view.findViewById(R.id.tvSearchLabel);
		final RelativeLayout rlRow = (RelativeLayout) view.findViewById(R.id.rlSearchNavRow);

		if (stockGuideApplication.SearchFilter.equals("Size")) {
			// For unit "4" the label is the width alone. For other units it is width X length, so
			// 17 and 22 show as "17X22".
			textLabel.setText((stockGuideApplication.SearchAppliedFilters.get("UnitID").get(0).equals("4") ? values.get(0).get(position).toString() : values.get(0).get(position).toString() + "X" + values.get(1).get(position).toString()));
		}
		else {
			textLabel.setText(values.get(0).get(position).toString());
		}
		textLabel.setTextColor(Color.WHITE);
		// The icon is set on every bind, because a recycled row still shows its last state.
		setCheckOnGetView(stockGuideApplication.SearchFilter, position, view);

		// The listener is replaced on each bind so it holds this row's position. v is the row, and
		// handleCheck looks up the icon inside it.
		rlRow.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				handleCheck(stockGuideApplication.SearchFilter, position, v);
			}
		});

		return view;
	}
	
	/**
	 * Toggles one row: the value is added and checked if absent, or removed and unchecked if
	 * present. Each branch clears that filter's "all" flag, and the list is created on first use.
	 * Any other filter name changes nothing.
	 */
	private void handleCheck(String searchfilter, final int position, View view) {
		new Database(mainactivity);
		final ImageView imgCheck = (ImageView) view.findViewById(R.id.imgSearchIcon);

		if (searchfilter.equals("Brand")) {
			stockGuideApplication.SearchAllBrandChecked = false;
			
			if (!stockGuideApplication.SearchAppliedFilters.containsKey("BrandID"))
				stockGuideApplication.SearchAppliedFilters.put("BrandID", new ArrayList<String>());
			
			// Brand, Basis and Other match on column 1. Size matches on its width and length.
			if (!stockGuideApplication.SearchAppliedFilters.get("BrandID").contains(values.get(1).get(position))) {

				stockGuideApplication.SearchAppliedFilters.get("BrandID").add(values.get(1).get(position));
				imgCheck.setImageResource(R.drawable.checkmark_checked);
			}
			else {

				stockGuideApplication.SearchAppliedFilters.get("BrandID").remove(values.get(1).get(position));
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}
		else if (searchfilter.equals("Size")) {
			stockGuideApplication.SearchAllSizeChecked = false;
			
			// ItemLength is created only together with ItemWidth, so the code takes the presence
			// of one to mean both exist.
			if (!stockGuideApplication.SearchAppliedFilters.containsKey("ItemWidth")) {
				stockGuideApplication.SearchAppliedFilters.put("ItemWidth", new ArrayList<String>());
				stockGuideApplication.SearchAppliedFilters.put("ItemLength", new ArrayList<String>());
			}
			
			// A row is selected when its own size is in the lists; see indexOfSize.
			int index = indexOfSize(position);
			if (index < 0) {

				stockGuideApplication.SearchAppliedFilters.get("ItemWidth").add(values.get(0).get(position));
				// Unit "4" records width only. Other units keep the lengths in step with the
				// widths, and remove drops the pair at the row's index.
				if (!stockGuideApplication.SearchAppliedFilters.get("UnitID").get(0).equals("4"))
					stockGuideApplication.SearchAppliedFilters.get("ItemLength").add(values.get(1).get(position));
				imgCheck.setImageResource(R.drawable.checkmark_checked);
			}
			else {

				// Removing by index keeps widths and lengths paired: widths [8.5, 11] with lengths
				// [11, 17] become [8.5] and [11] when index 1 goes.
				stockGuideApplication.SearchAppliedFilters.get("ItemWidth").remove(index);
				if (!stockGuideApplication.SearchAppliedFilters.get("UnitID").get(0).equals("4"))
					stockGuideApplication.SearchAppliedFilters.get("ItemLength").remove(index);
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}
		else if (searchfilter.equals("Basis")) {
			stockGuideApplication.SearchAllBasisChecked = false;
			
			if (!stockGuideApplication.SearchAppliedFilters.containsKey("BasisWgt"))
				stockGuideApplication.SearchAppliedFilters.put("BasisWgt", new ArrayList<String>());
			
			if (!stockGuideApplication.SearchAppliedFilters.get("BasisWgt").contains(values.get(1).get(position))) {

				stockGuideApplication.SearchAppliedFilters.get("BasisWgt").add(values.get(1).get(position));
				imgCheck.setImageResource(R.drawable.checkmark_checked);
			}
			else {

				stockGuideApplication.SearchAppliedFilters.get("BasisWgt").remove(values.get(1).get(position));
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}
		else if (searchfilter.equals("Other")) {
			stockGuideApplication.SearchAllOtherChecked = false;
			
			if (!stockGuideApplication.SearchAppliedFilters.containsKey("PCTOtherID"))
				stockGuideApplication.SearchAppliedFilters.put("PCTOtherID", new ArrayList<String>());
			
			if (!stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").contains(values.get(1).get(position))) {

				stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").add(values.get(1).get(position));
				imgCheck.setImageResource(R.drawable.checkmark_checked);
			}
			else {

				stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").remove(values.get(1).get(position));
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}
	}
	
	/**
	 * Index of the row's size in the selected sizes, or -1: rolls (unit "4") match on the width
	 * alone, other units on the width and the length at the same index, so 8.5X11 and 8.5X14 are
	 * told apart.
	 */
	private int indexOfSize(int position) {
		// The lists are read without a null check, so callers must make sure ItemWidth and UnitID
		// exist, and for non-roll units ItemLength as well.
		ArrayList widths = stockGuideApplication.SearchAppliedFilters.get("ItemWidth");
		ArrayList lengths = stockGuideApplication.SearchAppliedFilters.get("ItemLength");
		boolean rolls = stockGuideApplication.SearchAppliedFilters.get("UnitID").get(0).equals("4");
		for (int i = 0; i < widths.size(); i++) {
			if (widths.get(i).equals(values.get(0).get(position))
					&& (rolls || lengths.get(i).equals(values.get(1).get(position))))
				return i;
		}
		return -1;
	}

	/**
	 * Sets the icon only and never changes the map. A filter with no list yet shows unchecked.
	 */
	private void setCheckOnGetView(String search, int position, View view) {
		new Database(mainactivity);
		final ImageView imgCheck = (ImageView) view.findViewById(R.id.imgSearchIcon);
		
		if (search.equals("Brand")) {
			if (stockGuideApplication.SearchAppliedFilters.containsKey("BrandID")) {
				if (stockGuideApplication.SearchAppliedFilters.get("BrandID").contains(values.get(1).get(position))) {
	
					imgCheck.setImageResource(R.drawable.checkmark_checked);
				}
				else {
	
					imgCheck.setImageResource(R.drawable.checkmark_unchecked);
				}
			}
			else {
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}
		else if (search.equals("Size")) {
			// ItemWidth is checked first because indexOfSize reads the width list directly.
			if (stockGuideApplication.SearchAppliedFilters.containsKey("ItemWidth")) {
				if (indexOfSize(position) >= 0) {
	
					imgCheck.setImageResource(R.drawable.checkmark_checked);
				}
				else {
	
					imgCheck.setImageResource(R.drawable.checkmark_unchecked);
				}
			}
			else {
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}
		else if (search.equals("Basis")) {
			if (stockGuideApplication.SearchAppliedFilters.containsKey("BasisWgt")) {
				if (stockGuideApplication.SearchAppliedFilters.get("BasisWgt").contains(values.get(1).get(position))) {
	
					imgCheck.setImageResource(R.drawable.checkmark_checked);
				}
				else {
	
					imgCheck.setImageResource(R.drawable.checkmark_unchecked);
				}
			}
			else {
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}
		else if (search.equals("Other")) {
			if (stockGuideApplication.SearchAppliedFilters.containsKey("PCTOtherID")) {
				if (stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").contains(values.get(1).get(position))) {
	
					imgCheck.setImageResource(R.drawable.checkmark_checked);
				}
				else {
	
					imgCheck.setImageResource(R.drawable.checkmark_unchecked);
				}
			}
			else {
				imgCheck.setImageResource(R.drawable.checkmark_unchecked);
			}
		}

	}

}
