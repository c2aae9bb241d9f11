package com.company.android.wholemag.tools;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

import android.util.Log;

/**
 * 分段下载线程: 用HTTP Range取 startPos..endPos 的字节, 写到文件里相同的位置
 */
public class FileDownloadThread extends Thread {

	private URL url;
	private File file;
	private int startPos;
	private int endPos;
	private volatile int downloadSize = 0;
	private volatile boolean finished = false;
	private boolean paused = false;

	public FileDownloadThread(URL url, File file, int startPos, int endPos) {
		this.url = url;
		this.file = file;
		this.startPos = startPos;
		this.endPos = endPos;
	}

	@Override
	public void run() {
		try {
			URLConnection conn = url.openConnection();
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			InputStream is = conn.getInputStream();
			RandomAccessFile raf = null;
			try {
				raf = new RandomAccessFile(file, "rw");
				raf.seek(startPos);
				byte[] buf = new byte[8192];
				int want = endPos - startPos + 1;
				int len;
				while (downloadSize < want) {
					synchronized (this) {
						while (paused)
							wait();
					}
					if ((len = is.read(buf, 0, Math.min(buf.length, want - downloadSize))) == -1)
						break;
					raf.write(buf, 0, len);
					downloadSize += len;
				}
			} finally {
				if (raf != null)
					raf.close();
				is.close();
			}
			finished = true;
		} catch (Exception e) {
			Log.e("FileDownloadThread", getName() + " failed", e);
		}
	}

	public synchronized void setPaused(boolean paused) {
		this.paused = paused;
		notifyAll();
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}
}
