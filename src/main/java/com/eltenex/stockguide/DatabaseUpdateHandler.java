package com.eltenex.stockguide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Brings every table of the product database up to date from the update service in the background
 * behind the same mask as PasscodeHandler, then fades the mask out. The service's base URL is the
 * ServerURL preference in StockSourcePrefs.
 */
public class DatabaseUpdateHandler extends PasscodeHandler {

	/**
	 * The update service's base URL while no ServerURL preference is set.
	 */
	public static final String DEFAULT_SERVER_URL = "https://mobileupdates.example/ssb";

	Database database;
	
	public DatabaseUpdateHandler(Context ctx, RelativeLayout rlCoverObject, TextView tvProgressObject)
	{
		super(ctx, rlCoverObject, tvProgressObject);
		// Made here on the UI thread, so a first-run copy from assets finishes before the task runs.
		database = new Database(context);
	}
	
	@Override
	protected void onPreExecute() {
		//Mask the screen as the passcode check does, with this task's own text
		super.onPreExecute();
		if(progressText != null)
			progressText.setText("Updating Database...");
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

}
