package com.obmetra.life.service.task;

import java.io.Serializable;

public class DownloadTask implements Serializable {
	public DownloadTask(String apkUrl, String title, String packageName, int flag) {}
}
