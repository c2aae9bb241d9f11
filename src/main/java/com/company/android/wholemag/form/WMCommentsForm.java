package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMDiscuss;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表
 */
public class WMCommentsForm {

	private List<WMDiscuss> discusss = new ArrayList<WMDiscuss>();

	private int currentPage;

	private Integer totalPage;

	public List<WMDiscuss> getDiscusss() {
		return discusss;
	}

	public void setDiscusss(List<WMDiscuss> discusss) {
		this.discusss = discusss;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

}
