/*
 * Drives the product grid through searches by unit, a saved Roll search and a saved all-units
 * search. It checks header columns, the paging dots, a header drag that the rows' scrollers
 * follow, sorting, the row dialog, favorites and sharing. Two shadows intercept printing.
 * PrintedPage keeps the WebView that the print page loads into, so the test can fire
 * onPageFinished itself. Printer records the job name instead of printing, so Printer.job stays
 * null until that page has finished. Shared output is read back from files: emailed follows the
 * chooser's stream URI, and the print is read from the external cache.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product grid's columns, paging, sorting, row dialog, sharing and Save Search.
 */
@Config(shadows = { ProductGridTest.Printer.class, ProductGridTest.PrintedPage.class })
public class ProductGridTest extends GridTestBase {

	/** Columns by unit, 3HP marker, paging dots, a short slow drag back stays, Save Search, Share All by email and print once the page has loaded, a saved Roll search shows Roll columns. */
	@Test
	public void searchGridsShareAndSaveSearch() throws Exception {
		search(R.id.imgbtnCartons);
		// assertHeaders counts only non-empty header labels, so 16 is the number of named Carton
		// columns; only the first four are checked by name.
		assertHeaders(16, "Brand", "Size", "Basis Wt", "Color");
		assertEquals(22, list().getCount());
		// When the 3HP marker is shown, it is a second child of the size cell; 100101 has no
		// marker, so its cell has one child.
		assertEquals("3HP", ((TextView) sizeCell("100103").getChildAt(1)).getText().toString());
		assertEquals(1, sizeCell("100101").getChildCount());
		search(R.id.imgbtnSkids);
		assertHeaders(14, "Brand", "Size", "Points / Basis Wt", "Grain");
		search(R.id.imgbtnRolls);
		assertHeaders(12, "Brand", "Width", "Basis Wt", "Dia");
		List<String> rolls = codes();
		assertEquals(7, rolls.size());

		// Rolls have six pager dots, and only the first is dark before any drag.
		assertEquals(Arrays.asList(0), darkDots(R.id.llProductGridPager, 6));
		View header = current().getView().findViewById(R.id.hsvProductGridHorizontalScrollHeader);
		long t = SystemClock.uptimeMillis();
		// This is a fast leftward swipe: x falls from 190 to 10 over 40 ms of event time, and it
		// turns the header one page, moving the dark dot from 0 to 1.
		int[] xs = { 190, 170, 160, 10, 10 };
		for (int i = 0; i < xs.length; i++)
			header.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xs[i], 10, 0));
		// Runs the looper for a second so the header's scroll settles before the dots and offsets
		// are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(1), darkDots(R.id.llProductGridPager, 6));
		// The first visible row's own horizontal scroller must sit at the header's offset, so rows
		// scroll together with the header.
		assertEquals(header.getScrollX(), list().getChildAt(0).findViewById(R.id.hsvProductGridHorizontalScroll).getScrollX());
		assertTrue(header.getScrollX() > 0);
		//A slow drag back, shorter than the page-turn distance, stays on the page
		int[] back = { 10, 40, 60, 70, 70 };
		t = SystemClock.uptimeMillis();
		// The events are 100 ms apart, so the drag covers 60 px in 400 ms of event time.
		for (int i = 0; i < back.length; i++)
			header.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, back[i], 10, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(Arrays.asList(1), darkDots(R.id.llProductGridPager, 6));

		// Item 1 of the options menu is Save Search. Performing it opens the save dialog, whose
		// hint numbers the first saved search.
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("Save Search", menu.getItem(1).getTitle());
		menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
		Dialog save = ShadowDialog.getLatestDialog();
		EditText name = save.findViewById(R.id.etProductGridSaveName);
		assertEquals("Saved Search #1", name.getHint().toString());
		name.setText("Roll Search");
		click(save.findViewById(R.id.btnSaveAdd));
		assertEquals("Search Saved", ShadowToast.getTextOfLatestToast());

		// Share All opens a share-type dialog. Choosing email starts a chooser whose attached file
		// holds a table with a Width header and a cell for every roll code.
		shareAll();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.imgbtnShareTypeEmail));
		String mail = emailed();
		assertTrue(mail.contains("<th style='width:125px;'>Width</th>"));
		for (String code : rolls)
			assertTrue(mail.contains("<td>" + code + "</td>"));
		// The static field is cleared so that the null check below reflects only this print.
		Printer.job = null;
		shareAll();
		click(ShadowDialog.getLatestDialog().findViewById(R.id.imgbtnShareTypePrint));
		// No is found by its label through withText, because the dialog that follows is not
		// reached by id here.
		click(withText((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Even after two seconds of looper time no job has been sent, because the print waits for
		// the page to report it has loaded, which the next line fires by hand.
		assertNull(Printer.job);
		shadowOf(PrintedPage.page).getWebViewClient().onPageFinished(PrintedPage.page, "");
		assertEquals("Stock Guide Document", Printer.job);
		// The printed HTML is written as a file in the external cache, and its cells are centred,
		// unlike the email's plain cells.
		String print = new String(Files.readAllBytes(new File(activity.getExternalCacheDir(), "IPStockGuide.html").toPath()));
		assertTrue(print.contains("<td style='text-align:center;'>" + rolls.get(0) + "</td>"));
		assertEquals(View.GONE, activity.findViewById(R.id.rlProductCover).getVisibility());

		// Reopening the saved Roll search must rebuild the Roll columns and give the same codes as
		// the original search.
		activity.openSavedSearch(null);
		idle();
		ListView saved = current().getView().findViewById(R.id.lvSavedSearchesList);
		TextView roll = saved.getChildAt(0).findViewById(R.id.tvSavedSearchName);
		assertEquals("Roll Search", roll.getText().toString());
		click(roll);
		assertHeaders(12, "Brand", "Width", "Basis Wt", "Dia");
		assertEquals(rolls, codes());
	}

	/** Sorting by text and numeric headers ascending then descending (fractions under 1 apart), the row dialog, one per long press, its favorite, share and product info. */
	@Test
	public void sortAndRowDialog() throws Exception {
		//Saved search of every unit, as migrateSavedSearches stores an old "Rolls,Cartons,Skids" one
		new ColumnsDatabase_MK2(activity).saveSearch("", "", "", "", "", "", "", "4,1, 2, 3,5", "Everything");
		// Home tile 3 is Saved Searches, the tile that opens SECTIONS[4] in NavigationTest's
		// order.
		click(((ViewGroup) current().getView()).getChildAt(3));
		ListView saved = current().getView().findViewById(R.id.lvSavedSearchesList);
		click(saved.getChildAt(0).findViewById(R.id.tvSavedSearchName));
		assertEquals(41, list().getCount());
		ViewGroup headers = (ViewGroup) ((ViewGroup) current().getView().findViewById(R.id.hsvProductGridHorizontalScrollHeader)).getChildAt(0);
		// Each header click toggles the sort, first ascending and then descending. Column 0 is
		// compared as text and column 1 as a number.
		for (int column = 0; column < 2; column++) {
			click(headers.getChildAt(column));
			assertSorted(column, 1);
			click(headers.getChildAt(column));
			assertSorted(column, -1);
		}

		//A long press on the row's button opens one dialog, not a second one on release
		View button = row("100504").findViewById(R.id.imgbtnProductGridClick);
		// Dialogs are counted before the press, so the check below looks for exactly one more
		// dialog from the whole long press.
		int shown = ShadowDialog.getShownDialogs().size();
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// The press is held down for a second of looper time before the release is sent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
		idle();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());

		Dialog row = rowDialog("100504");
		ImageButton favorite = row.findViewById(R.id.imgbtnProductGridFavorite);
		click(favorite);
		// The star's drawable switches to the active icon and the code enters the RollFavorites
		// set in shared preferences; a second tap reverses both.
		assertEquals(R.drawable.icon_favorites_gray_active, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		assertTrue(favorites().contains("100504"));
		click(favorite);
		assertEquals(R.drawable.icon_favorites_gray, shadowOf(favorite.getDrawable()).getCreatedFromResId());
		assertFalse(favorites().contains("100504"));
		// Sharing from the row dialog mails only that row: its code is present and the
		// neighbouring 100505 is not.
		click(row.findViewById(R.id.imgbtnProductGridMail));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.imgbtnShareTypeEmail));
		String mail = emailed();
		assertTrue(mail.contains("<td>100504</td>"));
		assertFalse(mail.contains("<td>100505</td>"));

		// Product info splits certification badges into left, centre and right columns and also
		// shows a classification and a footer. 100102 has two badges in each column and an empty
		// footer.
		Dialog certs = info("100102");
		assertEquals("Premium Laser Paper", text(certs, R.id.tvProductsCertsClassification));
		assertBadges(certs, R.id.llProductCertsLeft, R.drawable.bug_sfi, R.drawable.bug_colorlok);
		assertBadges(certs, R.id.llProductCertsCenter, R.drawable.bug_electimage, R.drawable.bug_imagelok);
		assertBadges(certs, R.id.llProductCertsRight, R.drawable.bug_acidfree, R.drawable.bug_jamfree);
		assertEquals("", text(certs, R.id.tvProductCertsFooter));
		certs = info("100111");
		assertBadges(certs, R.id.llProductCertsLeft, R.drawable.bug_fsc);
		assertBadges(certs, R.id.llProductCertsCenter, R.drawable.bug_recycled_100);
		assertEquals("Assorted colors include blue, canary, pink, green, and ivory.", text(info("100106"), R.id.tvProductCertsFooter));
		certs = info("100504");
		// With no ids given, assertBadges expects the left column of 100504 to be empty.
		assertBadges(certs, R.id.llProductCertsLeft);
		assertEquals("Rolls wrapped 2 per bundle.", text(certs, R.id.tvProductCertsFooter));
		assertEquals("Packed on splitable skid.", text(info("100206"), R.id.tvProductCertsFooter));
	}

	/** Keeps the print's page, which loads only when the test says so. */
	@Implements(WebView.class)
	public static class PrintedPage extends ShadowWebView {
		/**
		 * This field is static so the test body can reach the WebView the app created; each later
		 * load replaces it.
		 */
		static WebView page;
		@RealObject WebView real;

		@Implementation
		protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
			// The WebView is kept before delegating, so the page still loads normally while the
			// test later calls its client's onPageFinished itself.
			page = real;
			super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
		}
	}

	/** Takes the print job the WebView hands to the print framework. */
	@Implements(PrintManager.class)
	public static class Printer {
		static String job;

		@Implementation
		protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
			// Returns null instead of a job; only the name is kept for the assertion.
			job = name;
			return null;
		}
	}

	private void assertHeaders(int count, String... first) {
		// The header cells are the children of the header scroller's single child, and each cell's
		// first child is its label. If the count fails, the failure message lists the names that
		// were found.
		ViewGroup headers = (ViewGroup) ((ViewGroup) current().getView().findViewById(R.id.hsvProductGridHorizontalScrollHeader)).getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < headers.getChildCount(); i++) {
			String name = ((TextView) ((ViewGroup) headers.getChildAt(i)).getChildAt(0)).getText().toString();
			if (!name.isEmpty())
				names.add(name);
		}
		assertEquals(names.toString(), count, names.size());
		assertEquals(Arrays.asList(first), names.subList(0, first.length));
	}

	private ViewGroup sizeCell(String code) {
		// Child 1 of the row's column strip is the second column, which is Size for Cartons.
		return (ViewGroup) ((ViewGroup) row(code).findViewById(R.id.llProductGridColumns)).getChildAt(1);
	}

	private Dialog info(String code) {
		click(rowDialog(code).findViewById(R.id.imgbtnProductGridInfo));
		return ShadowDialog.getLatestDialog();
	}

	// Reads each row's StockData value for the column and checks neighbouring pairs. With order 1
	// every pair must compare <= 0, and with order -1 every pair must compare >= 0.
	private void assertSorted(int column, int order) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list().getCount(); i++)
			values.add(((StockData) list().getItemAtPosition(i)).Columns.get(column));
		for (int i = 1; i < values.size(); i++) {
			String a = values.get(i - 1), b = values.get(i);
			// Column 1 is parsed to doubles, so 8.5 sorts before 11, although "11" would come
			// first as text.
			int compared = column == 0 ? a.compareTo(b) : Double.compare(Double.parseDouble(a), Double.parseDouble(b));
			assertTrue(values.toString(), compared * order <= 0);
		}
	}

	private void assertBadges(Dialog dialog, int column, Integer... badges) {
		ViewGroup images = dialog.findViewById(column);
		List<Integer> shown = new ArrayList<Integer>();
		for (int i = 0; i < images.getChildCount(); i++)
			shown.add(shadowOf(((android.widget.ImageView) images.getChildAt(i)).getDrawable()).getCreatedFromResId());
		assertEquals(Arrays.asList(badges), shown);
	}

	private java.util.Set<String> favorites() {
		// Uses the same preferences file as Database and the RollFavorites key, with an empty set
		// when nothing has been favorited yet.
		return activity.getSharedPreferences(Database.PREFS_NAME, 0).getStringSet("RollFavorites", new java.util.HashSet<String>());
	}

	private void shareAll() {
		// Calls onMenuItemSelected directly with the Share All item rather than clicking a menu
		// view.
		activity.onMenuItemSelected(0, shadowOf(activity).getOptionsMenu().findItem(R.id.menuProductGridShareAll));
		idle();
	}

	private String emailed() throws Exception {
		// The chooser wraps a SEND intent of type message/rfc822, and its EXTRA_STREAM URI points
		// at the mailed file, whose text is returned for checks.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("message/rfc822", send.getType());
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		return new String(Files.readAllBytes(new File(file.getPath()).toPath()));
	}

	private static View withText(ViewGroup group, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also matches labels that merely contain the text, so an exact
		// comparison picks the button itself.
		group.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
			if (((TextView) view).getText().toString().equals(text))
				return view;
		throw new AssertionError(text + " not shown");
	}
}
