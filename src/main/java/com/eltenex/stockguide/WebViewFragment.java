/*
 * Shows an asset file in a WebView, copying it into internal storage first when the copy is
 * missing or older than the timestamp kept in the StockSourcePrefs preferences. Callers set the
 * file name, titles, color and overview mode before the view is created. onCreateView then calls
 * ensureFile, which runs checkFile and, on false, copyFile. It loads the copy by file URL and
 * pushes the title data to the hosting MainActivity.
 */
package com.eltenex.stockguide;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WebViewFragment extends Fragment {
	private Context context = null;
	private String filename = "";
	private String title = "No Title";
	private int color = 0;
	private String bottomTitle = "No Title";
	private boolean overviewMode = false;
	
	public WebViewFragment() {
		context = getActivity();
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public int getColor() {
		return color;
	}
	public void setColor(int color) {
		this.color = color;
	}

	public String getBottomTitle() {
		return bottomTitle;
	}
	public void setBottomTitle(String bottomTitle) {
		this.bottomTitle = bottomTitle;
	}
	
	public String getFilename() {
		return filename;
	}
	public void setFileName(String filename) {
		this.filename = filename;
	}
	
	public void setOverviewMode(boolean overview) {
		overviewMode = overview;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read again here because the file helpers below use context; the host must be a
		// MainActivity for the casts further down.
		context = getActivity();
		
		View rootView = inflater.inflate(R.layout.fragment_web_view, container, false);
		
		WebView webView = (WebView)rootView.findViewById(R.id.wvWebView);
		
		this.ensureFile();
		
		webView.loadUrl("file://" + context.getFilesDir().getAbsolutePath() + File.separatorChar + filename);
		
		// Pinch zoom works, but the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(overviewMode);
        webView.getSettings().setUseWideViewPort(true);
		
		((MainActivity)context).setTitle(title);
		((MainActivity)context).setBottomTitle(bottomTitle);
		((MainActivity)context).setTitleColor(color);
		
		((MainActivity) getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.INVISIBLE);
		
		return rootView;
	}
	
	public void ensureFile() {
		if(!checkFile()) {
			try {
				copyFile();
			} catch (IOException e) {
				// A failed copy is only logged; the WebView still loads the path.
				e.printStackTrace();
			}
		}
	}
	
	public boolean checkFile() {
		File file = new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + filename);
		
		// The key drops dots from the name, so page.html reads pagehtmlVersion; a missing entry
		// falls back to a large default so the asset is copied again.
		long prefVersion = Long.parseLong(context.getSharedPreferences("StockSourcePrefs", 0).getString(filename.replace(".", "") + "Version", "9999999999999"));
		if(prefVersion > file.lastModified()) {
			return false;
		}
		return file.exists();
	}
	
	public void copyFile() throws IOException {
		InputStream in = context.getAssets().open(filename);
		File destFolder = context.getFilesDir();
		if(!destFolder.exists()) { destFolder.mkdir(); }
		else {
			for(String element : destFolder.list()) {
				if(element.equals(filename)) {
					File toDelete = new File(destFolder, element);
					toDelete.delete();
				}
			}

			destFolder.delete();
			destFolder.mkdir();
		}
		OutputStream out = new FileOutputStream(context.getFilesDir().getAbsolutePath() + File.separatorChar + filename);
		byte[] IOBuffer = new byte[1024];
        int read;
        // read returns -1 at end of stream, which ends the loop.
        while ((read = in.read(IOBuffer)) > 0) {
			out.write(IOBuffer, 0, read);
		}
		out.flush();
		out.close();
		in.close();
		
		SharedPreferences.Editor ed = context.getSharedPreferences("StockSourcePrefs", 0).edit();
		File file = new File(context.getFilesDir().getAbsolutePath() + File.separatorChar + filename);
		// Recording the new copy's timestamp makes later checkFile calls see equal values and
		// return whether the file exists.
		ed.putString(filename.replace(".", "") + "Version", String.valueOf(file.lastModified()));
		ed.commit();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Lets each attach rotate to any of the four orientations from the sensor.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}
}
