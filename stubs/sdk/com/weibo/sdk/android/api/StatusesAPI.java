// Stand-in for the Sina Weibo SDK 2.x posting API (com.weibo.sdk.android.api.StatusesAPI): records the post and answers the listener.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {

	/** 最后一条发到替身的微博 */
	public static String lastText;
	public static String lastPic;

	public StatusesAPI(Oauth2AccessToken token) {
	}

	/** 发文字微博 */
	public void update(String content, String lat, String lon, RequestListener listener) {
		post(content, null, listener);
	}

	/** 发带本地图片的微博 */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		post(content, file, listener);
	}

	/** 发带网络图片的微博 */
	public void uploadUrlText(String content, String url, String lat, String lon, RequestListener listener) {
		post(content, url, listener);
	}

	private void post(String content, String pic, RequestListener listener) {
		lastText = content;
		lastPic = pic;
		listener.onComplete("{\"text\":\"" + content + "\",\"pic\":\"" + pic + "\"}");
	}
}
