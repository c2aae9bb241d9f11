package com.company.android.wholemag;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.company.android.wholemag.google.R;

/**
 * 帮助页面：点图片看下一页，按关闭返回
 */
public class WMSettingGActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setContentView(R.layout.wmsettingg);
		View.OnClickListener next = new View.OnClickListener() {
			public void onClick(View v) {
				((ViewFlipper) v.getParent()).showNext();
			}
		};
		for (int id : new int[] { R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4 }) {
			findViewById(id).setOnClickListener(next);
		}
		findViewById(R.id.closebtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
