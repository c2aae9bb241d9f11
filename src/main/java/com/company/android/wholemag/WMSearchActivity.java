package com.company.android.wholemag;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.company.android.wholemag.google.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索页面：搜索框，下面显示热词(WMSearchHotList)或搜索结果(WMSearchAndroidList)
 */
public class WMSearchActivity extends ActivityGroup {

	public static EditText ed;
	public static boolean isSearch = false;
	public static String searchkeyword = "";
	LinearLayout wmsearchlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmsearch);
		ed = (EditText) findViewById(R.id.wmsearchedittext);
		wmsearchlist = (LinearLayout) findViewById(R.id.wmsearchlist);
		show(WMSearchHotList.class);

		findViewById(R.id.wmsearchimagebutton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String word = ed.getText().toString().trim();
				if (word.length() == 0) {
					Toast.makeText(WMSearchActivity.this, "请输入要搜索的内容！", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					searchkeyword = URLEncoder.encode(word, "gb2312");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				isSearch = true;
				WMSearchAndroidList.markIsGoWay = 0;
				show(WMSearchAndroidList.class);
			}
		});
	}

	/** 在搜索框下面显示子页面 */
	private void show(Class<?> c) {
		Intent i = new Intent(this, c);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		wmsearchlist.removeAllViews();
		wmsearchlist.addView(getLocalActivityManager().startActivity(c.getSimpleName(), i).getDecorView(),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
	}

	/**
	 * 按返回键时显示退出提示框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要退出吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					WholeMagApplication.getInstance().finishAll();
					WMSearchActivity.this.finish();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
