/*
 * Entry in the magazine list: id, name, search URL and a book count.
 */
package com.company.android.wholemag.bean;

/**
 * 读报杂志列表书籍对象
 *  
 */

public class WMMag {
	private Integer mag_id;

	private String mag_name;

	private String mag_search_url;

	/**
	 * The count is a String, so it has to be parsed before any arithmetic.
	 */
	private String bookcount;

	public Integer getMag_id() {
		return mag_id;
	}

	public void setMag_id(Integer magId) {
		mag_id = magId;
	}

	public String getMag_name() {
		return mag_name;
	}

	public void setMag_name(String magName) {
		mag_name = magName;
	}

	public String getMag_search_url() {
		return mag_search_url;
	}

	public void setMag_search_url(String magSearchUrl) {
		mag_search_url = magSearchUrl;
	}

	public String getBookcount() {
		return bookcount;
	}

	public void setBookcount(String bookcount) {
		this.bookcount = bookcount;
	}

}
