package com.company.android.wholemag.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求
 */
public class HttpClientConnector {

	/** GET请求，返回内容（UTF-8）；失败时返回"" */
	public static String getStringByUrl(String url) {
		try {
			return read((HttpURLConnection) new URL(url).openConnection());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/** 读出服务器的返回内容 */
	static String read(HttpURLConnection conn) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Utils.copy(conn.getInputStream(), out);
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
