package com.company.android.wholemag.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 版面上的一篇文章（区域）
 */
public class WMPagePic {

	private String newsID;

	private String title;

	private String content;

	//图片地址
	private List<String> imgs = new ArrayList<String>();

	//区域坐标 x,y,x,y...
	private String coordinate;

	private String readCountUrl;

	private String button;

	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public void setReadCountUrl(String readCountUrl) {
		this.readCountUrl = readCountUrl;
	}

	public void setButton(String button) {
		this.button = button;
	}

}
