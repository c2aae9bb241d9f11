/*
 * Billing record for a magazine download: three URL strings plus a user network code and a user
 * type code. The codes are boxed Integers, so they are null until set, and unboxing one that was
 * never set throws NullPointerException.
 */
package com.company.android.wholemag.bean;

/**
 * 杂志下载（短信 流量 免费）计费模式
 */

public class UserOrder {

	private String ltmurl;
	
	private String lturl;
	
	private String dxurl;
	
	private Integer userNet;
	
	private Integer userType;

	public Integer getUserNet() {
		return userNet;
	}

	public void setUserNet(Integer userNet) {
		this.userNet = userNet;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getLtmurl() {
		return ltmurl;
	}

	public void setLtmurl(String ltmurl) {
		this.ltmurl = ltmurl;
	}

	public String getLturl() {
		return lturl;
	}

	public void setLturl(String lturl) {
		this.lturl = lturl;
	}

	public String getDxurl() {
		return dxurl;
	}

	public void setDxurl(String dxurl) {
		this.dxurl = dxurl;
	}
	
	
}
