/*
 * Drives the saved-search screens through the SearchScreens helpers. A carton search with two
 * Other filters and Digital on is saved twice from its result grid. The saved list is then
 * checked, read back through ColumnsDatabase_MK2, re-run and emptied. A separate test migrates an
 * old-format saved_searches row and re-runs it. The save and delete helpers read the latest dialog
 * and toast from Robolectric's shadows, so each must run right after the action that opens that
 * dialog.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Saving a search from its grid, the saved list, re-running and deleting.
 */
public class SavedSearchesTest extends SearchScreens {

	/** Empty state, save twice, one read back by id, re-run keeps Other and Digital, delete by long press and button. */
	@Test
	public void saveRerunAndDelete() {
		// Home tile at child index 3 opens the saved-search list; checking it before any save
		// covers the empty state.
		click(((ViewGroup) current().getView()).getChildAt(3));
		assertEquals(SavedSearchesFragment.class, current().getClass());
		assertEmpty();
		back();

		openCartonSearch();
		picker(R.id.searchselectotherfilters);
		pick("30% Recycled");
		pick("FSC Certified");
		done();
		((Switch) find(R.id.searchSelectDigital)).setChecked(true);
		click(find(R.id.icon_search));
		assertEquals(Arrays.asList("100301", "100302"), codes());

		save("FSC digital");
		// An empty name is stored under the default, which the list shows as "Saved Search #2",
		// second after "FSC digital".
		save("");

		// Drawer item 4 opens the saved list again; idle lets the fragment change finish before
		// rows are read.
		activity.onNavigationDrawerItemSelected(4);
		idle();
		assertEquals(Arrays.asList("FSC digital", "Saved Search #2"), names());
		ColumnsDatabase_MK2 columns = new ColumnsDatabase_MK2(activity);
		// Reading the first row back by its SearchID checks that the Digital flag was stored, not
		// only the name.
		SavedSearch first = columns.getSavedSearch(columns.getSavedSearches().get(0).SearchID);
		assertEquals("FSC digital", first.SearchName);
		assertTrue(first.Digital);
		// Tapping the name re-runs the search; the same title and the same two codes show the
		// filters were restored.
		click(row(0).findViewById(R.id.tvSavedSearchName));
		assertEquals("FSC digital", ((TextView) activity.findViewById(R.id.tvBottomTitle)).getText().toString());
		assertEquals(Arrays.asList("100301", "100302"), codes());
		back();

		// A long press opens the delete dialog; the row's button at 64 opens the same dialog for
		// the row that is left.
		row(0).findViewById(R.id.tvSavedSearchName).performLongClick();
		delete("FSC digital");
		assertEquals(Arrays.asList("Saved Search #2"), names());
		click(row(0).findViewById(R.id.imgbtnSavedSearchClick));
		delete("Saved Search #2");
		assertEmpty();
	}

	/** An old search for Cartons and Skids, migrated, re-runs with the products of both. */
	@Test
	public void migratedSearchOfSeveralUnitsReruns() {
		// Constructing ColumnsDatabase creates Columns.sql, which openDatabase needs because it is
		// given no create flag.
		new ColumnsDatabase(activity);
		SQLiteDatabase old = SQLiteDatabase.openDatabase(activity.getDatabasePath("Columns.sql").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// The row uses the old text forms: units as the comma list 'Cartons,Skids', Digital as
		// 'False'.
		old.execSQL("INSERT INTO saved_searches (search_filter, search_brand, "
				+ "search_size, search_basis_weight, search_others, search_digital_only, search_unit, search_name) "
				+ "VALUES ('', '', '', '100', '', 'False', 'Cartons,Skids', 'Old')");
		old.close();
		// Migration is called directly because the activity is not restarted here.
		new ColumnsDatabase_MK2(activity).migrateSavedSearches();
		activity.onNavigationDrawerItemSelected(4);
		idle();
		click(row(0).findViewById(R.id.tvSavedSearchName));
		assertEquals("Old", ((TextView) activity.findViewById(R.id.tvBottomTitle)).getText().toString());
		// The codes come from both units, so neither unit was dropped when the comma list was
		// migrated.
		assertEquals(Arrays.asList("100305", "100308", "100402", "100404", "100406"), codes());
	}

	//Save Search from the grid's menu, named as given (empty takes the default name)
	private void save(String name) {
		menu("Save Search");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etProductGridSaveName)).setText(name);
		click(dialog.findViewById(R.id.btnSaveAdd));
		assertEquals("Search Saved", ShadowToast.getTextOfLatestToast());
	}

	//The delete dialog names the search; OK deletes it
	private void delete(String name) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(name, ((TextView) dialog.findViewById(R.id.tvSavedSearchDeleteHeader)).getText().toString());
		click(dialog.findViewById(R.id.tvSavedSearchDeleteOK));
		assertEquals(name + " Deleted", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * getChildAt counts only rows laid out on screen, so this and names() see just the visible
	 * rows.
	 */
	private View row(int i) {
		return ((ListView) find(R.id.lvSavedSearchesList)).getChildAt(i);
	}

	private List<String> names() {
		ListView list = (ListView) find(R.id.lvSavedSearchesList);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((TextView) row(i).findViewById(R.id.tvSavedSearchName)).getText().toString());
		return names;
	}

	/**
	 * An empty list shows zero adapter rows, the "No Saved Searches" text and an invisible footer.
	 */
	private void assertEmpty() {
		assertEquals(0, ((ListView) find(R.id.lvSavedSearchesList)).getCount());
		assertEquals("No Saved Searches", text(R.id.tvSavedSearchesText));
		assertEquals(View.INVISIBLE, find(R.id.tvSavedSearchesFooter).getVisibility());
	}
}
