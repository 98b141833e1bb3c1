/*
 * Shows the app's About page: a zoomable WebView with a bundled HTML asset, a version line read
 * from the package manager, and three tappable views that hand off to a browser or a mail app
 * through intents. onCreateView pushes the title, bottom title and color to MainActivity, and the
 * three StockGuideFragment getters return those same values.
 */
package com.eltenex.stockguide;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutDetailsFragment extends Fragment implements
		StockGuideFragment {

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_about_webview,
				container, false);
		WebView webView = (WebView) view.findViewById(R.id.wvWebView);
		webView.loadUrl("file:///android_asset/about.html");
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		// Wide viewport with overview mode opens the page zoomed out to fit the screen width, and
		// the built-in zoom controls let the user zoom back in.
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		((MainActivity) getActivity()).setTitle("About IP");
		((MainActivity) getActivity()).setBottomTitle("About");
		((MainActivity) getActivity()).setTitleColor(getActivity()
				.getResources().getColor(R.color.about));
		((ImageView) view.findViewById(R.id.ivIPLogo))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Opens the page in whichever app handles ACTION_VIEW for http URIs,
						// usually a browser.
						Uri webpage = Uri
								.parse("http://www.company.example");
						Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(intent);
					}
				});
		String version;
		// Reads versionName of this app's own package; if the lookup fails the trace is printed
		// and the line ends with an empty version, giving "Stock Guide, Version ".
		try {
			version = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			version = "";
		}
		((TextView) view.findViewById(R.id.tvVersion)).setText("Stock Guide"
				+ ", Version " + version);
		((TextView) view.findViewById(R.id.tvEmail))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The version is looked up again on every tap and falls back to "Unknown"
						// here, not to the empty string used for the version line.
						String version = "Unknown";
						try {
							version = getActivity().getPackageManager()
									.getPackageInfo(
											getActivity().getPackageName(), 0).versionName;
						} catch (PackageManager.NameNotFoundException e) {
						}
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						// The message/rfc822 type limits the chooser to apps that handle email,
						// and the body starts with the same version text shown on screen.
						emailIntent.setType("message/rfc822");
						emailIntent.putExtra(Intent.EXTRA_EMAIL,
								new String[] { "support@company.example" });
						emailIntent.putExtra(Intent.EXTRA_SUBJECT,
								"Stock Source Book Android App");
						emailIntent.putExtra(
								Intent.EXTRA_TEXT,
								"Stock Guide" + ", Version " + version + "\n");
						// createChooser shows the app picker on every tap instead of going
						// straight to a remembered default app.
						startActivity(Intent.createChooser(emailIntent,
								"Send mail..."));
					}
				});
		((TextView) view.findViewById(R.id.tvPrivacy))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						Uri webpage = Uri
								.parse("http://www.company.example/utility/privacy.html");
						Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
						startActivity(intent);
					}
				});

		return view;
	}

	@Override
	public String getBottomTitle() {
		return "About";
	}

	@Override
	public int getTitleColor() {
		return getActivity().getResources().getColor(R.color.about);
	}

	@Override
	public String getTitle() {
		return "About IP";
	}

}
