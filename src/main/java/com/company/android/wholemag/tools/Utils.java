package com.company.android.wholemag.tools;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.company.android.wholemag.WholeMagApplication;
import com.company.android.wholemag.data.WholeMagConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Utils {

	/** 网络是否可用 */
	public static boolean CheckNetwork() {
		return getNetworkState(WholeMagApplication.getInstance()) != 0;
	}

	/** 当前网络：0 无网络，1 wifi，2 移动网络 */
	public static int getNetworkState(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}

	/** 向服务器提交数据，参数为servlet名和查询串 */
	public static void setValueToServer(String pathAndQuery) {
		HttpClientConnector.getStringByUrl(WholeMagConstants.WMSERVER_BASE_URL + pathAndQuery);
	}

	/** 把zip解压到目录destDir（目录之外的条目不解压） */
	public static void unzip(InputStream zip, String destDir) {
		try {
			ZipInputStream in = new ZipInputStream(zip);
			try {
				String dir = new File(destDir).getCanonicalPath() + File.separator;
				for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
					File file = new File(dir, entry.getName());
					//不解压到目录之外
					if (!file.getCanonicalPath().startsWith(dir)) {
						continue;
					}
					if (entry.isDirectory()) {
						file.mkdirs();
					} else {
						file.getParentFile().mkdirs();
						OutputStream out = new FileOutputStream(file);
						try {
							copy(in, out);
						} finally {
							out.close();
						}
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 删除文件或目录（连同其中的文件），返回是否已不存在 */
	public static boolean deleteFile(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFile(f);
			}
		}
		file.delete();
		return !file.exists();
	}

	/** 在后台把zip解压到目录destDir，解压出目录后在UI线程运行then */
	public static void unzip(final Activity activity, final InputStream zip, final String destDir, final Runnable then) {
		new Thread() {
			public void run() {
				unzip(zip, destDir);
				if (new File(destDir).exists())
					activity.runOnUiThread(then);
			}
		}.start();
	}

	/** 以multipart/form-data上传文件，返回服务器的回复；失败时返回"" */
	public static String uploadFile(String fileName, InputStream in, String url) {
		String boundary = getUUID();
		HttpURLConnection conn = null;
		try {
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = conn.getOutputStream();
				try {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
							+ fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					copy(in, out);
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return HttpClientConnector.read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			if (conn != null)
				conn.disconnect();
			return "";
		}
	}

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
	}
}
