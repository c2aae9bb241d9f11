/*
 * On each connectivity-change broadcast, refreshes the server address through WholeMagDatas.initIp
 * and sets this device's JPush alias, with no tags. The alias is the stored phone number when
 * Utils.getNetworkState returns 2. Otherwise it is a stored IMEI or, failing that, the telephony
 * device ID, which is then saved.
 */
package com.company.android.wholemag.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.tools.Utils;

public class NetChange extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			WholeMagDatas.initIp(context, true);
			String phone = null;
			String Alias = null;
			if(Utils.getNetworkState(context)==2){
				
				// With state 2 and no stored number, Alias stays null and no IMEI fallback is
				// tried.
				if( (WholeMagDatas.getPhoneNum(context) != null) && WholeMagDatas.getPhoneNum(context).length()>0  ){
					Alias = WholeMagDatas.getPhoneNum(context).toString();
				}	
			}else{
				if ((WholeMagDatas.getIMEI(context) != null ) && (WholeMagDatas.getIMEI(context).length()> 1)){
					phone = WholeMagDatas.getIMEI(context);
				}else{
					phone = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					WholeMagDatas.saveIMEI(context, phone);
				}
				
				Alias = phone;
			}
			JPushInterface.setAliasAndTags(context, Alias, null);
			
		}
		
	}

}
