package com.obmetra.life;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AdService extends Service {
	public IBinder onBind(Intent intent) { return null; }
}
