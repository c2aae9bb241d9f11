/*
 * Entry screen for user settings. With a network it shows four fixed rows, each opening its own
 * settings screen; without one it hides the list and shows a placeholder layout. The back key asks
 * for confirmation, then finishes all activities through the application. The options menu holds
 * one item that opens SettingActivity.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的设置页面
 *
 */
public class WMSettingActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wmsetting);		
		ListView wmsettinglistview = (ListView)findViewById(R.id.wmsettinglistview);
		LinearLayout settingno =(LinearLayout) findViewById(R.id.settingno);
		// The choice between the list and the placeholder is made once in onCreate, so a
		// connection that returns later needs the screen to be recreated.
		if(Utils.CheckNetwork()){
			// A row is chosen by position only, so the order of these four strings must match the
			// switch cases in the click handler.
			List<String> datas = new ArrayList<String>();
			datas.add("WO的资料");
			datas.add("WO的爆料");
			datas.add("WO的评论");
			datas.add("WO的设置");
			ArrayAdapter<String> wmsettingadapter = new ArrayAdapter<String>(
					WMSettingActivity.this, R.layout.wmsetting_list_items, R.id.wmsettingtext, datas);
			wmsettinglistview.setAdapter(wmsettingadapter);
			
			wmsettinglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {					
					// Case 1 opens the D screen and case 2 opens the E screen, so the letters do
					// not follow the row numbers; with four rows, positions run 0 to 3 and default
					// falls back to the A screen.
					switch (position) {
					case 0:
						Intent i = new Intent(WMSettingActivity.this, WMSettingAActivity.class);
						startActivity(i);
						break;
					case 1:
						Intent i3 = new Intent(WMSettingActivity.this, WMSettingDActivity.class);
						startActivity(i3);
						break;						
					case 2:
						Intent i2 = new Intent(WMSettingActivity.this, WMSettingEActivity.class);
						startActivity(i2);
						break;						
					case 3:
						Intent i4 = new Intent(WMSettingActivity.this, SettingActivity.class);
						startActivity(i4);
						break;
					default:
						Intent in = new Intent(WMSettingActivity.this, WMSettingAActivity.class);
						startActivity(in);
						break;
					}
				}
			});
			
			settingno.setVisibility(View.GONE);
			wmsettinglistview.setVisibility(View.VISIBLE);	
		}else{
			settingno.setVisibility(View.VISIBLE);	
			settingno.setFocusable(true);
			settingno.setClickable(true);
			wmsettinglistview.setVisibility(View.GONE);	
		}
	}
	
	/**
	 * 按返回键时显示退出提示框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always opens the dialog and returns true, so the system does not finish the
		// activity first; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setTitle("退出");
			ad.setMessage("确定要退出吗?");
			ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.dismiss();
					// The application-wide finishAll runs before this activity's own finish.
					WholeMagApplication.getInstance().finishAll();
					finish();
				}
			});
			ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int i) {
					dialog.dismiss();
				}
			});
			ad.show();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 1, "设置");
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and rebuilt on every opening, so the single item with id 1 never
		// appears twice.
		menu.clear();
		menu.add(0, 1, 1, "设置");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == 1) {
			Intent i = new Intent(WMSettingActivity.this,SettingActivity.class);
			startActivity(i);
		}
		// Returns true for every item, whether its id is 1 or not.
		return true;
	}
	
}
