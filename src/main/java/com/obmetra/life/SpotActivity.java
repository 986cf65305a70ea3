/*
 * A full-screen ad showing the image that AdSpotTask holds. A tap starts AdService with a
 * DownloadTask for the ad's apkUrl, title and package, with report flag 22, and then closes the
 * screen.
 */
package com.obmetra.life;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.obmetra.life.ad.task.AdSpotTask;
import com.obmetra.life.service.task.DownloadTask;

// 插屏广告：点击图片下载应用，返回键关闭
public class SpotActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView image = new ImageView(this);
		image.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		image.setBackgroundColor(Color.BLACK);
		// When no spot ad has loaded, the image is null and the screen stays black.
		image.setImageBitmap(AdSpotTask.image);
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(SpotActivity.this, AdService.class);
				intent.putExtra("task", new DownloadTask(AdSpotTask.apkUrl,
						AdSpotTask.title, AdSpotTask.packageName, 22));
				startService(intent);
				finish();
			}
		});
		setContentView(image);
	}
}
