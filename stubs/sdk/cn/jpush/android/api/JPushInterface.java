// Stand-in for the JPush client API (cn.jpush.android.api.JPushInterface): keeps the alias and the push state.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

	public static boolean debugMode;
	public static boolean inited;
	public static String alias;
	public static Set<String> tags;
	public static boolean stopped;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void init(Context context) {
		inited = true;
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
		JPushInterface.tags = tags;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}
}
