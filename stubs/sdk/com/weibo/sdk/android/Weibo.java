// Stand-in for the Sina Weibo SDK 2.x entry point (com.weibo.sdk.android.Weibo): holds the app key.
package com.weibo.sdk.android;

public class Weibo {

	public static boolean isWifi = false;
	private static Weibo instance;
	public String appKey;
	public String redirectUrl;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null)
			instance = new Weibo();
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}
}
