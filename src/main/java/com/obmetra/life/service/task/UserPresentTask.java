/*
 * Shares requestPush with AlarmMessageTask, so both draw from the same request limit; the ad's
 * fields reach AdNoDialog as extras.
 */
package com.obmetra.life.service.task;

import android.content.Context;
import android.content.Intent;

import com.obmetra.life.AdNoDialog;

import org.json.JSONObject;

// 解锁屏幕：取推送广告并立即用 AdNoDialog 显示
public class UserPresentTask extends BaseTask {

	@Override
	public void run(Context context) {
		JSONObject ad = requestPush(context);
		if (ad != null) {
			context.startActivity(putExtras(new Intent(context,
					AdNoDialog.class), ad));
		}
	}
}
