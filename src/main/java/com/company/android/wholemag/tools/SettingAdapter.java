/*
 * Backs a five-row settings list: an MMS switch confirmed by a server, a push switch, two rows
 * that open other screens, and a cache row that shows and clears the image cache. Rows are chosen
 * by position, so row content depends on list order rather than on the strings in data. Background
 * threads do the network call and the cache deletion, then post to handler, which closes the
 * progress dialog, redraws the list and shows a toast. Switch states are stored through Global and
 * read back each time a row is drawn.
 */
package com.company.android.wholemag.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.company.android.wholemag.WMMoreActivity;
import com.company.android.wholemag.WMSettingGActivity;
import com.company.android.wholemag.data.Global;
import com.company.android.wholemag.data.WholeMagDatas;
import com.company.android.wholemag.google.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class SettingAdapter extends BaseAdapter {
	private Activity activity;
	private List<String[]> data;
	/**
	 * Static, so all instances share it; each constructor overwrites it with the inflater of its
	 * own activity.
	 */
	private static LayoutInflater inflater = null;
	private ProgressDialog progressDialog;
	private TextView info;
	private int cleanedMark = 0;
	/**
	 * Created when the adapter is built, so it runs on that thread's Looper; worker threads post
	 * here. Codes: 2 means the cache was cleared, 3 shows msg.obj as a toast, 4 means the MMS
	 * switch failed.
	 */
	private Handler handler = new Handler() {// 清理缓存完成handler
		public void handleMessage(android.os.Message msg) {
			// Runs for every message, including code 0 from dealData when the temp folder does not
			// exist, which only closes the dialog.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.cancel();
			}
			switch (msg.what) {
			case 2:

				// Redrawing rebuilds the cache row, which calls getFileSize again and shows the
				// new size.
				notifyDataSetChanged();

				Tools.showToast(activity, "清理成功！");
			
				break;
			case 4:// 彩信开关设置失败：按保存的设置重画开关
				// There is no break, so a failure redraws the rows and then falls into case 3 to
				// show the error text.
				notifyDataSetChanged();
			case 3:
				Tools.showToast(activity, String.valueOf(msg.obj));
				break;

			default:
				break;
			}
		};
	};

	public SettingAdapter(Activity activity, List<String[]> arr) {
		this.activity = activity;
		this.data = arr;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is inflated anew and convertView is never reused, so a redraw resets every
		// checkbox to its saved preference.
		View vi = convertView;
		String[] s = data.get(position);
		cleanedMark = position - 1;
		/* 彩信 */
		if (position == 0) {
			vi = inflater.inflate(R.layout.setting_item, parent, false);
			TextView title = (TextView) vi.findViewById(R.id.setting_title);
			TextView info = (TextView) vi.findViewById(R.id.setting_info);
			title.setText(s[0]);
			info.setText(s[1]);
			CheckBox c = (CheckBox) vi.findViewById(R.id.setting_checkBox);
			// The saved state is applied before the listener is attached, so restoring it sends no
			// server request.
			if (Global.getBoolean("caixin", activity)) {
				c.setChecked(true);
			}
			c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The state goes to the server as 1 for on and 0 for off.
							int type = 0;
							String text;// 服务器确认后才保存并提示成功
							if (isChecked) {
								type = 1;
								text = "您的彩信开关已成功开启，您将再次接受到您所订购的联通手机报的彩信服务！若未订购联通手机报服务勿理会！";
							} else {
								text = "您的彩信开关已成功关闭，您将不会再收到您所订购的联通手机报的彩信服务！如需再次接收，请开启彩信开关！若未订购联通手机报服务勿理会！";
							}
							final int type1 = type;
							new Thread() {
								public void run() {
									String url = com.company.android.wholemag.data.WholeMagConstants.WMSERVER_BASE_URL + "MMSSwitchServlet?iphone="+WholeMagDatas.getPhone(activity)+"&type="+type1;
									// Success needs the response body to contain the result-1
									// marker. Only then is the new state saved. On failure nothing
									// is saved, so the redraw from code 4 sets the checkbox back.
									if (HttpClientConnector.getStringByUrl(url).contains("<result>1</result>")) {
										Global.setBoolean("caixin", isChecked, activity);
										handler.obtainMessage(3, text).sendToTarget();
									} else {
										handler.obtainMessage(4, "彩信开关设置失败，请稍后再试！").sendToTarget();
									}
								};
								
							}.start();
						}
					});
		}
		/* 推送 */
		else if (position == 1) {
			vi = inflater.inflate(R.layout.setting_item, parent, false);
			TextView title = (TextView) vi.findViewById(R.id.setting_title);
			TextView info = (TextView) vi.findViewById(R.id.setting_info);
			title.setText(s[0]);
			info.setText(s[1]);
			CheckBox c = (CheckBox) vi.findViewById(R.id.setting_checkBox);
			 c.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							Global.setBoolean("tuisong", isChecked, activity);
							if(!isChecked){
								JPushInterface.stopPush(activity);
							}else JPushInterface.resumePush(activity);
						}
					});
			// The listener is already attached here, so restoring a saved true fires it. That
			// saves true again and calls resumePush each time this row is drawn.
			if(Global.getBoolean("tuisong", activity)){
				c.setChecked(true);
			}
		}
		else if (position == 2) {
			vi = inflater.inflate(R.layout.setting_item, parent, false);
			TextView title = (TextView) vi.findViewById(R.id.setting_title);
			TextView info = (TextView) vi.findViewById(R.id.setting_info);
			title.setText(s[0]);
			info.setText(s[1]);
			CheckBox c = (CheckBox) vi.findViewById(R.id.setting_checkBox);
            c.setVisibility(View.GONE);
            vi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent i = new Intent(activity,WMMoreActivity.class);
					activity.startActivity(i);
				}
			});
		}
		/* 清空缓存 */
		else if (position == 3) {
			vi = inflater.inflate(R.layout.setting_item, parent, false);
			TextView title = (TextView) vi.findViewById(R.id.setting_title);
			TextView info = (TextView) vi.findViewById(R.id.setting_info);
			title.setText(s[0]);
			// Shows the computed cache size instead of s[1].
			info.setText(getFileSize());
			CheckBox c = (CheckBox) vi.findViewById(R.id.setting_checkBox);
            c.setVisibility(View.GONE);
            vi.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);

					alertDialog.setMessage("确定清除缓存？");
					alertDialog.setTitle("提示");
					alertDialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// Kept in a field so the handler can cancel it when dealData
									// posts its message.
									progressDialog = ProgressDialog.show(activity, "", "cleaning...");
									dealData();
								}
							});
					alertDialog.setNegativeButton("否", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

					alertDialog.create().show();
				}
			});
		}
				else if (position == 4) {
					vi = inflater.inflate(R.layout.setting_item, parent, false);
					TextView title = (TextView) vi.findViewById(R.id.setting_title);
					info = (TextView) vi.findViewById(R.id.setting_info);
					title.setText(s[0]);
					info.setText(s[1]);
					CheckBox c = (CheckBox) vi.findViewById(R.id.setting_checkBox);
		            c.setVisibility(View.GONE);
		            vi.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent i = new Intent(activity,WMSettingGActivity.class);
							activity.startActivity(i);
						}
					});
				}

		return vi;
	}

	/**
	 * @method 获取缓存大小
	 * @return
	 */
	private String getFileSize() {
		// Adds up the lengths of the files directly inside the temp folder and formats the total
		// with at most two decimals. For example, 512000 bytes gives 500 KB, shown as "500K". A
		// missing folder gives "0".
		File file1 = new File(ImageLoader.cacheDir + "/temp");
		String size = "0";
		if (file1.exists()) {
			DecimalFormat formater = new DecimalFormat("#0.##");
			long fileSize = 0;
			File[] files = file1.listFiles();
			for (File f : files) {
				fileSize += f.length();
			}
			// The test uses whole kilobytes. For example, 3145728 bytes is 3072 KB, which is over
			// 1024, so it shows "3M". Exactly 1048576 bytes is 1024 KB, which is not over 1024, so
			// it shows "1024K".
			if (fileSize / 1024 > 1024) {
				size = formater.format(fileSize / 1024 / 1024f) + "M";

			} else {
				size = formater.format(fileSize / 1024f) + "K";
			}
			return size;
		} else {
			return size;
		}

	}

	/** 清理缓存 */
	private void dealData() {
		// Runs on a worker thread. It deletes each file in the temp folder, computes the freed
		// size the same way getFileSize does, and always ends by sending one message to handler.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				// With no SD card it sends code 3, so the handler shows the mount warning.
				if (!Tools.sdCardExist()) {
					msg.what = 3;
					msg.obj = "请检查sdcard是否装载";
				} else {
					File file1 = new File(ImageLoader.cacheDir + "/temp");
					// If the folder is missing, msg.what stays 0, which the handler treats only as
					// closing the dialog.
					if (file1.exists()) {
						DecimalFormat formater = new DecimalFormat("#0.##");
						long fileSize = 0;
						File[] files = file1.listFiles();
						for (File f : files) {
							fileSize += f.length();
							f.delete();
						}
						String s = "0";
						if (fileSize / 1024 > 1024) {
							s = formater.format(fileSize / 1024 / 1024f) + "M";
						} else {
							s = formater.format(fileSize / 1024f) + "K";
						}

						msg.what = 2;
						msg.obj = s;
					}
				}
				try {
					// The one-second pause runs before every reply, so the progress dialog stays
					// up at least that long.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				msg.sendToTarget();
			}
		}).start();

	}
}
