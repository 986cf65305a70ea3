/*
 * Host stand-in for the platform face detector, whose native code Robolectric lacks. It finds
 * faces in the bitmap itself: pixels well darker than the picture's mean are joined into spots,
 * the spots are taken in pairs from left to right, and each pair is a face whose mid-point lies
 * between the two spots' centres and whose eye distance is the distance between them.
 */
package com.calviza.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(FaceDetector.class)
public class ShadowSpotFaceDetector {
	/** A spot smaller than this many pixels is noise, not an eye. */
	private static final int MIN_SPOT = 9;

	@RealObject
	private FaceDetector detector;
	private int maxFaces;

	@Implementation
	protected static void __staticInitializer__() {
	}

	/**
	 * Width and height are ignored, and findFaces accepts any bitmap or array size, filling at
	 * most the smaller of maxFaces and faces.length; Android throws IllegalArgumentException when
	 * these differ from the constructor's values.
	 */
	@Implementation
	protected void __constructor__(int width, int height, int maxFaces) {
		this.maxFaces = maxFaces;
	}

	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		float[] light = new float[pixels.length];
		float mean = 0;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			light[i] = 0.299f * Color.red(p) + 0.587f * Color.green(p) + 0.114f * Color.blue(p);
			mean += light[i] / pixels.length;
		}
		List<float[]> spots = new ArrayList<float[]>();
		boolean[] seen = new boolean[pixels.length];
		int[] stack = new int[pixels.length];
		for (int start = 0; start < pixels.length; start++) {
			if (seen[start] || light[start] >= mean / 2) {
				continue;
			}
			int top = 0, count = 0;
			float sx = 0, sy = 0;
			stack[top++] = start;
			seen[start] = true;
			while (top > 0) {
				int i = stack[--top], x = i % w, y = i / w;
				count++;
				sx += x;
				sy += y;
				int[] next = { x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1 };
				for (int n : next) {
					if (n >= 0 && !seen[n] && light[n] < mean / 2) {
						seen[n] = true;
						stack[top++] = n;
					}
				}
			}
			if (count >= MIN_SPOT) {
				spots.add(new float[] { sx / count, sy / count });
			}
		}
		Collections.sort(spots, new Comparator<float[]>() {
			public int compare(float[] a, float[] b) {
				return Float.compare(a[0], b[0]);
			}
		});
		int found = 0;
		for (int s = 0; s + 1 < spots.size() && found < Math.min(maxFaces, faces.length); s += 2) {
			float[] left = spots.get(s), right = spots.get(s + 1);
			FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
					ClassParameter.from(FaceDetector.class, detector));
			// Every face gets the same confidence, 0.6; on Android it varies from face to face.
			ReflectionHelpers.setField(face, "mConfidence", 0.6f);
			ReflectionHelpers.setField(face, "mMidPointX", (left[0] + right[0]) / 2);
			ReflectionHelpers.setField(face, "mMidPointY", (left[1] + right[1]) / 2);
			ReflectionHelpers.setField(face, "mEyesDist",
					(float) Math.hypot(right[0] - left[0], right[1] - left[1]));
			faces[found++] = face;
		}
		return found;
	}
}
