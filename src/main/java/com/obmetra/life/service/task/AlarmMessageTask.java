/*
 * Fetches a push ad within the request limit and posts it as a notification with a custom layout.
 * The ad's fields travel as extras to AdDialog when the user taps it.
 */
package com.obmetra.life.service.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calviza.chuanyue.R;
import com.obmetra.life.AdDialog;
import com.obmetra.life.Util;

import org.json.JSONObject;

// 定时闹钟：取推送广告并发通知，点击打开 AdDialog
public class AlarmMessageTask extends BaseTask {

	@Override
	public void run(Context context) {
		JSONObject ad = requestPush(context);
		if (ad == null) {
			return;
		}
		String title = ad.optString("title");
		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.kkpushbar);
		// The icon is fetched on this thread through the bitmap cache; if the fetch fails, null is
		// passed.
		views.setImageViewBitmap(R.id.moadpushbarIcon, Util.getBitmap(ad
				.optString("iconUrl")));
		views.setTextViewText(R.id.kkpushbarTitle, title);
		views.setTextViewText(R.id.kkpushbarInfo, ad.optString("info"));
		Intent intent = putExtras(new Intent(context, AdDialog.class), ad);
		// FLAG_UPDATE_CURRENT with request code 0 makes the tap intent carry the latest ad's
		// extras, and the fixed notification id replaces any earlier push.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(title)
				.setContent(views).setAutoCancel(true).setContentIntent(
						PendingIntent.getActivity(context, 0, intent,
								PendingIntent.FLAG_UPDATE_CURRENT)).build();
		((NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
				Util.nofityid, notification);
	}
}
