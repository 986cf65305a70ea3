/*
 * Builds the final picture from the JPEG bytes in the imgbyte extra. It draws a wrinkle image over
 * the face, using the eye position and eye distance that TakeActivity left in its static fields,
 * and then a past-life picture chosen from Utils.birth. The result is written as a JPEG, and its
 * path is stored both in Utils.qqpath and in file, which the share and delete buttons use.
 */
package com.calviza.chuanyue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.calviza.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Ages the photo from PhotoDetect, adds the past life picked by Utils.birth, saves the result
 * in bianlao/ and offers to share or delete it.
 */
public class TimeMachine extends Activity {
	private static final String TAG = "TimeMachine";
	// the six past lives, in the order Utils.birth % 6 picks them
	private static final String[] SHENFEN = { "出家人", "非汉人", "非人类", "皇上", "武将", "有钱人" };
	/**
	 * PICTURES runs parallel to SHENFEN, so one index picks both the name and its image.
	 */
	private static final int[] PICTURES = { R.drawable.chujiaren, R.drawable.feihanren,
			R.drawable.feirenlei, R.drawable.huangshang, R.drawable.wujiang, R.drawable.youqianren };
	private File file;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.takeover);
		byte[] imgbyte = getIntent().getByteArrayExtra("imgbyte");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Canvas needs a mutable bitmap; without inMutable the decoded photo could not be drawn
		// on.
		opts.inMutable = true;
		Bitmap photo = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length, opts);
		Canvas canvas = new Canvas(photo);

		// the wrinkles cover the face: about 2.5 eye distances wide, centred between the eyes
		Bitmap wrinkles = BitmapFactory.decodeResource(getResources(), R.drawable.wrinkles2);
		// Example: an eyedistance of 80 gives w = 200, so with eyex 160 the wrinkles span x 60 to
		// 260; h keeps the drawable's aspect ratio.
		float w = TakeActivity.eyedistance * 2.5f;
		float h = w * wrinkles.getHeight() / wrinkles.getWidth();
		canvas.drawBitmap(wrinkles, null, new RectF(TakeActivity.eyex - w / 2,
				TakeActivity.eyey - h / 2, TakeActivity.eyex + w / 2, TakeActivity.eyey + h / 2), null);

		// the past life's picture on the lower part of the photo, below the face
		int i = Utils.birth % 6;
		// Example: a birth of 9 gives 9 % 6 = 3, the fourth entry in both arrays.
		Utils.shenfen = SHENFEN[i];
		Bitmap picture = BitmapFactory.decodeResource(getResources(), PICTURES[i]);
		w = photo.getWidth() * 0.75f;
		h = w * picture.getHeight() / picture.getWidth();
		// The picture is 75% of the photo width, centred, with its bottom at 97% of the height;
		// for a 320x480 photo it spans x 40 to 280 and ends at y 465.6.
		float bottom = photo.getHeight() * 0.97f;
		canvas.drawBitmap(picture, null, new RectF((photo.getWidth() - w) / 2, bottom - h,
				(photo.getWidth() + w) / 2, bottom), null);

		// the folder OldPhoto lists
		String folder = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				? Environment.getExternalStorageDirectory() + "/bianlao/" : "/data/data/bianlao/";
		new File(folder).mkdirs();
		// The file name is the current time in milliseconds, so each run adds a new picture rather
		// than replacing one.
		file = new File(folder, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			// A failed write is only logged, and qqpath below is still set to this path.
			Log.e(TAG, e.toString());
		}
		Utils.qqpath = file.getPath();

		((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);
		findViewById(R.id.qqfenxiang1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TimeMachine.this, qq_weibo.class);
				intent.putExtra("fname", file.getPath());
				startActivity(intent);
			}
		});
		findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				file.delete();
				startActivity(new Intent(TimeMachine.this, TakeActivity.class));
				finish();
			}
		});
	}
}
