/*
 * Shows a newspaper's menu titles as a list and opens the page screen for whichever entry is
 * tapped. The extras read at creation identify the paper and page. The click handler passes all of
 * them back out, adds the tapped position, then closes this screen.
 */
package com.company.android.wholemag;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.company.android.wholemag.bean.WMMenu;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.WMMenuListAdapter;

import java.util.ArrayList;
import java.util.List;

public class WMDetailMenuActivity extends ActivityGroup {

	public String paper_id = null;

	int page = 0;
	
	String NewspaperName = null;
	
	String Postdate = null;
	
	String Thumbnail = null;
	
	Boolean isLocal = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		// 指定目录指定显示
		setContentView(R.layout.wmdetailmenu);
		// Without extras, paper_id stays null and isLocal stays false, and both still go to the
		// menu lookup.
		Bundle b = this.getIntent().getExtras();
		
		if (b != null) {
			isLocal = b.getBoolean("isLocal");
			paper_id = b.getString("paper_id");
			NewspaperName = b.getString("NewspaperName");
			Postdate = b.getString("Postdate");
			Thumbnail = b.getString("Thumbnail");
			page = b.getInt("page");
		}
		List<String> item = new ArrayList<String>();

		List<WMMenu> wmMenuList = WholeMagDatas.getMenuForm(paper_id, isLocal).getMenus();
		// page counts from 1, so 0, the value when the extra is absent, skips this step.
		if (page > 0 && page <= wmMenuList.size()) {
			wmMenuList.get(page-1).getArticles();
		}
		// Titles keep menu order, so a list position indexes the same menu in wmMenuList.
		for(int i=0;i<wmMenuList.size();i++){
			item.add(wmMenuList.get(i).getTitle());
		}
		ListView list = (ListView)findViewById(R.id.wmmenulist);
		WMMenuListAdapter adapter = new WMMenuListAdapter(this, item);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		    Bundle b = new Bundle();
		    b.putInt("position", position);
		    b.putInt("page", page);
		    b.putString("paper_id", paper_id);
		    b.putString("NewspaperName", NewspaperName);
		    b.putString("Postdate", Postdate);
		    b.putString("Thumbnail", Thumbnail);
		    b.putBoolean("isLocal",isLocal);
			Intent i = new Intent(WMDetailMenuActivity.this, WMPageActivity.class);
			i.putExtras(b);
			startActivity(i);
			// Closing this screen keeps it off the back stack once the page screen opens.
			finish();
		  }

		});

	}
	
}
