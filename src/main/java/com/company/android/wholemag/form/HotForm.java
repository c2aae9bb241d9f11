package com.company.android.wholemag.form;

import java.util.List;

/**
 * 热门杂志：热门、下载、评分、最新
 */
public class HotForm {

	private List hotbooks;

	private List downbooks;

	private List pointbooks;

	private List datebooks;

	public void setHotbooks(List hotbooks) {
		this.hotbooks = hotbooks;
	}

	public void setDownbooks(List downbooks) {
		this.downbooks = downbooks;
	}

	public void setPointbooks(List pointbooks) {
		this.pointbooks = pointbooks;
	}

	public void setDatebooks(List datebooks) {
		this.datebooks = datebooks;
	}

}
