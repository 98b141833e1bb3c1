/*
 * Displays a list of stock items as a grid: a fixed Stock Code column on the left, a horizontally
 * paged strip of other columns, and a list whose rows are sorted by whichever header was last
 * tapped. The creator sets the data and display settings through the setters before the view
 * exists. initGrid then builds the headers, binds the list and draws the page dots, and it runs
 * again on every configuration change. A header tap updates sortColumn and sortOrder, moves the
 * arrow, and has refreshAdapter re-sort stockData in place and bind a fresh ProductGridAdapter.
 * The options menu shares rows by email or print through Helper, and in "newSearch" mode it saves
 * the applied filters to ColumnsDatabase_MK2.
 */
package com.eltenex.stockguide;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class ProductGridFragment extends Fragment implements StockGuideFragment{

	/**
	 * Index into each StockData.Columns list to sort by; -1 means sort by StockCode, which is also
	 * the value the Stock Code header passes when tapped.
	 */
	public int sortColumn = -1;
    /**
     * Multiplies every comparator result, so 1 sorts ascending and -1 descending.
     */
    public int sortOrder = 1;
	
	/**
	 * The list is stored as given and later sorted in place by refreshAdapter, so the caller's
	 * list is reordered too.
	 */
	private List<StockData> stockData = null;
	/**
	 * Unit of measure text; initSelectedColumns searches it for carton, roll or skid to pick the
	 * column set.
	 */
	private String unit = "";
	/**
	 * Shown in the coloured header above the grid and passed to the email and print helpers.
	 */
	private String navigation = "";
	/**
	 * Used as the navigation header's background and handed to MainActivity as the title colour.
	 */
	private int color= 0;
	private String title = "";
	private boolean removeBrand = false;
	private boolean removeCategory = false;
	private boolean removeColor = false;
	/**
	 * Rebuilt from the database on each initGrid call, so it is not part of the saved state.
	 */
	private List<Column> selectedColumns = null;
	/**
	 * Only the value "newSearch" changes behaviour, by adding the Save Search menu item.
	 */
	private String mode = "";
	private View rootView;
	/**
	 * The fragment is not attached yet when field initialisers run, so this starts out null;
	 * onCreateView fills it, and every method that uses context relies on that having happened.
	 */
	private Context context = this.getActivity();
	/**
	 * Maps a filter name to its list of chosen values; it is read only when a search is saved.
	 */
	private HashMap<String, ArrayList> appliedFilters = new HashMap<String, ArrayList>();
	
	@Override
	//Return the name of the fragment (Products)
	public String getTitle() {
		return "Products";
	}
	
	public String getBottomTitle() {
		return title ;
	}
	
	public int getTitleColor() {
		return color ;
	}
	
	public void setStockData(List<StockData> data){
		this.stockData = data;
	}
	
	public String getUnit(){
		return unit;
	}
	
	public void setUnit(String unit){
		this.unit = unit;
	}
	
	public String getNavigation(){
		return navigation;
	}
	
	public void setNavigation(String nav){
		navigation = nav;
	}
	
	public void setColor(int color){
		this.color = color;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public void setRemoveBrand(boolean removeBrand){
		this.removeBrand = removeBrand;
	}

	
	public void setRemoveCategory(boolean removeCategory){
		this.removeCategory = removeCategory;
	}
	
	public void setRemoveColor(boolean removeColor){
		this.removeColor = removeColor;
	}
	
	public List<Column> getSelectedColumns(){
		return this.selectedColumns;
	}
	
	public String getMode(){
		return mode;
	}
	
	public void setMode(String mode){
		this.mode = mode;
	}
	
	public void setAppliedFilters(HashMap<String, ArrayList> appliedFilters){
		this.appliedFilters = appliedFilters;
		
	}

	// A grid rebuilt after its process was restored gets back what its creator set.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The keys read here must match those written in onSaveInstanceState.
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			stockData = (List<StockData>) savedInstanceState.getSerializable("stockData");
			unit = savedInstanceState.getString("unit");
			navigation = savedInstanceState.getString("navigation");
			color = savedInstanceState.getInt("color");
			title = savedInstanceState.getString("title");
			mode = savedInstanceState.getString("mode");
			appliedFilters = (HashMap<String, ArrayList>) savedInstanceState.getSerializable("appliedFilters");
			sortColumn = savedInstanceState.getInt("sortColumn");
			sortOrder = savedInstanceState.getInt("sortOrder");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The data is copied into an ArrayList so the Bundle receives a Serializable list whatever
		// List type was passed to setStockData.
		outState.putSerializable("stockData", new ArrayList<StockData>(stockData));
		outState.putString("unit", unit);
		outState.putString("navigation", navigation);
		outState.putInt("color", color);
		outState.putString("title", title);
		outState.putString("mode", mode);
		outState.putSerializable("appliedFilters", appliedFilters);
		outState.putInt("sortColumn", sortColumn);
		outState.putInt("sortOrder", sortOrder);
	}


	@Override
	//When the fragment is created
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Fills context here in case it is still null from field initialisation.
		if(context==null)
			context = this.getActivity();
		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
		((MainActivity)this.getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.GONE);
		return initGrid(inflater, container);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.productgrid, menu);
		// The spacer margin of 55 density-scaled pixels makes room in the custom action bar for
		// the extra icon; at density 2 that is 110 px.
		if(this.mode.equals("newSearch")){
			float scale = context.getResources().getDisplayMetrics().density;
			LinearLayout actionBarSpacer = (LinearLayout) this.getActivity().getActionBar().getCustomView().findViewById(R.id.llActionBarDrawerSpacer);
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)actionBarSpacer.getLayoutParams();
			rlp.setMargins(0, 0, (int)(55 * scale), 0);
	        MenuItem saveSearch = menu.add("Save Search");
	        saveSearch.setIcon(context.getResources().getDrawable(R.drawable.icon_bookmarks_76));
	        saveSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
	        saveSearch.setOnMenuItemClickListener(new OnMenuItemClickListener(){

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					LayoutInflater li = LayoutInflater.from(context);
		            View promptView = li.inflate(R.layout.dialog_save_search, null);
		            final Dialog saveDialog = new Dialog(context);
		            saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		            saveDialog.setContentView(promptView);
		            final EditText userInput = (EditText) promptView.findViewById(R.id.etProductGridSaveName);
		            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(userInput, InputMethodManager.SHOW_IMPLICIT);
		            saveDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		            // The count is read once when the dialog opens, so both the hint and the
		            // fallback name use the same number; with 3 saved searches both read "Saved
		            // Search #4".
		            final ColumnsDatabase_MK2 cd = new ColumnsDatabase_MK2(context);
		            final int currentCount = cd.getSavedSearchCount();
		            userInput.setHint("Saved Search #"+(currentCount+1));
		            TextView noButton = (TextView) promptView.findViewById(R.id.btnSaveCancel);
		            noButton.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							saveDialog.cancel();
							
						}
		            	
		            });
		            TextView yesButton = (TextView) promptView.findViewById(R.id.btnSaveAdd);
		            yesButton.setOnClickListener(new OnClickListener(){

						@Override
						public void onClick(View arg0) {
							StockGuideApplication globals = (StockGuideApplication)getActivity().getApplication();
							String searchName = userInput.getText().toString();
							if(searchName.isEmpty())
								searchName = "Saved Search #"+(currentCount+1);
							// Each filter list prints as "[a, b]", so stripping the brackets
							// stores it as "a, b"; a filter that was never applied is stored as an
							// empty string. The eight arguments follow a fixed order that
							// saveSearch receives positionally.
							new ColumnsDatabase_MK2(context).saveSearch(
									(appliedFilters.containsKey("ProductNum")) ? appliedFilters.get("ProductNum").toString().replace("[", "").replace("]", ""):"",
									(appliedFilters.containsKey("BrandID")) ? appliedFilters.get("BrandID").toString().replace("[", "").replace("]", ""):"",
									(appliedFilters.containsKey("ItemWidth")) ? appliedFilters.get("ItemWidth").toString().replace("[", "").replace("]", ""):"",
									(appliedFilters.containsKey("ItemLength")) ? appliedFilters.get("ItemLength").toString().replace("[", "").replace("]", ""):"",
									(appliedFilters.containsKey("BasisWgt")) ? appliedFilters.get("BasisWgt").toString().replace("[", "").replace("]", ""):"",
									(appliedFilters.containsKey("PCTOtherID")) ? appliedFilters.get("PCTOtherID").toString().replace("[", "").replace("]", ""):"",
									(appliedFilters.containsKey("Digital")) ? appliedFilters.get("Digital").toString().replace("[", "").replace("]", ""):"",
									(appliedFilters.containsKey("UnitID")) ? appliedFilters.get("UnitID").toString().replace("[", "").replace("]", ""):"",
									searchName
									);
							saveDialog.dismiss();
							Toast.makeText(context, "Search Saved", Toast.LENGTH_SHORT).show();
						}
		            	
		            });
		            saveDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		            saveDialog.show();
					return true;
				}
	        });
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		// The limit is strict: a list of exactly 150 items is shared directly, and a longer list
		// is shared only after confirmation and then only its first 150 items.
		case R.id.menuProductGridShareAll:
			//The following code restricts the number of items that can be shared at a time to 150
			if(stockData.size() > 150){
				LayoutInflater li = LayoutInflater.from(context);
	            View promptView = li.inflate(R.layout.dialog_share_all_over_150, null);
	            final Dialog shareAllDialog = new Dialog(context);
	            shareAllDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	            shareAllDialog.setContentView(promptView);
	            TextView tvProductsShareAllItems = (TextView) promptView.findViewById(R.id.tvProductsShareAllItems);
	            tvProductsShareAllItems.setText("Are you sure you want to send "+stockData.size()+" items?");
	            TextView noButton = (TextView) promptView.findViewById(R.id.tvShareCancel);
	            noButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						shareAllDialog.cancel();
						
					}
	            	
	            });
	            TextView yesButton = (TextView) promptView.findViewById(R.id.tvShareOK);
	            yesButton.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View arg0) {
						// Takes items 0 to 149 in their current sorted order, so what is sent
						// depends on the sort in effect.
						List<StockData> shortList = new ArrayList<StockData>();
						for(int i = 0; i<150; i++){
							shortList.add(stockData.get(i));
						}
						shareAllDialog.dismiss();
						showShareDialog(shortList,getView());
					}
	            	
	            });
	            shareAllDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	            shareAllDialog.show();
			} else{
				// Passes stockData itself, in its current sorted order.
				showShareDialog(stockData, this.getView());
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Both share paths close the dialog first, then ask Helper for an Intent built from the
	 * navigation text, the current columns and the list; a null Intent starts nothing.
	 */
	private void showShareDialog(final List<StockData> shareList, View view){
        final Dialog shareDialog = new Dialog(context);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(R.layout.dialog_product_share_type);
		TextView title = (TextView) shareDialog.findViewById(R.id.tvShareTypeHeader);
		title.setText("Share By...");
		
		TextView cancelButton = (TextView) shareDialog.findViewById(R.id.tvShareTypeCancel);
		cancelButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
		    	shareDialog.dismiss();
				
			}
			
		});
		
		ImageButton emailButton = (ImageButton) shareDialog.findViewById(R.id.imgbtnShareTypeEmail);
		emailButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
		    	shareDialog.dismiss();
		    	Intent emailIntent = Helper.sendToEmailIntents(navigation, selectedColumns, shareList, context);
				if(emailIntent != null){
		    		context.startActivity(emailIntent);
		    	}
			}
			
		});
		
		ImageButton printButton = (ImageButton) shareDialog.findViewById(R.id.imgbtnShareTypePrint);
		printButton.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				shareDialog.dismiss();
				Intent shareIntent = Helper.sendToPrintIntents(navigation, selectedColumns, shareList, context);
				if(shareIntent != null){
					context.startActivity(shareIntent);
				}
			}
			
		});
		shareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		shareDialog.show();
	}
	//Lets the screen rotate freely following the orientation sensor
	//Resizing and scaling is done by reading the size of the screen rather than a forced resolution
	@Override
    public void onAttach(Activity activity){
    	// The requested orientation is set on the host activity, so it stays in force after this
    	// fragment is replaced.
    	super.onAttach(activity);
    	activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		// Instead of letting the activity recreate the fragment, the current root view is emptied
		// and a freshly built grid is added, so the new column width and page size take effect
		// while the fields keep the sort and data.
		super.onConfigurationChanged(newConfig);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ViewGroup rootView = (ViewGroup) this.getView();
		rootView.removeAllViews();
		rootView.addView(initGrid(li, rootView));
	}

	//Initializes the grid
	//Called when the view is created and again when the configuration changes
	private View initGrid(LayoutInflater li, ViewGroup rootView){
		// The parent is passed only so the inflated layout gets matching layout params;
		// attachToRoot is false because callers add the view themselves.
		View v = li.inflate(R.layout.fragment_product_grid,rootView,false);
		//Kept so the row height can be measured against the root view later
		this.rootView = v;
		// Must come before the header loop and initPaging, which both size themselves from this
		// list.
		this.selectedColumns = initSelectedColumns();
		int columnWidth= Helper.getColumnWidth(this.context);
		int rowHeight = Helper.getTopRowHeight(context, v);
		initTitleBars(v);
		
		//Headers should be locked in place while scrolling, the structure for doing so is a Relative layout where the left is a fixed stock code head and the right is a scrolling header with the remaining columns
        RelativeLayout llHeader = (RelativeLayout) v.findViewById(R.id.llProductGridHeader);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
		rlp.addRule(RelativeLayout.BELOW, R.id.txtProductGridNavigationHeader);
		llHeader.setLayoutParams(rlp);
		llHeader.setBackgroundColor(Color.parseColor("#DBDBDB")); 
        FrameLayout flStockCode = (FrameLayout) v.findViewById(R.id.flProductGridStockCodeFrame);
		RelativeLayout.LayoutParams rlpStock = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, rowHeight);
		flStockCode.setLayoutParams(rlpStock);
		
		ImageView iv = new ImageView(this.context);
		// The arrow side is a tenth of the row height, treated as dp and converted to pixels.
		int imageDimens = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rowHeight/10, context.getResources().getDisplayMetrics()));
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(imageDimens,imageDimens);
		// A left margin of columnWidth minus the arrow size pins the arrow to the right edge of
		// the Stock Code cell; for example, a 200 px column and a 30 px arrow give a 170 px
		// margin.
		flp.setMargins(columnWidth-imageDimens, 0, 0, 0);
		iv.setLayoutParams(flp);
		Drawable arrow = context.getResources().getDrawable(R.drawable.up_arrow);
		iv.setPadding(10, 10, 10, 10);
		// The default ascending arrow marks Stock Code on every rebuild.
		iv.setImageDrawable(scaledImage(arrow));
		flStockCode.addView(iv);
		//These variables satisfy Java to allow us to use the variable in a local or global scope
		final TextView tvStockCode= (TextView) flStockCode.findViewById(R.id.txtProductGridStockCodeHeader);
        final ProductGridHorizontalScrollView hvScrollHeader = (ProductGridHorizontalScrollView) llHeader.findViewById(R.id.hsvProductGridHorizontalScrollHeader);
        final LinearLayout llHeaderInner = new LinearLayout(this.getActivity());
        llHeaderInner.setOrientation(LinearLayout.HORIZONTAL);
		//For each column, add a header
        for(int i = 0; i < selectedColumns.size(); i++){
			// Each header cell's click handler sorts by its own index i into StockData.Columns.
			initHeaderColumn(v, selectedColumns, columnWidth, rowHeight, llHeaderInner, i, Helper.getNumColumns(this.context));	
        }
        //Ensures that number of columns is divisible by the number of columns that can be shown on page
        if(selectedColumns.size()%Helper.getNumColumns(this.context) > 0){
	        // For example, 7 columns at 3 per page leave a remainder of 1, so 3 - 1 = 2 spacers
	        // are added, making 9 cells or exactly 3 pages.
	        for(int i = 0; i < (Helper.getNumColumns(this.context) - (selectedColumns.size())%Helper.getNumColumns(this.context)); i++){
	        	initHeaderSpacer(llHeaderInner, columnWidth, rowHeight);
	        }
        }
        hvScrollHeader.addView(llHeaderInner);
        hvScrollHeader.setOverScrollMode(View.OVER_SCROLL_NEVER);
		RelativeLayout.LayoutParams fillInDiffrence2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
		fillInDiffrence2.addRule(RelativeLayout.RIGHT_OF, flStockCode.getId());
		// The scroll header fills the space between the fixed Stock Code cell and the 20 dp click
		// container on the right.
		fillInDiffrence2.addRule(RelativeLayout.LEFT_OF, v.findViewById(R.id.llProductGridHeaderClickContainer).getId());
		hvScrollHeader.setLayoutParams(fillInDiffrence2);
		// The page width equals one screen of columns, so the header scrolls by the same step as
		// the rows in the adapter.
		hvScrollHeader.setPageWidth(Helper.getColumnWidth(this.context)*Helper.getNumColumns(this.context));
        LinearLayout llHeaderClickContainer = (LinearLayout) v.findViewById(R.id.llProductGridHeaderClickContainer);
		final float scale = this.context.getResources().getDisplayMetrics().density;
		RelativeLayout.LayoutParams rlpContainer = new RelativeLayout.LayoutParams((int)(20 * scale), rowHeight);
		rlpContainer.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		llHeaderClickContainer.setLayoutParams(rlpContainer);
        // Index -1 makes a tap on Stock Code set sortColumn to -1, which selects the StockCode
        // comparator.
        initFrameLayout(v, columnWidth, rowHeight, llHeaderInner, -1, flStockCode, 0);
		tvStockCode.setText("Stock Code");
		LayoutParams lp = new FrameLayout.LayoutParams(columnWidth,rowHeight);
		tvStockCode.setLayoutParams(lp);
		tvStockCode.setBackgroundColor(Color.parseColor("#DBDBDB"));
        
        initVerticalSnap(v);
		// Must run before initPaging, which reads the adapter this call sets on the list.
		refreshAdapter(v, sortColumn, sortOrder, columnWidth);

		initPaging(v, this.selectedColumns, columnWidth);
        
		return v;
	}

	//Adds the navigation title bar on the top and the color band on the bottom of the screen
	private void initTitleBars(View v) {
		((MainActivity)this.getActivity()).setTitle("Products");
		((MainActivity)this.getActivity()).setBottomTitle(this.title);
		((MainActivity)this.getActivity()).setTitleColor(this.color);
        // The three MainActivity calls above update the activity's shared title bars, so each
        // rebuild re-applies this fragment's title and colour.
        TextView txtNavigation = (TextView) v.findViewById(R.id.txtProductGridNavigationHeader);
        txtNavigation.setText(this.navigation);
		txtNavigation.setBackgroundColor(color);	
	}

    
    //Sets which columns will be shown in the product grid, based on the unit of measure
	private List<Column> initSelectedColumns(){
    	// The checks run in order and a later match overrides an earlier one; for example, a unit
    	// of "roll and skid" ends up with the Skid columns. A unit that matches none of them falls
    	// back to the Carton columns.
    	ColumnsDatabase_MK2 cd = new ColumnsDatabase_MK2(context);
    	List<Column> columns = null;
		if(unit.toLowerCase().indexOf("carton") != -1){
			columns = cd.getColumns("Carton", false);
		}
		if(unit.toLowerCase().indexOf("roll") != -1){
			columns = cd.getColumns("Roll", false);
		}
		if(unit.toLowerCase().indexOf("skid") != -1){
			columns = cd.getColumns("Skid", false);
		}
		if(columns==null){
			columns = cd.getColumns("Carton", false);
		}
		return columns;
	}

	//Adds a column header to stickyheaders
	private void initHeaderColumn(View v, List<Column> selectedColumns,
			int columnWidth, int rowHeight, LinearLayout llHeader, int i, int numColumns) {
		// Header text comes from the Column's Name, and its position i matches the value index in
		// each StockData.Columns.
		String headerText = selectedColumns.get(i).Name;
        FrameLayout flHeader = new FrameLayout(this.context);
        TextView txtHeader = new TextView(this.context);
        txtHeader.setGravity(Gravity.CENTER);
        txtHeader.setPadding(5, 5, 5, 5);
		txtHeader.setBackgroundColor(Color.parseColor("#DBDBDB"));
		txtHeader.setLayoutParams(new LayoutParams(columnWidth, rowHeight));
        txtHeader.setText(headerText);
        int spaceIndex = headerText.indexOf(' ');
        // Shrinks the text by 15 percent when the first word runs past 8 characters. "Description"
        // with no space shrinks; "Basis Weight", whose space is at index 5, does not.
        if(spaceIndex > 8 || (spaceIndex == -1 && headerText.length() > 8)){
            txtHeader.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtHeader.getTextSize()*0.85f);
        }
        // The last cell on each page gets 40 px subtracted from its arrow margin; with 3 columns
        // per page that applies to i = 2, 5, 8 and so on.
        initFrameLayout(v, columnWidth, rowHeight, llHeader, i, flHeader, (i+1)%numColumns == 0 ? 40 : 0);
        flHeader.addView(txtHeader);
        llHeader.addView(flHeader);
	}
	
	//Adds an empty box whose width is equal to a column, used to fill the header up to a full page
	private void initHeaderSpacer(LinearLayout llHeader, int columnWidth, int rowHeight) {
        // Spacers have no click listener, so tapping them never changes the sort.
        FrameLayout flHeader = new FrameLayout(this.context);
        TextView txtHeader = new TextView(this.context);
        txtHeader.setGravity(Gravity.CENTER);
        txtHeader.setPadding(5, 5, 5, 5);
		txtHeader.setBackgroundColor(Color.parseColor("#DBDBDB"));
		txtHeader.setLayoutParams(new LayoutParams(columnWidth, rowHeight));
        flHeader.addView(txtHeader);
        llHeader.addView(flHeader);
		
	}
	
	//When a new column is clicked on to sort, this function removes the previous arrow and adds an arrow to the newly selected column
	private void initFrameLayout(final View v, final int columnWidth, final int rowHeight,
			final LinearLayout llHeader, final int i, FrameLayout frame, final int numToSubtract) {
        // The tap handler assumes the frame's first child is its label. refreshHeaders removes
        // child index 1 from every header, which is where the arrow added below always goes.
        frame.setBackgroundColor(Color.WHITE);
        frame.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, rowHeight));
        frame.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				FrameLayout clicked = (FrameLayout)view;
				refreshHeaders(llHeader);
				ImageView iv = new ImageView(context);
				// The arrow is sized from the live view's top row height at tap time, the same
				// tenth-of-row rule initGrid uses.
				int imageDimens = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Helper.getTopRowHeight(context, getView())/10, context.getResources().getDisplayMetrics()));
				FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(imageDimens,imageDimens);
				flp.setMargins(columnWidth-imageDimens-numToSubtract, 0, 0, 0);
				iv.setLayoutParams(flp);
				Drawable arrow = context.getResources().getDrawable(R.drawable.up_arrow);
				iv.setPadding(10, 10, 10, 10);
				// Tapping the column that is already ascending switches it to descending with a
				// rotated arrow. Any other tap, including a tap on a descending column or on a new
				// column, sorts ascending.
				if(sortColumn == i && sortOrder == 1){
					sortOrder = -1;
					iv.setImageDrawable(scaledImage(rotatedImage(arrow)));
				} else{
					sortOrder = 1;
					iv.setImageDrawable(scaledImage(arrow));
				}
				clicked.addView(iv);
				sortColumn = i;
				// The just-updated fields are passed, and the view v is the one this grid was
				// built with.
				refreshAdapter(v, sortColumn, sortOrder, columnWidth);
				

			}

        });
	}

	//Snaps the list view to the nearest row when scrolling stops
	private void initVerticalSnap(View v) {
		// Snapping only decides the target row; ProductGridListView acts on snapTo and shouldSnap.
		ListView lvListView = (ListView)v.findViewById(R.id.lvProductGridListView);
		lvListView.setOnScrollListener(new AbsListView.OnScrollListener(){

		            @Override
		            public void onScrollStateChanged(AbsListView view, int scrollState) {
		                if (scrollState == SCROLL_STATE_IDLE) {
		                    if (view.getChildCount() > 0){
		                        View child = view.getChildAt(0);
		                        float rowHeight = Helper.getRowHeight(context, getView());
		                        // With a 100 px row, a first child whose top is at -40 snaps back
		                        // to that row, while -60 is more than half hidden and snaps to the
		                        // next row.
		                        if (Math.abs(child.getTop()) < rowHeight / 2) {
		                            ((ProductGridListView)view).snapTo =  view.getFirstVisiblePosition();
		                        } else {
		                            ((ProductGridListView)view).snapTo =  view.getFirstVisiblePosition() + 1;
		                        }
		                        ((ProductGridListView)view).shouldSnap = true;
		                    }
		                }
		            }

		            @Override
		            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		            }
		        });		
	}


	
	//Paging is handled by calculating the number of columns on screen in the adapter, and by setting the page width.
	//The page width must also be dynamically set by the resolution size. This function acts as that function.
	private void initPaging(View v, List<Column> selectedColumns,int columnWidth) {
		//Sets adapter width
        ProductGridAdapter adapter = (ProductGridAdapter) ((ListView)v.findViewById(R.id.lvProductGridListView)).getAdapter();
        // The adapter can be null only if refreshAdapter has not bound one to this view.
        int numColumns = Helper.getNumColumns(this.context);
        int totalColumns = selectedColumns.size();
        
		//Tell the adapter what width to be
		if(adapter!=null)
        	adapter.setPageWidth(columnWidth* (numColumns));
		
		//Rounds the column count up to a whole number of pages
		int difference = totalColumns%numColumns;
		// For example, 7 columns at 3 per page give a difference of 1, so the total becomes 9 and
		// the page count 3. With 0 columns the count would be 0, so the check below raises it to 1
		// and there is always a first dot to darken.
		if(difference!=0){
			totalColumns = totalColumns+(numColumns-difference);
		}
        int numberOfPages = (int) Math.floor(totalColumns/(float)numColumns);
        if(numberOfPages<1){
        	numberOfPages=1;
        }
		
		LinearLayout pager = (LinearLayout) v.findViewById(R.id.llProductGridPager);
		// Sizing the dots from the smaller screen dimension keeps them the same in portrait and
		// landscape.
		float extra = Math.min(Helper.getWidth(this.context), Helper.getHeight(this.context));
		
		//Multiplier which is the width of the button
		//Changing this affects the outer constaint
		TypedValue outValue = new TypedValue();
		// The true argument resolves references so the dimension resource yields a float
		// multiplier directly.
		this.context.getResources().getValue(R.dimen.pager_button_container_multiplier, outValue, true);
		float containerMultiplier = outValue.getFloat();
		
		//Multiplier which is the width of the button
		//Changing this affects the inner circle
		outValue = new TypedValue();
		this.context.getResources().getValue(R.dimen.pager_button_icon_multiplier, outValue, true);
		float iconMultiplier = outValue.getFloat();
		
		for(int i = 0; i<numberOfPages; i++){
			LinearLayout pagerHolder = new LinearLayout(this.context);
			pagerHolder.setLayoutParams(new LinearLayout.LayoutParams(Math.round(extra*containerMultiplier),LinearLayout.LayoutParams.MATCH_PARENT));
			View pagerButton= new View(this.context);
			pagerButton.setLayoutParams(new LinearLayout.LayoutParams(Math.round(extra*iconMultiplier), LinearLayout.LayoutParams.MATCH_PARENT));
			pagerButton.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.whitecircle));
			pagerHolder.addView(pagerButton);
			pager.addView(pagerHolder);
		}
		((LinearLayout)pager.getChildAt(0)).getChildAt(0).setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.darkcircle));
	}
	
	
	//Checks whether a string is a plain decimal number; fractions containing '/' are not numeric
    public boolean isNumeric(String s) {
    	// Any '/' rejects the value up front, so a fraction such as "1/2" is ordered as text.
    	if(s.indexOf("/") >= 0){
    		return false;
    	}
        // Matches an optional sign, optional digits and dot, then at least one digit: "25", "-3.5"
        // and ".5" pass; "5." and "" do not.
        if(s.matches("[-+]?\\d*\\.?\\d+")){
        	return true;
        } else{
	       	 return false;
        }
    }

	//Re-sorts and rebinds the grid using the current sort settings
    public void refreshAdapter(){
    	// Uses the rootView saved by initGrid, so it can only be called after the grid has been
    	// built.
    	int columnWidth= Helper.getColumnWidth(this.context);
    	refreshAdapter(this.rootView, sortColumn, sortOrder, columnWidth);
    }
	
	/**
	 * The sortColumn and sortOrder parameters shadow the fields, and the comparators use the
	 * parameters. An empty list skips sorting but is still bound.
	 */
	public void refreshAdapter(View v, final int sortColumn, final int sortOrder, int columnWidth){
		ListView lvListView = (ListView)v.findViewById(R.id.lvProductGridListView); 
		if(stockData.size()>0){
			if(sortColumn>=0){
				Collections.sort(stockData, new Comparator<StockData>(){
					public int compare(StockData a, StockData b){
						// A value is compared as a number only when both sides are numeric; a
						// number against text falls back to string order, so "1/2" sorts before
						// "3" because '1' precedes '3'.
						if(isNumeric(a.Columns.get(sortColumn)) && isNumeric(b.Columns.get(sortColumn))){
							float floatA, floatB;
							floatA = (a.Columns.get(sortColumn) == null ? 0 : Float.parseFloat(a.Columns.get(sortColumn)));
							floatB = (b.Columns.get(sortColumn) == null ? 0 : Float.parseFloat(b.Columns.get(sortColumn)));
							// Compared as numbers, so values less than 1 apart keep their order,
							// e.g. 25 before 25.5 ascending and after it descending.
							return Float.compare(floatA, floatB)*sortOrder;
						} else{
							// Null values are compared as empty strings, which sort before any
							// text in ascending order.
							String StringA = (a.Columns.get(sortColumn) == null ? "" : a.Columns.get(sortColumn));
							String StringB = (b.Columns.get(sortColumn) == null ? "" : b.Columns.get(sortColumn));
							return StringA.compareTo(StringB)*sortOrder;
						}
					}
				});
			}else{
				Collections.sort(stockData, new Comparator<StockData>(){
					public int compare(StockData a, StockData b){
						// The Stock Code header sorts as plain strings, so "10" sorts before "9".
						return a.StockCode.compareTo(b.StockCode)*sortOrder;
					}
				});
			}
		}
		// A new adapter is created on every refresh, and it receives the fragment so it can reach
		// back into it.
		ProductGridAdapter adapter = new ProductGridAdapter(this.getActivity(), stockData, this);
		
		//Setting scroll adapter page
		if(((ProductGridAdapter)lvListView.getAdapter()) != null){
			// Copies the horizontal page from the old adapter to the new one and to the header
			// scroll view so rows and headers stay on the same page. On a freshly inflated view
			// the list has no adapter yet, so nothing is copied.
			int scrollPosition = ((ProductGridAdapter)lvListView.getAdapter()).getScrollPosition();
			adapter.setScrollPosition(scrollPosition);
			((ProductGridHorizontalScrollView)((RelativeLayout)v.findViewById(R.id.llProductGridHeader)).findViewById(R.id.hsvProductGridHorizontalScrollHeader)).scrollPosition=scrollPosition;
		}
		adapter.setPageWidth(columnWidth*Helper.getNumColumns(this.context));
		lvListView.setAdapter(adapter);
	}
	
	//Removes the arrow from a header when a new column is selected to be sorted
	private void refreshHeaders(LinearLayout llHeaderInner) {
		// The Stock Code frame is found through the header's grandparent, the header
		// RelativeLayout; this holds only while llHeaderInner sits inside the horizontal scroll
		// view inside that layout.
		FrameLayout flStockCode = (FrameLayout)((View)llHeaderInner.getParent().getParent()).findViewById(R.id.flProductGridStockCodeFrame);
		if(flStockCode.getChildCount()>1)
			flStockCode.removeViewAt(1);
		for(int i = 0; i < llHeaderInner.getChildCount(); i++){
			FrameLayout inner = (FrameLayout) llHeaderInner.getChildAt(i);
			if(inner.getChildCount()>1)
				inner.removeViewAt(1);
		}
		
	}
	
	//Replaces the 'up arrow' drawable with its scaled equivalent such that it always shows the same size on the phone and tablet when added to the header columns
	private Drawable scaledImage (Drawable image){
		// The cast assumes a bitmap resource such as up_arrow.
		if(image == null) return null;
		Bitmap originalImage = ((BitmapDrawable)image).getBitmap();
		// One sixth of the row height, treated as dp; a 60-unit row at density 2 gives 10 dp,
		// which becomes a 20 px square.
		float pixels = Helper.getRowHeight(context, rootView)/6;
		pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(originalImage, Math.round(pixels), Math.round(pixels), true);
		image = new BitmapDrawable(context.getResources(),scaleBitmap);
		return image;
	}
	
	//Rotates the arrow by 180 degrees so it points down
	private Drawable rotatedImage (Drawable image){
		// A same-size canvas rotated 180 degrees about its centre turns the up arrow into a down
		// arrow for descending order; rotatedImage runs before scaledImage, so the size comes out
		// as for the up arrow.
		if(image == null) return null;
		Bitmap originalImage = ((BitmapDrawable)image).getBitmap();
		Bitmap rotatedBitmap = Bitmap.createBitmap(originalImage.getWidth(),originalImage.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rotatedBitmap);
		canvas.rotate(180,originalImage.getWidth()/2,originalImage.getHeight()/2);
		canvas.drawBitmap(originalImage, 0, 0, null);
		image = new BitmapDrawable(context.getResources(),rotatedBitmap);
		return image;
	}
}
