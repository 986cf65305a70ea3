/*
 * Shows one saved picture full size, taking its path from the fname extra. Delete removes that
 * file and closes the screen; share hands the same path to qq_weibo through both Utils.qqpath and
 * the fname extra.
 */
package com.calviza.gridview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calviza.chuanyue.R;
import com.calviza.chuanyue.qq_weibo;
import com.calviza.util.Utils;

import java.io.File;

public class DetailPhoto extends Activity {
	String fname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photodetail);
		fname = getIntent().getStringExtra("fname");
		ImageView iv = (ImageView) findViewById(R.id.detailphoto);
		iv.setImageBitmap(BitmapFactory.decodeFile(fname));
		findViewById(R.id.deletephoto).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new File(fname).delete();
				// The screen closes right after the delete, so the removed picture is no longer
				// shown.
				finish();
			}
		});
		findViewById(R.id.qqfenxiang).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utils.qqpath = fname;
				Intent intent = new Intent(DetailPhoto.this, qq_weibo.class);
				intent.putExtra("fname", fname);
				startActivity(intent);
			}
		});
	}
}
