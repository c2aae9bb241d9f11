// Stand-in for the Sina Weibo SDK 2.x request callback (com.weibo.sdk.android.net.RequestListener).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	public void onComplete(String response);

	public void onIOException(IOException e);

	public void onError(WeiboException e);
}
