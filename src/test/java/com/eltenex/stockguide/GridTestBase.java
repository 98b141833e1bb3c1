package com.eltenex.stockguide;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ways into the product grid and its rows, shared by the grid, products and favorites tests.
 */
public abstract class GridTestBase extends AppTestBase {

	protected void search(int unit) {
		activity.openSearchNavigation(null);
		idle();
		click(current().getView().findViewById(unit));
		click(current().getView().findViewById(R.id.icon_search));
	}

	protected ListView list() {
		return current().getView().findViewById(R.id.lvProductGridListView);
	}

	//Scrolls the row into view, as a user would before tapping it
	protected View row(String code) {
		list().setSelection(codes().indexOf(code));
		idle();
		for (int i = 0; i < list().getChildCount(); i++) {
			View row = list().getChildAt(i);
			if (code.equals(((TextView) row.findViewById(R.id.txtProductGridStockCode)).getText().toString()))
				return row;
		}
		throw new AssertionError(code + " not shown");
	}

	protected Dialog rowDialog(String code) {
		click(row(code).findViewById(R.id.imgbtnProductGridClick));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Stock Code " + code, text(dialog, R.id.tvProductsGridHeader));
		return dialog;
	}

	//Positions of the dark dots in a pager's row of dots
	protected List<Integer> darkDots(int pagerId, int count) {
		ViewGroup dots = current().getView().findViewById(pagerId);
		assertEquals(count, dots.getChildCount());
		List<Integer> dark = new ArrayList<Integer>();
		for (int i = 0; i < count; i++)
			if (shadowOf(((ViewGroup) dots.getChildAt(i)).getChildAt(0).getBackground()).getCreatedFromResId() == R.drawable.darkcircle)
				dark.add(i);
		return dark;
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
