/*
 * Runs on the AdService worker thread. It starts a DownloadThread into download/<packageName>.apk
 * on external storage and polls it every half second, redrawing a progress notification until the
 * thread ends. Only a finished download is reported, with flag as the type, and opened in the
 * package installer.
 */
package com.obmetra.life.service.task;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.RemoteViews;

import com.calviza.chuanyue.R;
import com.obmetra.life.Util;
import com.obmetra.life.thread.DownloadThread;

import java.io.File;

// 下载 apk 并显示进度，完成后报告 flag 并打开安装程序
public class DownloadTask extends BaseTask {
	/**
	 * All the fields are Strings and an int, which keeps the task serializable for its trip
	 * through the intent.
	 */
	private final String apkUrl, title, packageName;
	private final int flag;

	public DownloadTask(String apkUrl, String title, String packageName,
			int flag) {
		this.apkUrl = apkUrl;
		this.title = title;
		this.packageName = packageName;
		this.flag = flag;
	}

	@Override
	public void run(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		File dir = new File(Environment.getExternalStorageDirectory(),
				"download");
		dir.mkdirs();
		File file = new File(dir, packageName + ".apk");
		DownloadThread thread = new DownloadThread(apkUrl, file);
		thread.start();
		// Keying the notification by the URL's hash lets downloads of different URLs show side by
		// side, while a repeat of the same URL reuses its entry.
		int id = apkUrl.hashCode();
		// The do-while posts the notification at least once, showing 0% before any data arrives.
		do {
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.download_notification);
			views.setTextViewText(R.id.title, title);
			views.setProgressBar(R.id.progress_bar, 100, thread.progress,
					false);
			views.setTextViewText(R.id.progress_text, thread.progress + "%");
			nm.notify(id, new Notification.Builder(context).setSmallIcon(
					android.R.drawable.stat_sys_download).setTicker(title)
					.setOngoing(true).setContent(views).build());
			try {
				thread.join(500);
			} catch (InterruptedException e) {
				// An interrupt ends only the polling; the download thread keeps running, and
				// unless it has already finished, done is false and the task returns.
				break;
			}
		} while (thread.isAlive());
		nm.cancel(id);
		if (!thread.done) {
			return;
		}
		Util.sendCDIMessage(context, packageName, flag);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
