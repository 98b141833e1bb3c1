/*
 * Shows the top-level About menu, where each of two image buttons pushes a detail screen into the
 * activity's container. The first pushes AboutDetailsFragment. The second builds a WebViewFragment
 * for the certifications page, setting its title, bottom title, asset file, overview mode and
 * color before the transaction. Both use the same four animations and add to the back stack, so
 * Back pops the detail screen and returns to this menu.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class AboutFragment extends Fragment implements StockGuideFragment {

	@Override
	public String getBottomTitle() {
		return "";
	}

	@Override
	public int getTitleColor() {
		return 0;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		((MainActivity) getActivity()).setTitle("About");
		((MainActivity) getActivity()).setBottomTitle("");
		((MainActivity) getActivity()).setTitleColor(0);

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_about, container, false);
		((ImageButton) view.findViewById(R.id.imgbtnAbout))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						AboutDetailsFragment fragmentAboutDetails = new AboutDetailsFragment();
						FragmentTransaction transaction = getFragmentManager()
								.beginTransaction();
						// The arguments are enter, exit, pop-enter and pop-exit: the new screen
						// slides in while this one shrinks back, and Back plays the reverse.
						transaction.setCustomAnimations(
								R.animator.slide_in_from_right,
								R.animator.shrink_to_back,
								R.animator.grow_from_back,
								R.animator.slide_out_to_right);
						transaction.replace(R.id.container, fragmentAboutDetails)
								.addToBackStack(null).commit();
					}
				});
		((ImageButton) view.findViewById(R.id.imgbtnCertifications))
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				WebViewFragment fragmentWebView = new WebViewFragment();
				fragmentWebView.setTitle("Certifications");
				fragmentWebView.setBottomTitle("About");
				fragmentWebView.setFileName("certs.html");
				fragmentWebView.setOverviewMode(true);
				fragmentWebView.setColor(getActivity().getResources().getColor(R.color.about));
				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.setCustomAnimations(
						R.animator.slide_in_from_right,
						R.animator.shrink_to_back,
						R.animator.grow_from_back,
						R.animator.slide_out_to_right);
				transaction.replace(R.id.container, fragmentWebView)
						.addToBackStack(null).commit();
			}
		});
		return view;
	}

	@Override
	public String getTitle() {
		return "About";
	}

}
