/*
 * Starts the stub ad server, brings up MainActivity with mounted storage, and draws its decor view
 * into an ARGB bitmap that is then saved as a PNG.
 */
package com.calviza.chuanyue;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.obmetra.stub.AdServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: runs the app as its host would (left out of the plain test run; run it by name,
 * mvn -B test -Dtest=StartApp) and writes what the launcher shows to target/screens/main.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AdServer server = AdServer.start();
		try {
			MainActivity activity = Robolectric.setupActivity(MainActivity.class);
			View screen = activity.getWindow().getDecorView();
			// The decor view has its size only after setupActivity has laid it out; a zero width
			// or height would make createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			File file = new File("target/screens/main.png");
			// The relative path resolves against the working directory, so mkdirs creates
			// target/screens there if it is missing.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
			out.close();
		} finally {
			// The server stops even when setup, drawing or saving throws.
			server.stop();
		}
	}
}
