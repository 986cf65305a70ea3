package com.obmetra.life;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.obmetra.life.service.task.AlarmMessageTask;
import com.obmetra.life.service.task.PackageAddedTask;
import com.obmetra.life.service.task.UserPresentTask;

public class AdReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Util.logD("AdReceiver onReceive() " + intent.getAction());

		if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())
				|| Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			return;
		} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
			Intent intent1 = new Intent(context, AdService.class);
			intent1.putExtra("task", new UserPresentTask());
			context.startService(intent1);
		} else if ("com.kkpush.sdk.ALARM_MESSAGE".equals(intent.getAction())) {

			Intent intent1 = new Intent(context, AdService.class);
			intent1.putExtra("task", new AlarmMessageTask());
			context.startService(intent1);
		} else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			// 安装
			Uri uri = intent.getData();

			Intent intent1 = new Intent(context, AdService.class);
			intent1.putExtra("task", new PackageAddedTask(uri.toString()));
			context.startService(intent1);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
			// 卸载
			intent.getData();
		}
	}
}
