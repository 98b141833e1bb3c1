package com.eltenex.stockguide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The text rules the grid and favorites rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleCaseFavoriteKeyTest {

	/** Helper.toTitleCase (words capitalized, spaces closed up, HP kept, blank text unchanged), Helper.getFavoriteKey for every unit a grid is given, and Helper.translateColumnName of the roll columns. */
	@Test
	public void titleCaseAndFavoriteKey() {
		assertEquals("Cut Size Bulk", Helper.toTitleCase(" CUT  SIZE bulk "));
		assertEquals("HP Indigo Paper", Helper.toTitleCase("hp INDIGO paper"));
		assertEquals("", Helper.toTitleCase(""));
		assertEquals("  ", Helper.toTitleCase("  "));

		String[][] units = { { "Carton", "CARTONS", "CARTONS - BULK", "Cartons", "Carton" }, { "Roll", "ROLLS", "Rolls", "Roll" },
				{ "Skid", "SKIDS", "Skids", "Skid" } };
		for (String[] unit : units)
			for (int i = 1; i < unit.length; i++)
				assertEquals(unit[i], unit[0], Helper.getFavoriteKey(unit[i]));

		assertEquals("LINFT_ROLL*1", Helper.translateColumnName("Avg Lin Ft / Roll"));
		assertEquals("ROLL_DIAM*1", Helper.translateColumnName("Dia"));
	}
}
