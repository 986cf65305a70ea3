package com.obmetra.life.callback;

public class AdBannerDownLoadCallback {
	public static int requestCount = 0;
}
