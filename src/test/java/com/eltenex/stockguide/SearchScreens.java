package com.eltenex.stockguide;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Ways to drive the search screens for the search and saved-search tests.
 */
public abstract class SearchScreens extends AppTestBase {

	//Home tile 2 (Search), then the chooser's Cartons button
	protected void openCartonSearch() {
		click(((ViewGroup) current().getView()).getChildAt(2));
		assertEquals(SearchNavigationFragment.class, current().getClass());
		click(find(R.id.imgbtnCartons));
		assertEquals(SearchFragment.class, current().getClass());
	}

	//Opens a picker from its row on the search screen
	protected void picker(int rowId) {
		click(find(rowId));
		assertEquals(SearchFilterFragment.class, current().getClass());
	}

	protected ListView pickerList() {
		return (ListView) find(R.id.lvsearchfilter);
	}

	protected List<String> labels() {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < pickerList().getChildCount(); i++)
			labels.add(((TextView) pickerList().getChildAt(i).findViewById(R.id.tvSearchLabel)).getText().toString());
		return labels;
	}

	protected void pick(String label) {
		click(pickerList().getChildAt(labels().indexOf(label)).findViewById(R.id.rlSearchNavRow));
	}

	protected void done() {
		click(find(R.id.btnDone));
		assertEquals(SearchFragment.class, current().getClass());
	}
}
