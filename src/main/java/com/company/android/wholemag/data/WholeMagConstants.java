package com.company.android.wholemag.data;

/**
 * 服务器地址
 */
public class WholeMagConstants {
	//内容服务器的servlet地址，按用户网络切换（见WholeMagDatas.initIp）
	public static String WMSERVER_BASE_URL = "http://127.0.0.1:8808/NPI/servlet/";
	//wifi下使用
	public static String WMSERVER_BASE_URL1 = WMSERVER_BASE_URL;
	//移动网络下使用
	public static String WMSERVER_BASE_URL2 = WMSERVER_BASE_URL;
	//版本服务
	public static String SERVER_BASE_URL = "http://127.0.0.1:8808/";
	//推送服务器的域名
	public static String SERVER_ORG_URL = "127.0.0.1";
	//透传接口，返回手机号
	public static String PHONE_PASS_URL = "http://127.0.0.1:8808/tc.aspx";
}
