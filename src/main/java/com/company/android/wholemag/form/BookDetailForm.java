package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMBook;

import java.util.List;

/**
 * 杂志详情：杂志、相关杂志、同类杂志
 */
public class BookDetailForm {

	private WMBook book;

	private List connects;

	private List sametypes;

	public void setBook(WMBook book) {
		this.book = book;
	}

	public void setConnects(List connects) {
		this.connects = connects;
	}

	public void setSametypes(List sametypes) {
		this.sametypes = sametypes;
	}

}
