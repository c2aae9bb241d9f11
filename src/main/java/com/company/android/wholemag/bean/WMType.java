package com.company.android.wholemag.bean;

/**
 * 新闻频道
 */
public class WMType {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
