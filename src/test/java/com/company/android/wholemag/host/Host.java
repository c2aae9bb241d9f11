package com.company.android.wholemag.host;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import com.company.android.wholemag.WholeMagActivity;

/** Host: what a phone does for the app and Robolectric does not (child activities' parents, install-time permissions). */
public class Host {
	/** The phone's IMEI, as the stand-in server's data knows it. */
	public static final String IMEI = "860000000000001";

	public static Application install() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		if (info.requestedPermissions != null) {
			Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPreCreated(Activity a, Bundle b) {
				Activity parent = ReflectionHelpers.getField(a, "mParent");
				if (parent != null) {
					Shadows.shadowOf(a).setParent(parent);
				}
			}
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
		return app;
	}

	/** Runs the main thread's queue while background work goes on, for ms milliseconds. */
	public static void settle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
	}

	/** Runs the main thread's queue until ok holds or ms milliseconds have gone; answers whether it holds. */
	public static boolean waitFor(BooleanSupplier ok, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!ok.getAsBoolean() && System.currentTimeMillis() < end) {
			settle(50);
		}
		return ok.getAsBoolean();
	}

	/** The next activity the app started, waiting up to ms milliseconds for it. */
	public static Intent nextStarted(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		Intent intent;
		while ((intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null
				&& System.currentTimeMillis() < end) {
			settle(50);
		}
		return intent;
	}

	/** Starts the app from its launcher activity, as a phone does, and returns the screen it goes on to. */
	public static Activity start() throws Exception {
		contentserver.ContentServer.start();
		install();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ActivityController<WholeMagActivity> splash = Robolectric.buildActivity(WholeMagActivity.class, launch).setup();
		Intent next = nextStarted(20000);
		splash.pause().stop().destroy();
		return open(next);
	}

	/** Creates and shows the activity an intent names, as the system does for startActivity. */
	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, intent).setup().get();
		settle(500);
		return a;
	}

	/** The texts a user sees on a view tree, one per line. */
	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() == View.VISIBLE) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				sb.append(((TextView) v).getText()).append('\n');
			}
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				for (int i = 0; i < g.getChildCount(); i++) {
					sb.append(texts(g.getChildAt(i)));
				}
			}
		}
		return sb.toString();
	}
}
