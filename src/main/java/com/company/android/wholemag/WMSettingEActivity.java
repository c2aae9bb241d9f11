package com.company.android.wholemag;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.company.android.wholemag.bean.WMDiscuss;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表：NewInfo传来article_id时为该文章的评论，否则为WO的评论
 */
public class WMSettingEActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmsettinge);
		if (!Utils.CheckNetwork())
			return;

		String newsid = "";
		String phone = WholeMagDatas.getPhone(this);
		Bundle b = getIntent().getExtras();
		if (b != null && b.getString("article_id") != null) {
			newsid = b.getString("article_id");
			phone = "";
			((TextView) findViewById(R.id.wmsettingetitle)).setText("文章评论");
		}
		List<Map<String, String>> datas = new ArrayList<Map<String, String>>();
		for (WMDiscuss discuss : WholeMagDatas.getCommentsForm(newsid, 1, phone).getDiscusss()) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("description", discuss.getDescription());
			m.put("postdate", "评分：" + discuss.getScore());
			datas.add(m);
		}
		if (datas.size() == 0) {
			findViewById(R.id.wmsettinge_error).setVisibility(View.VISIBLE);
		}
		ListView list = (ListView) findViewById(R.id.wmsettingelistview);
		list.setAdapter(new SimpleAdapter(this, datas, R.layout.wmsettinge_list_items,
				new String[] { "description", "postdate" }, new int[] { R.id.description, R.id.postdate }));
	}
}
