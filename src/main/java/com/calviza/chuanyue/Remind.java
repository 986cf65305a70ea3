/*
 * A screen with a single back button that sends the user back to TakeActivity.
 */
package com.calviza.chuanyue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shown when no usable face was found: asks the user to take the picture again.
 */
public class Remind extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Remind.this, TakeActivity.class));
				// Finishing here means the back key cannot return to this reminder after the
				// retake.
				finish();
			}
		});
	}
}
