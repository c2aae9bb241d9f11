/*
 * Shows the table of contents for one newspaper issue. onCreate reads the issue id, name, date,
 * thumbnail and local flag from the launching intent, fills the header, and lists the menu titles.
 * Tapping a row passes the same values, plus the tapped row index, to WMPageActivity and closes
 * this screen. The back key is consumed here, so it does not close the menu.
 */
package com.company.android.wholemag;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.android.wholemag.bean.WMMenu;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.WMMenuListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示内容目录的类
 */
public class WMMenuActivity extends ActivityGroup {

	/**
	 * These fields hold the extras read in onCreate and are sent on unchanged to the page screen,
	 * so a new extra has to be read and re-sent in both places.
	 */
	public String paper_id=null;
	String NewspaperName=null;
	String Postdate=null;
	String Thumbnail=null;
	Boolean isLocal = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmmenu);
		// 获取页面传递过来的数据实例
		Bundle b = getIntent().getExtras();
		if (b != null) {
			isLocal = b.getBoolean("isLocal");
			paper_id = b.getString("paper_id");
			NewspaperName = b.getString("NewspaperName");
			Postdate = b.getString("Postdate");
			Thumbnail=  b.getString("Thumbnail");
		}
		// 显示报刊名字
		TextView tv=(TextView)findViewById(R.id.wmmenu_title);
		// If the extras lacked a name, string concatenation puts the text "null" between the
		// brackets.
		tv.setText("《"+NewspaperName+"》");
		// 显示期号
		TextView tn=(TextView)findViewById(R.id.wmmenu_number);
		tn.setText(Postdate);
		
		List<String> item = new ArrayList<String>();
		// Row i of the list is the title of menu i, so the click position below identifies the
		// same menu entry on the page screen.
		List<WMMenu> le=WholeMagDatas.getMenuForm(paper_id,isLocal).getMenus();
		for (int i = 0; i < le.size(); i++) {
			item.add(le.get(i).getTitle());
		}
		ListView list = (ListView) this.findViewById(R.id.wmmenulist);
		list.setAdapter(new WMMenuListAdapter(this,item));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Bundle b = new Bundle();
				b.putInt("position", position);
				b.putString("paper_id", paper_id);
				b.putString("NewspaperName", NewspaperName);
				b.putString("Postdate", Postdate);
				b.putString("Thumbnail", Thumbnail);
				b.putBoolean("isLocal", isLocal);
				Intent i = new Intent(WMMenuActivity.this,WMPageActivity.class);
				i.putExtras(b);
				startActivity(i);
				// Finishing here means that leaving the page screen does not return to this menu
				// instance.
				WMMenuActivity.this.finish();
			}
		});
	}

	/**
	 * Returning true for back marks the key as handled, so the activity is not closed by it; other
	 * keys return false without calling super.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){			
			return true;
		}
		return false;
	}
}
