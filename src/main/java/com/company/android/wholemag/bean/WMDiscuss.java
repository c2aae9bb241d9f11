package com.company.android.wholemag.bean;

/**
 * 评论
 */
public class WMDiscuss {

	//评论人的手机号
	private String id;

	private String score;

	private String newsid;

	private String paperId;

	private String description;

	private int num;

	public void setId(String id) {
		this.id = id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setNum(int num) {
		this.num = num;
	}

}
