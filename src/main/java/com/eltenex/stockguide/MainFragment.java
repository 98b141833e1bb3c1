/*
 * Home screen fragment. While building its view it hides the action bar's menu spacer and passes
 * its title, an empty bottom title and a zero color to the hosting MainActivity. MainActivity then
 * collapses the bottom bar. The casts assume the host is always a MainActivity.
 */
package com.eltenex.stockguide;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MainFragment extends Fragment implements StockGuideFragment {

	public MainFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_main, container,
				false);

		((MainActivity)getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.INVISIBLE);
		((MainActivity) getActivity()).setTitle(getTitle());
		((MainActivity)getActivity()).setBottomTitle(getBottomTitle());
		((MainActivity)getActivity()).setTitleColor(getTitleColor());
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Portrait is forced at attach time, before the view exists.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public String getBottomTitle() {
		//No bottom title
		return "";
	}

	@Override
	public String getTitle() {
		return "IP Stock Guide";
	}
	
	@Override
	public int getTitleColor() {
		return 0;
	}	
}
