/*
 * Lays out hot search words as transparent white-text buttons, two per row, inside a linear
 * layout. The texts come from the map returned by WholeMagDatas.getSearchWord. Tapping a button
 * copies its text into WMSearchActivity's static search field and places the cursor after it.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索热词上的页面
 */
public class WMSearchHotList extends Activity {
	
	/**
	 * Buttons show the trimmed values, not the keys; their order follows HashMap iteration order,
	 * not insertion order.
	 */
	HashMap<String, String> searchWord;		
	List<Button> itemcontents =null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);		
		setContentView(R.layout.wmsearchhotlist);
		
		LinearLayout wmsearchscrollview = (LinearLayout)findViewById(R.id.wmsearchscrollview);
		searchWord = WholeMagDatas.getSearchWord();
		
		// One shared parameter set anchors buttons to the left with a scaled margin of 18; the
		// next mirrors it on the right.
		FrameLayout.LayoutParams ll = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.LEFT );
		ll.setMargins(WholeMagDatas.getWidthRate(18), WholeMagDatas.getHeightRate(0), 0, 0);
		FrameLayout.LayoutParams lr = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,Gravity.RIGHT );
		lr.setMargins(0, WholeMagDatas.getHeightRate(0), WholeMagDatas.getWidthRate(18), 0);
		
		int idx = 0;
		FrameLayout ly = null;
		for (String word : searchWord.keySet()) {
			Button button = new Button(this);
			button.setBackgroundColor(Color.TRANSPARENT);
			
			button.setText(searchWord.get(word).trim());
			button.setTextColor(Color.WHITE);
			
			// 每两个按钮一行，左右各放一个
			if(idx % 2 == 0){				
				button.setLayoutParams(ll);			
				ly = new FrameLayout(this);				
				ly.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
						LayoutParams.WRAP_CONTENT));
				wmsearchscrollview.addView(ly);				
			}else{
				button.setLayoutParams(lr);			
			}
			
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting the selection to the text length puts the cursor after the copied
					// word.
					WMSearchActivity.ed.setText(((Button) v).getText());
					WMSearchActivity.ed.setSelection(((Button) v).getText().length());
				}
			});
						
			// ly is created on index 0 before the first add, so it is set here for every button.
			ly.addView(button);
			idx++;
		}
	
	}
}
