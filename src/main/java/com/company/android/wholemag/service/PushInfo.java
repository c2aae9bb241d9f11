/*
 * Handles JPush broadcasts by fetching the actual push content from a server and posting a system
 * notification for it. onReceive builds a notification template on the calling thread. It then
 * starts a worker that calls getServerMessage, which sends the phone number or IMEI and parses the
 * reply into a PushMessage. The message type picks the tap action: type 0 is text, type 1 is a
 * link and type 2 is a newspaper article. Any other type, or a null message, posts nothing.
 */
package com.company.android.wholemag.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.NewInfo;
import com.company.android.wholemag.WholeMagActivity;
import com.company.android.wholemag.bean.PushMessage;
import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.xml.PushMessageParse;

public class PushInfo extends BroadcastReceiver {

	private PendingIntent messagePendingIntent = null;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	private PushMessage pushMessage;
	private SharedPreferences settings;
	/**
	 * Static, so the count carries across receiver instances for the life of the process. Each
	 * posted notification takes the current value and then increments it, so a new push gets a new
	 * ID and does not replace an earlier notification.
	 */
	private static int messageNotificationID = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The template is shared with the worker below, which overwrites its tickerText and event
		// info before posting. FLAG_AUTO_CANCEL removes the notification when it is tapped.
		messageNotification = new Notification();
		messageNotification.icon = R.drawable.icon;
		messageNotification.tickerText = "沃看报纸";
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		messageNotificatioManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();
	    // These extras are only logged; what is shown comes from the server reply fetched below.
	    String test = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
	    String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
	    int id = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
	    Log.i("pushmess", "---message--"+message+"---id---:"+id);
	    Log.i("pushmess", "开始取数据");
		new Thread() {// 取推送内容是网络请求，不在主线程里做；逐条处理，通知编号不重复
			// The network fetch also runs inside this lock, so a slow request holds back every
			// later push until it returns.
			public void run() { synchronized (PushInfo.class) {
		pushMessage = getServerMessage(context);
		if(pushMessage!=null)
		Log.i("pushmess", "之前--type-:"+pushMessage.getType()+"--getMessage---"+pushMessage.getMessage());
		if (pushMessage != null) {
			Log.i("pushmess", "点击后--type-:"+pushMessage.getType()+"---message--"+pushMessage.getMessage());
			
			// 文本推送
			if (pushMessage.getType() == 0) {
				// When systemRunning is 0, a tap opens WholeMagActivity. Otherwise the
				// PendingIntent wraps an Intent with no target.
				if (WholeMagActivity.systemRunning == 0) {
					Log.i("pushmess", "文本信息，直接进入程序主页");
					Intent intent1 = new Intent(context, WholeMagActivity.class);
					// Request code 0 and flags 0 are enough here because this Intent carries no
					// extras that could go stale in a shared PendingIntent.
					messagePendingIntent = PendingIntent.getActivity(context, 0,
							intent1, 0);
					messageNotification.setLatestEventInfo(context, "沃看报纸",
							pushMessage.getMessage(), messagePendingIntent);
					messageNotificatioManager.notify(
							messageNotificationID,
							messageNotification);
					messageNotificationID++;
				} else {
					Intent intent1 = new Intent();
					messagePendingIntent = PendingIntent.getActivity(context, 0,
							intent1, 0);
					messageNotification.setLatestEventInfo(context, "沃看报纸",
							pushMessage.getMessage(), messagePendingIntent);
					messageNotificatioManager.notify(
							messageNotificationID,
							messageNotification);
					messageNotificationID++;
				}
			}
			// 链接推送
			else if(pushMessage.getType() == 1) {
				// In this branch the message text is used both as the URL to open and as the
				// notification body. Request code 0 still gives distinct PendingIntents for
				// different URLs, because the Intent data takes part in matching.
				if (WholeMagActivity.systemRunning == 1) {
					Log.i("pushmess", "链接信息，客户端处于启动状态，直接打开浏览器");
					Uri uri = Uri.parse(pushMessage.getMessage());
					messageNotification.tickerText = "沃看报纸-"+pushMessage.getMessTitle();
					Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
					messagePendingIntent = PendingIntent.getActivity(context, 0,
							intent1, 0);
					messageNotification.setLatestEventInfo(context, "沃看报纸",
							pushMessage.getMessage(), messagePendingIntent);
					messageNotificatioManager.notify(
							messageNotificationID,
							messageNotification);
					messageNotificationID++;
				} else {
					Log.i("pushmess", "链接信息，启动客户端打开浏览器");
					messageNotification.tickerText = "沃看报纸-"+pushMessage.getMessTitle();
					Intent intent1 = new Intent(context, WholeMagActivity.class);
					Bundle b = new Bundle();
					b.putString("urlStr", pushMessage.getMessage());
					b.putBoolean("push", true);
					intent1.putExtras(b);
					// The notification ID is used as the request code because extras are not
					// compared when PendingIntents are matched. With code 0 and flags 0, a second
					// link push would reuse the first PendingIntent and its old urlStr.
					messagePendingIntent = PendingIntent.getActivity(context, messageNotificationID,
							intent1, 0);
					messageNotification.setLatestEventInfo(context, "沃看报纸",
							pushMessage.getMessage(), messagePendingIntent);
					messageNotificatioManager.notify(
							messageNotificationID,
							messageNotification);
					messageNotificationID++;
				}
			}
			else if(pushMessage.getType() == 2){//客户端新闻信息
				Log.i("pushmess", "客户端新闻信息，开始进入到NewInfo");
				WMNewspaper wMNewspaper = pushMessage.getwMNewspaper();
				// A type 2 message without a newspaper posts nothing and leaves the counter
				// unchanged.
				if(wMNewspaper != null){
					messageNotification.tickerText="沃看报纸-"+wMNewspaper.getNewsTitle();
					Log.i("pushmess", "wMNewspaper--："+wMNewspaper.getNewsTitle()+"--wMNewspaper--："+wMNewspaper.getDescription());
					Intent intent1 = new Intent(context, NewInfo.class);
					Bundle b = new Bundle();
					b.putString("article_id", wMNewspaper.getNewspaperID());
					b.putString("NewspaperName", wMNewspaper.getNewspaperName());
					b.putString("title", wMNewspaper.getNewsTitle());
					b.putString("text", wMNewspaper.getDescription());
					b.putString("Postdate", wMNewspaper.getPostdate());
					
					b.putString("Thumbnail", wMNewspaper.getThumbnail());
					// Converts the one-based page number to a zero-based position; for example,
					// page 3 becomes position 2.
					b.putInt("position", wMNewspaper.getPageNumber()-1);
					b.putBoolean("isLocal", false);
					b.putBoolean("push", true);
					intent1.putExtras(b);
					Log.i("pushmess", "ID--:"+messageNotificationID);
					//这里不得不采用PendingIntent.FLAG_UPDATE_CURRENT,目的是为了实现将Activity的Extra传参出去
					messagePendingIntent = PendingIntent.getActivity(context, messageNotificationID,
							intent1, PendingIntent.FLAG_UPDATE_CURRENT);
					messageNotification.setLatestEventInfo(context, "沃看报纸",
							wMNewspaper.getNewsTitle(), messagePendingIntent);
					messageNotificatioManager.notify(
							messageNotificationID,
							messageNotification);
					messageNotificationID++;
				}
			}
		}
			}}
		}.start();
	}

	/**
	 * Chooses the identifier in the same order as the dialog service, but it reads the network
	 * type live from Utils.getNetworkState. For example, with type 1 and a stored 15-character
	 * IMEI, it takes the second branch and sends that IMEI. The host comes from
	 * WholeMagDatas.getIpFromOrg on port 8808.
	 */
	public PushMessage getServerMessage(Context context) {
		// 获取服务器传来的推送信息
		String phone =  null;
		final int netType = Utils.getNetworkState(context);
		Log.i("pushmess", "--pushmess--netType: "+netType);
		
		if ((netType == 2) && (WholeMagDatas.getPhoneNum(context) != null ) && (WholeMagDatas.getPhoneNum(context).length()> 0)) {
			phone = WholeMagDatas.getPhoneNum(context);
		}
		else if ((WholeMagDatas.getIMEI(context) != null ) && (WholeMagDatas.getIMEI(context).length()> 1)) {
			phone = WholeMagDatas.getIMEI(context);
		}
		else{
			// When no IMEI is stored, the device ID is read and saved, even if it is null; a null
			// value is then sent as the text "null".
			phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			WholeMagDatas.saveIMEI(context, phone); 
		}
		
		
		Log.i("pushmess", "----推送的号码--phone："+phone);
		String phoneString = "http://" + WholeMagDatas.getIpFromOrg()
				+ ":8808/NPI/servlet/pushMessageServlet?iphone=" + phone;
		Log.i("pushmess", "----推送借口--"+phoneString);
		String urlstring = HttpClientConnector.getStringByUrl(phoneString);
		// A null or empty reply returns null, so the worker posts nothing for this push.
		if (urlstring != null && urlstring.length() > 0) {
			PushMessage pushMessage = PushMessageParse.parse(urlstring);
			return pushMessage;
		} else {
			return null;
		}

	}
}
