/*
 * Polls a server every five seconds on a background thread for pop-up dialog data, and opens the
 * MyDialog activity with each parsed result. onCreate starts the thread only when a net-state and
 * user-setting check allows it, and onDestroy clears its running flag. Each poll goes through
 * getServerMessage, which picks a device identifier and then fetches and parses the reply.
 */
package com.company.android.wholemag.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.company.android.wholemag.MyDialog;
import com.company.android.wholemag.bean.DialogVo;
import com.company.android.wholemag.data.Global;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.xml.PushDialogParse;

public class DialogService extends Service {
	private DialogThread dialogThread = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The thread is skipped when Global.usertype is 1, or when Global.usernet is 1 and
		// netState is 0 or 2; in that case dialogThread stays null.
		if (((WholeMagDatas.netState == 0 || WholeMagDatas.netState == 2) && Global.usernet == 1)|| Global.usertype == 1) {
		

		} else {
			Log.i("FUCK", "---启动弹窗--");
			dialogThread = new DialogThread();
			dialogThread.isRunning = true;
			dialogThread.start();
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
        // The null check covers the case where onCreate skipped the thread. Clearing the flag does
        // not interrupt the sleep, so the loop ends at its next check, up to five seconds later.
        if (dialogThread != null) {
            dialogThread.isRunning=false;
        }
        super.onDestroy();
	}

	class DialogThread extends Thread {
		/**
		 * Volatile so that the write made by onDestroy is seen by this thread.
		 */
		public volatile boolean isRunning = true;

		@Override
		public void run() {
			while(isRunning)
			{
				try {
					DialogVo dialogVo = getServerMessage();
					Log.i("wholemag", "DialogVo是否为空：" + dialogVo);
					if (dialogVo != null) {
						Intent it = new Intent(DialogService.this, MyDialog.class);
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 解决Content
																	// from
																	// non-Activity
																	// context.
																	// Activity
																	// Intent
																	// Flag
																	// is
																	// required错误问题
						Bundle b = new Bundle();
						b.putSerializable("dialogVo", dialogVo);
						it.putExtras(b);
						startActivity(it);// 显示从服务器传来的弹窗
					}
					
					// If the fetch or the launch throws, the catch logs it and the loop runs again
					// at once, without this pause.
					Thread.sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			
			}

		}
	}


     /**
      * Uses the first usable identifier. That is the stored phone number when netState is 2, else
      * a stored IMEI longer than one character, else the telephony device ID, which is saved so
      * that later calls take the IMEI branch. A null or empty reply returns null.
      */
     public DialogVo getServerMessage() {
		// 获取服务器传来的弹窗信息

		String phone = null;
		
		if ((WholeMagDatas.netState == 2)&& (WholeMagDatas.getPhoneNum(this) != null ) && (WholeMagDatas.getPhoneNum(this).length()> 0)) {
			phone = WholeMagDatas.getPhoneNum(this);
		}
		else if ((WholeMagDatas.getIMEI(this) != null ) && (WholeMagDatas.getIMEI(this).length()> 1)) {
			phone = WholeMagDatas.getIMEI(this);
		}
		else{
			// A null device ID is saved too, and string concatenation then sends the text "null"
			// as the phone value.
			phone = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			WholeMagDatas.saveIMEI(this, phone); 
		}
		
		String phoneString = WholeMagConstants.WMSERVER_BASE_URL1+ "GetPopXml?phone=" + phone;
		Log.i("wahaha", "---弹窗---" + phoneString);
		String urlstring = HttpClientConnector.getStringByUrl(phoneString);
		if (urlstring != null && urlstring.length() > 0) {
			DialogVo dialogVo = PushDialogParse.parse(urlstring);
			return dialogVo;
		} else {
			return null;
		}

	}

}
