/*
 * Checks what each start of MainActivity does against the update service stub. The first checks
 * need no action, because the activity has already started when the test body runs. The service's
 * request log is cleared before each restart, so asked sees only that start's requests. carton
 * reads a product's first four columns, which show whether update rows were applied.
 */
package com.eltenex.stockguide;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start copies the databases, migrates saved searches once and applies the update
 * service's rows (stubs/updates.txt); a later start asks from the newest date; without the
 * service the app starts on its shipped data.
 */
public class StartUpdateTest extends AppTestBase {

	/** A first start, a second start, and a fresh start with the service down. */
	@Test
	public void startCopiesMigratesAndUpdates() throws Exception {
		File dbs = new File(activity.getApplicationInfo().dataDir, "databases");
		for (String name : new String[] { "StockSourceBook.SQLite", "Columns.SQLite", "Columns.sql" })
			assertTrue(name, new File(dbs, name).exists());
		assertTrue(new ColumnsDatabase_MK2(activity).isMigrated());
		assertEquals(Arrays.asList("Northline Bond", "9x12", "28", "BLUE"), carton("100112"));
		assertEquals("24", carton("100104").get(2));
		// The first start asks from the shipped date, and its reply is not the 2-character "[]".
		assertTrue(asked("tb_Product").startsWith("GetTableUpdates {lastUpdate=2016-01-09 00:00:00,"));
		assertFalse(asked("tb_Product").endsWith(" 2 chars"));
		assertMaskGone();

		// This row is added after migration has run, so the count of 0 at 550 shows the second
		// start does not migrate again.
		SQLiteDatabase old = SQLiteDatabase.openDatabase(new File(dbs, "Columns.sql").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		old.execSQL("INSERT INTO saved_searches (search_filter, search_brand, search_size, search_basis_weight, search_others, "
				+ "search_digital_only, search_unit, search_name) VALUES ('', '', '', '', '', 'False', 'Rolls', 'late')");
		old.close();
		service.requests().clear();
		restart();
		assertEquals(0, new ColumnsDatabase_MK2(activity).getSavedSearchCount());
		// The second start asks from the newest stamp it received, and gets "[]".
		assertEquals("GetTableUpdates {lastUpdate=2017-03-01 00:00:00, tableName=tb_Product} -> 200 2 chars", asked("tb_Product"));
		for (String request : service.requests())
			assertTrue(request, request.endsWith("-> 200 2 chars"));

		service.stop();
		service.requests().clear();
		// Removing dbVersion makes the next start fall back to the shipped data, as the values at
		// 560 and 561 show. With the service stopped, no request is logged.
		activity.getSharedPreferences(Database.PREFS_NAME, 0).edit().remove("dbVersion").commit();
		restart();
		assertTrue(service.requests().isEmpty());
		assertTrue(carton("100112").isEmpty());
		assertEquals("20", carton("100104").get(2));
		assertMaskGone();
	}

	private void restart() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	private String asked(String table) {
		for (String request : service.requests())
			if (request.contains("tableName=" + table + "}"))
				return request;
		// Returning "" when no request matches lets the startsWith and endsWith checks fail as
		// plain assertions.
		return "";
	}

	private List<String> carton(String productNum) {
		HashMap<String, ArrayList> filter = new HashMap<String, ArrayList>();
		filter.put("ProductNum", new ArrayList<String>(Arrays.asList(productNum)));
		List<StockData> found = new Database(activity).getFilteredProducts(filter);
		// An unknown product gives an empty list; 100112 exists only through the update rows.
		return found.isEmpty() ? new ArrayList<String>() : found.get(0).Columns.subList(0, 4);
	}

	private void assertMaskGone() {
		// Idling one second lets the delayed hiding of the cover finish before its visibility is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, activity.findViewById(R.id.rlSettingsCoverMain).getVisibility());
	}
}
