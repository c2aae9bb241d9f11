package com.company.android.wholemag;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.android.wholemag.bean.ButtonVo;
import com.company.android.wholemag.bean.DialogVo;
import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.service.DialogService;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.tools.ImageDownloader;

public class MyDialog extends Activity {

	private DialogVo dialogVo;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mgsdialog);
		Bundle extras = getIntent().getExtras();
		dialogVo = (DialogVo) extras.getSerializable("dialogVo");
		TextView text = (TextView) this.findViewById(R.id.mgsdialog_text);
		text.setText(dialogVo.getText());
		if (dialogVo.getImgUrl() != null) {
			ImageView img = (ImageView) this.findViewById(R.id.mgsdialog_img);
			ImageDownloader.getInstance().download(dialogVo.getImgUrl(),
					img, true, null);
		}
		TextView title = (TextView) this.findViewById(R.id.mgsdialog_title);
		title.setText(dialogVo.getTitle());

		this.findViewById(R.id.mgsdialog_close).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						MyDialog.this.finish();
						MyDialog.this.stopService(new Intent(MyDialog.this,DialogService.class));
					}
				});

		// type 1: send SMS, type 2: open web page, type 3: request to the server
		List<ButtonVo> buttons = dialogVo.getButtons();
		for (final ButtonVo buttonVo : buttons) {
			if (buttonVo.getType() == 1) {
				Button button = (Button) this.findViewById(R.id.mgsdialog_button1);
				button.setVisibility(View.VISIBLE);
				button.setText(buttonVo.getText());
				Log.i("FUCK", "进入IF--" + buttonVo.getText());
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.putExtra("address", buttonVo.getAccNumber());
						intent.putExtra("sms_body", buttonVo.getSmsText());
						intent.setType("vnd.android-dir/mms-sms");
						MyDialog.this.startActivity(intent);
						MyDialog.this.finish();
					}
				});
			} else if (buttonVo.getType() == 2) {
				Button button = (Button) this.findViewById(R.id.mgsdialog_button2);
				button.setVisibility(View.VISIBLE);
				button.setText(buttonVo.getText());
				Log.i("FUCK", "进入ELSE--" + "buttonVo:"+buttonVo+"---buttonVo--text"+buttonVo.getText()+"--buttonVo--URL:"+buttonVo.getWapurl());
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (buttonVo.getWapurl() != null && buttonVo.getWapurl().length() > 1) {
							Uri uri = Uri.parse(buttonVo.getWapurl());
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							MyDialog.this.startActivity(intent);
						}
						MyDialog.this.finish();
					}
				});
			}else if(buttonVo.getType()==3){
				Button button = (Button) this.findViewById(R.id.mgsdialog_button1);
				button.setVisibility(View.VISIBLE);
				button.setText(buttonVo.getText());
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						String url = WholeMagConstants.WMSERVER_BASE_URL1.split("NPI")[0]+buttonVo.getWapurl();
						Log.i("FUCK","url--"+url);
						HttpClientConnector.getStringByUrl(url);
						MyDialog.this.finish();

					}
				});
			}
		}
	}

}
