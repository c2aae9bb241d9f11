package com.company.android.wholemag;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.ViewFlipper;

import java.security.Permission;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.bean.WMNewspaper;
import com.company.android.wholemag.bean.WMType;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.host.Host;

import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startRegistersLoadsAndShowsHelp() throws Exception {
		JPushInterface.alias = null;
		WholeMagDatas.phoneNum = null;
		// the stored password goes to the login URL-encoded
		WholeMagDatas.setPass(RuntimeEnvironment.getApplication(), "50%off");
		Map<String, Map<String, String>> profiles = ReflectionHelpers.getStaticField(ContentServer.class, "profiles");
		profiles.getOrDefault("13000000001", new HashMap<>()).remove("uid");
		TabActivity tabs = (TabActivity) Host.start();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(Host.IMEI, profiles.get("13000000001").get("uid"));
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("wholemag").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("select name from sqlite_master where type='table' and name like '%table' order by name", null);
		String tables = "";
		while (c.moveToNext())
			tables += c.getString(0) + ",";
		c.close();
		db.close();
		assertEquals("bookmarktable,downloadtable,subscibetable,", tables);
		assertEquals("http://127.0.0.1:8808/NPI/servlet/", WholeMagConstants.WMSERVER_BASE_URL1);
		assertEquals("13000000001", WholeMagDatas.getPhoneNum(app));
		assertEquals("13000000001", WholeMagDatas.getPhone(app));
		assertEquals("13000000001", JPushInterface.alias);
		String types = "";
		for (WMType t : WholeMagDatas.typeForm.getWmtypes())
			types += t.getName();
		assertEquals("热点要闻财经生活", types);
		assertEquals(3, WholeMagDatas.homeRecommendForm.getNewspapers().size());
		assertEquals(3, WholeMagDatas.newsForm.getNews().size());
		String subs = "";
		for (WMNewspaper n : WholeMagDatas.userCollectionForm.getNewspapers())
			subs += n.getNewspaperName();
		assertEquals("沃城日报财经周刊", subs);
		assertEquals(5, tabs.getTabWidget().getTabCount());
		assertTrue(tabs.getCurrentActivity() instanceof WMTopActivity);
		Intent help = Host.nextStarted(1000);
		assertEquals(WMSettingGActivity.class.getName(), help.getComponent().getClassName());
		WMSettingGActivity g = (WMSettingGActivity) Host.open(help);
		g.findViewById(R.id.image0).performClick();
		assertEquals(1, ((ViewFlipper) g.findViewById(R.id.image0).getParent()).getDisplayedChild());
		g.findViewById(R.id.closebtn).performClick();
		assertTrue(g.isFinishing());
	}

	@Test
	public void tabsOpenScreensAndBackQuits() throws Exception {
		TabActivity tabs = (TabActivity) Host.start();
		Class<?>[] screens = { WMTopActivity.class, WMCategoriesActivity.class, WMSearchActivity.class,
				WMFavoriteActivity.class, WMSettingActivity.class };
		AlertDialog d = null;
		for (int i = 0; i < screens.length; i++) {
			if (d != null)
				d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			tabs.getTabWidget().getChildTabViewAt(i).performClick();
			Host.settle(300);
			assertEquals(screens[i], tabs.getCurrentActivity().getClass());
			assertTrue(tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			d = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(Host.texts(d.getWindow().getDecorView()).contains("确定要退出吗?"));
		}
		assertFalse(tabs.isFinishing());
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		try {
			d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			Host.settle(100);
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals("exit 0", exit);
		// after quitting once, the next start shows no help pages
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Host.start();
		assertNull(Host.nextStarted(500));
	}
}
