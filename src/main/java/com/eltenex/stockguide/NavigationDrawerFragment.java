package com.eltenex.stockguide;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The drawer's list of sections. A tap closes the drawer and hands the row's position to the
 * activity; nothing is selected while the fragment is being created, since MainActivity shows
 * the home screen itself.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * Implemented by the hosting activity. Positions follow the row order of the drawer.
	 */
	public interface NavigationDrawerCallbacks {
		void onNavigationDrawerItemSelected(int position);
	}

	private NavigationDrawerCallbacks mCallbacks;

	ListView mDrawerListView;
	DrawerLayout mDrawerLayout;
	DrawerLayout.DrawerListener mDrawerToggle;

	/**
	 * The fragment's own view inside the DrawerLayout, which is the drawer that opens and closes.
	 */
	private View mFragmentContainerView;

	public NavigationDrawerFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		//The activity receives the row taps
		mCallbacks = (NavigationDrawerCallbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mDrawerListView = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);

		// The order must match the positions MainActivity.onNavigationDrawerItemSelected switches
		// on.
		NavigationDrawer_Row[] rows = new NavigationDrawer_Row[] {
				new NavigationDrawer_Row(R.drawable.icon_drawer_home, "Home"),
				new NavigationDrawer_Row(R.drawable.icon_drawer_products, "Products"),
				new NavigationDrawer_Row(R.drawable.icon_drawer_calculators, "Calculators"),
				new NavigationDrawer_Row(R.drawable.icon_drawer_search, "Search"),
				new NavigationDrawer_Row(R.drawable.icon_drawer_saved_searches, "Saved Searches"),
				new NavigationDrawer_Row(R.drawable.icon_drawer_favorites, "Favorites"),
				new NavigationDrawer_Row(R.drawable.icon_drawer_settings, "Settings"),
				new NavigationDrawer_Row(R.drawable.icon_drawer_about, "About")
		};

		mDrawerListView.setAdapter(new NavigationDrawerArrayAdapter(getActivity(), rows));

		mDrawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectItem(position);
			}
		});

		return mDrawerListView;
	}

	/**
	 * Called by the activity once its layout is set. fragmentId is the id of the fragment tag,
	 * whose view is the drawer.
	 */
	public void setUp(int fragmentId, DrawerLayout drawerLayout) {
		mFragmentContainerView = getActivity().findViewById(fragmentId);
		mDrawerLayout = drawerLayout;

		// The title bar draws its own drawer icon, so the listener has no work of its own;
		// MainActivity drops and restores it with the drawer lock.
		mDrawerToggle = new DrawerLayout.SimpleDrawerListener() {
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	public boolean isDrawerOpen() {
		return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
	}

	private void selectItem(int position) {
		//Close the drawer
		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawer(mFragmentContainerView);
		}

		//Show the chosen section
		if (mCallbacks != null) {
			mCallbacks.onNavigationDrawerItemSelected(position);
		}
	}
}
