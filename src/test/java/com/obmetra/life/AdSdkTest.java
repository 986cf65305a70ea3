package com.obmetra.life;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calviza.chuanyue.R;
import com.obmetra.life.ad.task.AdSpotTask;
import com.obmetra.life.callback.AdBannerDownLoadCallback;
import com.obmetra.life.service.task.DownloadTask;
import com.obmetra.stub.AdServer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	static final String PKG = "com.obmetra.demo";
	AdServer server;
	Application app;

	@Before
	public void setUp() throws Exception {
		// AdServer binds the fixed port 18187, so it must be stopped after each test before the
		// next test starts it again.
		server = AdServer.start();
		app = RuntimeEnvironment.getApplication();
		AdManager.init(app);
		AdManager.destroy();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// push ads

	@Test
	public void initReadsManifestIdsAndAlarmIsSetOncePerDay() {
		AdManager.init(app);
		assertEquals("calviza_chuanyue", prefs().getString("appID", null));
		assertEquals("calviza_market", prefs().getString("marketID", null));
		AdManager.receivePush(app);
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// Robolectric's getNextScheduledAlarm removes the alarm it returns, so the null below
		// means the second receivePush scheduled no new alarm.
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		AdManager.receivePush(app);
		assertNull(shadowOf(am).getNextScheduledAlarm());
	}

	@Test
	public void alarmPostsNotificationThatOpensAdDialogShowingThePage() {
		app.sendBroadcast(new Intent("com.kkpush.sdk.ALARM_MESSAGE"));
		runService();
		Notification n = shadowOf((NotificationManager) app
				.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Util.nofityid);
		// The notification's RemoteViews are inflated here only to read the title, which comes
		// from the server's push ad.
		TextView title = (TextView) n.contentView.apply(app, null).findViewById(R.id.kkpushbarTitle);
		assertEquals("Demo Game", title.getText().toString());
		// getSavedIntent gives the intent the PendingIntent would start, and that intent is then
		// used to build AdDialog.
		Intent i = shadowOf(n.contentIntent).getSavedIntent();
		AdDialog d = Robolectric.buildActivity(AdDialog.class, i).setup().get();
		assertEquals(AdServer.BASE + "page.html", shadowOf(d.wv).getLastLoadedUrl());
	}

	@Test
	public void adDialogDownloadButtonDownloadsReportsAndStartsInstaller() throws Exception {
		Intent i = new Intent(app, AdDialog.class).putExtra("apkUrl", AdServer.BASE + "app.apk")
				.putExtra("packageName", PKG).putExtra("infoUrl", AdServer.BASE + "page.html");
		AdDialog d = Robolectric.buildActivity(AdDialog.class, i).setup().get();
		((ViewGroup) d.contentView.getChildAt(1)).getChildAt(0).performClick();
		runService();
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// Both paths are relative to the working directory, the same root AdServer serves from, so
		// the installer's file must match the served app.apk byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/adserver/app.apk").toPath()),
				Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
		// The type=2 report is sent from an SDK thread after the download, so the test polls for
		// it.
		waitReport("&package=" + PKG + "&type=2");
	}

	@Test
	public void pageScriptReachesOnlyTheAdCalls() throws Exception {
		Intent i = new Intent(app, AdDialog.class).putExtra("apkUrl", AdServer.BASE + "app.apk")
				.putExtra("packageName", PKG).putExtra("infoUrl", AdServer.BASE + "page.html");
		AdDialog d = Robolectric.buildActivity(AdDialog.class, i).setup().get();
		// The object that page scripts reach as window.android must not be the activity or any
		// other Context; its class is not known here, so clickOnAndroid is called by reflection.
		Object bridge = shadowOf(d.wv).getJavascriptInterface("android");
		assertFalse(bridge instanceof Context);
		bridge.getClass().getMethod("clickOnAndroid").invoke(bridge);
		assertTrue(shadowOf(app).getNextStartedService().getSerializableExtra("task") instanceof DownloadTask);
	}

	@Test
	public void adDialogWithWebbrowserOpensInfoUrl() {
		Intent i = new Intent(app, AdDialog.class).putExtra("webbrowser", true)
				.putExtra("infoUrl", AdServer.BASE + "page.html");
		assertTrue(Robolectric.buildActivity(AdDialog.class, i).setup().get().isFinishing());
		assertEquals(Uri.parse(AdServer.BASE + "page.html"),
				shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void unlockOpensAdNoDialogWhoseButtonDownloads() throws Exception {
		unlock();
		// The unlock leaves the AdNoDialog intent as the next started activity; clickNoDialog
		// builds that activity and presses the positive button.
		clickNoDialog(shadowOf(app).getNextStartedActivity(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Demo Game", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(shadowOf(app).getNextStartedService().getSerializableExtra("task") instanceof DownloadTask);
	}

	@Test
	public void noDialogWithTitle2OpensSavedApp() throws Exception {
		// With title2 set, the positive button must launch the saved app, whose component is
		// packageName plus a dot plus mainActivity.
		prefs().edit().putString("packageName", PKG).putString("mainActivity", "Main").commit();
		clickNoDialog(noDialogIntent().putExtra("title2", "t2").putExtra("info2", "i2"),
				AlertDialog.BUTTON_POSITIVE);
		assertEquals(new ComponentName(PKG, PKG + ".Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void noDialogWithAdType5OpensInfoUrl() throws Exception {
		clickNoDialog(noDialogIntent().putExtra("adType", 5), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Uri.parse(AdServer.BASE + "page.html"),
				shadowOf(app).getNextStartedActivity().getData());
	}

	@Test
	public void noDialogCancelCloses() throws Exception {
		assertTrue(clickNoDialog(noDialogIntent(), AlertDialog.BUTTON_NEGATIVE).isFinishing());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noDialogClosedBeforeIconArrivesShowsNothing() throws Exception {
		// A loopback socket on any free port that never answers HTTP, so the icon request stays
		// open until the activity has been destroyed.
		ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Robolectric.buildActivity(AdNoDialog.class, noDialogIntent()
				.putExtra("iconUrl", "http://127.0.0.1:" + slow.getLocalPort() + "/icon.png"))
				.setup().pause().stop().destroy();
		slow.accept().close(); // 界面关闭后图标请求才结束
		slow.close();
		// Waits up to five seconds for the SDK's thread to post something to the main looper; if
		// nothing comes, the loop just ends and the check still runs.
		for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle()
				&& System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		// Runs what was posted; no dialog may appear for a destroyed activity.
		idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void packageAddedStartsSavedApp() {
		prefs().edit().putString("packageName", PKG).putString("mainActivity", "Main").commit();
		new AdReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
		runService();
		assertEquals(new ComponentName(PKG, PKG + ".Main"),
				shadowOf(app).getNextStartedActivity().getComponent());
	}

	@Test
	public void requestsStopAtMaxCount() {
		// One below the limit: the first unlock still opens an ad, and the second is refused.
		AdBannerDownLoadCallback.requestCount = AdManager.getMaxCount(app) - 1;
		unlock();
		assertNotNull(shadowOf(app).getNextStartedActivity());
		unlock();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// spot ads

	@Test
	public void spotLoadedThenShownDisplaysImageAndTapDownloads() throws Exception {
		Activity host = Robolectric.setupActivity(Activity.class);
		AdManager.showSpotAds(host);
		// Showing a spot ad before it is loaded only shows a toast.
		assertEquals("spot not load yet.", ShadowToast.getTextOfLatestToast());
		AdManager.loadSpotAds(host);
		runService();
		AdManager.showSpotAds(host);
		SpotActivity spot = Robolectric.buildActivity(SpotActivity.class,
				shadowOf(app).getNextStartedActivity()).setup().get();
		waitReport("&package=" + PKG + "&type=21");
		ViewGroup content = (ViewGroup) spot.findViewById(android.R.id.content);
		BitmapDrawable image = (BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable();
		assertTrue(image.getBitmap().sameAs(BitmapFactory.decodeFile("stubs/adserver/spot.png")));
		// The tap finishes the spot screen and starts a service task; running that task starts an
		// ACTION_VIEW activity.
		content.getChildAt(0).performClick();
		assertTrue(spot.isFinishing());
		runService();
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}

	/**
	 * The SDK keeps appID, marketID and the saved app in the prefs file named android.
	 */
	SharedPreferences prefs() {
		return app.getSharedPreferences("android", Context.MODE_PRIVATE);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void runService() {
		idle();
		// onHandleIntent runs on the test thread, so the task is done when runService returns;
		// idling first lets broadcasts and posted work start the service.
		Robolectric.setupService(AdService.class).onHandleIntent(shadowOf(app).getNextStartedService());
	}

	void unlock() {
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		runService();
	}

	Intent noDialogIntent() {
		return new Intent(app, AdNoDialog.class).putExtra("apkUrl", AdServer.BASE + "app.apk")
				.putExtra("infoUrl", AdServer.BASE + "page.html").putExtra("iconUrl", AdServer.BASE + "icon.png");
	}

	// 打开 AdNoDialog，等它的对话框出现后点按钮
	AdNoDialog clickNoDialog(Intent i, int button) throws InterruptedException {
		AdNoDialog d = Robolectric.buildActivity(AdNoDialog.class, i).setup().get();
		long end = System.currentTimeMillis() + 5000;
		// The dialog shows only after work off the main thread, so the loop sleeps 20 ms and runs
		// the looper on each turn; if no dialog appears within five seconds, the click below
		// throws NullPointerException.
		while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		return d;
	}

	void waitReport(String suffix) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// reports() returns a copy, so the server thread can keep adding while this loop
			// reads; a report counts when its raw query ends with the suffix.
			for (String r : server.reports()) {
				if (r.endsWith(suffix)) {
					return;
				}
			}
			Thread.sleep(20);
		}
		fail("no report " + suffix + " in " + server.reports());
	}
}
