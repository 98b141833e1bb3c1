/*
 * Walks the user through a brand's filters one level per screen, listing choices from Database and
 * ending in a product grid. Each selection clones the applied-filter map, adds the chosen ID under
 * the current filter's key, and pushes a new instance of this fragment one level deeper. At the
 * last level, or on "Show All", it loads ProductGridFragment with the matching products. Brands
 * flagged by getBrandCustomLogic list other brands instead, and picking one swaps BrandID at the
 * same level. setAppliedFilters must supply a "BrandID" entry before the view is created.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

public class BrandingsFilterFragment extends Fragment implements StockGuideFragment {

    /**
     * Two parallel lists from Database: index 0 holds the labels shown in the list, and index 1
     * holds the matching IDs at the same positions.
     */
    ArrayList<ArrayList> currentFilters = null;
    /**
     * Index 0 is the filter's display name, used in the title; index 1 is the key under which the
     * chosen ID is stored in appliedFilters.
     */
    ArrayList<String> filterNavigationProperty = null;
    /**
     * Once currentFilterLevel equals this count, a click opens the product grid instead of another
     * filter level.
     */
    public int totalFilterCount = 0;
    public int currentFilterLevel = 0;
    public String navigationBreadCrumb = "";
    private Context context = null;
    private int backgroundColor = 0;
    private String bottomTitle = "";
    private ListView lvFilter;
    /**
     * Maps a filter key to a list whose first element is the selected value; "BrandID" must be
     * present, since every lookup parses its first element as an int.
     */
    HashMap<String, ArrayList> appliedFilters;
    private String title = "";

    public void setAppliedFilters(HashMap<String, ArrayList> appliedFilters) {
        this.appliedFilters = appliedFilters;
    }

    // A fragment rebuilt after its process was restored gets back the filters, level and
    // breadcrumb that its creator set.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            appliedFilters = (HashMap<String, ArrayList>) savedInstanceState.getSerializable("appliedFilters");
            currentFilterLevel = savedInstanceState.getInt("currentFilterLevel");
            navigationBreadCrumb = savedInstanceState.getString("navigationBreadCrumb");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("appliedFilters", appliedFilters);
        outState.putInt("currentFilterLevel", currentFilterLevel);
        outState.putString("navigationBreadCrumb", navigationBreadCrumb);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The context comes from the first view creation and is reused by the list adapter and the
        // database helpers.
        if (context == null) {
            context = getActivity();

        }


        View view = inflater.inflate(R.layout.fragment_brandingsfilter, container, false);
        Database dbHelper = new Database(context);
        // When getBrandCustomLogic returns 0 the brand's own filter chain is used; any other value
        // lists brands from getDigitalBrandFilters.
        if (dbHelper.getBrandCustomLogic(Integer.parseInt(appliedFilters.get("BrandID").get(0).toString())) == 0) {
            filterNavigationProperty = dbHelper.getNextFilter(Integer.parseInt(appliedFilters.get("BrandID").get(0).toString()), currentFilterLevel);
            currentFilters = dbHelper.getProductFilters(appliedFilters, filterNavigationProperty.get(1));
            totalFilterCount = dbHelper.getFilterCount(Integer.parseInt(appliedFilters.get("BrandID").get(0).toString()));
            // From the second level on, and only if the brand has more than one filter, "Show All"
            // is prepended to both lists with ID -1 so labels and IDs stay aligned: labels [Red,
            // Blue] with IDs [4, 7] become [Show All, Red, Blue] and [-1, 4, 7], and position 2
            // still picks Blue and 7.
            if (currentFilterLevel > 1 && totalFilterCount > 1) {
                currentFilters.get(0).add(0, "Show All");
                currentFilters.get(1).add(0, -1);
            }
            populateFilterListView(view, currentFilters.get(0));
            title = "Select a " + filterNavigationProperty.get(0);
        } else {
            currentFilters = dbHelper.getDigitalBrandFilters();
            totalFilterCount = currentFilters.size();
            populateFilterListView(view, currentFilters.get(0));
            title= "Select a Brand";
        }


        // The stored color is lowercased, its first two characters dropped, then trimmed. For
        // example "0X1A2B3C" becomes "#1a2b3c". Color.parseColor throws IllegalArgumentException
        // if the result is not a valid color. A brand with no stored color gets 0, which hides
        // the bottom bar.
        String hexColor = dbHelper.getBrandBarColor(Integer.parseInt(appliedFilters.get("BrandID").get(0).toString()));
        backgroundColor = hexColor == null || hexColor.isEmpty() ? 0 : Color.parseColor("#" + hexColor.toLowerCase().substring(2).trim());
        // The bottom title, color and title are kept in fields, so the getters return the same
        // values the activity is given here.
        bottomTitle = Helper.toTitleCase(dbHelper.getBrandDescription(Integer.parseInt(appliedFilters.get("BrandID").get(0).toString())));
        ((MainActivity) getActivity()).setBottomTitle(bottomTitle);
        ((MainActivity) getActivity()).setTitleColor(backgroundColor);
        ((MainActivity) getActivity()).setTitle(title);
        setFilterListViewOnItemClickListner(view);
        return view;
    }

    private void populateFilterListView(View view,
                                        ArrayList<String> arrayList) {
        ListView listView = (ListView) view.findViewById(R.id.filterlistview);
        ArrayAdapter adapter = new ArrayAdapter(context,
                android.R.layout.simple_list_item_1, arrayList);
        listView.setAdapter(adapter);
    }

    private void setFilterListViewOnItemClickListner(View view) {

        lvFilter = (ListView) view.findViewById(R.id.filterlistview);
        lvFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                if (currentFilterLevel == totalFilterCount || lvFilter.getItemAtPosition(position).equals("Show All")) {
                    loadProductGridFragment(position);
                } else {
                    loadBrandingsFilterFragment(position);
                }
            }

        });
    }

    private void loadBrandingsFilterFragment(final int position) {
        Database dboj = new Database(getActivity());
        BrandingsFilterFragment fragmentBrandingsFilter = new BrandingsFilterFragment();
        // HashMap.clone is shallow: the child gets its own map, so a put there leaves this
        // fragment's map unchanged when Back returns here, although the value lists are shared.
        HashMap<String, ArrayList> clonedAppliedFilters = (HashMap<String, ArrayList>) appliedFilters.clone();
        if (dboj.getBrandCustomLogic(Integer.parseInt(appliedFilters.get("BrandID").get(0).toString())) == 0) {
            // The child goes one level deeper with the chosen ID under this level's key, replacing
            // any earlier value for that key.
            fragmentBrandingsFilter.currentFilterLevel = currentFilterLevel + 1;
            clonedAppliedFilters.put(filterNavigationProperty.get(1),
                    new ArrayList() {
                        {
                            add(currentFilters.get(1).get(position)
                                    .toString());
                        }
                    });

            fragmentBrandingsFilter.setAppliedFilters(clonedAppliedFilters);
            // The breadcrumb joins labels with " - ": starting from "", picking "Men" gives "Men",
            // and then picking "Shirts" gives "Men - Shirts".
            fragmentBrandingsFilter.navigationBreadCrumb = navigationBreadCrumb.toString()
                    + (navigationBreadCrumb.equals("") ? currentFilters.get(0)
                    .get(position).toString() : " - " + currentFilters.get(0)
                    .get(position).toString());
        } else {
            if (Integer.parseInt(appliedFilters.get("BrandID").get(0).toString()) == 11) {
                clonedAppliedFilters.put("DigitalPortfolio",
                        new ArrayList() {
                            {
                                add("1");
                            }
                        });
            }
            // In the brand list the level stays the same and BrandID becomes the picked brand, so
            // the child builds its list for that brand at the current level; the breadcrumb is not
            // passed on and starts empty.
            fragmentBrandingsFilter.currentFilterLevel = currentFilterLevel;
            clonedAppliedFilters.put("BrandID",
                    new ArrayList() {
                        {
                            add(currentFilters.get(1).get(position)
                                    .toString());
                        }
                    });

            fragmentBrandingsFilter.setAppliedFilters(clonedAppliedFilters);
        }

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        transaction.setCustomAnimations(
                R.animator.slide_in_from_right,
                R.animator.shrink_to_back,
                R.animator.grow_from_back,
                R.animator.slide_out_to_right);

        transaction.replace(R.id.container, fragmentBrandingsFilter)
                .addToBackStack(null).commit();
    }

    private void loadProductGridFragment(final int position) {

        ProductGridFragment fragmentProductGrid = new ProductGridFragment();
        fragmentProductGrid.setRemoveBrand(true);
        fragmentProductGrid.setRemoveCategory(true);
        fragmentProductGrid.setRemoveColor(true);
        // Unlike the deeper-level path, the selection goes into this fragment's own map rather
        // than a clone, and on "Show All" the stored value is "-1".
        appliedFilters.put(filterNavigationProperty.get(1),
                new ArrayList() {
                    {
                        add(currentFilters.get(1).get(position)
                                .toString());
                    }
                });
        Database dboj = new Database(context);
        fragmentProductGrid.setStockData(dboj.getFilteredProducts(appliedFilters));
        fragmentProductGrid.setColor(backgroundColor);
        // bottomTitle was already title-cased in onCreateView; the grid's navigation line uses the
        // same " - " joining as the breadcrumb, ending with the clicked label.
        fragmentProductGrid.setTitle(Helper.toTitleCase(bottomTitle));
        fragmentProductGrid.setNavigation(navigationBreadCrumb
                .equals("") ? currentFilters.get(0).get(position)
                .toString() : navigationBreadCrumb
                + " - "
                + currentFilters.get(0).get(position)
                .toString());
        // When the applied filters hold a UnitID, that unit's record is looked up and passed to
        // the grid as well.
        if (appliedFilters.containsKey("UnitID")) {
            Database dbUnitobj = new Database(getActivity());
            fragmentProductGrid.setUnit(dbUnitobj.getUnitbyID(Integer
                    .parseInt(appliedFilters.get("UnitID").get(0)
                            .toString())));
        }

        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();

        transaction.setCustomAnimations(
                R.animator.slide_in_from_right,
                R.animator.shrink_to_back,
                R.animator.grow_from_back,
                R.animator.slide_out_to_right);

        transaction.replace(R.id.container, fragmentProductGrid)
                .addToBackStack(null).commit();
    }

    /**
     * These getters return the values set in onCreateView; before the view exists they are "" and
     * 0.
     */
    @Override
    public String getBottomTitle() {
        return bottomTitle;
    }

    @Override
    public int getTitleColor() {
        return backgroundColor;
    }

    @Override
    public String getTitle() {
        return title;
    }

}
