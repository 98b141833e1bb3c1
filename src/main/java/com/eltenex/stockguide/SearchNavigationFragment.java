/*
 * Shows the category chooser that starts a search: three image buttons, Cartons, Rolls and Skids,
 * each push a SearchFragment carrying that category as its "searchCategory" argument. Building the
 * view resets the title bar to a plain "Search" with no bottom title or colour, and wipes the
 * shared filter state in StockGuideApplication. SearchFragment then turns the category into its
 * UnitID filter and title.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * The fragment is its own click listener for the three category buttons.
 */
public class SearchNavigationFragment extends Fragment implements View.OnClickListener, StockGuideFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_search_navigation, container, false);

        ((ImageButton)layoutView.findViewById(R.id.imgbtnCartons)).setOnClickListener(this);
        ((ImageButton)layoutView.findViewById(R.id.imgbtnRolls)).setOnClickListener(this);
        ((ImageButton)layoutView.findViewById(R.id.imgbtnSkids)).setOnClickListener(this);

        // set main title
        ((MainActivity) getActivity()).setTitle("Search");
        ((MainActivity) getActivity()).setBottomTitle("");
        ((MainActivity) getActivity()).setTitleColor(0);
        ((MainActivity) getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.INVISIBLE);

        // Clear previously applied search filters
        StockGuideApplication stockGuideApplication = (StockGuideApplication) getActivity().getApplication();
        // Every time this screen is built, the stock code, the list filters with their select-all
        // flags and the digital choice are dropped, so a newly chosen category starts empty.
        // UnitID is left alone because SearchFragment rebuilds it on each view creation.
        stockGuideApplication.SearchAppliedFilters.remove("ProductNum");
        stockGuideApplication.SearchAppliedFilters.remove("BrandID");
        stockGuideApplication.SearchAppliedFilters.remove("ItemWidth");
        stockGuideApplication.SearchAppliedFilters.remove("ItemLength");
        stockGuideApplication.SearchAppliedFilters.remove("BasisWgt");
        stockGuideApplication.SearchAppliedFilters.remove("PCTOtherID");
        stockGuideApplication.SearchAppliedFilters.remove("Digital");
        stockGuideApplication.SearchAllBrandChecked = false;
        stockGuideApplication.SearchAllSizeChecked = false;
        stockGuideApplication.SearchAllBasisChecked = false;
        stockGuideApplication.SearchAllOtherChecked = false;

        return layoutView;
    }

    @Override
    public void onClick(View v) {
        // Only the three image buttons register this listener, so the cast holds; the id picks the
        // category, and any other id is ignored.
        ImageButton btn = (ImageButton) v;
        switch (btn.getId()) {
            case R.id.imgbtnCartons:
                openSearchCartons(v);
                break;
            case R.id.imgbtnRolls:
                openSearchRolls(v);
                break;
            case R.id.imgbtnSkids:
                openSearchSkids(v);
                break;
            default:
                break;
        }
    }

    /**
     * The three open methods differ only in the category string. Each pushes the form on the back
     * stack, so Back returns here, and rebuilding this view clears the filters again.
     */
    protected void openSearchCartons(View v) {
        SearchFragment frag = new SearchFragment();
        Bundle bundle = new Bundle();
        // SearchFragment turns "Cartons" into UnitIDs 1, 2, 3 and the label "Cartons / Cut Size".
        bundle.putString("searchCategory", "Cartons");
        bundle.putString("ClearFilter", "true");
        frag.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back,
                R.animator.slide_out_to_right);
        ft.replace(R.id.container, frag).addToBackStack(null).commit();
    }

    protected void openSearchRolls(View v) {
        SearchFragment frag = new SearchFragment();
        Bundle bundle = new Bundle();
        // "Rolls" becomes UnitID 4, and size rows then list widths only.
        bundle.putString("searchCategory", "Rolls");
        bundle.putString("ClearFilter", "true");
        frag.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back,
                R.animator.slide_out_to_right);
        ft.replace(R.id.container, frag).addToBackStack(null).commit();

    }
    protected void openSearchSkids(View v) {
        SearchFragment frag = new SearchFragment();
        Bundle bundle = new Bundle();
        // "Skids" becomes UnitID 5, with sizes listed as width by length.
        bundle.putString("searchCategory", "Skids");
        bundle.putString("ClearFilter", "true");
        frag.setArguments(bundle);

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back,
                R.animator.slide_out_to_right);
        ft.replace(R.id.container, frag).addToBackStack(null).commit();

    }

    @Override
    public int getTitleColor() {
        // Matches the setTitleColor(0) call in onCreateView.
        return 0;
    }

    @Override
    public String getTitle() {
        return "Search";
    }

    @Override
    public String getBottomTitle() {
        // Matches the empty bottom title set in onCreateView.
        return "";
    }
}
