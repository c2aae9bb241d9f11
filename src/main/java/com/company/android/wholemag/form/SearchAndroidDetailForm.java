package com.company.android.wholemag.form;

import java.util.List;

/**
 * 杂志搜索结果
 */
public class SearchAndroidDetailForm {

	private List books;

	private String totalpage;

	private String pagenum;

	private String searchresultcount;

	public void setBooks(List books) {
		this.books = books;
	}

	public void setTotalpage(String totalpage) {
		this.totalpage = totalpage;
	}

	public void setPagenum(String pagenum) {
		this.pagenum = pagenum;
	}

	public void setSearchresultcount(String searchresultcount) {
		this.searchresultcount = searchresultcount;
	}

}
