package com.company.android.wholemag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.company.android.wholemag.bean.WMNews;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMNewsForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * WO的爆料：用户自己的爆料
 */
public class WMSettingDActivity extends Activity {

	List<WMNews> brokethenewsdatas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmsettingd);
		if (!Utils.CheckNetwork())
			return;

		final ListView list = (ListView) findViewById(R.id.wmsettingdlistview);
		// 后台线程取爆料, 在UI线程显示
		new Thread() {
			public void run() {
				final WMNewsForm form = WholeMagDatas.getAllNewsForm(1, WholeMagDatas.getPhone(WMSettingDActivity.this));
				runOnUiThread(new Runnable() {
					public void run() {
						brokethenewsdatas = form.getNews().size() != 0 ? form.getNews().get(0) : new ArrayList<WMNews>();
						List<String> datas = new ArrayList<String>();
						for (WMNews brokethenewsdata : brokethenewsdatas) {
							datas.add(brokethenewsdata.getTitle());
						}
						list.setAdapter(new ArrayAdapter<String>(WMSettingDActivity.this, R.layout.wmtopnews_all_list_items, R.id.wmtopnewstext, datas));
					}
				});
			}
		}.start();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(WMSettingDActivity.this, WMBroketheNewsAddActivity.class);
				Bundle b = new Bundle();
				b.putString("title", brokethenewsdatas.get(position).getTitle());
				b.putString("description", brokethenewsdatas.get(position).getDescription());
				i.putExtras(b);
				startActivity(i);
			}
		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "积分兑换");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			startActivity(new Intent(this, WMSettingCActivity.class));
		}
		return true;
	}
}
