/*
 * Password change form with three masked fields: old password, new password and confirmation.
 * Submit requires all three to be non-empty and the last two to be equal. It then sends the old
 * and new passwords to modifyPasswordServlet on a background thread. The new password is stored
 * locally only when the reply contains <result>1</result>. The screen closes right after the
 * request starts, and no listeners are set when there is no network.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.company.android.wholemag.data.WholeMagConstants;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.HttpClientConnector;
import com.company.android.wholemag.tools.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 修改密码界面
 *
 */
public class WMSettingBActivity extends Activity {
	EditText wmset1=null;
	EditText wmset2=null;
	EditText wmset3=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wmsettingb);
		if(Utils.CheckNetwork()){
			wmset1=(EditText) findViewById(R.id.wmset1);
			// The input type and the transformation method are both set, so typed text is shown as
			// dots.
			wmset1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			wmset1.setTransformationMethod(PasswordTransformationMethod.getInstance());
			wmset2=(EditText) findViewById(R.id.wmset2);
			wmset2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			wmset2.setTransformationMethod(PasswordTransformationMethod.getInstance());
			wmset3=(EditText) findViewById(R.id.wmset3);
			wmset3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			wmset3.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
			Button wmsettingbtn1 = (Button)findViewById(R.id.wmsettingbtn1);
			wmsettingbtn1.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					// Example: old "a", new "b", confirm "b" passes; a confirm of "c" or any empty
					// field shows the toast and keeps the screen open.
					if (wmset1.getText().toString().length() > 0&&
							wmset2.getText().toString().length() > 0&&
							wmset3.getText().toString().length() > 0&&
							wmset2.getText().toString().equals(wmset3.getText().toString())) {
						// The request runs off the main thread and reads the field texts when it
						// runs, which is after finish has been called below.
						new Thread(){
							public void run() {
									// 服务器确认修改后才保存新密码
									if (HttpClientConnector.getStringByUrl(WholeMagConstants.WMSERVER_BASE_URL + "modifyPasswordServlet" + 
											"?iphone="+ WholeMagDatas.getPhone(WMSettingBActivity.this)+ 
											"&oldpassword="+ encodeParam(wmset1.getText().toString())+ 
											"&newpassword="+ encodeParam(wmset2.getText().toString())).contains("<result>1</result>"))
										WholeMagDatas.setPass(WMSettingBActivity.this, wmset2.getText().toString());
							}
						}.start();
						// Finishing does not wait for the thread, so the user sees nothing about
						// the server's answer.
						WMSettingBActivity.this.finish();
					} else {
						Toast toast = Toast.makeText(WMSettingBActivity.this,"请填写完整正确的信息后再提交！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}						
				}
			});
			
			// Cancel closes the form without sending anything.
			Button wmsettingbtn2 = (Button)findViewById(R.id.wmsettingbtn2);
			wmsettingbtn2.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View view) {
					WMSettingBActivity.this.finish();
				}
			});
		}
	}

	/**
	 * Java platforms always support UTF-8, so the catch only turns the checked exception into an
	 * unchecked one.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
