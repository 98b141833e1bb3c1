/*
 * Shows a checkable list of product filter values for the category named in the application's
 * SearchFilter field (Brand, Size, Basis or Other), with a select-all icon that toggles every
 * value at once. All state lives on the shared StockGuideApplication: the category name, one
 * select-all flag per category, and the SearchAppliedFilters map of column keys to chosen values.
 * Every time the list is built or rebuilt, Database.getProductFilters is called with that map and
 * the category's column key, and the result is wrapped in a new SearchFilterBaseAdapter.
 * Select-all fills the category's entries in the map with every listed value, while deselect-all
 * removes those entries. The Done button pops the back stack, so the chosen filters reach other
 * screens only through the application object.
 */
package com.eltenex.stockguide;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides being a Fragment, it reports to MainActivity through the StockGuideFragment getters,
 * whose values match those pushed onto the action bar in onCreateView.
 */
public class SearchFilterFragment extends Fragment implements StockGuideFragment {
    /**
     * Filled lazily in onCreateView; selectAllChecked and deselectAllChecked read it without a
     * null check, so they must run only after the view has been created.
     */
    private StockGuideApplication stockGuideApplication = null;
    private List<String> otherFilters;
    /**
     * Kept as a field because each select-all toggle replaces its adapter with a freshly built
     * one.
     */
    ListView _list;
    CheckBox ckbCheckBox;

    /**
     * Sets the action bar text, builds the list for the current category, and wires the select-all
     * and Done handlers; the list contents depend only on application state, not on the arguments.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((MainActivity)getActivity()).setTitle("Search");
        ((MainActivity)getActivity()).setBottomTitle("");
        ((MainActivity)getActivity()).setTitleColor(0);

        ((MainActivity)getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.VISIBLE);

        // Stays empty when the fragment was created without an arguments bundle.
        String _searchCategory = "";
        if(getArguments() != null){
            //Get the search category passed in the arguments
            _searchCategory = getArguments().getString("searchCategory").toString();
        }

        // Opened once here and reused for the initial list query of whichever category is active.
        Database db = new Database(getActivity());
        // Held in a final local so the click listener below can pass it on to the select and
        // deselect methods.
        final Activity mainactivity=getActivity();

        if(stockGuideApplication == null){
            stockGuideApplication = (StockGuideApplication)getActivity().getApplication();
        }

        View rootView = inflater.inflate(R.layout.fragment_searchfilter, container, false);

        final ImageView imgvSelectAll = (ImageView) rootView.findViewById(R.id.imgvSelectAll);
        imgvSelectAll.setAdjustViewBounds(true);

        //Set max height and max width of the imgvSelectAll from a float value defined in the dimen resources.
        TypedValue tv = new TypedValue();
        // Passing true resolves references, and the same rounded float bounds both sides, so the
        // icon fits a square; for example a value of 40.6 gives a 41 by 41 pixel limit.
        getActivity().getResources().getValue(R.dimen.search_filter_select_all_max_dimen, tv, true);
        imgvSelectAll.setMaxHeight(Math.round(tv.getFloat()));
        imgvSelectAll.setMaxWidth(Math.round(tv.getFloat()));

        _list = (ListView) rootView.findViewById(R.id.lvsearchfilter);

        // Each category maps to a column key for the query: Brand to "BrandID", Size to "Size",
        // Basis to "BasisWgt", Other to "Other". Any other SearchFilter value leaves the list
        // without an adapter and the icon as the layout defines it.
        if(stockGuideApplication.SearchFilter.equals("Brand")) {
            if(stockGuideApplication.SearchAllBrandChecked){
                // The icon mirrors the stored flag, so returning to this screen shows the
                // select-all state left on the last visit.
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
            }else{
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
            }
            _list.setAdapter(new SearchFilterBaseAdapter(mainactivity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BrandID")));
        }
        else if(stockGuideApplication.SearchFilter.equals("Size")) {
            if(stockGuideApplication.SearchAllSizeChecked){
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
            }else{
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
            }
            _list.setAdapter(new SearchFilterBaseAdapter(mainactivity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "Size")));
        }
        else if(stockGuideApplication.SearchFilter.equals("Basis")) {
            if(stockGuideApplication.SearchAllBasisChecked){
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
            }else{
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
            }
            _list.setAdapter(new SearchFilterBaseAdapter(mainactivity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BasisWgt")));
        }
        else if(stockGuideApplication.SearchFilter.equals("Other")) {
            if(stockGuideApplication.SearchAllOtherChecked){
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
            }else{
                imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
            }
            _list.setAdapter(new SearchFilterBaseAdapter(mainactivity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "Other")));
        }

        // Copied into a final local because the anonymous listener below can only capture final
        // locals.
        final String searchCategory= _searchCategory;
        // Each tap flips the active category's flag and swaps the icon before rebuilding the list,
        // so the flag and icon already match the new state when the list is refreshed.
        imgvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stockGuideApplication.SearchFilter.equals("Brand")) {
                    if(!stockGuideApplication.SearchAllBrandChecked){ // selects all checkbox
                        stockGuideApplication.SearchAllBrandChecked = true; // select all the brands
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
                        selectAllChecked(mainactivity,_list,searchCategory);
                    }
                    else{// deselect all checkbox
                        stockGuideApplication.SearchAllBrandChecked = false; // deselect all the brands
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
                        deselectAllChecked(mainactivity,_list,searchCategory);
                    }
                }
                else if(stockGuideApplication.SearchFilter.equals("Size")) {
                    if(!stockGuideApplication.SearchAllSizeChecked){
                        stockGuideApplication.SearchAllSizeChecked = true;
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
                        selectAllChecked(mainactivity,_list,searchCategory);
                    }
                    else{
                        stockGuideApplication.SearchAllSizeChecked = false;
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
                        deselectAllChecked(mainactivity,_list,searchCategory);
                    }
                }
                else if(stockGuideApplication.SearchFilter.equals("Basis")) {
                    if(!stockGuideApplication.SearchAllBasisChecked){
                        stockGuideApplication.SearchAllBasisChecked = true;
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
                        selectAllChecked(mainactivity,_list,searchCategory);
                    }
                    else{
                        stockGuideApplication.SearchAllBasisChecked = false;
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
                        deselectAllChecked(mainactivity,_list,searchCategory);
                    }
                }
                else if(stockGuideApplication.SearchFilter.equals("Other")) {
                    if(!stockGuideApplication.SearchAllOtherChecked){
                        stockGuideApplication.SearchAllOtherChecked = true;
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_select_all);
                        selectAllChecked(mainactivity,_list,searchCategory);
                    }
                    else{
                        stockGuideApplication.SearchAllOtherChecked = false;
                        imgvSelectAll.setImageResource(R.drawable.appbar_checkmark_deselect_all);
                        deselectAllChecked(mainactivity,_list,searchCategory);
                    }
                }
            }
        });

        Button btnDone = (Button)rootView.findViewById(R.id.btnDone);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the previous screen at once; the selections made here are already
                // stored in SearchAppliedFilters, so nothing needs to be handed back.
                getFragmentManager().popBackStackImmediate();
            }
        });

        return rootView;
    }

    /**
     * Marks every listed value as applied for the active category. The row count comes from the
     * adapter already on the list, so it expects that adapter to have been built from the same
     * query whose columns are indexed below; more rows than a column holds would throw.
     */
    public void selectAllChecked(Activity activity, ListView list, String searchCategory){
        int counter = list.getAdapter().getCount();
        Database db = new Database(activity);
        // All four queries run before the map is changed, so each list reflects the filters as
        // they stood before this select-all.
        ArrayList<ArrayList> mainFilters = db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BrandID");
        ArrayList<ArrayList> sizeFilters = db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "Size");
        ArrayList<ArrayList> basisFilters = db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BasisWgt");
        ArrayList<ArrayList> otherFilters = db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "Other");

        if(stockGuideApplication.SearchFilter.equals("Brand")) {
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("BrandID"))
                stockGuideApplication.SearchAppliedFilters.put("BrandID", new ArrayList<String>());

            // Cleared first so repeated select-all taps do not append the same brands again.
            stockGuideApplication.SearchAppliedFilters.get("BrandID").clear();
            db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BrandID");

            for (int idx = 0; idx < counter; idx++){
                // Column 1 of the brand results supplies the stored value; with three rows, the
                // values at rows 0, 1 and 2 are appended in list order.
                stockGuideApplication.SearchAppliedFilters.get("BrandID").add(mainFilters.get(1).get(idx));
            }

            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, mainFilters);
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
        else if(stockGuideApplication.SearchFilter.equals("Size")) {
            // Size filters are kept under two keys, width and length, and both are created if
            // absent so the clear calls below cannot meet a null list.
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("ItemWidth"))
                stockGuideApplication.SearchAppliedFilters.put("ItemWidth", new ArrayList<String>());

            if (!stockGuideApplication.SearchAppliedFilters.containsKey("ItemLength"))
                stockGuideApplication.SearchAppliedFilters.put("ItemLength", new ArrayList<String>());

            stockGuideApplication.SearchAppliedFilters.get("ItemWidth").clear();
            stockGuideApplication.SearchAppliedFilters.get("ItemLength").clear();

            for (int idx = 0; idx < counter; idx++){
                // Width comes from column 0 of the size results, unlike the other categories,
                // which read column 1.
                stockGuideApplication.SearchAppliedFilters.get("ItemWidth").add(sizeFilters.get(0).get(idx));
                // Expects SearchAppliedFilters to hold a non-empty "UnitID" list; when its first
                // entry is "4", ItemLength stays empty after the clear above.
                if(!stockGuideApplication.SearchAppliedFilters.get("UnitID").get(0).equals("4")){ // Lengths are only added when the unit ID is not 4
                    stockGuideApplication.SearchAppliedFilters.get("ItemLength").add(sizeFilters.get(1).get(idx));
                }
            }

            // The new adapter is built from the results fetched before the map changed, so the
            // rows match those that were just counted.
            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, sizeFilters);
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
        else if(stockGuideApplication.SearchFilter.equals("Basis")) {
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("BasisWgt"))
                stockGuideApplication.SearchAppliedFilters.put("BasisWgt", new ArrayList<String>());

            stockGuideApplication.SearchAppliedFilters.get("BasisWgt").clear();
            db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BasisWgt");

            for (int idx = 0; idx < counter; idx++){
                // Column 1 of the basis-weight results supplies each stored value.
                stockGuideApplication.SearchAppliedFilters.get("BasisWgt").add(basisFilters.get(1).get(idx));
            }

            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, basisFilters);
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
        else if(stockGuideApplication.SearchFilter.equals("Other")) {
            // The "Other" category is stored under the key "PCTOtherID", not under the column key
            // used for its query.
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("PCTOtherID"))
                stockGuideApplication.SearchAppliedFilters.put("PCTOtherID", new ArrayList<String>());

            stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").clear();
            db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "Other");

            for (int idx = 0; idx < counter; idx++){
                // Column 1 of the "Other" results supplies each stored value.
                stockGuideApplication.SearchAppliedFilters.get("PCTOtherID").add(otherFilters.get(1).get(idx));
            }

            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, otherFilters);
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the active category's keys from SearchAppliedFilters instead of emptying them, then
     * queries again with the reduced map, so the rebuilt list is no longer restricted by that
     * category.
     */
    public void deselectAllChecked(Activity activity, ListView list, String searchCategory){
        Database db = new Database(activity);
        if(stockGuideApplication.SearchFilter.equals("Brand")) {
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("BrandID"))
                stockGuideApplication.SearchAppliedFilters.put("BrandID", new ArrayList<String>());

            // Removing the key, not clearing its list, is what lets the following query run with
            // no brand restriction.
            stockGuideApplication.SearchAppliedFilters.remove("BrandID");

            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BrandID"));
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
        else if(stockGuideApplication.SearchFilter.equals("Size")) {
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("ItemWidth")) {
                stockGuideApplication.SearchAppliedFilters.put("ItemWidth", new ArrayList<String>());

                stockGuideApplication.SearchAppliedFilters.put("ItemLength", new ArrayList<String>());
            }

            // Both size keys go together, matching how selectAllChecked fills them as a pair.
            stockGuideApplication.SearchAppliedFilters.remove("ItemWidth");
            stockGuideApplication.SearchAppliedFilters.remove("ItemLength");

            // The list is requeried after the removal, so its rows can differ from those shown
            // before the tap.
            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "Size"));
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
        else if(stockGuideApplication.SearchFilter.equals("Basis")) {
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("BasisWgt"))
                stockGuideApplication.SearchAppliedFilters.put("BasisWgt", new ArrayList<String>());

            stockGuideApplication.SearchAppliedFilters.remove("BasisWgt");

            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "BasisWgt"));
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
        else if(stockGuideApplication.SearchFilter.equals("Other")) {
            if (!stockGuideApplication.SearchAppliedFilters.containsKey("PCTOtherID"))
                stockGuideApplication.SearchAppliedFilters.put("PCTOtherID", new ArrayList<String>());

            stockGuideApplication.SearchAppliedFilters.remove("PCTOtherID");

            // Same rebuild as the other categories, using the "Other" column key with "PCTOtherID"
            // already gone from the map.
            SearchFilterBaseAdapter _adapter = new SearchFilterBaseAdapter(activity, db.getProductFilters(stockGuideApplication.SearchAppliedFilters, "Other"));
            list.setAdapter(_adapter);
            _adapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTitle() {
        // Same text that onCreateView sets as the action bar title.
        return "Search";
    }

    @Override
    public String getBottomTitle() {
        // Empty, as onCreateView clears the bottom title.
        return "";
    }

    @Override
    public int getTitleColor() {
        // Zero, the same value passed to setTitleColor in onCreateView.
        return 0;
    }
}
