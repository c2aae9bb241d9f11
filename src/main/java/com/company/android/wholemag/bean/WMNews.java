package com.company.android.wholemag.bean;

/**
 * 新闻（爆料）
 */
public class WMNews {

	private Long id;

	private String title;

	private String description;

	private String preview;

	private String postdate;

	private int state;

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	public void setPostdate(String postdate) {
		this.postdate = postdate;
	}

	public void setState(int state) {
		this.state = state;
	}

}
