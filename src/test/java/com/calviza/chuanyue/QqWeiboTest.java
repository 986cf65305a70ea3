/*
 * Exercises sending from qq_weibo. A send before sign-in opens the authorize web view for a
 * result, and the test feeds that result back by hand. A completed sign-in must post the text and
 * the picture, a cancelled one must show a login error, and the character counter must turn red
 * past its limit.
 */
package com.calviza.chuanyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calviza.util.Utils;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QqWeiboTest {
	/**
	 * Utils.qqpath and Utils.shenfen are set before the activity is built, as TimeMachine or
	 * DetailPhoto set them.
	 */
	private qq_weibo open(String path) {
		Utils.qqpath = path;
		Utils.shenfen = "皇上";
		return Robolectric.buildActivity(qq_weibo.class, new Intent().putExtra("fname", path)).setup().get();
	}

	private Intent send(qq_weibo weibo, String text) throws InterruptedException {
		((EditText) weibo.findViewById(R.id.suggestion_content)).setText(text);
		weibo.findViewById(R.id.sendButton).performClick();
		// Waits until the send has queued an activity started for a result, then takes that intent
		// off the queue.
		idleUntil(() -> shadowOf(weibo).peekNextStartedActivityForResult() != null);
		return shadowOf(weibo).getNextStartedActivityForResult().intent;
	}

	// 令牌和发布在后台线程，等它们的结果回到主线程
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms for up to 5 seconds, idling the main looper each round; on timeout it
		// just returns, and the caller's assertions then fail.
		for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void sendAfterSignInPostsTextAndPicture() throws Exception {
		File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		// A small real JPEG gives the post an actual picture file whose name can be found in the
		// response.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		qq_weibo weibo = open(pic.getPath());
		Intent signIn = send(weibo, "我的前世");
		Activity web = Robolectric.buildActivity(OAuthV1AuthorizeWebView.class, signIn).setup().get();
		// The web view's own result is handed to qq_weibo as if the system had delivered it.
		shadowOf(weibo).receiveResult(signIn, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// The first response log must name both the posted text and the picture file.
		String response = ShadowLog.getLogsForTag("response").get(0).msg;
		assertTrue(response, response.contains("我的前世") && response.contains("share.jpg"));
	}

	@Test
	public void cancelledSignInShowsLoginError() throws Exception {
		qq_weibo weibo = open("");
		// Result code 0 is RESULT_CANCELED and comes with no data, as when the user backs out of
		// sign-in.
		shadowOf(weibo).receiveResult(send(weibo, "我的前世"), 0, null);
		assertEquals("登录信息有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void counterShowsOverflowInRed() {
		qq_weibo weibo = open("");
		((EditText) weibo.findViewById(R.id.suggestion_content)).setText(new String(new char[90]).replace('\0', 'a'));
		TextView counter = (TextView) weibo.findViewById(R.id.textView2);
		// With ninety a characters typed, the counter must read 11 and be red.
		assertEquals("11", counter.getText().toString());
		assertEquals(Color.RED, counter.getCurrentTextColor());
	}
}
