/*
 * Runs the BaseTask passed as the serialized task extra, one intent at a time, on the
 * IntentService worker thread.
 */
package com.obmetra.life;

import android.app.IntentService;
import android.content.Intent;

import com.obmetra.life.service.task.BaseTask;

// 在工作线程里执行 "task" 中的任务
public class AdService extends IntentService {
	public AdService() {
		super("AdService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		((BaseTask) intent.getSerializableExtra("task")).run(this);
	}
}
