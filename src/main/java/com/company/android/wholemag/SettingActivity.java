/*
 * Builds the settings screen as a list of five rows, each a title and subtitle pair passed to
 * SettingAdapter: MMS toggle, push notifications, about, cache clearing and help.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.SettingAdapter;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.wmnewsetting);
		ListView tempListView = (ListView) this
				.findViewById(R.id.wmnewsettinglistview);
		// Each array holds the title, then the subtitle; the help row's subtitle is empty.
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "彩信开关", "接收彩信手机报" });
		list.add(new String[] { "推送通知", "接收编辑团队的热门新闻推送" });
		list.add(new String[] { "关于我们", "关于沃看报纸手机客户端" });
		list.add(new String[] { "缓存清理", "图片缓存" });
		list.add(new String[] { "帮助", "" });
		tempListView.setAdapter(new SettingAdapter(this, list));
	}
}
