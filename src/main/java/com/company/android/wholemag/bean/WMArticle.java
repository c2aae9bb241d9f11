/*
 * Plain holder for an article's title and preview text.
 */
package com.company.android.wholemag.bean;

public class WMArticle {
	private String articleTitle;
	private String preview;

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

}
