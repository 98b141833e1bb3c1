/*
 * Follows the brand pager from the Products tile through its web and at-a-glance links and into
 * the brand's filter levels, which end in a product grid. Each level is a list whose title and
 * items assertLevel checks, and pick taps an item found by its label. assertGrid then checks the
 * grid's navigation path, its second column and its codes. The second test blanks one brand's link
 * and bar colour in the app's database file, then recreates the activity to check that the
 * drill-down comes back at the same level.
 */
package com.eltenex.stockguide;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The brand pager, its links, and the brand filter drill-down to the product grid.
 */
public class ProductsTest extends GridTestBase {

	/** Pager pages and dots, web and at-a-glance links, drill-down with "Show All", and the custom-logic brand. */
	@Test
	public void brandPagerToProductGrid() throws Exception {
		// Home tile 0 opens the brand pager.
		click(((ViewGroup) current().getView()).getChildAt(0));
		assertEquals("Select a Brand", title());
		ViewPager pager = current().getView().findViewById(R.id.view_pager);
		assertEquals(6, pager.getAdapter().getCount());
		// The pager has six pages and six dots, and only the first dot is dark on arrival.
		assertEquals(Arrays.asList(0), darkDots(R.id.llBrandingPager, 6));

		click(page("Northline Bond").findViewById(R.id.imgbtnBrandingWebLink));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.company.example/brands/northline-bond", web.getDataString());
		click(page("Northline Bond").findViewById(R.id.imgbtnBrandingInfoLink));
		assertEquals("At A Glance", title());
		// The at-a-glance page is written into the app's files directory and loaded from there by
		// a file URL.
		File glance = new File(activity.getFilesDir(), "NorthlineBond.html");
		assertTrue(glance.exists());
		assertEquals("file://" + glance.getPath(), shadowOf((WebView) current().getView().findViewById(R.id.wvWebView)).getLastLoadedUrl());
		back();

		click(page("Northline Bond").findViewById(R.id.imgbtnBrandingImage));
		// The unit level has no Show All entry, while the levels after it start with one.
		assertLevel("Select a Unit", "CARTONS", "CARTONS - 5 REAM", "CARTONS - BULK", "SKIDS");
		pick("CARTONS");
		assertLevel("Select a Color", "Show All", "WHITE", "ASSORTED", "CANARY", "BLUE");
		pick("WHITE");
		assertLevel("Select a Basis Weight", "Show All", "20", "24");
		pick("20");
		// The navigation joins the picked items with " - ", and Size is the second column for
		// cartons.
		assertGrid("CARTONS - WHITE - 20", "Size", "100101", "100103", "100111");
		back();
		// Back returns to the basis weight level. There, Show All drops the weight filter, which
		// adds the 24-weight codes 100102 and 100104.
		pick("Show All");
		assertGrid("CARTONS - WHITE - Show All", "Size", "100101", "100102", "100103", "100104", "100111");
		// Four Backs lead from the grid to the brand pager through the three filter levels.
		for (int i = 0; i < 4; i++)
			back();
		pager = current().getView().findViewById(R.id.view_pager);
		pager.setCurrentItem(4);
		idle();
		assertEquals(Arrays.asList(4), darkDots(R.id.llBrandingPager, 6));
		ImageButton noGlance = page("Meridian Rolls").findViewById(R.id.imgbtnBrandingInfoLink);
		// A brand without an at-a-glance page shows no icon, and tapping it leaves the pager on
		// screen.
		assertNull(noGlance.getDrawable());
		click(noGlance);
		assertEquals("Select a Brand", title());
		pager.setCurrentItem(5);
		idle();
		assertEquals(Arrays.asList(5), darkDots(R.id.llBrandingPager, 6));
		click(page("Digital Collection").findViewById(R.id.imgbtnBrandingImage));
		// The Digital Collection page puts a brand level ahead of the units and lists the brands
		// it covers.
		assertLevel("Select a Brand", "Northline Bond", "Summit Cover", "Prism Digital");
		pick("Prism Digital");
		assertLevel("Select a Unit", "CARTONS", "CARTONS - 5 REAM", "ROLLS", "SKIDS");
		pick("ROLLS");
		assertLevel("Select a Finish", "Show All", "MATTE");
		pick("Show All");
		// The navigation begins at the unit, so the picked brand is not part of the grid's path.
		assertGrid("ROLLS - Show All", "Width", "100408");
	}

	/** A brand with no web address or bar colour, and a drill-down and grid rebuilt after a process restore. */
	@Test
	public void brandWithoutLinkOrColourAndRestoredDrillDown() {
		// Opens the app's database file directly and blanks brand 1's URL and bar colour before
		// the pager reads them.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("StockSourceBook.SQLite").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL("UPDATE tb_Brand SET BrandURL = NULL, BrandBottomBarColor = NULL WHERE BrandID = 1");
		db.close();
		click(((ViewGroup) current().getView()).getChildAt(0));
		click(page("Northline Bond").findViewById(R.id.imgbtnBrandingWebLink));
		// With no URL, the web link starts no activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
		click(page("Northline Bond").findViewById(R.id.imgbtnBrandingInfoLink));
		assertEquals("At A Glance", title());
		// With no bar colour, the bottom bar is given zero height.
		assertEquals(0, activity.findViewById(R.id.rlbBottomBar).getLayoutParams().height);
		back();
		click(page("Northline Bond").findViewById(R.id.imgbtnBrandingImage));
		pick("CARTONS");
		pick("WHITE");
		pick("20");
		assertGrid("CARTONS - WHITE - 20", "Size", "100101", "100103", "100111");

		// recreate rebuilds the activity, so the activity field is reassigned to the new instance
		// before anything else is read.
		controller.recreate();
		activity = controller.get();
		idle();
		// Back from the restored grid must land on the basis weight level with its items intact;
		// picking 24 then gives that weight's cartons.
		back();
		assertLevel("Select a Basis Weight", "Show All", "20", "24");
		pick("24");
		assertGrid("CARTONS - WHITE - 24", "Size", "100102", "100104");
	}

	private View page(String brand) {
		ArrayList<View> found = new ArrayList<View>();
		current().getView().findViewsWithText(found, brand, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Brand pages are found by content description, and the parent of the matching view is the
		// page that holds its buttons.
		return (View) found.get(0).getParent();
	}

	private ListView filters() {
		return current().getView().findViewById(R.id.filterlistview);
	}

	private List<Object> items() {
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < filters().getCount(); i++)
			items.add(filters().getItemAtPosition(i));
		return items;
	}

	private void assertLevel(String title, Object... items) {
		assertEquals(title, title());
		assertEquals(Arrays.asList(items), items());
	}

	private void pick(String item) {
		// The item is found by equals on the adapter's objects, and its position is passed to both
		// the child lookup and performItemClick.
		int i = items().indexOf(item);
		filters().performItemClick(filters().getChildAt(i), i, i);
		idle();
	}

	private void assertGrid(String navigation, String secondHeader, String... codes) {
		ProductGridFragment grid = (ProductGridFragment) current();
		assertEquals(navigation, grid.getNavigation());
		assertEquals(secondHeader, grid.getSelectedColumns().get(1).Name);
		assertEquals(Arrays.asList(codes), codes());
	}
}
