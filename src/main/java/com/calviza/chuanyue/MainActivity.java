/*
 * Launch screen: after ad setup it wires two buttons, one opening TakeActivity to take a new photo
 * and one opening OldPhoto to browse the saved ones.
 */
package com.calviza.chuanyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calviza.gridview.OldPhoto;
import com.obmetra.life.AdManager;

/**
 * The launcher: start opens the camera screen, togallery the saved pictures.
 */
public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maina);
		// The ad setup runs on every onCreate, so it runs again whenever the activity is
		// re-created.
		AdManager.init(this);
		AdManager.receivePush(this);
		findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, TakeActivity.class));
			}
		});
		findViewById(R.id.togallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, OldPhoto.class));
			}
		});
	}
}
