/*
 * Walks the navigation drawer from its last row to its first, checking each row's label, the
 * fragment it shows and the action bar title. It then taps each of the home screen's tiles and
 * presses Back after each one. SECTIONS, TITLES and ROWS are parallel arrays indexed by drawer
 * position. PhoneBack is installed as a shadow so that Back pops the fragment back stack. settle
 * lets the drawer's slide finish before its open state is read.
 */
package com.eltenex.stockguide;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The drawer, the home screen's tiles and Back.
 */
@Config(shadows = NavigationTest.PhoneBack.class)
public class NavigationTest extends AppTestBase {

	private static final Class<?>[] SECTIONS = { MainFragment.class, BrandingsFragment.class,
			CalculatorsFragment.class, SearchNavigationFragment.class, SavedSearchesFragment.class,
			FavoritesFragment.class, SettingsFragment.class, AboutFragment.class };
	/**
	 * The home title is taken from a new MainFragment rather than written as a literal, so the
	 * check follows whatever getTitle returns.
	 */
	private static final String[] TITLES = { new MainFragment().getTitle(), "Select a Brand", "Calculators", "Search",
			"Saved Searches", "Favorites", "Settings", "About" };
	private static final String[] ROWS = { "Home", "Products", "Calculators", "Search",
			"Saved Searches", "Favorites", "Settings", "About" };

	/** The spacer opens the drawer, each row shows its section, each tile opens its section, Back returns home. */
	@Test
	public void drawerRowsTilesAndBack() {
		NavigationDrawerFragment drawer = (NavigationDrawerFragment) activity.getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		ListView list = drawer.mDrawerListView;
		assertEquals(8, list.getAdapter().getCount());
		// Counting down from 7 to 0 ends on Home, which the tile loop below needs as its starting
		// screen.
		for (int i = 7; i >= 0; i--) {
			click(activity.getActionBar().getCustomView().findViewById(R.id.llActionBarDrawerSpacer));
			settle();
			assertTrue(drawer.isDrawerOpen());
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(ROWS[i], ((TextView) row.findViewById(R.id.label)).getText().toString());
			list.performItemClick(row, i, i);
			settle();
			assertFalse(drawer.isDrawerOpen());
			assertEquals(SECTIONS[i], current().getClass());
			assertEquals(TITLES[i], title());
		}

		// Home has seven tiles, one for each section after Home, so child i opens SECTIONS[i + 1].
		assertEquals(7, ((ViewGroup) current().getView()).getChildCount());
		for (int i = 0; i < 7; i++) {
			click(((ViewGroup) current().getView()).getChildAt(i));
			assertEquals(SECTIONS[i + 1], current().getClass());
			assertEquals(TITLES[i + 1], title());
			activity.onBackPressed();
			idle();
			assertEquals(MainFragment.class, current().getClass());
			assertEquals(TITLES[0], title());
		}
	}

	/** Lets the drawer's slide finish: the window's draw moves it on (computeScroll). */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.findViewById(R.id.drawer_layout).computeScroll();
		idle();
	}

	/** Robolectric's Activity.onBackPressed only finishes; this one pops the back stack as the phone's does. */
	@Implements(Activity.class)
	public static class PhoneBack extends ShadowActivity {
		@RealObject Activity real;

		@Implementation
		protected void onBackPressed() {
			// The @Direct reflector calls Activity's own onBackPressed and skips this shadow, so
			// the real back-stack handling runs instead of recursing into this method.
			reflector(Back.class, real).onBackPressed();
		}

		@ForType(Activity.class)
		interface Back {
			@Direct
			void onBackPressed();
		}
	}
}
