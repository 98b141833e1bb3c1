/*
 * Shows three image buttons for cartons, rolls and skids on a favourites screen. Each button opens
 * a ProductGridFragment in "Favorites" mode, filled with that unit's favourite products from the
 * Database. The button handlers differ only in the unit string and the navigation label they pass.
 * Each one replaces the main container and adds the change to the back stack, so Back returns to
 * this menu.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class FavoritesFragment extends Fragment implements StockGuideFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_favorites_navigation, container, false);
        ((MainActivity) getActivity()).setBottomTitle(getBottomTitle());
        ((MainActivity) getActivity()).setTitleColor(getTitleColor());
        ((MainActivity) getActivity()).setTitle(getTitle());
        View spacer = ((MainActivity) getActivity()).findViewById(R.id.tvActionBarMenuSpacer);
        // INVISIBLE hides the action bar spacer but keeps its space in the layout.
        spacer.setVisibility(View.INVISIBLE);

        ImageButton imgCartons = (ImageButton) view.findViewById(R.id.imgbtnCartons);
        imgCartons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit string given to setUnit is the same one passed to getFavoriteProducts,
                // so the grid's unit and its data match.
                ProductGridFragment fragment = new ProductGridFragment();
                fragment.setUnit("Carton");
                fragment.setNavigation("Carton / Cut Size Bulk");
                fragment.setTitle(getTitle());
                fragment.setColor(getActivity().getResources().getColor(R.color.favorites));
                fragment.setMode("Favorites");
                // A new Database is created on each tap, so the list reflects favourites as they
                // stand when the button is pressed.
                Database db = new Database(getActivity());
                fragment.setStockData(db.getFavoriteProducts("Carton"));
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                // Replacing the container and adding to the back stack makes Back restore this
                // menu, using the reverse custom animations.
                transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        ImageButton imgRolls = (ImageButton) view.findViewById(R.id.imgbtnRolls);
        imgRolls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same flow as the carton button, but the unit and the navigation
                // label are both "Roll".
                ProductGridFragment fragment = new ProductGridFragment();
                fragment.setUnit("Roll");
                fragment.setNavigation("Roll");
                fragment.setTitle(getTitle());
                fragment.setColor(getActivity().getResources().getColor(R.color.favorites));
                fragment.setMode("Favorites");
                Database db = new Database(getActivity());
                fragment.setStockData(db.getFavoriteProducts("Roll"));
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        ImageButton imgSkids = (ImageButton) view.findViewById(R.id.imgbtnSkids);
        imgSkids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same flow again, with both the unit and the navigation label set to
                // "Skid".
                ProductGridFragment fragment = new ProductGridFragment();
                fragment.setUnit("Skid");
                fragment.setNavigation("Skid");
                fragment.setTitle(getTitle());
                fragment.setColor(getActivity().getResources().getColor(R.color.favorites));
                fragment.setMode("Favorites");
                Database db = new Database(getActivity());
                fragment.setStockData(db.getFavoriteProducts("Skid"));
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
            }
        });

        return view;
    }

    @Override
    public String getBottomTitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return "Favorites";
    }

    @Override
    public int getTitleColor() {
        // A transparent title colour shows no tint for this screen, unlike the calculator's colour
        // resource.
        return Color.TRANSPARENT;
    }
}
