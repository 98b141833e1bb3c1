/*
 * Shows a menu of four calculator icons and opens the matching calculator fragment when one is
 * tapped. Each listener creates a new calculator fragment. It replaces the shared container with
 * the same slide animations and adds the step to the back stack, so Back returns to this menu. On
 * creation, the fragment also sets MainActivity's title, hides the menu spacer, clears the bottom
 * title and makes the title colour transparent. The getters return the same values, so the screen
 * title can be restored from this fragment.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class CalculatorsFragment extends Fragment implements StockGuideFragment {

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so this
	 * constructor must stay.
	 */
	public CalculatorsFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_calculators,
                container, false);
        
        // Set the main title and bottom title
        ((MainActivity)this.getActivity()).setTitle("Calculators");
        ((MainActivity)this.getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.INVISIBLE);
        ((MainActivity)this.getActivity()).setBottomTitle("");
        ((MainActivity)this.getActivity()).setTitleColor(Color.TRANSPARENT);

        // Set the appropriate clicklisteners for each of the icons. Go to the appropriate
        // fragment or activity when one of them is clicked
        
        ((ImageButton)rootView.findViewById(R.id.imgbtnMWeight)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				MWeightFragment tempMWeightFragment = new MWeightFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // The four animations are enter, exit, pop-enter and pop-exit. The pop pair plays
                // when Back undoes this replace.
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, tempMWeightFragment);
                // Adding the transaction to the back stack lets Back return from the calculator to
                // this menu.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                				
			}
		});
        
        ((ImageButton)rootView.findViewById(R.id.imgbtnLinearFootage)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				LinearFootageFragment tempLinearFootageFragment = new LinearFootageFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, tempLinearFootageFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                				
			}
		});
        
        ((ImageButton)rootView.findViewById(R.id.imgbtnPPI)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

                // This follows the same replace-and-back-stack pattern as the other icons, so all
                // calculators enter and leave the same way.
                PagesPerInchFragment tempPagesPerInchFragment = new PagesPerInchFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, tempPagesPerInchFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

			}
		});
        
        ((ImageButton)rootView.findViewById(R.id.imgbtnEquivWeights)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				EquivalentWeightsFragment tempEquivalentWeightsFragment = new EquivalentWeightsFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                fragmentTransaction.replace(R.id.container, tempEquivalentWeightsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                
			}
		});
        
		return rootView;
		
	}

	/**
	 * Matches the title set in onCreateView.
	 */
	@Override
	public String getTitle() {
		
		return "Calculators";
		
	}

	@Override
	public int getTitleColor() {
		
		return Color.TRANSPARENT;
		
	}

	@Override
	public String getBottomTitle() {
		
		return "";
		
	}

}
