/*
 * Clicks each launcher button and checks which activity it starts. getNextStartedActivity removes
 * the intent it returns, so the second check sees only the gallery intent.
 */
package com.calviza.chuanyue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calviza.gridview.OldPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startOpensCameraAndGalleryOpensSavedPictures() {
		// setupActivity runs onCreate, so the click listeners exist before the clicks.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.start).performClick();
		assertEquals(TakeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.findViewById(R.id.togallery).performClick();
		assertEquals(OldPhoto.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
