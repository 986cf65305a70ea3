/*
 * Handles one installed package, given as a uri string.
 */
package com.obmetra.life.service.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmetra.life.Util;

// 安装完成：若是 AdDialog 保存的应用，报告并启动它
public class PackageAddedTask extends BaseTask {
	private final String uri;

	public PackageAddedTask(String uri) {
		this.uri = uri;
	}

	@Override
	public void run(Context context) {
		// Everything after the first colon is the package name: package:com.x gives com.x. With no
		// colon, indexOf returns -1 and the whole string is kept.
		String packageName = uri.substring(uri.indexOf(':') + 1);
		SharedPreferences preferences = context.getSharedPreferences(
				"android", Context.MODE_PRIVATE);
		if (packageName.equals(preferences.getString("packageName", null))) {
			Util.sendCDIMessage(context, packageName, 3);
			Util.startApp(context, packageName, preferences.getString(
					"mainActivity", null));
		}
	}
}
