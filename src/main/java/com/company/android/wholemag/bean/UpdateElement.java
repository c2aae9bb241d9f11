/*
 * Mutable record for one magazine download: book id, addresses, issue number, cover, post date,
 * progress, local file name, a downloading flag and its list row view. The fields are
 * package-private, so classes in this package can read and write them directly as well as through
 * the accessors.
 */
package com.company.android.wholemag.bean;

import android.view.View;

/**
 * 升级杂志信息
 *  
 * 
 */

public class UpdateElement {

	String book_id;

	String downloadaddress;

	String realurl;

	String number;

	String cover;

	String postdate;

	/**
	 * Primitive int, so it is 0 until it is set.
	 */
	int finishORpause;

	/**
	 * No range is enforced; the setter stores any int.
	 */
	int progress;

	String filename;

	/**
	 * false until setDownloading is called.
	 */
	boolean downloading;

	/**
	 * Holds a View reference, so a record kept after its screen is gone also keeps that view and
	 * its context reachable.
	 */
	View convertView;
	
	
	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getDownloadaddress() {
		return downloadaddress;
	}

	public void setDownloadaddress(String downloadaddress) {
		this.downloadaddress = downloadaddress;
	}

	public String getRealurl() {
		return realurl;
	}

	public void setRealurl(String realurl) {
		this.realurl = realurl;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getFinishORpause() {
		return finishORpause;
	}

	public void setFinishORpause(int finishORpause) {
		this.finishORpause = finishORpause;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public View getConvertView() {
		return convertView;
	}

	public void setConvertView(View convertView) {
		this.convertView = convertView;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getPostdate() {
		return postdate;
	}

	public void setPostdate(String postdate) {
		this.postdate = postdate;
	}

}
