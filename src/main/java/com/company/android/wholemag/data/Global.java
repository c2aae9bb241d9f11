package com.company.android.wholemag.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全局状态和设置
 */
public class Global {
	//各网络的服务器地址（不带/NPI/servlet/），由IPParse设置
	public static String lturl = WholeMagConstants.WMSERVER_BASE_URL.split("/NPI")[0];
	public static String dxurl = lturl;
	public static String ltmurl = lturl;
	//用户网络：1 电信，0 联通
	public static int usernet = 0;
	public static int usertype = 0;
	//透传取手机号的地址，没有号码时返回0
	public static String getUrl = WholeMagConstants.PHONE_PASS_URL + "?url="
			+ WholeMagConstants.WMSERVER_BASE_URL1 + "SendPhoneServlet";
	//首页打开的日期
	public static int day;
	//弹窗是否已显示
	public static boolean showed;

	private static SharedPreferences settings(Context context) {
		return context.getSharedPreferences("wholemag", Context.MODE_PRIVATE);
	}

	public static int getInt(String key, Context context) {
		return settings(context).getInt(key, 0);
	}

	public static void setInt(String key, int value, Context context) {
		settings(context).edit().putInt(key, value).commit();
	}

	//开关类设置默认打开
	public static boolean getBoolean(String key, Context context) {
		return settings(context).getBoolean(key, true);
	}

	public static void setBoolean(String key, boolean value, Context context) {
		settings(context).edit().putBoolean(key, value).commit();
	}
}
