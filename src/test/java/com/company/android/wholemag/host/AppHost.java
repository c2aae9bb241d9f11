package com.company.android.wholemag.host;

import android.app.Activity;
import android.app.TabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the stand-in content server, then WholeMag in Robolectric from its launcher activity
 * on into the main tabs screen, whose texts it prints. Run with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
	@Test
	public void run() throws Exception {
		Activity main = Host.start();
		Host.settle(3000);
		System.out.println("== " + main.getClass().getSimpleName());
		if (main instanceof TabActivity) {
			System.out.print(Host.texts(((TabActivity) main).getTabWidget()));
			Activity tab = ((TabActivity) main).getCurrentActivity();
			System.out.println("== " + tab.getClass().getSimpleName());
			System.out.print(Host.texts(tab.getWindow().getDecorView()));
		} else {
			System.out.print(Host.texts(main.getWindow().getDecorView()));
		}
	}
}
