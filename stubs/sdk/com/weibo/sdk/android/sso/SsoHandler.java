// Stand-in for the Sina Weibo SDK 2.x sign-in (com.weibo.sdk.android.sso.SsoHandler): answers at once with a stand-in token.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {

	/** 有效期(秒) */
	public static final String EXPIRES_IN = "86400";

	private Weibo weibo;

	public SsoHandler(Activity activity, Weibo weibo) {
		this.weibo = weibo;
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("access_token", "standin-" + weibo.appKey + "-" + System.currentTimeMillis());
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}

	/** 真SDK在这里收微博客户端的授权结果; 替身在authorize里已经答复 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
