/*
 * Hosts a web page screen: loadurl hands a URL from a worker thread to the UI thread through a
 * Handler, and onDestroy dismisses the progress dialog if one exists.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;

public class WMMoreActivity extends Activity {
	ProgressDialog pd;
	Handler handler = new Handler();
	WebView wv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 载入布局
		setContentView(R.layout.user);

		if(!Utils.CheckNetwork()){
		}
	}
	/**
	 * 启动新线程，通知handler后加载网址
	 * @param view
	 * 		指定某个view添加
	 * @param url
	 * 		指定添加的网址
	 */
	public void loadurl(final WebView view, final String url) {
		// The Handler is created on the main thread along with the activity, so posting to it runs
		// loadUrl on the UI thread; empty message 0 is queued ahead of the load.
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);
				handler.post(new Runnable() {// WebView只能在UI线程调用
					public void run() {
						view.loadUrl(url);
					}
				});
			}
		}.start();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// pd stays null until something assigns it, so this check avoids calling dismiss on null.
		if(pd!=null){
			pd.dismiss();
		}
	}
}
