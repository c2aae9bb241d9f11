/*
 * Shows a version-update prompt built from a VersionUpdate object that arrives serialized in the
 * launching intent's extras under "versionUpdate". onCreate sizes the container, fills three text
 * views and both button labels from that object, then wires the buttons: one only closes the
 * screen, the other opens the update URL and closes. The extras and that key must be present,
 * because the bundle and the object are used without null checks.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.company.android.wholemag.bean.VersionUpdate;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

public class VersionDialog extends Activity {

	private VersionUpdate versionUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.version_dialog);
		Bundle b = this.getIntent().getExtras();	
		RelativeLayout relativeLayout =  (RelativeLayout)this.findViewById(R.id.version_rela);
		// Integer division runs before the multiply, so a 1080-pixel-wide device gives 360 * 2 =
		// 720 wide and 540 high.
		RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(WholeMagDatas.getDeviceWidth()/3*2,WholeMagDatas.getDeviceWidth()/2);
		relativeLayout.setLayoutParams(params);
		versionUpdate = (VersionUpdate) b.getSerializable("versionUpdate");
		TextView version_title = (TextView)this.findViewById(R.id.version_title);
		version_title.setText(versionUpdate.getTitle());
		TextView version_text = (TextView)this.findViewById(R.id.version_text);
		version_text.setText(versionUpdate.getText());
		TextView version_des = (TextView)this.findViewById(R.id.version_des);
		version_des.setText(versionUpdate.getDesc());

		Button update_button = (Button)this.findViewById(R.id.version_update);
		update_button.setText(versionUpdate.getButton1());
		Button cancel_button = (Button)this.findViewById(R.id.version_close);
		cancel_button.setText(versionUpdate.getButton2());
		cancel_button.setOnClickListener(new View.OnClickListener() {						
			public void onClick(View v) {
				VersionDialog.this.finish();
			}
		});
		update_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_VIEW with the parsed URL leaves it to the system to pick a handler, such
				// as a browser or store app, for the update link.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(versionUpdate.getUpdateUrl());
				intent.setData(content_url);
				VersionDialog.this.startActivity(intent);
				// Finishing right after starting the viewer removes the prompt from the back
				// stack.
				VersionDialog.this.finish();
			}
		});


	}
}
