package com.company.android.wholemag;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.widget.TabHost;

import com.company.android.wholemag.google.R;

/**
 * 主页面：首页、分类、搜索、收藏、设置五个标签
 */
public class WMTabActivity extends TabActivity {

	TabHost tabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.tabs);
		tabHost = getTabHost();
		// 简版显示Simple页面
		boolean simple = getString(R.string.simple).equalsIgnoreCase("1");
		Intent top = new Intent(this, simple ? SimpleWMTopActivity.class : WMTopActivity.class);
		// 推送的参数传给首页
		if (getIntent().getExtras() != null) {
			top.putExtras(getIntent().getExtras());
		}
		addTab("top", "首页", R.drawable.tab_top, top);
		addTab("wmcategories", "分类", R.drawable.tab_hot, new Intent(this, WMCategoriesActivity.class));
		addTab("wmsearch", "搜索", R.drawable.tab_search, new Intent(this, WMSearchActivity.class));
		addTab("wmfavorites", "收藏", R.drawable.tab_favorite,
				new Intent(this, simple ? SimpleWMFavoriteActivity.class : WMFavoriteActivity.class));
		addTab("wmsetting", "设置", R.drawable.tab_setting, new Intent(this, WMSettingActivity.class));
	}

	private void addTab(String tag, String label, int icon, Intent intent) {
		tabHost.addTab(tabHost.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(icon)).setContent(intent));
	}
}
