package com.obmetra.life.ad.task;

import android.graphics.Bitmap;

public class AdSpotTask {
	public static Bitmap image;
	public static String packageName;
	public static String apkUrl;
}
