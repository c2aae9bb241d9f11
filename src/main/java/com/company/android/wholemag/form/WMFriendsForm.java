package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMFriend;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表
 */
public class WMFriendsForm {

	private List<WMFriend> friends = new ArrayList<WMFriend>();

	private int currentPage;

	private int totalPage;

	public List<WMFriend> getFriends() {
		return friends;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

}
