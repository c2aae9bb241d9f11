package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表，按分组（热门、往期、最新）
 */
public class WMNewsForm {

	private List<List<WMNews>> news = new ArrayList<List<WMNews>>();

	private int currentPage;

	private Integer totalPage;

	public List<List<WMNews>> getNews() {
		return news;
	}

	public void setNews(List<List<WMNews>> news) {
		this.news = news;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

}
