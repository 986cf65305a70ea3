/*
 * Feeds TakeActivity synthetic camera pictures with dark spots as eyes and checks where each case
 * leads. One suitable face goes to PhotoDetect with the eye data set, and two faces keep the
 * preview running. Eyes too close together, or no face at all, go to Remind, whose back button
 * returns to TakeActivity.
 */
package com.calviza.chuanyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TakeActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	TakeActivity activity;

	/**
	 * Takes a 640x480 landscape picture, as the rear camera gives it, with dark eye spots at
	 * x=200 and the given heights; TakeActivity turns it upright, so the spots end up side by
	 * side, (480 - y) * 2/3 from the left.
	 */
	private Intent take(float... eyeYs) throws Exception {
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		// A skin-like background, with black circles of radius 12 as the eyes.
		canvas.drawColor(Color.rgb(235, 220, 200));
		Paint dark = new Paint();
		dark.setColor(Color.BLACK);
		for (float y : eyeYs) {
			canvas.drawCircle(200, y, 12, dark);
		}
		File file = folder.newFile();
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		// The file's path goes into the camera.picture property before TakeActivity is created.
		System.setProperty("camera.picture", file.getPath());

		activity = Robolectric.setupActivity(TakeActivity.class);
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.surfaceView);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Every registered callback gets surfaceCreated, so the activity can treat the preview
		// surface as ready before the shutter click.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		activity.findViewById(R.id.takephoto).performClick();
		// Returns null when the click started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void oneFaceAtAFittingDistanceGoesToPhotoDetectWithThePicture() throws Exception {
		// Spots at y 180 and 300 land at x (480 - 180) * 2/3 = 200 and (480 - 300) * 2/3 = 120,
		// which is 80 apart and centred at 160.
		Intent next = take(180, 300);
		assertEquals(PhotoDetect.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getByteArrayExtra("imgbyte").length > 0);
		assertEquals(80, TakeActivity.eyedistance, 3);
		assertEquals(160, TakeActivity.eyex, 3);
		assertEquals(150, TakeActivity.eyey, 3);
	}

	@Test
	public void twoFacesStayWithThePreviewRunning() throws Exception {
		// Four spots make two faces, so nothing is started and the preview must still be running.
		assertNull(take(120, 180, 300, 360));
		// camera is a private field, so it is read by reflection.
		Camera camera = ReflectionHelpers.getField(activity, "camera");
		assertTrue(((ShadowCamera) Shadow.extract(camera)).isPreviewing());
	}

	@Test
	public void eyesTooCloseOrNoFaceGoToRemind() throws Exception {
		// Spots at 220 and 260 end up at about 173 and 147, only some 27 apart, which is too close
		// to count.
		assertEquals(Remind.class.getName(), take(220, 260).getComponent().getClassName());
		// With no spots at all there is no face.
		Intent remind = take();
		assertEquals(Remind.class.getName(), remind.getComponent().getClassName());

		Remind activity = Robolectric.buildActivity(Remind.class, remind).setup().get();
		activity.findViewById(R.id.back).performClick();
		assertEquals(TakeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
