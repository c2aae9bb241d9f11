package com.company.android.wholemag.form;

import java.util.List;

/**
 * 热门搜索杂志
 */
public class SearchHotForm {

	private List books;

	public void setBooks(List books) {
		this.books = books;
	}

}
