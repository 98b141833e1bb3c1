package com.eltenex.stockguide;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search screen, its pickers and its results.
 */
public class SearchTest extends SearchScreens {

	/** Pickers narrow each other, select all, Digital, no results, grid, Clear All, stock code. */
	@Test
	public void searchWithPickersAndStockCode() {
		openCartonSearch();
		assertEquals("Search - Cartons / Cut Size", ((TextView) activity.findViewById(R.id.tvBottomTitle)).getText().toString());

		picker(R.id.searchselectabrand);
		assertEquals(Arrays.asList("Northline Bond", "Harbor Offset", "Summit Cover", "Prism Digital"), labels());
		pick("Northline Bond");
		done();
		assertEquals("Northline Bond", text(R.id.searchselectabrand));
		assertFalse(find(R.id.searchstockcode).isEnabled());

		picker(R.id.searchselectsizetxt);
		assertEquals(Arrays.asList("8.5X11", "8.5X14", "9X12", "11X17"), labels());
		pick("8.5X11");
		done();
		assertEquals("8.5X11", text(R.id.searchselectsizetxt));

		picker(R.id.searchselectbasisweighttxt);
		assertEquals(Arrays.asList("20", "24"), labels());
		click(find(R.id.imgvSelectAll));
		done();
		assertEquals("20, 24", text(R.id.searchselectbasisweighttxt));

		//Select all, then a manual pick: Other's select-all goes off, Basis's stays on
		picker(R.id.searchselectotherfilters);
		assertEquals(Arrays.asList("30% Recycled", "100% Recycled, FSC Certified"), labels());
		click(find(R.id.imgvSelectAll));
		assertEquals(R.drawable.appbar_checkmark_select_all, selectAllIcon());
		pick("30% Recycled");
		done();
		assertEquals("100% Recycled, FSC Certified", text(R.id.searchselectotherfilters));
		picker(R.id.searchselectotherfilters);
		assertEquals(R.drawable.appbar_checkmark_deselect_all, selectAllIcon());
		done();
		picker(R.id.searchselectbasisweighttxt);
		assertEquals(R.drawable.appbar_checkmark_select_all, selectAllIcon());
		done();

		//100111 is not digital: the no-results dialog, and the screen stays
		((Switch) find(R.id.searchSelectDigital)).setChecked(true);
		click(find(R.id.icon_search));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		click(dialog.findViewById(R.id.tvSearchNoResultsDialogOK));
		assertFalse(dialog.isShowing());
		assertEquals(SearchFragment.class, current().getClass());

		((Switch) find(R.id.searchSelectDigital)).setChecked(false);
		click(find(R.id.icon_search));
		assertEquals(Arrays.asList("100111"), codes());

		back();
		assertEquals("Northline Bond", text(R.id.searchselectabrand));
		assertEquals("100% Recycled, FSC Certified", text(R.id.searchselectotherfilters));
		menu("Clear All");
		assertEquals("", text(R.id.searchselectabrand) + text(R.id.searchselectsizetxt)
				+ text(R.id.searchselectbasisweighttxt) + text(R.id.searchselectotherfilters));
		assertTrue(find(R.id.searchstockcode).isEnabled());

		((EditText) find(R.id.searchstockcode)).setText("100305");
		click(find(R.id.icon_search));
		assertEquals(Arrays.asList("100305"), codes());

		//A new search from the chooser starts without the old stock code
		back();
		back();
		click(find(R.id.imgbtnCartons));
		click(find(R.id.icon_search));
		assertTrue(codes().size() > 1);
	}

	/** An erased stock code, two sizes of one width, and select-all for a new category. */
	@Test
	public void stockCodeSizesAndSelectAll() {
		openCartonSearch();
		((EditText) find(R.id.searchstockcode)).setText("100101");
		click(find(R.id.icon_search));
		assertEquals(Arrays.asList("100101"), codes());
		back();
		((EditText) find(R.id.searchstockcode)).setText("");
		picker(R.id.searchselectabrand);
		assertEquals(4, labels().size());
		done();
		click(find(R.id.icon_search));
		assertTrue(codes().size() > 1);
		back();

		//8.5X11 and 8.5X14 are picked together, each with its own tick, and dropped one by one
		picker(R.id.searchselectsizetxt);
		pick("8.5X11");
		pick("8.5X14");
		done();
		assertEquals("8.5X11, 8.5X14", text(R.id.searchselectsizetxt));
		picker(R.id.searchselectsizetxt);
		assertEquals(Arrays.asList("8.5X11", "8.5X14"), ticked());
		pick("8.5X11");
		done();
		assertEquals("8.5X14", text(R.id.searchselectsizetxt));
		picker(R.id.searchselectsizetxt);
		assertEquals(Arrays.asList("8.5X14"), ticked());
		done();

		//Brand's select-all was on for Cartons; Rolls starts with it off
		picker(R.id.searchselectabrand);
		click(find(R.id.imgvSelectAll));
		done();
		back();
		click(find(R.id.imgbtnRolls));
		picker(R.id.searchselectabrand);
		assertEquals(R.drawable.appbar_checkmark_deselect_all, selectAllIcon());
	}

	//The picker's rows that show a tick
	private List<String> ticked() {
		List<String> ticked = new ArrayList<String>();
		for (int i = 0; i < pickerList().getChildCount(); i++)
			if (shadowOf(((ImageView) pickerList().getChildAt(i).findViewById(R.id.imgSearchIcon)).getDrawable())
					.getCreatedFromResId() == R.drawable.checkmark_checked)
				ticked.add(labels().get(i));
		return ticked;
	}

	private int selectAllIcon() {
		return shadowOf(((ImageView) find(R.id.imgvSelectAll)).getDrawable()).getCreatedFromResId();
	}
}
