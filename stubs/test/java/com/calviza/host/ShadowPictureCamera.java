/*
 * Host stand-in for the device camera under Robolectric, whose camera hands an empty array to
 * the JPEG callback. takePicture hands the JPEG bytes of the picture file named by the system
 * property "camera.picture" to the JPEG callback; the rest is Robolectric's camera.
 */
package com.calviza.host;

import android.hardware.Camera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {
	public static final String PICTURE = "camera.picture";

	@RealObject
	private Camera camera;

	/**
	 * Callbacks run inside this call and the preview state is kept; on Android they arrive later
	 * and the preview stops.
	 */
	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			try {
				jpeg.onPictureTaken(Files.readAllBytes(Paths.get(System.getProperty(PICTURE))), camera);
			} catch (IOException e) {
				throw new IllegalStateException("no picture at " + PICTURE, e);
			}
		}
	}
}
