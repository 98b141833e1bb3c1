package com.eltenex.stockguide;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four calculators, reached from the home tile, on hand-computed values.
 */
public class CalculatorsTest extends AppTestBase {

	/** Each calculator computes, asks for empty fields, clears; Equivalent Weights' popup and chart. */
	@Test
	public void calculators() {
		click(((ViewGroup) current().getView()).getChildAt(1));
		assertEquals("Calculators", title());

		//M Weight: 8.5 x 11, 20 lb Bond (374) -> 5 lb a ream, 10 lb a thousand
		open(R.id.imgbtnMWeight, "M Weight");
		set(R.id.txtLength, "8.5");
		set(R.id.txtWidth, "11");
		enterAll();
		set(R.id.txtBasisWeight, "20");
		assertEquals("10.00", text(R.id.lblResult));
		//Book (950): 93.5 x 20 / 950 = 1.968 floored to 1.96, doubled
		spinner(R.id.spnBasicSize, 1);
		assertEquals("3.92", text(R.id.lblResult));
		//A lone "." while the other fields are filled resets, not crashes, typed or calculated
		set(R.id.txtLength, ".");
		assertEquals("Pounds", text(R.id.lblResult));
		click(find(R.id.icon_calculate));
		assertEquals("Pounds", text(R.id.lblResult));
		clearAll();
		assertEquals("", text(R.id.txtWidth));
		assertEquals(0, ((Spinner) find(R.id.spnBasicSize)).getSelectedItemPosition());
		back();

		//Linear Footage: 720 x 374 x 500 / (20 x 17 x 12) = 33000 ft
		open(R.id.imgbtnLinearFootage, "Linear Footage");
		set(R.id.txtRollWeight, "720");
		set(R.id.txtRollWidth, "17");
		enterAll();
		set(R.id.txtBasisWeight, "20");
		assertEquals("33000.00", text(R.id.lblLinearFeet));
		assertEquals("10999.89", text(R.id.lblLinearYards));
		assertEquals("10058.52", text(R.id.lblLinearMeters));
		set(R.id.txtRollWidth, ".");
		assertEquals("0", text(R.id.lblLinearFeet));
		clearAll();
		assertEquals("", text(R.id.txtRollWeight));
		back();

		//Pages Per Inch: 2 / caliper
		open(R.id.imgbtnPPI, "Pages Per Inch");
		enterAll();
		set(R.id.txtCaliper, "0.0035");
		assertEquals("571 Pgs/In", text(R.id.lblResult));
		//0 is no caliper: the result resets instead of showing Infinity, typed or calculated
		set(R.id.txtCaliper, "0");
		assertEquals("0", text(R.id.lblResult));
		click(find(R.id.icon_calculate));
		assertEquals("0", text(R.id.lblResult));
		set(R.id.txtCaliper, "0.004");
		assertEquals("500 Pgs/In", text(R.id.lblResult));
		clearAll();
		assertEquals("0", text(R.id.lblResult));
		assertEquals("", text(R.id.txtCaliper));
		back();

		//Equivalent Weights: 20 lb Bond -> Book 475000 / 187000 x 20 = 50.8, metric 75 g/m2
		open(R.id.imgbtnEquivWeights, "Equivalent Weights");
		enterAll();
		spinner(R.id.spnFromBasicSize, 1);
		EditText weight = (EditText) find(R.id.txtWeight);
		EquivalentWeightsFragment eq = (EquivalentWeightsFragment) current();
		weight.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 5, 0));
		assertFalse(eq.lpwBasisWeights.isShowing());
		weight.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, weight.getWidth() - 1, 5, 0));
		assertTrue(eq.lpwBasisWeights.isShowing());
		assertEquals(8, eq.lpwBasisWeights.getListView().getCount());
		eq.lpwBasisWeights.performItemClick(2);
		idle();
		assertEquals("20", text(R.id.txtWeight));
		assertEquals("51", text(R.id.lblEquivWeight));
		assertEquals("75", text(R.id.lblEquivWeightMetric));
		clearAll();
		assertEquals("0", text(R.id.lblEquivWeight));
		assertEquals(0, ((Spinner) find(R.id.spnFromBasicSize)).getSelectedItemPosition());
		menu("Show Chart");
		WebViewFragment chart = (WebViewFragment) current();
		assertEquals("Equivalent Weights", title());
		assertTrue(new File(activity.getFilesDir(), "EquivalentWeights.html").length() > 0);
		assertTrue(shadowOf((WebView) chart.getView().findViewById(R.id.wvWebView)).getLastLoadedUrl().endsWith("/EquivalentWeights.html"));
	}

	private void set(int id, String value) {
		((EditText) find(id)).setText(value);
		idle();
	}

	private void spinner(int id, int position) {
		((Spinner) find(id)).setSelection(position);
		idle();
	}

	private void open(int id, String title) {
		click(find(id));
		assertEquals(title, title());
	}

	//Robolectric's Activity.onBackPressed only finishes, so Back is the pop it makes
	//The calculate button with a field left empty shows the "enter all fields" dialog, OK closes it
	private void enterAll() {
		click(find(R.id.icon_calculate));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		click(dialog.findViewById(R.id.tvCalculatorsDialogOK));
		assertFalse(dialog.isShowing());
	}

	private void clearAll() {
		menu("Clear All");
	}
}
