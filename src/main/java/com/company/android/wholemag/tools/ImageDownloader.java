package com.company.android.wholemag.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载: 后台线程取图, 存到sdcard缓存(ImageLoader.cacheDir/temp), 再在UI线程显示
 */
public class ImageDownloader {

	private static ImageDownloader instance;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized ImageDownloader getInstance() {
		if (instance == null)
			instance = new ImageDownloader();
		return instance;
	}

	/**
	 * 下载图片并显示在imageView上(imageView的tag已换成别的url时不显示)
	 * @param refresh true: 不用缓存, 重新下载
	 */
	public void download(final String url, final ImageView imageView, final boolean refresh, Object o) {
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				File file = new File(getLocalPicString(url));
				if (!refresh && file.exists())
					bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap == null)
					bitmap = downloadBitmap(url);
				if (bitmap == null)
					return;
				final Bitmap bm = bitmap;
				handler.post(new Runnable() {
					public void run() {
						Object tag = imageView.getTag();
						if (tag == null || url.equals(tag))
							imageView.setImageBitmap(bm);
					}
				});
			}
		}.start();
	}

	/** 图片在sdcard上的缓存文件(文件名不带点) */
	public static String getLocalPicString(String url) {
		return ImageLoader.cacheDir + "/temp/" + url.hashCode();
	}

	/** 下载图片, 存入缓存; 失败返回null */
	public static Bitmap downloadBitmap(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		File file = new File(getLocalPicString(url));
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			is = conn.getInputStream();
			file.getParentFile().mkdirs();
			os = new FileOutputStream(file);
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) != -1)
				os.write(buf, 0, len);
			os.close();
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			Log.w("ImageDownloader", "download failed: " + url, e);
			if (os != null)
				file.delete();// 不留下不完整的缓存文件
			return null;
		} finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
			if (conn != null)
				conn.disconnect();
		}
	}
}
