/*
 * Drives PhotoDetect and TimeMachine with a plain white 320x480 JPEG. PhotoDetect must refuse to
 * go on until a birth date is chosen and then pass the same bytes to TimeMachine. TimeMachine must
 * save an altered picture under bianlao and then share or delete it.
 */
package com.calviza.chuanyue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.calviza.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetectTest {
	/**
	 * A white picture makes every drawn-over pixel stand out against the untouched corner.
	 */
	private static byte[] photo() {
		Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.WHITE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		return out.toByteArray();
	}

	@Test
	public void aPickedBirthDateContinuesToTimeMachineWithThePhoto() {
		byte[] photo = photo();
		PhotoDetect activity = Robolectric.buildActivity(PhotoDetect.class,
				new Intent().putExtra("imgbyte", photo)).setup().get();

		activity.findViewById(R.id.begin).performClick();
		// Before a date is picked, begin only shows a toast and starts nothing.
		assertEquals("您还没有选择出生日期,请选择!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.enterbrithday).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 6 counts from zero, so the button shows 1990-7-25.
		dialog.updateDate(1990, 6, 25);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any pending main-looper work before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1990-7-25", ((TextView) activity.findViewById(R.id.enterbrithday)).getText().toString());
		assertEquals(6, Utils.birth);

		activity.findViewById(R.id.begin).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(TimeMachine.class.getName(), next.getComponent().getClassName());
		// The bytes must pass through unchanged.
		assertArrayEquals(photo, next.getByteArrayExtra("imgbyte"));
	}

	@Test
	public void timeMachineSavesTheAgedPhotoWithItsPastLifeAndSharesIt() {
		// Mounted storage makes TimeMachine save under the external bianlao folder, which is
		// checked below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Eyes 80 apart and centred at 160,150 place the wrinkles across x 60 to 260.
		TakeActivity.eyex = 160;
		TakeActivity.eyey = 150;
		TakeActivity.eyedistance = 80;
		// A birth of 9 gives 9 % 6 = 3, the fourth past life, 皇上.
		Utils.birth = 9;
		TimeMachine activity = Robolectric.buildActivity(TimeMachine.class,
				new Intent().putExtra("imgbyte", photo())).setup().get();

		assertEquals("皇上", Utils.shenfen);
		File saved = new File(Utils.qqpath);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "bianlao"), saved.getParentFile());
		Bitmap result = BitmapFactory.decodeFile(saved.getPath());
		// the wrinkles over the face and the picture below it; the corner stays as it was
		assertNotEquals(Color.WHITE, result.getPixel(160, 150) | 0x0f0f0f);
		assertNotEquals(Color.WHITE, result.getPixel(160, 420) | 0x0f0f0f);
		// x 5 lies left of both drawn areas: the wrinkles start at x 60 and the picture at x 40.
		assertEquals(Color.WHITE, result.getPixel(5, 5) | 0x0f0f0f);

		activity.findViewById(R.id.qqfenxiang1).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(qq_weibo.class.getName(), share.getComponent().getClassName());
		assertEquals(saved.getPath(), share.getStringExtra("fname"));

		activity.findViewById(R.id.delete).performClick();
		// Delete must remove the file and finish the activity.
		assertTrue(!saved.exists() && activity.isFinishing());
	}
}
