/*
 * Drives the About section from the home screen the way a user would. The test checks the About
 * details page, each of its outside links and the certifications page, then changes the certs
 * copy's contents, date and recorded version to walk WebViewFragment.checkFile and ensureFile.
 * Each click goes through AppTestBase.click, so pending main-thread work has run before the next
 * assertion reads a fragment or title.
 */
package com.eltenex.stockguide;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The About page with its links, and the certifications page.
 */
public class AboutTest extends AppTestBase {

	/** The About page, and WebViewFragment.checkFile: the certs copy is kept while current and renewed when its recorded version is newer. */
	@Test
	public void aboutAndCertifications() throws Exception {
		// The About tile is taken as the home view's last child, so adding or reordering tiles
		// moves this click.
		ViewGroup home = (ViewGroup) current().getView();
		click(home.getChildAt(home.getChildCount() - 1));
		assertEquals("About", title());

		click(current().getView().findViewById(R.id.imgbtnAbout));
		assertEquals(AboutDetailsFragment.class, current().getClass());
		assertEquals("About IP", title());
		assertEquals("Stock Guide, Version " + BuildConfig.VERSION_NAME, text(R.id.tvVersion));
		assertEquals("file:///android_asset/about.html", loadedUrl());
		// open throws if about.html is not among the assets, so this line fails the test when the
		// page's source is gone.
		activity.getAssets().open("about.html").close();

		click(current().getView().findViewById(R.id.ivIPLogo));
		assertEquals("http://www.company.example", started(Intent.ACTION_VIEW).getDataString());
		click(current().getView().findViewById(R.id.tvPrivacy));
		assertEquals("http://www.company.example/utility/privacy.html", started(Intent.ACTION_VIEW).getDataString());
		click(current().getView().findViewById(R.id.tvEmail));
		// The email link is wrapped in a chooser, so the send intent itself is read from the
		// chooser's EXTRA_INTENT.
		Intent mail = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "support@company.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version " + BuildConfig.VERSION_NAME));

		// The pop returns to the About page, and idle lets it rebuild its views before
		// imgbtnCertifications is looked up.
		activity.getFragmentManager().popBackStackImmediate();
		idle();
		click(current().getView().findViewById(R.id.imgbtnCertifications));
		WebViewFragment certs = (WebViewFragment) current();
		assertEquals("Certifications", title());
		File copy = new File(activity.getFilesDir(), "certs.html");
		// The page loads a copy in the files directory, not the asset, and the byte comparison
		// proves the copy is whole.
		assertEquals("file://" + copy.getPath(), loadedUrl());
		assertArrayEquals(asset("certs.html"), Files.readAllBytes(copy.toPath()));

		assertTrue(certs.checkFile());
		Files.write(copy.toPath(), "old".getBytes());
		// The file's date is 1000000000000 ms and the recorded version is 1000000001000, which is
		// 1000 ms newer, so checkFile must report the copy stale.
		copy.setLastModified(1000000000000L);
		activity.getSharedPreferences(Database.PREFS_NAME, 0).edit().putString("certshtmlVersion", "1000000001000").commit();
		assertFalse(certs.checkFile());
		certs.ensureFile();
		assertArrayEquals(asset("certs.html"), Files.readAllBytes(copy.toPath()));
		assertTrue(certs.checkFile());
	}

	private String loadedUrl() {
		return shadowOf((WebView) current().getView().findViewById(R.id.wvWebView)).getLastLoadedUrl();
	}

	/**
	 * Takes the next queued launch, so calls must follow the clicks in the same order they fired.
	 */
	private Intent started(String action) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		return intent;
	}

	private byte[] asset(String name) throws Exception {
		try (InputStream in = activity.getAssets().open(name)) {
			return in.readAllBytes();
		}
	}
}
