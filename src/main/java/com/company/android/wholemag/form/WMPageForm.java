package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMPagePic;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊的一个版面
 */
public class WMPageForm {

	private List<WMPagePic> pics = new ArrayList<WMPagePic>();

	private String thumbnail;

	private String postdate;

	private String paperdate;

	private String pageTitle;

	private Integer currentPage;

	private Integer totalPage;

	//版面图片的尺寸，-1 表示没有给出
	private Integer width = -1;

	private Integer height = -1;

	public List<WMPagePic> getPics() {
		return pics;
	}

	public void setPics(List<WMPagePic> pics) {
		this.pics = pics;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setPostdate(String postdate) {
		this.postdate = postdate;
	}

	public void setPaperdate(String paperdate) {
		this.paperdate = paperdate;
	}

	public void setPageTitle(String pageTitle) {
		this.pageTitle = pageTitle;
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	public Integer getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

}
