/*
 * Static fields shared between RequestSpotTask, which fills them, and SpotActivity, which reads
 * them.
 */
package com.obmetra.life.ad.task;

import android.graphics.Bitmap;

import com.obmetra.life.Util;

import org.json.JSONObject;

// 已加载的插屏广告
public class AdSpotTask {
	public static Bitmap image;
	public static String packageName;
	public static String apkUrl;
	public static String title;

	public static void load(JSONObject ad) {
		title = ad.optString("title");
		// A missing packageName or apkUrl becomes null, and a missing title becomes an empty
		// string.
		packageName = ad.optString("packageName", null);
		apkUrl = ad.optString("apkUrl", null);
		image = Util.getBitmap(ad.optString("imageUrl"));
	}
}
