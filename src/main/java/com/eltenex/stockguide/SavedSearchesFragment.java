/*
 * Shows the saved searches screen. onCreateView sets the main activity's titles and colour, loads
 * the searches from ColumnsDatabase_MK2 into a SavedSearchAdapter, and shows a "No Saved Searches"
 * state when none exist. The getters supply the title values that MainActivity applies.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SavedSearchesFragment extends Fragment implements StockGuideFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_savedsearches, container,
				false);

		((MainActivity) getActivity()).setBottomTitle(getBottomTitle());
		((MainActivity) getActivity()).setTitleColor(getTitleColor());
	
		ColumnsDatabase_MK2 cdb = new ColumnsDatabase_MK2(getActivity());

		// The root view is handed to the adapter so it can show the same empty state after the
		// last deletion.
		SavedSearchAdapter adapter = new SavedSearchAdapter(getActivity(), cdb.getSavedSearches(), rootView);

		ListView lv = (ListView) rootView.findViewById(R.id.lvSavedSearchesList);

		lv.setAdapter(adapter);
		// The empty state moves the text 40 px down, full width, and hides the footer with
		// INVISIBLE, which keeps the footer's space in the layout.
		if (adapter.getCount() < 1) {
			TextView tvSavedSearches = (TextView) rootView.findViewById(R.id.tvSavedSearchesText);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
					(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 40, 0, 0);
			tvSavedSearches.setLayoutParams(lp);
			tvSavedSearches.setText("No Saved Searches");
			
			TextView tvSavedSearchFooter = (TextView) rootView.findViewById(R.id.tvSavedSearchesFooter);
			tvSavedSearchFooter.setVisibility(View.INVISIBLE);
		}
		
		((MainActivity) getActivity()).setTitle("Saved Searches");
		
		((MainActivity) getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.INVISIBLE);

		return rootView;
	}
	
	@Override
	public String getTitle() {
		return "Saved Searches";
	}

	@Override
	public String getBottomTitle() {
		return "";
	}

	@Override
	public int getTitleColor() {
		return 0;
	}

}
