package com.eltenex.stockguide;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The column editor and the company passcode, reached from the home tile.
 */
public class SettingsTest extends AppTestBase {

	static final List<String> ROLL = Arrays.asList("Brand", "Width", "Basis Wt", "Dia", "Avg Lin Ft / Roll",
			"Avg Wt / Roll", "Color", "Finish", "Brightness", "Grade Code", "Paper Type", "GSM");

	/** Roll columns list without MAX, drag 4th up onto 2nd in a list that scrolls, hide and show by long press with three hidden, reset; orders stored. */
	@Test
	public void columnEditor() {
		click(((ViewGroup) current().getView()).getChildAt(5));
		assertEquals("Settings", title());
		click(current().getView().findViewById(R.id.tvSettingsRollColumns));
		assertEquals("Roll Columns", title());
		TouchInterceptor list = (TouchInterceptor) current().getView().findViewById(android.R.id.list);
		assertEquals(ROLL, rows(list));

		//Drag the fourth row up onto the second, held past the long-press time: the list could
		//scroll that way, but the drag moves the row and opens no hide/show dialog
		assertTrue(list.canScrollVertically(1));
		int x = list.getWidth() / 2, second = center(list, 1), third = center(list, 2), fourth = center(list, 3);
		long t = SystemClock.uptimeMillis();
		touch(list, t, MotionEvent.ACTION_DOWN, x, fourth);
		touch(list, t, MotionEvent.ACTION_MOVE, x, third);
		touch(list, t, MotionEvent.ACTION_MOVE, x, second);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(list, t, MotionEvent.ACTION_UP, x, second);
		assertNull(ShadowDialog.getLatestDialog());
		List<String> dragged = new ArrayList<String>(ROLL);
		dragged.add(1, dragged.remove(3));
		assertEquals(dragged, rows(list));
		List<String> stored = new ArrayList<String>(dragged);
		stored.add("MAX");
		assertEquals(stored, stored());

		//Hide Dia: it goes last among the shown rows, MAX keeps the last stored place
		assertEquals("Hide the Dia column?", longPressOk(list, 1));
		List<String> hidden = new ArrayList<String>(dragged);
		hidden.remove("Dia");
		hidden.add("Dia (Not Shown)");
		assertEquals(hidden, rows(list));
		List<String> storedHidden = new ArrayList<String>(hidden);
		storedHidden.set(11, "Dia");
		storedHidden.add("MAX");
		assertEquals(storedHidden, stored());
		List<String> grid = new ArrayList<String>(hidden.subList(0, 11));
		assertEquals(grid, names(new ColumnsDatabase_MK2(activity).getColumns("Roll", false)));

		//Hide Brand and Width too, then show Dia from before them: Dia goes back to its default
		//place, the other two stay last
		list.setSelection(0);
		idle();
		assertEquals("Hide the Brand column?", longPressOk(list, 0));
		assertEquals("Hide the Width column?", longPressOk(list, 0));
		list.setSelection(9);
		idle();
		assertEquals("Show the Dia column?", longPressOk(list, 9));
		List<String> shown = new ArrayList<String>(ROLL.subList(2, 12));
		shown.remove("Dia");
		shown.add(3, "Dia");
		shown.addAll(Arrays.asList("Brand (Not Shown)", "Width (Not Shown)"));
		assertEquals(shown, rows(list));
		shown.set(10, "Brand");
		shown.set(11, "Width");
		shown.add("MAX");
		assertEquals(shown, stored());

		//Reset shows every column again in the default order
		List<String> defaults = new ArrayList<String>(ROLL);
		defaults.add("MAX");
		activity.getFragmentManager().popBackStackImmediate();
		idle();
		click(current().getView().findViewById(R.id.btnSettingsResetColumns));
		assertEquals(defaults, stored());
		assertEquals(ROLL, names(new ColumnsDatabase_MK2(activity).getColumns("Roll", false)));
	}

	/** A passcode entry is refused by the service, so MAX stays out of every grid. */
	@Test
	public void passcodeRefused() {
		click(((ViewGroup) current().getView()).getChildAt(5));
		((EditText) current().getView().findViewById(R.id.etSettingsPasscode)).setText("1234");
		current().getView().findViewById(R.id.btnSettingsPasscode).performClick();
		TextView progress = (TextView) activity.findViewById(R.id.tvSettingsProgressMain);
		assertEquals("Validating Passcode...", progress.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSettingsCoverMain).getVisibility());
		idle();
		assertEquals("Your passcode could not be confirmed at this time", progress.getText().toString());
		assertEquals("1234", activity.getSharedPreferences(Database.PREFS_NAME, 0).getString("CompanyPasscode", ""));
		for (String type : new String[] {"Carton", "Roll", "Skid"}) {
			assertFalse(names(new ColumnsDatabase_MK2(activity).getColumns(type, false)).contains("MAX"));
		}
	}

	private static List<String> names(List<Column> columns) {
		List<String> names = new ArrayList<String>();
		for (Column c : columns) {
			names.add(c.Name);
		}
		return names;
	}

	//The rows as the list shows them
	private static List<String> rows(TouchInterceptor list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.title)).getText().toString());
		}
		return rows;
	}

	//Roll column names by stored column_order, which must run 0..n-1 without gaps or ties
	private List<String> stored() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("Columns.SQLite").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT column_name, column_order FROM available_columns WHERE column_type = 'Roll' ORDER BY column_order", null);
		List<String> names = new ArrayList<String>();
		while (c.moveToNext()) {
			assertEquals(names.size(), c.getInt(1));
			names.add(c.getString(0));
		}
		c.close();
		db.close();
		return names;
	}

	private static int center(TouchInterceptor list, int position) {
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return (row.getTop() + row.getBottom()) / 2;
	}

	private void touch(View v, long downTime, int action, int x, int y) {
		v.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
		idle();
	}

	//Holds a row well past the long-press time, answers OK and gives the dialog's question
	private String longPressOk(TouchInterceptor list, int position) {
		int y = center(list, position);
		long t = SystemClock.uptimeMillis();
		touch(list, t, MotionEvent.ACTION_DOWN, 10, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		touch(list, t, MotionEvent.ACTION_UP, 10, y);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String question = ((TextView) dialog.findViewById(R.id.tvSortColumnsHideHeader)).getText().toString();
		click(dialog.findViewById(R.id.tvSortColumnsHideOK));
		return question;
	}
}
