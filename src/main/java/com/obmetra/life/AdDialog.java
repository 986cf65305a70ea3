package com.obmetra.life;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.obmetra.life.service.task.DownloadTask;

public class AdDialog extends Activity {
	WebView wv;
	LinearLayout contentView;
	NotificationManager notifyManager;
	boolean isInBrowser = false;
	boolean isLoad = false;
	ProgressDialog pd;
	Button cancel;
	String apkUrl, title, packageName, infoUrl, mainActivity;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			switch (msg.what) {
			case 0:
				pd.show();
				break;
			case 1:
				cancel.setVisibility(View.VISIBLE);
				pd.hide();
				break;
			case 5:
				pd.show();
				wv.loadUrl(url);
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isInBrowser = false;
		notifyManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = this.getIntent();
		boolean isWebbrowser = intent.getBooleanExtra("webbrowser", false);
		infoUrl = intent.getStringExtra("infoUrl");
		if (isWebbrowser) {
			Uri uri = Uri.parse(infoUrl);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.startActivity(i);
			this.finish();
			if (notifyManager != null) {
				notifyManager.cancel(Util.nofityid);
			}
		} else {
			apkUrl = intent.getStringExtra("apkUrl");
			title = intent.getStringExtra("title");
			packageName = intent.getStringExtra("packageName");
			mainActivity = intent.getStringExtra("mainActivity");
			contentView = new LinearLayout(this);
			contentView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT));
			contentView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout lyt = new LinearLayout(this);
			LayoutParams p = new LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			lyt.setOrientation(LinearLayout.VERTICAL);
			p.weight = 1;
			lyt.setLayoutParams(p);

			initWebView();
			wv.loadUrl(infoUrl);
			handler.sendEmptyMessage(0);

			lyt.addView(wv);

			contentView.addView(lyt);

			LinearLayout lyb = new LinearLayout(this);
			lyb.setLayoutParams(new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			lyb.setOrientation(LinearLayout.HORIZONTAL);

			Button down = new Button(this);
			LayoutParams p1 = new LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			p1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			p1.weight = 1;
			p1.gravity = Gravity.CENTER_VERTICAL;
			down.setLayoutParams(p1);
			down.setText("下载");
			down.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// 下载
					beginDownload();
				}
			});
			lyb.addView(down);
			cancel = new Button(this);
			cancel.setLayoutParams(p1);
			cancel.setText("取消");
			cancel.setVisibility(View.GONE);
			cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (notifyManager != null) {
						notifyManager.cancel(Util.nofityid);
					}
					// 取消
					finish();
				}
			});
			lyb.addView(cancel);
			contentView.addView(lyb);

			this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			setContentView(contentView);
			pd = new ProgressDialog(this);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
	}

	private void initWebView() {
		wv = new WebView(this);
		wv.setWebViewClient(new WebViewClient() {

			// 链接交给系统浏览器打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
				return true;
			}

			// 页面加载完成后再加载图片
			@Override
			public void onPageFinished(WebView view, String url) {
				view.getSettings().setBlockNetworkImage(false);
				super.onPageFinished(view, url);
			}

		});
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				pd.setMessage("加载..." + progress + "%");
				if (progress == 100) {// 加载完成后显示取消按钮
					handler.sendEmptyMessage(1);
					isLoad = true;
				}
				super.onProgressChanged(view, progress);
			}

		});

		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv.getSettings().setBlockNetworkImage(true);
		wv.getSettings().setJavaScriptEnabled(true);
		// 页面脚本只能调用这两个方法，拿不到整个 Activity
		wv.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void clickOnAndroid() {
				AdDialog.this.clickOnAndroid();
			}

			@JavascriptInterface
			public void changePage(String url, String apkUrl, String title,
					String packageName, String mainActivity) {
				AdDialog.this.changePage(url, apkUrl, title, packageName,
						mainActivity);
			}
		}, "android");
		wv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
	}

	public void clickOnAndroid() {
		beginDownload();
		if (notifyManager != null) {
			notifyManager.cancel(Util.nofityid);
		}
	}

	String url;

	public void changePage(String url, String apkUrl, String title,
			String packageName, String mainActivity) {
		isInBrowser = true;
		Util.sendCDIMessage(this, packageName, 13);
		isLoad = false;
		this.apkUrl = apkUrl;
		this.title = title;
		this.packageName = packageName;
		this.mainActivity = mainActivity;
		this.url = url;
		handler.sendEmptyMessage(5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isLoad) {// 没加载完不能被后退键退出

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void beginDownload() {
		Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();

		SharedPreferences preferences = this.getSharedPreferences("android",
				Context.MODE_PRIVATE);

		if (mainActivity != null) {
			preferences.edit().putString("packageName", packageName).commit();
			preferences.edit().putString("mainActivity", mainActivity).commit();
		}

		int type = 1;
		int flag = 2;
		if (isInBrowser) {
			type = 14;
			flag = 15;
		}
		Util.sendCDIMessage(this, packageName, type);
		Intent intent = new Intent(this, AdService.class);
		intent.putExtra("task", new DownloadTask(apkUrl, title, packageName,
				flag));
		startService(intent);
		if (notifyManager != null) {
			notifyManager.cancel(Util.nofityid);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		if (notifyManager != null) {
			notifyManager.cancel(Util.nofityid);
		}
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
}
