package com.company.android.wholemag.bean;

/**
 * 推送消息：0 文字，1 链接，2 新闻
 */
public class PushMessage {

	private int type;

	//文字，或链接地址
	private String message;

	private String messTitle;

	//新闻消息的报刊
	private WMNewspaper wMNewspaper = new WMNewspaper();

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessTitle() {
		return messTitle;
	}

	public void setMessTitle(String messTitle) {
		this.messTitle = messTitle;
	}

	public WMNewspaper getwMNewspaper() {
		return wMNewspaper;
	}

}
