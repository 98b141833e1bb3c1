package com.eltenex.stockguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Brings every table of the product database up to date from the update service in the background
 * while a black mask covers the screen, then fades the mask out. The service's base URL is the
 * ServerURL preference in StockSourcePrefs.
 */
public class DatabaseUpdateHandler extends AsyncTask<Void, String, Void> {

	/**
	 * The update service's base URL while no ServerURL preference is set.
	 */
	public static final String DEFAULT_SERVER_URL = "https://mobileupdates.example/ssb";

	Context context;
	RelativeLayout maskLayout;
	TextView progressText;
	Database database;
	
	public DatabaseUpdateHandler(Context ctx, RelativeLayout rlCoverObject, TextView tvProgressObject)
	{
		super();
		context = ctx;
		maskLayout = rlCoverObject;
		progressText = tvProgressObject;
		// Made here on the UI thread, so a first-run copy from assets finishes before the task runs.
		database = new Database(context);
	}
	
	@Override
	protected void onPreExecute() {
		if(progressText != null)
		{
			progressText.setTextColor(Color.WHITE);
			progressText.setText("Updating Database...");
		}
		// As in PasscodeHandler: when a mask is given, context must be a MainActivity.
		if (maskLayout != null)
		{
			//Mask the layout
			maskLayout.setBackgroundColor(Color.BLACK);
			// The listener absorbs taps so views under the mask get none.
			maskLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//Do nothing
				}
			});

			//First make the layout visible and transparent
			maskLayout.setAlpha(0f);
			maskLayout.setVisibility(View.VISIBLE);

			// Animate the content view to 90% opacity
			int mShortAnimationDuration = context.getResources().getInteger(
					android.R.integer.config_shortAnimTime);
			maskLayout
			.animate()
			.alpha(0.9f)
			.setDuration(mShortAnimationDuration)
			.setListener(null);

			
			//Lock Drawer and set boolean for back
			((MainActivity)context).setNavDrawerEnabled(false);
			((MainActivity)context).AllowBackButton = false;
		}
	}

	@Override
	protected void onProgressUpdate(String... progress)
	{
		if(progressText != null)
		{
			// Only the newest message is shown when several arrive together.
			progressText.setText(progress[progress.length-1]);  // The most recent progress update
		}
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		ConnectivityManager connectivityManager	= (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		if((activeNetworkInfo != null) && (activeNetworkInfo.isConnected()))
		{
			String serverURL = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE)
					.getString("ServerURL", DEFAULT_SERVER_URL);

			// The first table the service does not answer for ends the update.
			try {
				for (String tableName : database.getTableNames()) {
					//Ask for the rows changed since the newest one we hold
					String url = String.format("%s/ssbupdates.asmx/GetTableUpdates?tableName=%s&lastUpdate=%s", serverURL,
							URLEncoder.encode(tableName, "UTF-8"), URLEncoder.encode(database.getLastUpdate(tableName), "UTF-8"));

					JSONUpdateWrapper data = new JSONUpdateWrapper();
					data.jsonData = new JSONArray(Helper.ReadJSON(url));
					data.tableName = tableName;
					database.processTableUpdates(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else
		{
			this.publishProgress("An Internet Connection is Required\nIn Order to Update the Database");

			//Allow time to read the output
			try {Thread.sleep(3000);} 
			catch (InterruptedException e1) {e1.printStackTrace();};
		}
		
		
		return null;
	}


	@Override
	protected void onPostExecute(Void result) 
	{		
		//Unmask the screen
		unMask();
	}

	/**
	 * The drawer and back key are restored at once; the mask becomes GONE only when the fade ends.
	 */
	private void unMask()
	{
		//Unmask the screen
		if (maskLayout != null)
		{
			// Animate the loading view to 0% opacity. After the animation ends,
			// set its visibility to GONE
			int mShortAnimationDuration = context.getResources().getInteger(
					android.R.integer.config_shortAnimTime);
			maskLayout
					.animate()
					.alpha(0f)
					.setDuration(mShortAnimationDuration)
					.setListener(
							new AnimatorListenerAdapter() {
								@Override
								public void onAnimationEnd(
										Animator animation) {
									maskLayout
											.setVisibility(View.GONE);
								}
							});

			((MainActivity)context).setNavDrawerEnabled(true);
			((MainActivity)context).AllowBackButton = true;
		}
	}
	
}
