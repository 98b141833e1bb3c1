package com.eltenex.stockguide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltenex.stockguide.stubs.UpdateServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start on this machine, where Robolectric stands for the phone: starts the update
 * service's stand-in from stubs/ on a free loopback port, points the app's server setting at it,
 * launches MainActivity as Android would, lets the start-up work finish, then prints the title
 * bar's text and writes a picture of the window to target/start.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		UpdateServiceStub service = UpdateServiceStub.start(0);
		try {
			RuntimeEnvironment.getApplication().getSharedPreferences(Database.PREFS_NAME, 0).edit()
					.putString("ServerURL", service.baseUrl()).commit();
			//The phone runs AsyncTask work on its own threads; here it runs in turn on this one
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			TextView title = (TextView) activity.getActionBar().getCustomView().findViewById(R.id.tvActionBarTitle);
			System.out.println("Title: " + title.getText());

			View window = activity.getWindow().getDecorView();
			Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(picture));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Window picture: target/start.png");
		} finally {
			service.stop();
		}
	}
}
