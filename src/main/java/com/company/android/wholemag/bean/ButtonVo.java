/*
 * Serializable holder for one cover button: a numeric type, a label, SMS text, an access number
 * and a WAP URL. It offers only getters and setters, with no validation, and type is 0 until it is
 * set.
 */
package com.company.android.wholemag.bean;

import java.io.Serializable;

/**
 * 封面按钮信息
 *  
 */

public class ButtonVo implements Serializable {

	private int type;

	private String text;

	private String smsText;

	private String accNumber;

	private String wapurl;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSmsText() {
		return smsText;
	}

	public void setSmsText(String smsText) {
		this.smsText = smsText;
	}

	public String getAccNumber() {
		return accNumber;
	}

	public void setAccNumber(String accNumber) {
		this.accNumber = accNumber;
	}

	public String getWapurl() {
		return wapurl;
	}

	public void setWapurl(String wapurl) {
		this.wapurl = wapurl;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
