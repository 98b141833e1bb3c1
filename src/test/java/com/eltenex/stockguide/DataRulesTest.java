/*
 * Exercises the database rules without starting MainActivity. Each test builds Database,
 * ColumnsDatabase or ColumnsDatabase_MK2 on the application context, then reads or changes the
 * SQLite files under the app's databases directory through query and exec. Those helpers bypass
 * the app's classes, so assertions see what is stored, and deleting rows behind the app's back
 * shows whether a later construction recopies a file.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The data rules the start rests on: applying update rows, copying the databases by version, and
 * migrating old saved searches into the split lists the app reads.
 */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * query and exec open files by name inside this directory.
	 */
	private final File dbs = new File(app.getApplicationInfo().dataDir, "databases");

	/** Database.processTableUpdates: TRUE/FALSE/NULL, quotes and C3HP, and the date asked next. */
	@Test
	public void updateRowsAreStoredAsTheAppReadsThem() throws Exception {
		Database db = new Database(app);
		JSONUpdateWrapper data = new JSONUpdateWrapper();
		data.tableName = "tb_Product";
		// row builds the Key/Value object list an update row arrives as. "False" is stored as "0"
		// and "true" as "1", whatever the case. "NULL" becomes an empty string rather than SQL
		// null, since getString would give null. The quotes in the description are kept literally.
		data.jsonData = new JSONArray().put(row("ProductID", "3", "ProductNum", "100103", "C3HP", "False",
				"FSC", "true", "ItemLength", "NULL", "ProductDesc", "8.5\" O'Neil's", "LastModifiedDate", "2018-05-05 00:00:00"));
		// The count returned is the number of rows applied: one here.
		assertEquals(1, db.processTableUpdates(data));
		// 3HP is quoted because the column name starts with a digit.
		assertEquals(Arrays.asList("0", "1", "", "8.5\" O'Neil's"),
				query("StockSourceBook.SQLite", "SELECT \"3HP\", FSC, ItemLength, ProductDesc FROM tb_Product WHERE ProductID = 3"));
		// The next request starts from this row's LastModifiedDate.
		assertEquals("2018-05-05 00:00:00", db.getLastUpdate("tb_Product"));
	}

	/** Database.checkDatabase: the copy is kept while dbVersion is current, renewed when older or missing. */
	@Test
	public void databaseIsRecopiedForAnOlderVersion() {
		// The first construction copies the bundled database in.
		new Database(app);
		exec("StockSourceBook.SQLite", "DELETE FROM tb_Color");
		// With dbVersion current the copy is kept, so the deleted colors stay gone: the count is
		// 0.
		new Database(app);
		assertEquals("0", colors());
		// An older recorded version makes the next construction recopy, bringing back all 6 colors
		// and recording the bundled version.
		app.getSharedPreferences(Database.PREFS_NAME, 0).edit().putString("dbVersion", "07/23/2014").commit();
		new Database(app);
		assertEquals("6", colors());
		assertEquals("01/09/2016", app.getSharedPreferences(Database.PREFS_NAME, 0).getString("dbVersion", ""));
		exec("StockSourceBook.SQLite", "DELETE FROM tb_Color");
		// A missing file is recopied even though the recorded version is current.
		assertTrue(new File(dbs, "StockSourceBook.SQLite").delete());
		new Database(app);
		assertEquals("6", colors());
	}

	/** ColumnsDatabase_MK2.migrateSavedSearches conversions, and SavedSearch splitting. */
	@Test
	public void oldSavedSearchesAreConverted() {
		// ColumnsDatabase creates Columns.sql, whose saved_searches rows use the old form with
		// comma-joined names.
		new ColumnsDatabase(app);
		exec("Columns.sql", "INSERT INTO saved_searches (search_filter, search_brand, search_size, search_basis_weight, "
				+ "search_others, search_digital_only, search_unit, search_name) VALUES "
				+ "('100101', 'Accent Opaque Digital Inkjet,Accent Opaque', '8.5x11,11x17', '20,24', "
				+ "'FSC,30% Recycled,100% Recycled', 'True', 'Cartons,Skids', 'A'), "
				+ "('', '', '', '', '10% Recycled,50% Recycled', 'False', 'Rolls', 'B'), "
				+ "('', '', '38,20', '', '30% Recycled,FSC', 'False', 'Rolls', 'C')");
		ColumnsDatabase_MK2 mk2 = new ColumnsDatabase_MK2(app);
		// Migration turns those names into ID lists. Row A shows the pattern: the two brand names
		// become "2" and "1", "8.5x11,11x17" splits at the x into widths 8.5 and 11 and lengths 11
		// and 17, and FSC is taken out of the others, leaving two IDs.
		mk2.migrateSavedSearches();
		assertTrue(mk2.isMigrated());

		List<SavedSearch> saved = mk2.getSavedSearches();
		SavedSearch a = saved.get(0), b = saved.get(1), c = saved.get(2);
		assertEquals("100101", a.ProductNum);
		assertEquals(Arrays.asList("2", "1"), a.BrandID);
		assertEquals(Arrays.asList("8.5", "11"), a.ItemWidth);
		assertEquals(Arrays.asList("11", "17"), a.ItemLength);
		assertEquals(Arrays.asList("20", "24"), a.BasisWgt);
		assertEquals(Arrays.asList("9", "8"), a.PCTOther);
		assertEquals(Arrays.asList("1", "2", "3", "5"), a.SearchUnit);
		assertTrue(a.Digital);
		assertEquals(Collections.emptyList(), b.BrandID);
		assertEquals(Collections.emptyList(), b.ItemWidth);
		assertEquals(Collections.emptyList(), b.ItemLength);
		assertEquals(Arrays.asList("2", "5"), b.PCTOther);
		assertEquals(Arrays.asList("4"), b.SearchUnit);
		assertFalse(b.Digital);
		//FSC last is removed without reading past the end; sizes without an "x" are roll widths
		assertEquals(Arrays.asList("9"), c.PCTOther);
		assertEquals(Arrays.asList("38", "20"), c.ItemWidth);
		assertEquals(Collections.emptyList(), c.ItemLength);
		// The SavedSearch constructor splits on commas and trims the spaces, so "4 , 7" gives "4"
		// and "7".
		assertEquals(Arrays.asList("4", "7"), new SavedSearch(0, "", "4 , 7", "", "", "", "", "", "", "n").BrandID);
	}

	private static JSONArray row(String... keyValues) throws Exception {
		JSONArray row = new JSONArray();
		for (int i = 0; i < keyValues.length; i += 2)
			row.put(new JSONObject().put("Key", keyValues[i]).put("Value", keyValues[i + 1]));
		return row;
	}

	private String colors() {
		return query("StockSourceBook.SQLite", "SELECT COUNT(*) FROM tb_Color").get(0);
	}

	/**
	 * Only the first result row is read, with every column as a string in select order. The cursor
	 * and then the database are closed.
	 */
	private List<String> query(String file, String sql) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dbs, file).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			c.moveToFirst();
			String[] values = new String[c.getColumnCount()];
			for (int i = 0; i < values.length; i++)
				values[i] = c.getString(i);
			return Arrays.asList(values);
		} finally {
			db.close();
		}
	}

	private void exec(String file, String sql) {
		// Opened read-write just long enough to run one statement.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(dbs, file).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		db.execSQL(sql);
		db.close();
	}
}
