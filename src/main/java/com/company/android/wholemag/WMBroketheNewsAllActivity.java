/*
 * Lists the titles of submitted news tips and opens one read-only on tap. A background thread
 * calls getAllNewsForm(1, "") and hands the result to the UI thread, which keeps only the first
 * group of news. That list is stored in brokethenewsdatas and also feeds the adapter in the same
 * order, so a tapped position indexes straight into it. The item listener then passes that tip's
 * title and description to WMBroketheNewsAddActivity, whose extras switch it to its read-only
 * view.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.company.android.wholemag.bean.WMNews;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMNewsForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class WMBroketheNewsAllActivity extends Activity {

	ArrayAdapter<String> adapter;
	ListView list;
	List<WMNews> brokethenewsdatas;
	Button btn_down;
	Button btn_hot;
	ToggleButton toggleButton1;
	ToggleButton toggleButton2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		this.setContentView(R.layout.wmbrokethenewsall);
		// Without a network the list stays empty and no fetch or click handling is set up.
		if (!Utils.CheckNetwork())// check network
			return;

		list = (ListView) findViewById(R.id.wmbrokethenewslistview);
		// 后台线程取爆料, 在UI线程显示
		new Thread() {
			public void run() {
				final WMNewsForm form = WholeMagDatas.getAllNewsForm(1, "");
				runOnUiThread(new Runnable() {
					public void run() {
						// When the form holds no groups, an empty list is used, which leads to the
						// error view below instead of an adapter.
						brokethenewsdatas = form.getNews().size() != 0 ? form.getNews().get(0) : new ArrayList<WMNews>();
						List<String> datas = new ArrayList<String>();
						for (WMNews brokethenewsdata : brokethenewsdatas) {
							datas.add(brokethenewsdata.getTitle());
						}
						if (datas.size() == 0) {
							WMBroketheNewsAllActivity.this.findViewById(R.id.wmsettinge_error).setVisibility(View.VISIBLE);
						} else {
							adapter = new ArrayAdapter<String>(WMBroketheNewsAllActivity.this, R.layout.wmtopnews_all_list_items, R.id.wmtopnewstext, datas);
							list.setAdapter(adapter);
						}
					}
				});
			}
		}.start();

		// 监听对象
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(WMBroketheNewsAllActivity.this, WMBroketheNewsAddActivity.class);
				Bundle b = new Bundle();
				b.putString("title", brokethenewsdatas.get(
						position).getTitle());
				b.putString("description", brokethenewsdatas.get(
						position).getDescription());
				i.putExtras(b);
				WMBroketheNewsAllActivity.this.startActivity(i);
			}
		});
	}
}
