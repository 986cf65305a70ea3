/*
 * Holds the push request counter that BaseTask.requestPush checks and raises; being static, it
 * starts again at 0 with each new process.
 */
package com.obmetra.life.callback;

public class AdBannerDownLoadCallback {
	// 今天已向服务器请求推送广告的次数
	public static int requestCount = 0;
}
