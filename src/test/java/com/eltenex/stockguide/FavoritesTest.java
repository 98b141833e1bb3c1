/*
 * Favorites products from three units' search grids through each row's dialog, then reads each
 * unit's list on the Favorites screen. favorite taps the dialog's star and then its Close button.
 * favorites switches unit tabs, and it first pops back to Favorites when a unit's grid is on top.
 * Unfavoriting from inside Favorites is checked on the open grid and again after Back.
 */
package com.eltenex.stockguide;

import android.app.Dialog;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Favorites kept from product grids, shown by unit under Favorites.
 */
public class FavoritesTest extends GridTestBase {

	/** A carton, a roll and a skid favorited from search grids show under their unit; unfavoriting there drops the row. */
	@Test
	public void favoritesByUnit() {
		search(R.id.imgbtnCartons);
		favorite("100103");
		search(R.id.imgbtnRolls);
		favorite("100208");
		search(R.id.imgbtnSkids);
		favorite("100109");
		favorite("100505");

		activity.openFavorites(null);
		idle();
		assertEquals(Arrays.asList("100103"), favorites(R.id.imgbtnCartons));
		assertEquals(Arrays.asList("100208"), favorites(R.id.imgbtnRolls));
		assertEquals(Arrays.asList("100109", "100505"), favorites(R.id.imgbtnSkids));
		Dialog dialog = rowDialog("100109");
		click(dialog.findViewById(R.id.imgbtnProductGridFavorite));
		// Unfavoriting here closes the dialog by itself, while favorite below needs the Close
		// button as well.
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("100505"), codes());
		activity.getFragmentManager().popBackStackImmediate();
		assertEquals(Arrays.asList("100505"), favorites(R.id.imgbtnSkids));
	}

	private void favorite(String code) {
		Dialog dialog = rowDialog(code);
		click(dialog.findViewById(R.id.imgbtnProductGridFavorite));
		click(dialog.findViewById(R.id.btnProductGridClose));
	}

	private java.util.List<String> favorites(int unit) {
		// Clicking a unit tab puts that unit's grid on top, so later calls must pop back to
		// Favorites before they can find the next tab.
		if (!(current() instanceof FavoritesFragment)) {
			activity.getFragmentManager().popBackStackImmediate();
			idle();
		}
		click(current().getView().findViewById(unit));
		return codes();
	}
}
