/*
 * Shows a profile form, fills it from a comma-separated user record kept by WholeMagDatas, and on
 * save sends the entries to a server and writes a rebuilt record back to local storage. onCreate
 * stops right after inflating the layout when Utils.CheckNetwork() is false, which leaves every
 * widget field null and attaches no button listeners. Otherwise the phone label is filled from
 * WholeMagDatas, the stored record is split to set the text fields, the two radio groups and the
 * two checkbox sets, and the save handler builds both a query string and a new record from those
 * same widgets. The fields hobbystring, likeTypestring and education are written by the save
 * handler and then read by the background thread it starts.
 */
package com.company.android.wholemag;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;
import com.company.android.wholemag.tools.Tools;
import com.company.android.wholemag.tools.Utils;

import java.net.URLEncoder;

public class WMSettingAActivity extends Activity {

	/**
	 * Masked entry whose text picks the save path: when it is non-empty the save goes to
	 * loginUserServlet and the text is also stored with WholeMagDatas.setPass.
	 */
	EditText wmset0=null;
	TextView wmset1=null;
	EditText wmset2=null;
	EditText wmset10=null;
	EditText wmset5=null;
	EditText wmset3=null;
	EditText wmset6=null;
	RadioGroup wmset4=null;
	RadioGroup wmset7=null;
	/**
	 * Hobby boxes. Field 7 of the stored record holds their codes 1 to 9 joined with "|", and save
	 * rebuilds that field from each checked box's tag.
	 */
	CheckBox wmset8checkBox1=null;
	CheckBox wmset8checkBox2=null;
	CheckBox wmset8checkBox3=null;
	CheckBox wmset8checkBox4=null;
	CheckBox wmset8checkBox5=null;
	CheckBox wmset8checkBox6=null;
	CheckBox wmset8checkBox7=null;
	CheckBox wmset8checkBox8=null;
	CheckBox wmset8checkBox9=null;
	/**
	 * Boxes sent as likeType. Field 8 of the stored record holds their codes 1 to 12 joined with
	 * "|".
	 */
	CheckBox wmset9checkBox1=null;
	CheckBox wmset9checkBox2=null;
	CheckBox wmset9checkBox3=null;
	CheckBox wmset9checkBox4=null;
	CheckBox wmset9checkBox5=null;
	CheckBox wmset9checkBox6=null;
	CheckBox wmset9checkBox7=null;
	CheckBox wmset9checkBox8=null;
	CheckBox wmset9checkBox9=null;
	CheckBox wmset9checkBox10=null;
	CheckBox wmset9checkBox11=null;
	CheckBox wmset9checkBox12=null;
	
	/**
	 * Only education starts as an empty string; the other two stay null until the first save click
	 * sets them. education keeps its previous value when the checked button's tag falls outside 1
	 * to 4.
	 */
	String hobbystring,likeTypestring,education="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wmsettinga);
		// Returning here leaves all widget fields null and sets no listeners, so the screen shows
		// only the bare layout.
		if(Utils.CheckNetwork()==false){
			return;
		}		
		
		LinearLayout pass=(LinearLayout)findViewById(R.id.pass);		
		wmset0=(EditText)findViewById(R.id.wmset0);
		// Phone-class input brings up a numeric keypad, while the password transformation masks
		// what is typed.
		wmset0.setInputType(InputType.TYPE_CLASS_PHONE);
		wmset0.setTransformationMethod(PasswordTransformationMethod.getInstance());
		wmset1=(TextView)findViewById(R.id.wmset1);
		wmset2=(EditText)findViewById(R.id.wmset2);
		wmset2.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		wmset10=(EditText)findViewById(R.id.wmset10);
		wmset5=(EditText)findViewById(R.id.wmset5);
		wmset5.setInputType(InputType.TYPE_CLASS_PHONE);
		wmset3=(EditText)findViewById(R.id.wmset3);
		wmset6=(EditText)findViewById(R.id.wmset6);
		wmset6.setInputType(InputType.TYPE_CLASS_PHONE);
		wmset4=(RadioGroup)findViewById(R.id.wmset4);
		wmset7=(RadioGroup)findViewById(R.id.wmset7);
		wmset8checkBox1=(CheckBox)findViewById(R.id.wmset8checkBox1);
		wmset8checkBox2=(CheckBox)findViewById(R.id.wmset8checkBox2);
		wmset8checkBox3=(CheckBox)findViewById(R.id.wmset8checkBox3);
		wmset8checkBox4=(CheckBox)findViewById(R.id.wmset8checkBox4);
		wmset8checkBox5=(CheckBox)findViewById(R.id.wmset8checkBox5);
		wmset8checkBox6=(CheckBox)findViewById(R.id.wmset8checkBox6);
		wmset8checkBox7=(CheckBox)findViewById(R.id.wmset8checkBox7);
		wmset8checkBox8=(CheckBox)findViewById(R.id.wmset8checkBox8);
		wmset8checkBox9=(CheckBox)findViewById(R.id.wmset8checkBox9);
		wmset9checkBox1=(CheckBox)findViewById(R.id.wmset9checkBox1);
		wmset9checkBox2=(CheckBox)findViewById(R.id.wmset9checkBox2);
		wmset9checkBox3=(CheckBox)findViewById(R.id.wmset9checkBox3);
		wmset9checkBox4=(CheckBox)findViewById(R.id.wmset9checkBox4);
		wmset9checkBox5=(CheckBox)findViewById(R.id.wmset9checkBox5);
		wmset9checkBox6=(CheckBox)findViewById(R.id.wmset9checkBox6);
		wmset9checkBox7=(CheckBox)findViewById(R.id.wmset9checkBox7);
		wmset9checkBox8=(CheckBox)findViewById(R.id.wmset9checkBox8);
		wmset9checkBox9=(CheckBox)findViewById(R.id.wmset9checkBox9);
		wmset9checkBox10=(CheckBox)findViewById(R.id.wmset9checkBox10);
		wmset9checkBox11=(CheckBox)findViewById(R.id.wmset9checkBox11);
		wmset9checkBox12=(CheckBox)findViewById(R.id.wmset9checkBox12);
		
		

		// A number is shown only when netState is 2. In that case phoneNum is used if it has more
		// than three characters; otherwise the locally stored number is used. If neither is
		// available, the label keeps its layout text.
		if(WholeMagDatas.netState==2){
			if(WholeMagDatas.phoneNum!=null&&WholeMagDatas.phoneNum.length()>3){
				Log.i("save", "---取phoneNum---"+WholeMagDatas.phoneNum);
				wmset1.setText(WholeMagDatas.phoneNum);
			}else{
				if(WholeMagDatas.getPhoneNum(this)!=null){
					Log.i("save", "---取本地存储的号码---"+WholeMagDatas.getPhoneNum(this));
					wmset1.setText(WholeMagDatas.getPhoneNum(this));
				}				
			}			
		}
		else {
			wmset1.setText("");
		}
		wmset1.setTextColor(Color.WHITE);
		wmset1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		pass.setVisibility(View.GONE);//输入密码取消	
		// stored as: phone,mail,nickname,sex,age,permit,education,hobby,likeType,name
		String user=WholeMagDatas.getUser(this);
		// String.split drops trailing empty strings, so a record whose last fields are blank comes
		// back shorter. For example "p,m,n,1,20,x,2,|3,," yields 8 elements, which is why fields
		// 7, 8 and 9 are each guarded by a length check. Element 0 is the phone number, and no
		// form field shows it.
		String[] usr=user.split(",");
		Log.i("save", "---usr.length:"+usr.length+"---usr[0]:"+usr[0]);
		if(usr.length>0){
			if(usr.length>1){
				if(usr[1].length()>0){
					wmset2.setText(usr[1]);
				}
				if(usr[2].length()>0){
					wmset3.setText(usr[2]);
				}
				if(usr[3].length()>0){
					// Integer.valueOf throws on text that is not a number. Any number other than 1
					// to 3 falls back to RadioButton1.
					switch (Integer.valueOf(usr[3])) {
					case 1:
						((RadioButton)findViewById(R.id.RadioButton1)).setChecked(true);
						break;
					case 2:
						((RadioButton)findViewById(R.id.RadioButton2)).setChecked(true);
						break;
					case 3:
						((RadioButton)findViewById(R.id.RadioButton3)).setChecked(true);
						break;
					default:
						((RadioButton)findViewById(R.id.RadioButton1)).setChecked(true);
						break;
					}
				}
				if(usr[4].length()>0){
					wmset5.setText(usr[4]);
				}
				if(usr[5].length()>0){
					wmset6.setText(usr[5]);
				}
				if(usr[6].length()>0){
					// The education code maps 1 to 4 onto RadioButton11 through RadioButton14, and
					// any other number falls back to RadioButton11.
					switch (Integer.valueOf(usr[6])) {
					case 1:
						((RadioButton)findViewById(R.id.RadioButton11)).setChecked(true);
						break;
					case 2:
						((RadioButton)findViewById(R.id.RadioButton12)).setChecked(true);
						break;
					case 3:
						((RadioButton)findViewById(R.id.RadioButton13)).setChecked(true);
						break;
					case 4:
						((RadioButton)findViewById(R.id.RadioButton14)).setChecked(true);
						break;
					default:
						((RadioButton)findViewById(R.id.RadioButton11)).setChecked(true);
						break;
					}
				}
				if(usr.length>7){
					if(usr[7].length()>0){
						// The pipe is escaped because split takes a regex. Save writes values like
						// "|2|5", which split into "", "2" and "5"; the empty first part is
						// skipped, so boxes 2 and 5 get checked. Codes outside 1 to 9 are ignored.
						String[] set8=usr[7].split("\\|");
						for (String set : set8) {
							if(set.length()>0&&!set.equalsIgnoreCase("|")){
								switch (Integer.valueOf(set)) {
								case 1:
									wmset8checkBox1.setChecked(true);
									break;
								case 2:
									wmset8checkBox2.setChecked(true);
									break;
								case 3:
									wmset8checkBox3.setChecked(true);
									break;
								case 4:
									wmset8checkBox4.setChecked(true);
									break;
								case 5:
									wmset8checkBox5.setChecked(true);
									break;
								case 6:
									wmset8checkBox6.setChecked(true);
									break;
								case 7:
									wmset8checkBox7.setChecked(true);
									break;
								case 8:
									wmset8checkBox8.setChecked(true);
									break;
								case 9:
									wmset8checkBox9.setChecked(true);
									break;
								default:
									break;
								}
							}							
						}
						
					}
				}
				if(usr.length>8){
					if(usr[8].length()>0){
						// Parsed the same way as the hobby codes, but with twelve possible boxes.
						String[] set9=usr[8].split("\\|");
						for (String set : set9) {
							if(set.length()>0&&!set.equalsIgnoreCase("|")){
								switch (Integer.valueOf(set)) {
								case 1:
									wmset9checkBox1.setChecked(true);
									break;
								case 2:
									wmset9checkBox2.setChecked(true);
									break;
								case 3:
									wmset9checkBox3.setChecked(true);
									break;
								case 4:
									wmset9checkBox4.setChecked(true);
									break;
								case 5:
									wmset9checkBox5.setChecked(true);
									break;
								case 6:
									wmset9checkBox6.setChecked(true);
									break;
								case 7:
									wmset9checkBox7.setChecked(true);
									break;
								case 8:
									wmset9checkBox8.setChecked(true);
									break;
								case 9:
									wmset9checkBox9.setChecked(true);
									break;
								case 10:
									wmset9checkBox10.setChecked(true);
									break;
								case 11:
									wmset9checkBox11.setChecked(true);
									break;
								case 12:
									wmset9checkBox12.setChecked(true);
									break;
								default:
									break;
								}
							}
							
						}
					}
				}
				if(usr.length>9){
					if(usr[9].length()>0){
						wmset10.setText(usr[9]);
					}
				}
				
			}
		}
		
		
		Button wmsettingbtn1=(Button)findViewById(R.id.wmsettingbtn1);
		wmsettingbtn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both strings are reset on every click so a repeated save does not pile up old
				// entries. Each checked box adds "@" plus its URL-encoded label for the server,
				// and "|" plus its tag for the local record. For example, checked tags 2 and 5
				// give hobby "|2|5", which onCreate parses back.
				hobbystring="&hobby=";
				String hobby="";
				if(wmset8checkBox1.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox1.getText().toString());
					hobby+="|"+wmset8checkBox1.getTag();
				}
				if(wmset8checkBox2.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox2.getText().toString());
					hobby+="|"+wmset8checkBox2.getTag();
				}
				if(wmset8checkBox3.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox3.getText().toString());
					hobby+="|"+wmset8checkBox3.getTag();
				}
				if(wmset8checkBox4.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox4.getText().toString());
					hobby+="|"+wmset8checkBox4.getTag();
				}
				if(wmset8checkBox5.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox5.getText().toString());
					hobby+="|"+wmset8checkBox5.getTag();
				}
				if(wmset8checkBox6.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox6.getText().toString());
					hobby+="|"+wmset8checkBox6.getTag();
				}
				if(wmset8checkBox7.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox7.getText().toString());
					hobby+="|"+wmset8checkBox7.getTag();
				}
				if(wmset8checkBox8.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox8.getText().toString());
					hobby+="|"+wmset8checkBox8.getTag();
				}
				if(wmset8checkBox9.isChecked()){
					hobbystring+="@"+URLEncoder.encode(wmset8checkBox9.getText().toString());
					hobby+="|"+wmset8checkBox9.getTag();
				}
				// Built the same way as the hobby strings, one entry per checked box.
				likeTypestring="&likeType=";
				String likeType="";
				if(wmset9checkBox1.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox1.getText().toString());
					likeType+="|"+wmset9checkBox1.getTag();
				}
				if(wmset9checkBox2.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox2.getText().toString());
					likeType+="|"+wmset9checkBox2.getTag();
				}
				if(wmset9checkBox3.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox3.getText().toString());
					likeType+="|"+wmset9checkBox3.getTag();
				}
				if(wmset9checkBox4.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox4.getText().toString());
					likeType+="|"+wmset9checkBox4.getTag();
				}
				if(wmset9checkBox5.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox5.getText().toString());
					likeType+="|"+wmset9checkBox5.getTag();
				}
				if(wmset9checkBox6.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox6.getText().toString());
					likeType+="|"+wmset9checkBox6.getTag();
				}
				if(wmset9checkBox7.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox7.getText().toString());
					likeType+="|"+wmset9checkBox7.getTag();
				}
				if(wmset9checkBox8.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox8.getText().toString());
					likeType+="|"+wmset9checkBox8.getTag();
				}
				if(wmset9checkBox9.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox9.getText().toString());
					likeType+="|"+wmset9checkBox9.getTag();
				}
				if(wmset9checkBox10.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox10.getText().toString());
					likeType+="|"+wmset9checkBox10.getTag();
				}
				if(wmset9checkBox11.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox11.getText().toString());
					likeType+="|"+wmset9checkBox11.getTag();
				}
				if(wmset9checkBox12.isChecked()){
					likeTypestring+="@"+URLEncoder.encode(wmset9checkBox12.getText().toString());
					likeType+="|"+wmset9checkBox12.getTag();
				}
				
				
				// The server gets a text label chosen by the checked button's tag, while the local
				// record later stores the raw tag number, so the form can restore the same button.
				View v1=findViewById(wmset7.getCheckedRadioButtonId());
				Object o1=v1.getTag();
				switch (Integer.valueOf(o1.toString())) {
				case 1:
					education="高中及以下";
					break;
				case 2:
					education="大专";
					break;
				case 3:
					education="本科";
					break;
				case 4:
					education="研究生及以上";
					break;
				default:
					break;
				}
				
				
				//先检查再提交，服务器与本地保存的资料一致
				if(wmset2.getText().toString().contains(",")||wmset3.getText().toString().contains(",")
						||wmset5.getText().toString().contains(",")||wmset6.getText().toString().contains(",")
						||wmset10.getText().toString().contains(",")){
					Tools.showToast(WMSettingAActivity.this, "不能输入“，”等符号");
					return;
				}
				// This branch sends only password, phone, mail, nickname, sex, age and permit,
				// with no education, hobby, likeType or name. The password is stored locally right
				// after the thread starts, without waiting for a reply.
				if(wmset0.getText().toString().length()>0){
					// The request runs off the UI thread. run reads the widgets itself, so the
					// values sent are the ones present when the thread executes, which may be
					// after finish() has been called.
					new Thread(){
						public void run() {
							Utils.setValueToServer("loginUserServlet?"+"password="+URLEncoder.encode(wmset0.getText().toString())
									+"&iphone="+wmset1.getText().toString()
									+"&mail="+URLEncoder.encode(wmset2.getText().toString())
									+"&nickname="+URLEncoder.encode(wmset3.getText().toString())
									+"&sex="+findViewById(wmset4.getCheckedRadioButtonId()).getTag().toString()
									+"&age="+URLEncoder.encode(wmset5.getText().toString())
									+"&permit="+URLEncoder.encode(wmset6.getText().toString()));
						};
					}.start();
					WholeMagDatas.setPass(WMSettingAActivity.this, wmset0.getText().toString());
				} else {
					new Thread(){
						public void run() {
							// This branch sends every form field. The education value gets the
							// same "@" prefix that each hobby and likeType entry carries.
							Utils.setValueToServer("modifyUserInfoServlet?"
									+"iphone="+wmset1.getText().toString()
									+"&mail="+URLEncoder.encode(wmset2.getText().toString())
									+"&nickname="+URLEncoder.encode(wmset3.getText().toString())
									+"&sex="+findViewById(wmset4.getCheckedRadioButtonId()).getTag().toString()
									+"&age="+URLEncoder.encode(wmset5.getText().toString())
									+"&permit="+URLEncoder.encode(wmset6.getText().toString())
									+"&education=@"+URLEncoder.encode(education)
									+hobbystring
									+likeTypestring
									+"&name="+URLEncoder.encode(wmset10.getText().toString()));
						};
					}.start();
				}
				// The record is rebuilt in the same field order that onCreate reads back. Sex and
				// education are stored as button tags, and hobby and likeType as "|"-joined tags.
				String usr=wmset2.getText().toString()
				+","+wmset3.getText().toString()
				+","+findViewById(wmset4.getCheckedRadioButtonId()).getTag().toString()
				+","+wmset5.getText().toString()
				+","+wmset6.getText().toString()
				+","+findViewById(wmset7.getCheckedRadioButtonId()).getTag().toString()
				+","+hobby
				+","+likeType
				+","+wmset10.getText().toString();
				
				// The phone number is carried over from element 0 of the old record rather than
				// taken from wmset1. If the stored record is empty, the split gives a single empty
				// string, so the new record starts with ",".
				String phoneNum=WholeMagDatas.getUser(WMSettingAActivity.this).split(",")[0]+",";
				WholeMagDatas.setUser(WMSettingAActivity.this,phoneNum+usr);
				Log.i("save", "----修改后资料-----"+WholeMagDatas.getUser(WMSettingAActivity.this));
				// The screen closes right away; neither server thread is waited on.
				finish();
				
				
				
			}
		});
		
		// Closes the screen without sending or storing anything.
		Button wmsettingbtn2=(Button)findViewById(R.id.wmsettingbtn2);
		wmsettingbtn2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Inside the lambda, this refers to the activity, which serves as the Intent's context for
		// opening WMSettingBActivity.
		findViewById(R.id.wmbrokethenewsbtnimg).setOnClickListener(v -> startActivity(new android.content.Intent(this, WMSettingBActivity.class)));
	}

}
