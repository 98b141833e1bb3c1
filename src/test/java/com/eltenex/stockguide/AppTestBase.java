/*
 * Gives every app test a fresh start. Before each test it starts the update service on loopback,
 * with port 0 picking any free port, and stores its base URL in the ServerURL preference. Only
 * then does it build MainActivity through its full lifecycle. After each test the service is
 * stopped. The helpers read the fragment shown in R.id.container and the action bar title. click,
 * back and menu each end with idle, so tests can assert straight after an action.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.eltenex.stockguide.stubs.UpdateServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the phone would, against the update service's stand-in on loopback, and
 * gives the tests a few ways to drive it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected UpdateServiceStub service;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startApp() throws Exception {
		service = UpdateServiceStub.start(0);
		// Must come before the activity is built, so requests made during start-up reach the
		// loopback service.
		RuntimeEnvironment.getApplication().getSharedPreferences(Database.PREFS_NAME, 0).edit()
				.putString("ServerURL", service.baseUrl()).commit();
		// Each AsyncTask's work then runs inline on the calling thread and is done when execute
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs whatever start-up posted to the main looper before the first test step looks at the
		// screen.
		idle();
	}

	@After
	public void stopService() {
		service.stop();
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected Fragment current() {
		return activity.getFragmentManager().findFragmentById(R.id.container);
	}

	protected View find(int id) {
		return current().getView().findViewById(id);
	}

	protected String text(int id) {
		return ((TextView) find(id)).getText().toString();
	}

	//The product grid's stock codes in the order shown
	protected List<String> codes() {
		ListView list = (ListView) find(R.id.lvProductGridListView);
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			codes.add(((StockData) list.getItemAtPosition(i)).StockCode);
		return codes;
	}

	protected String title() {
		return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.tvActionBarTitle)).getText().toString();
	}

	protected void back() {
		// The pop happens at once instead of being queued, so current() already sees the previous
		// screen.
		activity.getFragmentManager().popBackStackImmediate();
		idle();
	}

	protected void click(View v) {
		v.performClick();
		idle();
	}

	//Builds the options menu as the action bar does and runs the item's click listener
	protected void menu(String title) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			// The first item whose title matches exactly is invoked; with no match, the test
			// fails.
			if (title.equals(item.getTitle().toString())) {
				((MenuItemImpl) item).invoke();
				idle();
				return;
			}
		}
		fail("No menu item " + title);
	}
}
