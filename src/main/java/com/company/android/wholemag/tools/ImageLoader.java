package com.company.android.wholemag.tools;

import android.app.Activity;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * 列表用的图片加载, 交给ImageDownloader; 缓存在 cacheDir/temp
 */
public class ImageLoader {

	public static File cacheDir = new File(Environment.getExternalStorageDirectory(), "wholemag");
	private static ImageLoader instance;

	public static synchronized ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView, Object o) {
		ImageDownloader.getInstance().download(url, imageView, false, null);
	}
}
