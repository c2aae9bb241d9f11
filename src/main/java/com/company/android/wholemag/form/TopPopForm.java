package com.company.android.wholemag.form;

import java.util.List;

/**
 * 推荐杂志和今日更新数
 */
public class TopPopForm {

	private List popbooks;

	private String todayupdatecount;

	public void setPopbooks(List popbooks) {
		this.popbooks = popbooks;
	}

	public void setTodayupdatecount(String todayupdatecount) {
		this.todayupdatecount = todayupdatecount;
	}

}
