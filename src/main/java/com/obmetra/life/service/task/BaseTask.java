/*
 * Base for the work AdService runs. Tasks are Serializable so they can travel in an intent extra,
 * which means subclass fields must be serializable too.
 */
package com.obmetra.life.service.task;

import android.content.Context;
import android.content.Intent;

import com.obmetra.life.AdManager;
import com.obmetra.life.Util;
import com.obmetra.life.callback.AdBannerDownLoadCallback;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;

// AdService 执行的任务
public abstract class BaseTask implements Serializable {

	public abstract void run(Context context);

	// 每天最多请求 getMaxCount 次推送广告
	static JSONObject requestPush(Context context) {
		if (AdBannerDownLoadCallback.requestCount >= AdManager
				.getMaxCount(context)) {
			Util.logD("request limit reached");
			return null;
		}
		// The count rises before the fetch, so a request that fails or finds no ad still uses up
		// one allowed request.
		AdBannerDownLoadCallback.requestCount++;
		return Util.getAd(context, "push.json");
	}

	// 广告的各项作为 intent 的 extras
	static Intent putExtras(Intent intent, JSONObject ad) {
		Iterator<?> keys = ad.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object value = ad.opt(key);
			// Booleans and Integers keep their type; anything else, such as a Long, a double or a
			// nested object, goes in as its string. So {"n":5,"t":"x"} gives an int n and a String
			// t.
			if (value instanceof Boolean) {
				intent.putExtra(key, ((Boolean) value).booleanValue());
			} else if (value instanceof Integer) {
				intent.putExtra(key, ((Integer) value).intValue());
			} else {
				intent.putExtra(key, String.valueOf(value));
			}
		}
		return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
