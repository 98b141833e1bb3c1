/*
 * Builds the search form for one product category. It takes the category from its arguments,
 * forces the UnitID filter to match it, and redraws every filter chosen earlier from
 * StockGuideApplication.SearchAppliedFilters, the map it shares with the navigation, picker and
 * grid screens. Each filter row shows either an X that clears it or a search icon that opens
 * SearchFilterFragment. The stock code and the list filters exclude each other: any list filter
 * with entries disables the stock-code field, and pickers open only while that field is empty.
 * Pressing the search icon runs the database query with the whole map, then either shows a
 * no-results dialog or pushes a ProductGridFragment with the rows.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment implements StockGuideFragment{

    /**
     * Set to the activity in onCreateView; changeButton, setImageForSearch and getTitleColor read
     * it, so they only work after the view has been created.
     */
    Context context;

    /**
     * Filled from the activity's application in onCreateView when still null; every filter choice
     * on this screen is read from and written to its SearchAppliedFilters map.
     */
    private StockGuideApplication stockGuideApplication = null;
    /**
     * Stays empty when no arguments arrive; it decides the UnitID values, the bottom title and the
     * grid's unit and navigation label.
     */
    String searchCategory = "";

    /**
     * These four buttons are fields because the clear methods reset them after onCreateView has
     * returned; each is either in the X state (clears its filter) or the search state (opens the
     * picker).
     */
    ImageView searchselectabrandbutton;
    ImageView searchselectsizebutton;
    ImageView searchselectbasisweightbutton;
    ImageView searchselectotherfiltersbutton;

    /**
     * Refreshes the clear button on each keystroke; the typed text is read when the search icon is
     * pressed.
     */
    private TextWatcher stockSearchCodeWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Runs on every edit, including the setText("") in clearStockCode, so emptying the
            // field by either route hides the X and drops ProductNum.
            changeButton();
        }

    };
    /**
     * An empty stock code hides the clear button by blanking its image and background and, as the
     * X does, drops the stock-code filter. Any text turns it into an X that clears the field. The
     * listener is set again on every call, replacing the one before.
     */
    public void changeButton(){
        ImageButton clearbtn = (ImageButton) getView().findViewById(R.id.imgbtnSearchStockCodeClear);
        EditText stockCodeSearchText = (EditText) getView().findViewById(R.id.searchstockcode);
        if(stockCodeSearchText.getText().toString().isEmpty()){
            stockGuideApplication.SearchAppliedFilters.remove("ProductNum");
            clearbtn.setImageResource(android.R.color.transparent);
            clearbtn.setBackgroundDrawable(null);
            clearbtn.requestLayout();
        } else{
            clearbtn.setImageResource(R.drawable.appbar_close_gray);
            clearbtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.searchclearselected));
            clearbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearStockCode();
                }
            });
            clearbtn.requestLayout();
        }
    }

    /**
     * The watcher is attached here and removed by the search button before it opens the result
     * grid.
     */
    @Override
    public void onResume() {
        super.onResume();

        EditText etSearchStockCode = ((EditText)getView().findViewById(R.id.searchstockcode));
        etSearchStockCode.addTextChangedListener(stockSearchCodeWatcher);

        // Brings the clear button and the ProductNum entry in line with the text the field holds
        // now, since onTextChanged only fires on later edits.
        changeButton();
    }

    /**
     * Runs each time the view is built, which includes coming Back from the picker or the grid,
     * because both are pushed with replace. Since every row is redrawn from the shared map,
     * choices made in the picker show up here on return.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_search, container, false);
        context = getActivity();
        // Used only to turn stored brand and other-filter IDs into the descriptions shown in the
        // rows.
        Database database = new Database(context);

        // this fragment is called from SearchNavigationFragment (or passed back from filter selection fragment) and searchCategory should have the info.
        if(getArguments() != null) {
            searchCategory = getArguments().getString("searchCategory").toString();
        }

        // set the main title and navigation title.
        ((MainActivity) getActivity()).setTitle("Search");
        ((MainActivity) getActivity()).setBottomTitle(getBottomTitle());
        ((MainActivity) getActivity()).setTitleColor(context.getResources().getColor(R.color.search));
        // Lets onCreateOptionsMenu add the Clear All entry.
        setHasOptionsMenu(true);
        ((MainActivity)getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.GONE);

        // re-initialize StockGuideApplication if needed
        if(stockGuideApplication == null)
            stockGuideApplication = (StockGuideApplication) getActivity().getApplication();



        TextView searchselectabrand = ((TextView) layoutView.findViewById(R.id.searchselectabrand));
        searchselectabrandbutton = ((ImageView) layoutView.findViewById(R.id.searchselectabrandbutton));
        TextView searchselectsize = ((TextView) layoutView.findViewById(R.id.searchselectsizetxt));
        searchselectsizebutton = ((ImageView) layoutView.findViewById(R.id.searchselectsizebutton));
        TextView searchselectbasisweight = ((TextView) layoutView.findViewById(R.id.searchselectbasisweighttxt));
        searchselectbasisweightbutton = ((ImageView) layoutView.findViewById(R.id.searchselectbasisweightbutton));
        TextView searchselectotherfilters = ((TextView) layoutView.findViewById(R.id.searchselectotherfilters));
        searchselectotherfiltersbutton = ((ImageView) layoutView.findViewById(R.id.searchselectotherfiltersbutton));
        ImageButton icon_search = ((ImageButton) layoutView.findViewById(R.id.icon_search));

        Switch searchSelectDigital = ((Switch) layoutView.findViewById(R.id.searchSelectDigital));
        // The switch mirrors whether a "Digital" key exists, not the SearchDigitalOnly flag. It is
        // set before its listener is attached further down, so this call triggers no callback.
        if(stockGuideApplication.SearchAppliedFilters.containsKey("Digital"))
            searchSelectDigital.setChecked(true);
        else
            searchSelectDigital.setChecked(false);

        // Make UnitID = 4 if the search is from Rolls menu and search would be only for Rolls
        // Make UnitID = 5 if the search is from Skids menu and search would be only for Skids
        // for Cartons, set UnitID = 1, 2, 3 to select cartons.
        if(!stockGuideApplication.SearchAppliedFilters.containsKey("UnitID")) {
            // Creates the list on first use so the get("UnitID") calls below never return null.
            stockGuideApplication.SearchAppliedFilters.put("UnitID", new ArrayList<Object>());
        }
        // Emptying first keeps only the current category's units; without it, opening Rolls and
        // then Skids would leave both "4" and "5" in the list.
        stockGuideApplication.SearchAppliedFilters.get("UnitID").clear();
        // The comparisons are exact, so an empty category or any other value falls through to the
        // carton units 1, 2, 3.
        if(searchCategory.equals("Rolls")){
            stockGuideApplication.SearchAppliedFilters.get("UnitID").add("4");
        }
        else if(searchCategory.equals("Skids")){
            stockGuideApplication.SearchAppliedFilters.get("UnitID").add("5");
        }
        else{
            stockGuideApplication.SearchAppliedFilters.get("UnitID").add("1");
            stockGuideApplication.SearchAppliedFilters.get("UnitID").add("2");
            stockGuideApplication.SearchAppliedFilters.get("UnitID").add("3");
        }


        // Populate search filter text if user previously selected filters
        // Change icon to 'X' and setOnClickListener function to clear values
        if(stockGuideApplication.SearchAppliedFilters.containsKey("BrandID")) {
            // Brand IDs are stored as objects and parsed through toString, so each must be an
            // integer string. For example, IDs [3, 7] become "desc of 3, desc of 7", with ", "
            // placed only between names.
            String brandNames = "";
            for(int i = 0; i<stockGuideApplication.SearchAppliedFilters.get("BrandID").size(); i++){
                String brandDesc = database.getBrandDescription(Integer.parseInt(stockGuideApplication.SearchAppliedFilters.get("BrandID").get(i).toString()));
                brandNames += (!brandNames.equals("") ? ", " + brandDesc  : brandDesc );
            }
            // A key whose list is empty is treated like a missing key and gets the search icon.
            if(stockGuideApplication.SearchAppliedFilters.get("BrandID").size() > 0){
                // Shows the joined names and turns the button into an X whose click clears the
                // brand filter instead of opening the picker.
                searchselectabrandbutton.setImageResource(R.drawable.appbar_close_gray);
                searchselectabrand.setText(brandNames);
                searchselectabrandbutton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.searchclearselected));
                searchselectabrandbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearBrand();
                    }
                });
            }
            else{
                setImageForSearch(searchselectabrandbutton, "Brand");
            }
        }
        else {
            setImageForSearch(searchselectabrandbutton, "Brand");
        }

        if(stockGuideApplication.SearchAppliedFilters.containsKey("ItemWidth")) {
            String size = "";
            // ItemWidth and ItemLength are parallel lists, where entry i of each forms one size,
            // so ItemLength needs at least as many entries as ItemWidth when not searching rolls.
            for (int i = 0; i < stockGuideApplication.SearchAppliedFilters.get("ItemWidth").size(); i++) {
                String width = stockGuideApplication.SearchAppliedFilters.get("ItemWidth").get(i).toString();
                // UnitID was rebuilt above, so its first entry is "4" exactly when the category is
                // Rolls. Rolls list widths only; other units list "WxL". For example, widths [8.5,
                // 11] and lengths [11, 17] give "8.5X11, 11X17".
                if(!stockGuideApplication.SearchAppliedFilters.get("UnitID").get(0).equals("4")){
                    String length = stockGuideApplication.SearchAppliedFilters.get("ItemLength").get(i).toString();
                    size += (size.equals("") ? "" : ", ") + width + "X" + length;
                }
                else{
                    size += (!size.equals("") ? ", " + width : width);
                }
            }
            if(stockGuideApplication.SearchAppliedFilters.get("ItemWidth").size() > 0){
                searchselectsizebutton.setImageResource(R.drawable.appbar_close_gray);
                searchselectsize.setText(size);
                searchselectsizebutton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.searchclearselected));
                searchselectsizebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearSize();
                    }
                });
            }
            else{
                setImageForSearch(searchselectsizebutton, "Size");
            }
        }
        else {
            setImageForSearch(searchselectsizebutton, "Size");
        }

        if(stockGuideApplication.SearchAppliedFilters.containsKey("BasisWgt")) {
            String basisWt = "";
            for (int i = 0; i < stockGuideApplication.SearchAppliedFilters.get("BasisWgt").size(); i++) {
                // Basis weights are shown as stored, joined with ", ".
                basisWt += (basisWt.equals("") ? stockGuideApplication.SearchAppliedFilters.get("BasisWgt").get(i).toString() : ", " + stockGuideApplication.SearchAppliedFilters.get("BasisWgt").get(i).toString());
            }
            if(stockGuideApplication.SearchAppliedFilters.get("BasisWgt").size() > 0){
                searchselectbasisweightbutton.setImageResource(R.drawable.appbar_close_gray);
                searchselectbasisweight.setText(basisWt);
                searchselectbasisweightbutton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.searchclearselected));
                searchselectbasisweightbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearBasisWt();
                    }
                });
            }
            else{
                setImageForSearch(searchselectbasisweightbutton, "Basis");
            }
        }
        else {
            setImageForSearch(searchselectbasisweightbutton, "Basis");
        }

        if(stockGuideApplication.SearchAppliedFilters.containsKey("PCTOtherID")) {
            String other = "";
            for(int i = 0; i<stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").size(); i++){
                // Same ID-to-description lookup and joining as for brands, using the other-filter
                // table.
                String desc = database.getPCTOtherDescription(Integer.parseInt(stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").get(i).toString()));
                other += (!other.equals("") ? ", " + desc  : desc );
            }
            if(stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").size() > 0) {
                searchselectotherfiltersbutton.setImageResource(R.drawable.appbar_close_gray);
                searchselectotherfilters.setText(other);
                searchselectotherfiltersbutton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.searchclearselected));
                searchselectotherfiltersbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearOthers();
                    }
                });
            }
            else{
                setImageForSearch(searchselectotherfiltersbutton, "Other");
            }
        }
        else {
            setImageForSearch(searchselectotherfiltersbutton, "Other");
        }

        // Runs after the rows are restored so that a stored list filter disables the stock-code
        // field. It is passed layoutView because getView() has nothing to return until
        // onCreateView completes.
        checkStockCodeEnable(layoutView);



        // attach onClickListener to search filters so that the user can select search filters
        searchselectabrand.setOnClickListener(getOnClickListener("Brand"));
        // The row text always opens the picker, while the row's button does so only when that
        // filter has no entries.
        searchselectsize.setOnClickListener(getOnClickListener("Size"));
        searchselectbasisweight.setOnClickListener(getOnClickListener("Basis"));
        searchselectotherfilters.setOnClickListener(getOnClickListener("Other"));


        // Show dialog message if no results are found

        icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looked up at click time through getView(), which by then returns this form's
                // root.
                EditText etSearchStockCode = ((EditText)getView().findViewById(R.id.searchstockcode));
                Database database = new Database(getActivity());

                // SearchFilter holds the typed stock code here but a filter name such as "Brand"
                // in getOnClickListener, so its meaning depends on which path ran last.
                stockGuideApplication.SearchFilter = etSearchStockCode.getText().toString();

                // Typed text replaces any earlier ProductNum with a single entry. An empty field
                // leaves the map alone, because changeButton has already removed ProductNum by
                // then.
                if(!etSearchStockCode.getText().toString().equals("")){
                    if(!stockGuideApplication.SearchAppliedFilters.containsKey("ProductNum")) {
                        stockGuideApplication.SearchAppliedFilters.put("ProductNum", new ArrayList<Object>());
                    }
                    stockGuideApplication.SearchAppliedFilters.get("ProductNum").clear();
                    stockGuideApplication.SearchAppliedFilters.get("ProductNum").add(etSearchStockCode.getText().toString());
                }

                // The whole shared map is passed, so every key present at this point, UnitID
                // always among them, reaches the query.
                List<StockData> stockData = database.getFilteredProducts(stockGuideApplication.SearchAppliedFilters);
                // With no rows, the form stays as it is and a title-less dialog opens; its OK text
                // only cancels the dialog.
                if (stockData.size() < 1) {
                    final Dialog dialog = new Dialog(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View dialogView = inflater.inflate(R.layout.dialog_search_no_results, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);

                    TextView ok = (TextView) dialogView.findViewById(R.id.tvSearchNoResultsDialogOK);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    // The transparent window background leaves only the dialog layout's own
                    // drawing visible.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                } else {
                    // remove the listener.
                    etSearchStockCode.removeTextChangedListener(stockSearchCodeWatcher);

                    // The grid receives the rows, the category, mode "newSearch", the search
                    // colour, titles and the shared map object itself. It is pushed on the back
                    // stack, so Back rebuilds this form from that map.
                    ProductGridFragment frag = new ProductGridFragment();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back,
                            R.animator.slide_out_to_right);

                    frag.setStockData(stockData);
                    frag.setUnit(searchCategory);
                    frag.setMode("newSearch");
                    frag.setColor(context.getResources().getColor(R.color.search));
                    // Any case of "cartons" gets the longer label, matching getBottomTitle.
                    frag.setNavigation(searchCategory.toLowerCase().equals("cartons") ?  "Cartons / Cut Size" : searchCategory);
                    frag.setTitle("Search");
                    frag.setAppliedFilters(stockGuideApplication.SearchAppliedFilters);

                    ft.replace(R.id.container, frag).addToBackStack(null).commit();
                }
            }
        });

        searchSelectDigital.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag and a "Digital" key holding the single entry "1" are kept in step;
                // onCreateView reads the key, not the flag, when it sets the switch.
                if(isChecked){
                    stockGuideApplication.SearchDigitalOnly = true;
                    stockGuideApplication.SearchAppliedFilters.put("Digital", new ArrayList<Object>(){{
                        add("1");
                    }});
                }
                else{
                    stockGuideApplication.SearchDigitalOnly = false;
                    stockGuideApplication.SearchAppliedFilters.remove("Digital");
                }
            }
        });

        return layoutView;
    }

    /**
     * Returns a listener that opens SearchFilterFragment for the given filter name, but only while
     * the stock-code field is empty; otherwise the tap does nothing. The filter name travels
     * through SearchFilter on the application, and the category through the "searchCategory"
     * argument. The picker is pushed on the back stack so Back returns to this form.
     */
    private View.OnClickListener getOnClickListener(final String filter){
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((EditText) getView().findViewById(R.id.searchstockcode)).getText().toString().isEmpty()) {
                    stockGuideApplication.SearchFilter = filter;

                    SearchFilterFragment frag = new SearchFilterFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("searchCategory", searchCategory);
                    frag.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back,
                            R.animator.slide_out_to_right);
                    ft.replace(R.id.container, frag).addToBackStack(null).commit();
                }
            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shown only in the overflow menu (SHOW_AS_ACTION_NEVER); tapping it runs clearValues on
        // the form's root view.
        MenuItem menuItem = menu.add("Clear All");
        menuItem.setIcon(context.getResources().getDrawable(R.drawable.appbar_close_76));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clearValues(getView());
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Puts a filter button into its choose state: grey search icon, 30 pixels of right padding,
     * state background, and a click that opens the picker. The new listener replaces any clear
     * listener set earlier.
     */
    private void setImageForSearch(ImageView v, String filter) {
        v.setImageResource(R.drawable.icon_search_gray_20);
        v.setPadding(0,0,30,0);
        v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.backgroundstate));
        v.setOnClickListener(getOnClickListener(filter));
    }

    /**
     * Clears the stock code first, then each list filter. Each list clear rechecks the field, so
     * after the last one, with no list keys left, the field is enabled.
     */
    private void clearValues(View v){
        clearStockCode();
        clearBrand();
        clearSize();
        clearBasisWt();
        clearOthers();

        Switch searchSelectDigital = ((Switch) v.findViewById(R.id.searchSelectDigital));
        // If the switch was on, this fires its listener, which resets the same state. The two
        // explicit lines below also cover a switch that was already off, when no change callback
        // fires.
        searchSelectDigital.setChecked(false);

        stockGuideApplication.SearchDigitalOnly = false;
        stockGuideApplication.SearchAppliedFilters.remove("Digital");
    }

    /**
     * Re-enables the field in case list filters had disabled it. setText("") also reaches
     * changeButton through the watcher; the explicit remove keeps ProductNum out of the map even
     * while the watcher is detached.
     */
    private void clearStockCode(){
        EditText searchStockCode = (EditText) getView().findViewById(R.id.searchstockcode);
        searchStockCode.setEnabled(true);
        searchStockCode.setText("");
        stockGuideApplication.SearchAppliedFilters.remove("ProductNum");
    }

    /**
     * Drops the brand IDs and the all-brands flag, empties the row text and puts the button back
     * into the search state. It then rechecks whether the stock code may be typed again.
     */
    private void clearBrand(){
        TextView searchbrand = (TextView) getView().findViewById(R.id.searchselectabrand);

        searchbrand.setText("");
        stockGuideApplication.SearchAllBrandChecked = false;
        stockGuideApplication.SearchAppliedFilters.remove("BrandID");
        setImageForSearch(searchselectabrandbutton, "Brand");

        checkStockCodeEnable(getView());
    }
    /**
     * Size is stored as two parallel lists, so both keys are removed together along with the
     * all-sizes flag.
     */
    private void clearSize(){
        TextView searchselectsize = (TextView)getView().findViewById(R.id.searchselectsizetxt);

        searchselectsize.setText("");
        stockGuideApplication.SearchAllSizeChecked = false;
        stockGuideApplication.SearchAppliedFilters.remove("ItemWidth");
        stockGuideApplication.SearchAppliedFilters.remove("ItemLength");
        setImageForSearch(searchselectsizebutton, "Size");

        checkStockCodeEnable(getView());
    }
    /**
     * Same steps as clearBrand for the basis-weight key and its all-checked flag.
     */
    private void clearBasisWt(){
        TextView searchselectbasis = (TextView)getView().findViewById(R.id.searchselectbasisweighttxt);

        searchselectbasis.setText("");
        stockGuideApplication.SearchAllBasisChecked = false;
        stockGuideApplication.SearchAppliedFilters.remove("BasisWgt");
        setImageForSearch(searchselectbasisweightbutton, "Basis");

        checkStockCodeEnable(getView());
    }
    /**
     * Same steps as clearBrand for the other-filter key and its all-checked flag.
     */
    private void clearOthers(){
        TextView searchselectotherfilters = (TextView)getView().findViewById(R.id.searchselectotherfilters);

        searchselectotherfilters.setText("");
        stockGuideApplication.SearchAllOtherChecked = false;
        stockGuideApplication.SearchAppliedFilters.remove("PCTOtherID");
        setImageForSearch(searchselectotherfiltersbutton, "Other");

        checkStockCodeEnable(getView());
    }

    /**
     * Disables the stock-code field while any list filter has at least one entry; a missing key
     * counts as zero. For example, BrandID [3] alone disables it, and clearing that brand with no
     * other keys left enables it again. It takes the root view as a parameter so onCreateView can
     * call it before getView() works.
     */
    private void checkStockCodeEnable(View v){
        int brandFilterCount = 0;
        int sizeFilterCount = 0;
        int basisWtFilterCount = 0;
        int otherFilterCount = 0;

        if(stockGuideApplication.SearchAppliedFilters.containsKey("BrandID"))
            brandFilterCount = stockGuideApplication.SearchAppliedFilters.get("BrandID").size();
        if(stockGuideApplication.SearchAppliedFilters.containsKey("ItemWidth"))  //using ItemWidth as ItemLength would also be selected at the same time
            sizeFilterCount = stockGuideApplication.SearchAppliedFilters.get("ItemWidth").size();
        if(stockGuideApplication.SearchAppliedFilters.containsKey("BasisWgt"))
            basisWtFilterCount = (stockGuideApplication.SearchAppliedFilters.get("BasisWgt")).size();
        if(stockGuideApplication.SearchAppliedFilters.containsKey("PCTOtherID"))
            otherFilterCount = stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").size();

        EditText searchStockCode = (EditText)v.findViewById(R.id.searchstockcode);

        if((brandFilterCount > 0) || (sizeFilterCount > 0) || (basisWtFilterCount > 0) || (otherFilterCount > 0)){
            searchStockCode.setEnabled(false);
        }
        else{
            searchStockCode.setEnabled(true);
        }
    }

    @Override
    public int getTitleColor() {
        // Depends on context, so it is only valid once onCreateView has run.
        return context.getResources().getColor(R.color.search);
    }

    @Override
    public String getTitle() {
        return "Search";
    }

    @Override
    public String getBottomTitle() {
        // Also the bottom title that onCreateView sets. "Rolls" gives "Search - Rolls", and any
        // case of "cartons" gives "Search - Cartons / Cut Size".
        return "Search" + (!searchCategory.equals("") ? " - " + (searchCategory.toLowerCase().equals("cartons") ? "Cartons / Cut Size" : searchCategory) : "" );
    }
}
