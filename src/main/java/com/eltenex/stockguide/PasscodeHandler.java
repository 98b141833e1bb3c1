/*
 * Runs a passcode check in the background while a black mask covers the screen. onPreExecute, on
 * the UI thread, fades the mask in and disables MainActivity's drawer and back button.
 * doInBackground checks connectivity, calls Helper.checkPasscode, publishes a status message and
 * then sleeps so the message stays readable. onPostExecute fades the mask out and re-enables the
 * drawer and the back button. The context must be a MainActivity.
 */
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

public class PasscodeHandler extends AsyncTask<Void, String, Void> {

	Context context;
	RelativeLayout maskLayout;
	TextView progressText;
	
	public PasscodeHandler(Context ctx, RelativeLayout rlCoverObject, TextView tvProgressObject)
	{
		super();
		context = ctx;
		maskLayout = rlCoverObject;
		progressText = tvProgressObject;
	}
	
	@Override
	protected void onPreExecute() {
		if(progressText != null)
		{
			progressText.setTextColor(Color.WHITE);
			progressText.setText("Validating Passcode...");
		}
		// The drawer and back button are locked only when a mask exists, which matches unMask,
		// which unlocks them only in the same case.
		if (maskLayout != null)
		{
			//Mask the layout
			maskLayout.setBackgroundColor(Color.BLACK);
			// A listener that does nothing consumes taps, so views under the mask do not receive
			// them.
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
			// Clearing the listener drops the one left by a previous unMask. Otherwise its
			// onAnimationEnd would hide the mask when this fade-in ends.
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
		    // Each publishProgress call passes a single string, so the last element is that
		    // message.
		    progressText.setText(progress[progress.length-1]);  // The most recent progress update
        }
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		ConnectivityManager connectivityManager	= (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		
		// Without an active connection the check is skipped, and a longer 3-second pause gives
		// time to read the two-line message.
		if((activeNetworkInfo != null) && (activeNetworkInfo.isConnected()))
		{
			boolean Status = Helper.checkPasscode(context);
			this.publishProgress(Status ? "Passcode Confirmed!" : "Your passcode could not be confirmed at this time");
			
			//Allow time to read the output
			try {Thread.sleep(2000);} 
			catch (InterruptedException e1) {e1.printStackTrace();};
		}
		else
		{
			this.publishProgress("An Internet Connection is Required\nIn Order to Confirm Your Passcode");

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
									// Hiding waits until the fade finishes. Once GONE, the mask no
									// longer takes touches.
									maskLayout
											.setVisibility(View.GONE);
								}
							});

			((MainActivity)context).setNavDrawerEnabled(true);
			((MainActivity)context).AllowBackButton = true;
		}
	}
	
}
