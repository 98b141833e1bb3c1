package com.eltenex.stockguide;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Hosts the drawer and a single content container; every drawer section replaces the fragment in
 * R.id.container, and the action bar and bottom bar are re-titled from whichever
 * StockGuideFragment is showing.
 */
public class MainActivity extends Activity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

	/**
	 * While false, the back key does nothing at all; PasscodeHandler clears it while its mask
	 * covers the screen.
	 */
	public boolean AllowBackButton = true;
	/**
	 * Work to run on the next onResume; each entry runs once and is then removed.
	 */
	public Queue<Runnable> RunOnResume = new LinkedList<Runnable>();

	/**
	 * Fragment managing the behaviors, interactions and presentation of the
	 * navigation drawer.
	 */
	private NavigationDrawerFragment mNavigationDrawerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//Keep the initial screen up for 2 seconds
		try {Thread.sleep(2000);} 
		catch (InterruptedException e1) {e1.printStackTrace();};
		
		//Set the theme
		setTheme(android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
		
		// The theme is set before super.onCreate and setContentView so the inflated views pick it
		// up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		final ActionBar ab = getActionBar();
		
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(false);		
		
		// Only the custom view is shown, so the title and drawer icon come from R.layout.title
		// rather than the stock action bar.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);	
		ab.setCustomView(R.layout.title);
		
		mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager()
				.findFragmentById(R.id.navigation_drawer);
		
		// setUp must run before the spacer's click handler can call isDrawerOpen.
		mNavigationDrawerFragment.setUp(R.id.navigation_drawer,
				(DrawerLayout) findViewById(R.id.drawer_layout));	
		
		LinearLayout llActionBarDrawerSpacer = (LinearLayout) ab.getCustomView().findViewById(R.id.llActionBarDrawerSpacer);

		// The custom title view replaces the home button, so this spacer is what toggles the
		// drawer.
		llActionBarDrawerSpacer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final DrawerLayout MainActivityDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
				if (mNavigationDrawerFragment.isDrawerOpen()) {
					MainActivityDrawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					MainActivityDrawerLayout.openDrawer(Gravity.LEFT);
				}
			}			
		});

		//Get screen size to specify navigation drawer width
		DisplayMetrics metrics = new DisplayMetrics();
		// The drawer width is scaled by the smaller of width/2 in and height/3.33 in. Example:
		// 1080x1920 px at 480 dpi is 2.25 x 4 in, giving ratios 1.125 and about 1.20, so Ratio is
		// 1.125 and a 300 px list becomes 337 px.
		metrics = getResources().getDisplayMetrics();
		final int widthPixels = metrics.widthPixels;
		final int heightPixels = metrics.heightPixels;
		// densityDpi is the bucketed density, so the inch sizes are approximate.
		final double density = metrics.densityDpi;
		double widthInches = widthPixels / density;
		double heightInches = heightPixels / density;
		double widthRatio = widthInches / 2;
		double heightRatio = heightInches / 3.33;
		double Ratio = widthRatio < heightRatio ? widthRatio
				: heightRatio;
		ViewGroup.LayoutParams l1 = mNavigationDrawerFragment.mDrawerListView
				.getLayoutParams();
		// Only meaningful when the layout gives the list a fixed pixel width; the cast truncates
		// the scaled value.
		l1.width = (int) (l1.width * Ratio);

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Together these collapse the bottom bar until a fragment supplies a title and color.
		setBottomTitle("");
		setTitleColor(0);
		
		View container = findViewById(android.R.id.content);
		
		final RelativeLayout rlSettingsCoverMain = (RelativeLayout) container.findViewById(R.id.rlSettingsCoverMain);
		final TextView tvSettingsProgressMain = (TextView) container.findViewById(R.id.tvSettingsProgressMain);
		
		//Set up one time migrations
		if(!new ColumnsDatabase_MK2(getApplicationContext()).isMigrated())
		{
			//Run One Time Migrate (If Necessary)
			new ColumnsDatabase_MK2(getApplicationContext()).migrateSavedSearches();
		}
			
		//Update Database
		new DatabaseUpdateHandler(this, rlSettingsCoverMain, tvSettingsProgressMain).execute();
		
		//Select initial fragment
		MainFragment MainActivityFragment = new MainFragment();
		// Not added to the back stack, so back from this first screen finishes the activity.
		getFragmentManager().beginTransaction()
		.replace(R.id.container, MainActivityFragment).commit();		
		
		
	}

	/**
	 * Disabling locks the drawer closed, drops the toggle listener, dims the icon to 30% and swaps
	 * in a no-op click handler; enabling restores all four.
	 */
	public void setNavDrawerEnabled(boolean enabled)
	{
		LinearLayout llActionBarDrawerSpacer = (LinearLayout) getActionBar().getCustomView().findViewById(R.id.llActionBarDrawerSpacer);
		ImageView ivActionBarDrawerIcon = (ImageView) llActionBarDrawerSpacer.findViewById(R.id.ivActionBarDrawerIcon);
		
		if(enabled)
		{
			//Unlock the drawer
			mNavigationDrawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
			
			//Set the drawer layout listener
			mNavigationDrawerFragment.mDrawerLayout.setDrawerListener(mNavigationDrawerFragment.mDrawerToggle);
		
			//Set the alpha of the title bar icon
			ivActionBarDrawerIcon.setAlpha(1.0f);
			
			//Set the click listener
			llActionBarDrawerSpacer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final DrawerLayout MainActivityDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
					if (mNavigationDrawerFragment.isDrawerOpen()) {
						MainActivityDrawerLayout.closeDrawer(Gravity.LEFT);
					} else {
						MainActivityDrawerLayout.openDrawer(Gravity.LEFT);
					}
				}
			});
		}
		else
		{
			//Lock the drawer
			mNavigationDrawerFragment.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			// Without the toggle listener the drawer icon no longer tracks drawer slides.
			mNavigationDrawerFragment.mDrawerLayout.setDrawerListener(null);
			
			//Set the alpha of the title bar icon
			ivActionBarDrawerIcon.setAlpha(.3f);

			//Nullify the click listener
			llActionBarDrawerSpacer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//Do Nothing
				}
			});
		}
	}
	
	public void setTitle(String title) {
		ActionBar ab = getActionBar();
		TextView tvActionBarTitle = (TextView) ab.getCustomView().findViewById(R.id.tvActionBarTitle);
		tvActionBarTitle.setText(title);
	}
	
	/**
	 * The title must not be null. An empty title collapses the bar to height 0; any other text
	 * restores R.dimen.bottom_bar_height.
	 */
	public void setBottomTitle(String title)
	{
		TextView tvBottomTitle = (TextView) findViewById(R.id.tvBottomTitle);
		RelativeLayout rlbBottomBar = (RelativeLayout) findViewById(R.id.rlbBottomBar);
		
		//Detect title length
		if(title.isEmpty())
		{
			//Hide the bottom bar when there is no label
			rlbBottomBar.getLayoutParams().height = 0;
			rlbBottomBar.requestLayout();
		}
		else
		{
			//Display the bottom bar when there is a label
			rlbBottomBar.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.bottom_bar_height);
			rlbBottomBar.requestLayout();
		}
		
		// The text is set even when the bar is collapsed.
		tvBottomTitle.setText(title);
	}
	
	/**
	 * A color of 0 collapses the bar, so a fully transparent color can never be shown. Since this
	 * and setBottomTitle both set the bar height, whichever is called last decides visibility;
	 * callers call this one last.
	 */
	@Override
	public void setTitleColor(int color)
	{
		RelativeLayout rlbBottomBar = (RelativeLayout) findViewById(R.id.rlbBottomBar);
		
		//Detect color
		if(color == 0)
		{
			//Hide the bottom bar when there is no color
			rlbBottomBar.getLayoutParams().height = 0;
			rlbBottomBar.requestLayout();
		}
		else
		{
			//Display the bottom bar when there is a color
			rlbBottomBar.getLayoutParams().height = (int) this.getResources().getDimension(R.dimen.bottom_bar_height);
			rlbBottomBar.requestLayout();
		}
		
		rlbBottomBar.setBackgroundColor(color);
	}

	
	@Override
	public void onBackPressed()
	{	
		// super.onBackPressed pops the back stack at once, so the lookup below finds the fragment
		// being returned to.
		if(AllowBackButton)
		{
			super.onBackPressed();		
			
			//Set orientation
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			
			//Get current fragment
			Fragment curFragment = getFragmentManager().findFragmentById(R.id.container);

			// Fragments that do not implement StockGuideFragment get no title update and a hidden
			// bottom bar.
			if(curFragment instanceof StockGuideFragment)
			{
				//Retitle the content
				StockGuideFragment src = (StockGuideFragment) curFragment;
				this.setTitle(src.getTitle());
				this.setBottomTitle(src.getBottomTitle());
				this.setTitleColor(src.getTitleColor());
			}
			else
			{
				//Hide the bottom bar
				this.setBottomTitle("");
				this.setTitleColor(0);
			}

			// The menu spacer is shown again for every fragment except these two.
			if(!(curFragment instanceof SearchFragment || curFragment instanceof EquivalentWeightsFragment))
				findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.VISIBLE);
	
			LinearLayout llActionBarDrawerSpacer = (LinearLayout) getActionBar().getCustomView().findViewById(R.id.llActionBarDrawerSpacer);
			
	    	RelativeLayout.LayoutParams l1 = (RelativeLayout.LayoutParams) llActionBarDrawerSpacer.getLayoutParams();
	    	l1.setMargins(0,0,0,0);		
		}
	}

	/**
	 * Pops are queued rather than run at once, so the count stays fixed during the loop and every
	 * entry gets one pop.
	 */
	private void flushBackStack()
	{
		FragmentManager fm = getFragmentManager();
		
		for(int i = 0; i < fm.getBackStackEntryCount(); ++i) 
		{
		    fm.popBackStack();
		}	
	}
	
	
	/**
	 * Each drawer section clears the back stack first and then adds one entry, so back from any
	 * section undoes only that one replace and returns to the fragment left once the stack is
	 * empty.
	 */
	public void openHome(View v)
	{
		//Set orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment MainFrag = new MainFragment();

		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		ft.replace(R.id.container, MainFrag);
		
		//Add to the backstack
		ft.addToBackStack(null);
		
		//Commit the transaction
		ft.commit();
	}
	
	public void openProducts(View v)
	{
		//Set orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment ProductsFrag = new BrandingsFragment();
		
		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		ft.replace(R.id.container, ProductsFrag);
		
		//Add to the backstack
		ft.addToBackStack(null);
		
		//Commit the transaction
		ft.commit();
	}
	
	public void openFavorites(View v)
	{
		//Set orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment FavoritesFrag = new FavoritesFragment();
		
		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		ft.replace(R.id.container, FavoritesFrag);
		
		//Add to the backstack
		ft.addToBackStack(null);
		
		//Commit the transaction
		ft.commit();		
	}
	
	public void openCalculators(View v)
	{
		//Set orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment CalculatorsFrag = new CalculatorsFragment();
		
		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		ft.replace(R.id.container, CalculatorsFrag);
		
		//Add to the backstack
		ft.addToBackStack(null);
		
		//Commit the transaction
		ft.commit();		
	}

	public void openSearchNavigation(View v)
	{
		//Set orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment SearchNavigationFragment = new SearchNavigationFragment();
		
		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		ft.replace(R.id.container, SearchNavigationFragment);
		
		//Add to the backstack
		ft.addToBackStack(null);
		
		//Commit the transaction
		ft.commit();		
	}

	public void openSavedSearch(View v)
	{
		//Set orientation to portrait
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment SavedSearch = new SavedSearchesFragment();
		
		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		ft.replace(R.id.container, SavedSearch);

		//Add to the backstack
		ft.addToBackStack(null);
		
		//Commit the transaction
		ft.commit();
	}
	
	public void openSettings (View v)
	{
		//Set orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment SettingsFrag = new SettingsFragment();
		
		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		// Tagged so the fragment can be found by tag as well as by container.
		ft.replace(R.id.container, SettingsFrag, "SettingsFragment");
		
		//Add to the backstack
		ft.addToBackStack(null);
	
		//Commit the transaction
		ft.commit();
	}
	
	public void openAbout(View v)
	{
		//Set orientation
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// update the main content by replacing fragments
		Fragment AboutFrag = new AboutFragment();
		
		//Prevent access to sub content
		flushBackStack();
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		//Set the animation
		ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back,
		        R.animator.grow_from_back, R.animator.slide_out_to_right);
		ft.replace(R.id.container, AboutFrag);
		
		//Add to the backstack
		ft.addToBackStack(null);
		
		//Commit the transaction
		ft.commit();
	}
	
	/**
	 * Positions must match the order of the drawer rows; any other position is ignored. The
	 * focused view may be null; the open methods do not use it.
	 */
	@Override
	public void onNavigationDrawerItemSelected(int position) {
		
		
		View v = this.getCurrentFocus();
		
		switch (position) {
		case 0:
			this.openHome(v);
			break;
		case 1:
			this.openProducts(v);
			break;
		case 2:
			this.openCalculators(v);
			break;
		case 3:
			this.openSearchNavigation(v);
			break;
		case 4:
			this.openSavedSearch(v);
			break;
		case 5:
			this.openFavorites(v);
			break;
		case 6:
			this.openSettings(v);
			break;
		case 7:
			this.openAbout(v);
			break;

		}
		
	}

	/**
	 * Runnables queued while the loop runs are not in the copy, so they wait for the next resume.
	 */
	@Override
	 public void onResume() {
		super.onResume();

		//Iterate over a copy so the queue can be emptied while running
		for (Runnable r : new LinkedList<Runnable>(RunOnResume))
		{
			r.run();
			RunOnResume.remove(r);
		}
	 }
}
