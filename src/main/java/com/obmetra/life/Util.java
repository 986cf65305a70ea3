/*
 * Shared helpers for the ad code: debug logging, starting another app, and plain GET requests to
 * the ad server, whose base address comes from the DM_SERVER meta-data. Each request returns the
 * whole body as bytes. getAd parses that body as JSON, and getBitmap decodes it as an image and
 * caches it by address.
 */
package com.obmetra.life;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Util {
	/**
	 * Used as the id of every push notification, so a new push replaces the one still shown.
	 */
	public static int nofityid = 1;
	// 图片缓存，键为图片地址
	public static Map<String, Bitmap> imageCache = new HashMap<String, Bitmap>();

	public static void logD(String msg) {
		Log.d(AdManager.tag, msg);
	}

	public static String getCurrentDay() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	public static void startApp(Context context, String packageName,
			String mainActivity) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// The class name is the package plus the given name: com.x and Main give com.x.Main.
		intent.setComponent(new ComponentName(packageName, packageName + "."
				+ mainActivity));
		// NEW_TASK is needed because callers such as PackageAddedTask pass a service context, not
		// an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	// 向广告服务器报告事件
	public static void sendCDIMessage(Context context, String packageName,
			int type) {
		// The parts are joined with no separator, so the DM_SERVER value must end with a slash for
		// report to form a path.
		final String url = getServer(context) + "report?appID="
				+ AdManager.getAppID(context) + "&marketID="
				+ AdManager.getMarketID(context) + "&package=" + packageName
				+ "&type=" + type;
		// The report runs on its own thread, and its answer is ignored; a failure is only logged.
		new Thread() {
			public void run() {
				try {
					get(url);
				} catch (IOException e) {
					logD("report failed: " + e);
				}
			}
		}.start();
	}

	// 广告服务器地址，见 manifest 的 DM_SERVER
	static String getServer(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("DM_SERVER");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	// 连接广告服务器上的 url，超时 10 秒
	public static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	static byte[] get(String url) throws IOException {
		InputStream in = open(url).getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// The loop ends when read returns -1 at the end of the stream.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	// 取服务器上的广告，name 如 push.json
	public static JSONObject getAd(Context context, String name) {
		try {
			return new JSONObject(new String(get(getServer(context) + name),
					"UTF-8"));
		} catch (Exception e) {
			logD("no ad " + name + ": " + e);
			return null;
		}
	}

	public static Bitmap getBitmap(String url) {
		Bitmap bmp = imageCache.get(url);
		if (bmp == null) {
			try {
				byte[] data = get(url);
				bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
				// A failed fetch is not cached, so the next call tries again. A body that does not
				// decode caches null, which the lookup above also treats as a miss.
				imageCache.put(url, bmp);
			} catch (IOException e) {
				logD("no image " + url + ": " + e);
			}
		}
		return bmp;
	}
}
