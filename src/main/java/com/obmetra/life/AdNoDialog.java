package com.obmetra.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.RelativeLayout;

import com.obmetra.life.service.task.DownloadTask;
import com.obmetra.life.thread.DownloadThread;

import java.io.InputStream;
import java.net.URL;

public class AdNoDialog extends Activity {
	ProgressDialog mProgressDialog2;
	AlertDialog.Builder ad;

	String apkUrl;
	String info;
	String title;
	int adType;
	String packageName;

	String title2, info2,infoUrl ;
	Drawable iconBmp = null;
	String toastMsg = "";
	int progress = 0;
	DownloadThread thread = null;
	boolean isExit = false;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			// 如果线程被中断，不处理消息
			if (Thread.currentThread().isInterrupted())
				return;

			switch (msg.what) {
			// 进度条
			case 0:
				mProgressDialog2.setProgress(progress);
				break;
			// 下载完成
			case 1:
				mProgressDialog2.setProgress(0);
				mProgressDialog2.cancel();

				break;
			// 提示对话框
			case 3:
				if (!isExit) {// 界面已关闭时不再弹框
					showDialog();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();

		if (intent != null) {
			adType = intent.getIntExtra("adType", 0);
			title = intent.getStringExtra("title");
			info = intent.getStringExtra("info");
			title2 = intent.getStringExtra("title2");
			info2 = intent.getStringExtra("info2");
			infoUrl = intent.getStringExtra("infoUrl");
			apkUrl = intent.getStringExtra("apkUrl");
			packageName = intent.getStringExtra("packageName");
			final String iconUrl = intent.getStringExtra("iconUrl");
			new Thread() {

				public void run() {
					try {
						InputStream in = new URL(iconUrl).openStream();
						try {
							iconBmp = Drawable.createFromStream(in, "src");
						} finally {
							in.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					handler.sendEmptyMessage(3);
				}
			}.start();
		}
		initPressDialog(this);

		RelativeLayout layout = new RelativeLayout(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(10,
				10);

		setContentView(layout, params);

	}

	@Override
	protected void onDestroy() {
		isExit = true;
		if (mProgressDialog2 != null) {
			mProgressDialog2.dismiss();
		}
		super.onDestroy();
	}

	public void initPressDialog(Context tView) // 初始化 显示下载进度条
	{
		mProgressDialog2 = new ProgressDialog(tView);
		mProgressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog2.setTitle("正在下载");
		mProgressDialog2.setIcon(android.R.drawable.stat_sys_download);
		mProgressDialog2.setIndeterminate(false);
		mProgressDialog2.setCancelable(false);

	}

	public void showDialog() {
		String buttonText = "下载";
		if (apkUrl == null) {
			return;
		}

		ad = new AlertDialog.Builder(this);
		if (iconBmp != null) {
			ad.setIcon(iconBmp);
			System.out.println("set icon");
		}
		ad.setTitle(title);
		ad.setMessage(info);

		if (title2 != null && info2 != null) {
			ad.setTitle(title2);
			ad.setMessage(info2);
			buttonText = "打开";
		}
		ad.setCancelable(false);

		if (adType == 5) {
			buttonText = "打开";
		}
		ad.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				Util.sendCDIMessage(AdNoDialog.this, packageName, 10);
				if (adType == 5) {
					Uri uri = Uri.parse(infoUrl);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					AdNoDialog.this.startActivity(it);
					finish();

				} else if (title2 != null && info2 != null) {

					try {
						SharedPreferences preferences = AdNoDialog.this
								.getSharedPreferences("android",
										Context.MODE_PRIVATE);
						String sPackageName = preferences.getString(
								"packageName", "temp");
						String sMainActivity = preferences.getString(
								"mainActivity", "temp");

						Util.startApp(AdNoDialog.this, sPackageName,
								sMainActivity);

						Util.logD("startActivity :" + sPackageName + "."
								+ sMainActivity);
					} catch (Exception e) {
						e.printStackTrace(System.out);
					}
					finish();

				} else {

					Intent intent = new Intent(AdNoDialog.this,
							AdService.class);
					intent.putExtra("task", new DownloadTask(apkUrl, title,
							packageName, 11));
					startService(intent);
					finish();

				}

			}
		});
		ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				dialog.dismiss();
				finish();
			}
		});

		ad.show();

		Util.sendCDIMessage(this, packageName, 9);

	}

}
