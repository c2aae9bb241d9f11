package com.company.android.wholemag.tools;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class Tools {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/** sdcard是否装载 */
	public static boolean sdCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
