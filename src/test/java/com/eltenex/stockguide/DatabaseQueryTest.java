package com.eltenex.stockguide;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The SQL Database builds from the search's filter map, on the shipped data.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseQueryTest {

	private final Context app = RuntimeEnvironment.getApplication();
	private final Database db = new Database(app);

	/** getFilteredProducts: values OR'd, keys AND'd, "-1" shows all, Digital is portfolio or inkjet, inactive never listed, no filters lists every active product. */
	@Test
	public void filteredProducts() {
		assertEquals(list("100407", "100408", "100501", "100502", "100503", "100504"), products("UnitID", "4", "BrandID", "4,5"));
		assertEquals(list("100208", "100407", "100408", "100501", "100502", "100503", "100504"), products("UnitID", "4", "BrandID", "-1"));
		assertEquals(list("100407", "100408"), products("UnitID", "4", "Digital", "1"));
		assertEquals(list(), products("UnitID", "1", "BrandID", "6"));
		//No filters, and no shown column that joins another table
		ColumnsDatabase_MK2 columns = new ColumnsDatabase_MK2(app);
		for (Column column : columns.getColumns("Carton", true))
			if (Helper.SQLiteFromInnerJoinColumnName(column.Name) != null)
				columns.setColumnInactive("Carton", column.Name);
		assertEquals(40, products().size());
	}

	/** getFavoriteProducts: no favorites gives no rows, not every row. */
	@Test
	public void favoriteProducts() {
		assertEquals(0, db.getFavoriteProducts("Roll").size());
		app.getSharedPreferences(Database.PREFS_NAME, 0).edit()
				.putStringSet("RollFavorites", new HashSet<String>(Arrays.asList("100501", "100408"))).commit();
		assertEquals(list("100408", "100501"), stockCodes(db.getFavoriteProducts("Roll")));
	}

	/** getProductFilters: the filter of the column being listed is skipped, the others (and Digital) apply. */
	@Test
	public void pickerListsSkipTheirOwnColumn() {
		assertEquals(list("Meridian Rolls"), listed("BrandID", "UnitID", "4", "BrandID", "4", "ItemWidth", "25"));
		assertEquals(list("8.5", "25", "35", "38"), listed("Size", "UnitID", "4", "BrandID", "5", "ItemWidth", "20"));
		assertEquals(list("20", "50", "60", "70"), listed("BasisWgt", "UnitID", "4", "BrandID", "5", "BasisWgt", "80"));
		assertEquals(list("10% Recycled", "30% Recycled"), listed("Other", "UnitID", "4", "BrandID", "5", "PCTOtherID", "6"));
		assertEquals(list("Prism Digital"), listed("BrandID", "UnitID", "4", "Digital", "1"));
	}

	private HashMap<String, ArrayList> filters(String... keysAndValues) {
		HashMap<String, ArrayList> map = new HashMap<String, ArrayList>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			map.put(keysAndValues[i], new ArrayList<Object>(Arrays.asList(keysAndValues[i + 1].split(","))));
		return map;
	}

	private List<Object> listed(String column, String... keysAndValues) {
		return db.getProductFilters(filters(keysAndValues), column).get(0);
	}

	private List<String> products(String... keysAndValues) {
		return stockCodes(db.getFilteredProducts(filters(keysAndValues)));
	}

	private List<String> stockCodes(List<StockData> rows) {
		List<String> codes = new ArrayList<String>();
		for (StockData row : rows)
			codes.add(row.StockCode);
		Collections.sort(codes);
		return codes;
	}

	private List<String> list(String... items) {
		return Arrays.asList(items);
	}
}
