package com.obmetra.life;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.widget.Toast;

import com.obmetra.life.ad.task.AdSpotTask;
import com.obmetra.life.callback.AdBannerDownLoadCallback;
import com.obmetra.life.service.task.RequestSpotTask;

/**
 * 主要功能类，初始化和配置启动推送
 */

public class AdManager {
	private static String marketID;
	private static String appID;
	public static String tag = "dmpush ";
	private static Boolean isTest = null;

	public static String getAppID(Context context) {
		if (appID == null || appID.length() <= 0) {
			appID = context.getSharedPreferences("android", Context.MODE_PRIVATE).getString(
					"appID", "default");
		}
		return appID;
	}

	public static String getMarketID(Context context) {
		if (marketID == null || marketID.length() <= 0) {
			marketID = context.getSharedPreferences("android", Context.MODE_PRIVATE)
					.getString("marketID", "default");
		}
		return marketID;
	}

	public static boolean isTest(Context context) {
		if (isTest == null) {
			isTest = context.getSharedPreferences("android", Context.MODE_PRIVATE).getBoolean(
					"isTest", false);

		}
		return isTest;
	}

	public static void init(Context context, String appid) {
		appID = appid;
		init(context);
	}

	public static void init(Context context) {
		setInfo(context);
	}

	public static void receivePush(Context context, boolean isTest) {
		AdManager.isTest = isTest;
		receivePush(context);
	}

	public static void receivePush(Context context) {
		if (isTest == null) {
			isTest = false;
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"android", Context.MODE_PRIVATE);
		preferences.edit().putBoolean("isTest", isTest).commit();// 表明是否测试状态
		Util.logD("mode is Test:" + isTest);
		startAlarm(context);
	}


	public static void loadSpotAds(Context context) {
		Intent intent = new Intent(context, AdService.class);
		intent.putExtra("task", new RequestSpotTask());
		context.startService(intent);
	}

	public static void showSpotAds(Context context) {
		if (AdSpotTask.image == null || AdSpotTask.packageName == null
				|| AdSpotTask.apkUrl == null) {
			Toast.makeText(context, "spot not load yet.", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Intent intent = new Intent(context, SpotActivity.class);
		context.startActivity(intent);
		Util.sendCDIMessage(context, AdSpotTask.packageName, 21);
	}

	public static void startAlarm(Context context) {
		startAlarm(context, loopTime(context), firstTime(context));
	}

	private static void setInfo(Context context) {

		String marketID = null;
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		if (ai != null && ai.metaData != null) {
			marketID = ai.metaData.getString("DM_MARKET_ID");
			if (appID == null) {
				appID = ai.metaData.getString("DM_APPID");
			}
		}
		SharedPreferences preferences = context.getSharedPreferences(
				"android", Context.MODE_PRIVATE);
		if (marketID != null && marketID.length() > 0) {
			preferences.edit().putString("marketID", marketID).commit();
			Util.logD("set marketID=" + marketID);
		}

		if (appID != null && appID.length() > 0) {
			preferences.edit().putString("appID", appID).commit();
			Util.logD("set appID=" + appID);
		}

	}

	private static int loopTime(Context context) {
		return isTest(context) ? 300000 : 7200000;
	}

	private static int firstTime(Context context) {
		return isTest(context) ? 5000 : 1200000;
	}

	/**
	 * 一天应该向服务请求的次数
	 */
	public static int getMaxCount(Context context) {
		return 24 * 60 * 60 * 1000 / loopTime(context);
	}

	private static void startAlarm(Context context, long loopTime,
			long firstTime) {
		SharedPreferences preferences = context.getSharedPreferences(
				"android", Context.MODE_PRIVATE);
		String updateDate = preferences.getString("updateDate", null);
		String cday = Util.getCurrentDay();
		Util.logD(updateDate + "," + cday);
		// 每天只设置一次闹钟
		if (!cday.equals(updateDate)) {
			AlarmManager alarm = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context, AdReceiver.class);
			intent.setAction("com.kkpush.sdk.ALARM_MESSAGE");
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					intent, 0);
			alarm.setRepeating(AlarmManager.RTC_WAKEUP, System
					.currentTimeMillis()
					+ firstTime, loopTime, sender);
			Util.logD("AlarmManager set ok,firstTime:" + firstTime
					+ ",loopTime:" + loopTime);
			preferences.edit().putString("updateDate", cday).commit();
		}
	}

	// 清空图片缓存并重置请求计数
	public static void destroy() {
		Util.imageCache.clear();
		AdBannerDownLoadCallback.requestCount = 0;
	}

}
