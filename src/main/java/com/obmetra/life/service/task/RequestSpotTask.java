/*
 * Fetches spot.json; when nothing usable comes back, the previously loaded spot ad stays in
 * AdSpotTask.
 */
package com.obmetra.life.service.task;

import android.content.Context;

import com.obmetra.life.Util;
import com.obmetra.life.ad.task.AdSpotTask;

import org.json.JSONObject;

// 取插屏广告
public class RequestSpotTask extends BaseTask {

	@Override
	public void run(Context context) {
		JSONObject ad = Util.getAd(context, "spot.json");
		if (ad != null) {
			AdSpotTask.load(ad);
		}
	}
}
