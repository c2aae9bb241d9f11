/*
 * Startup screen that shows the startup layout and prepares local storage, a server login and push
 * registration on a background thread before handing off to the tab screen. onCreate tunes the VM
 * heap, records the device type and starts the worker. The worker makes sure both tables exist,
 * resets the "openwholemag" flag and copies netType from the shared "wholemag" preferences into
 * WholeMagDatas. It then loads startup data when a connection is present, logs in with the IMEI,
 * sets the JPush alias, opens WMTabActivity and finishes. onResume copies the launching intent's
 * extras into static fields, and Back offers an exit that closes the whole app.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.data.DBProvider;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Tools;
import com.company.android.wholemag.tools.Utils;

import dalvik.system.VMRuntime;

import java.net.URLEncoder;

/**
 * 系统首页(启动页面)
 *  
 */

public class WholeMagActivity extends Activity {


	/**
	 * Holds the extras of the intent that last resumed this screen; it is null when that intent
	 * carried no extras.
	 */
	public static Bundle bundle;	
	/**
	 * Static, so when an intent has no extras the value from an earlier launch is kept.
	 */
	public static boolean push = false;//是否从消息推送点击进入 
	/**
	 * WholeMagApplication.finishAll resets this to 0 on exit.
	 */
	public static int systemRunning = 0;
	private static final float TARGET_HEAP_UTILIZATION = 0.75f;
	/**
	 * 6 * 1024 * 1024 = 6,291,456 bytes, passed to VMRuntime in onCreate as the minimum heap size.
	 */
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
	String androidurl = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		VMRuntime.getRuntime().setMinimumHeapSize(CWJ_HEAP_SIZE);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.startup);
		WholeMagDatas.setDeviceType(WholeMagActivity.this);

		// Returns at once, and the switch to WMTabActivity happens later on the worker thread.
		startNormal();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is re-read on every resume, so the push flag follows whichever intent this activity
		// currently holds.
		bundle = this.getIntent().getExtras(); 
		Log.i("wahaha", "---bundle---："+bundle);
		if (bundle != null) {
			push = bundle.getBoolean("push");
		}
	}

	
	/**
	 * 正常启动系统
	 */
	private void startNormal() {
		// The database setup and server calls run off the main thread, and the startup layout
		// stays on screen while they do.
		new Thread() {
			public void run() {
				DBProvider db = new DBProvider(WholeMagApplication.getInstance(), "wholemag");
				// Each table is created only when it is missing, so rows written by earlier
				// launches survive a restart.
				if (!db.isTableExits("downloadtable")) {
					db.createDownLoadTable();
				}
				if (!db.isTableExits("subscibetable")) {
					db.createSubscibeTable();
				}
				db.close();
				SharedPreferences settings = getSharedPreferences("wholemag", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// The flag is written as false on every start.
				editor.putBoolean("openwholemag", false);
				editor.commit();
				// The default of 1 matches what WholeMagApplication.onCreate writes, so the value
				// is 1 here unless something changes it in between.
				WholeMagDatas.netType = settings.getInt("netType", 1);
				WholeMagDatas.initDatabase();
				//初始化启动参数
				if (Utils.CheckNetwork()) {
					// This runs only when Utils.CheckNetwork reports a connection, so offline
					// launches go straight on to the login and alias steps.
					WholeMagDatas.initStartupDatas(WholeMagActivity.this,getString(R.string.version));
				}
				
				//设置别名方法统一如下：
				String IMEI = null;
				String phone = null;
				// A stored IMEI is used when it is longer than one character. Otherwise, for
				// example when it is null, "" or "0", the device id is read from TelephonyManager
				// and saved.
				if(WholeMagDatas.getIMEI(WholeMagActivity.this)==null||WholeMagDatas.getIMEI(WholeMagActivity.this).length()<=1){
					//第一级情况：判断本地是否存有IMEI号
					IMEI = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();	//获取设备的IMEI
					WholeMagDatas.saveIMEI(WholeMagActivity.this, IMEI);
				}else{
					IMEI = WholeMagDatas.getIMEI(WholeMagActivity.this);
				}
				// String.valueOf turns a null password into "null" before it is URL-encoded, and
				// the IMEI is appended as uid without encoding.
				Utils.setValueToServer("loginUserServlet?password="+
						URLEncoder.encode(String.valueOf(WholeMagDatas.getPass(WholeMagActivity.this)))
						+"&uid="+IMEI);
				Log.i("save", "---IMEI--："+IMEI);
				// The phone number becomes the alias only when it is non-null, not "0" and longer
				// than one character. For example, "0" falls back to the IMEI.
				if(WholeMagDatas.phoneNum==null||WholeMagDatas.phoneNum.equals("0")||WholeMagDatas.phoneNum.length()<=1){
					//第二级情况：如果本地没有存储手机号信息，那么IMEI作为推送的 alias
					phone = IMEI;
					Log.i("wahaha", "---号码为IMEI---："+IMEI);
				}else{
					//第三级情况：如果存储了有手机号信息，那么手机号作为推送的 alias
					phone = WholeMagDatas.phoneNum;
					Log.i("wahaha", "---号码为手机号---："+WholeMagDatas.phoneNum);
				}
				Log.i("wahaha", "---phone---："+phone);
				// Registers the chosen value as this device's JPush alias.
				JPushInterface.setAliasAndTags(WholeMagActivity.this,phone, null);
				
				Intent intent = new Intent(WholeMagActivity.this, WMTabActivity.class);
				startActivity(intent);
				// Finishing after the start keeps this screen off the back stack, so Back from the
				// tab screen does not return here.
				finish();
			}
		}.start();
	}


	/**
	 * 监听返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for Back, which consumes the key while the dialog decides. Every other
		// key returns false, which marks it as not handled here.
		boolean flag = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			flag = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// finishAll finishes each registered activity and then ends the process.
					WholeMagApplication.getInstance().finishAll();
					finish();
				}
			});
			builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
		return flag;
	}

	@Override
	protected void onPause() {
		super.onPause();
		WMTopActivity.position = 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 布局按钮点击监听
	 * 
	 * @param view
	 */
	public void onclik(View view) {
		// Only the welcome view reacts, showing a loading toast; any other id does nothing.
		switch (view.getId()) {
		case R.id.welcome:
			Tools.showToast(WholeMagActivity.this, "加载中,请稍等...");
			break;
		default:
			break;
		}
	}

}
