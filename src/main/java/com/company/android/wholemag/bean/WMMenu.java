package com.company.android.wholemag.bean;

import java.util.List;

/**
 * 期刊目录中的一版
 */
public class WMMenu {

	private String title;

	private String preview;

	private List<WMArticle> articles;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public List<WMArticle> getArticles() {
		return articles;
	}

	public void setArticles(List<WMArticle> articles) {
		this.articles = articles;
	}

}
