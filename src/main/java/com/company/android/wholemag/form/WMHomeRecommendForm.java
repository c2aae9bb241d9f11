package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMNewspaper;

import java.util.ArrayList;
import java.util.List;

/**
 * 报刊列表（推荐、分类、搜索、订阅等）
 */
public class WMHomeRecommendForm {

	private List<WMNewspaper> newspapers = new ArrayList<WMNewspaper>();

	private int currentPage;

	private int totalPage;

	private int totalNum;

	public List<WMNewspaper> getNewspapers() {
		return newspapers;
	}

	public void setNewspapers(List<WMNewspaper> newspapers) {
		this.newspapers = newspapers;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}

}
