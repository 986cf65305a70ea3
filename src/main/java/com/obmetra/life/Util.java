package com.obmetra.life;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class Util {
	public static int nofityid = 1;
	public static Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();
	public static void logD(String msg) {}
	public static String getCurrentDay() { return ""; }
	public static void startApp(Context context, String packageName, String mainActivity) {}
	public static void sendCDIMessage(Context context, String packageName, int type) {}
}
