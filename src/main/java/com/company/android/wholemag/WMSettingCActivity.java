/*
 * Shows the points balance and a list of gifts that can be exchanged for points, for the user's
 * phone. With a network, onCreate loads page 1 of the goods form on the main thread, writes the
 * total points into the header text, and binds the goods to WMSettingCLazyAdapter. Without a
 * network the layout is shown with nothing bound.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.company.android.wholemag.bean.WMGood;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.form.WMGoodsForm;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Utils;
import com.company.android.wholemag.tools.WMSettingCLazyAdapter;

import java.util.List;

/**
 * 爆料的兑换积分页面
 *
 */
public class WMSettingCActivity extends Activity {
	ListView clistview =null;	
	List<WMGood> goods = null;
	WMGoodsForm goodsForm = null;
	WMSettingCLazyAdapter cadapter;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFormat(PixelFormat.RGBA_8888);		
		setContentView(R.layout.wmsettingc);
		if(Utils.CheckNetwork()){
			clistview =(ListView)findViewById(R.id.wmcListView);
			TextView wmtitletextc = (TextView)findViewById(R.id.wmtitletextc);
			// The balance and the goods list come from the same form, so the header and the list
			// reflect one server reply for page 1.
			goodsForm = WholeMagDatas.getGoodsForm(WholeMagDatas.getPhone(this), 1);
			goods = goodsForm.getGoods();
			wmtitletextc.setText("您当前可用积分为 "+goodsForm.getTotalIntegral()+" 分。您可在下方礼物架中选择想要兑换的积分礼物。");
			cadapter = new WMSettingCLazyAdapter(this, goods);
			clistview.setAdapter(cadapter);
			// A null divider removes the lines between the gift rows.
			clistview.setDivider(null);
			clistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				}
			});
		}
	}
}
