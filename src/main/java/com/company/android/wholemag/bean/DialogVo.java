package com.company.android.wholemag.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器弹窗信息
 */
public class DialogVo implements Serializable {

	private String title;

	private String text;

	private String imgUrl;

	private List<ButtonVo> buttons = new ArrayList<ButtonVo>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public List<ButtonVo> getButtons() {
		return buttons;
	}

}
