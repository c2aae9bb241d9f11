package com.company.android.wholemag.remote;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

/**
 * 绑定服务: 运行期间每秒计数一次, 通过IMyRemoteService.getCounter取回
 */
public class WholeMagRemoteService extends Service {

	private volatile int counter = 0;
	private Handler handler = new Handler();

	private Runnable task = new Runnable() {
		public void run() {
			counter++;
			handler.postDelayed(this, 1000L);
		}
	};

	private final IMyRemoteService.Stub binder = new IMyRemoteService.Stub() {
		public int getCounter() {
			Log.d("WholeMagRemoteService", "getCounter() " + counter);
			return counter;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(task, 1000L);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(task);
		super.onDestroy();
	}
}
