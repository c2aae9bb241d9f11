/*
 * Member record: id, phone number, nickname and a friend flag held as a String.
 */
package com.company.android.wholemag.bean;

public class WMFriend {
	private Integer Id;//会员Id
	/**
	 * A Long holds an 11-digit number, which is beyond int's maximum of 2,147,483,647, but any
	 * leading zero is lost.
	 */
	private Long friendPhone;//会员手机号码
	private String friendNickName;
	/**
	 * A String rather than a boolean, so callers compare text.
	 */
	private String isfriend;
	
	public Integer getId() {
		return Id;
	}
	public void setId(Integer id) {
		Id = id;
	}
	public Long getFriendPhone() {
		return friendPhone;
	}
	public void setFriendPhone(Long friendPhone) {
		this.friendPhone = friendPhone;
	}
	public String getFriendNickName() {
		return friendNickName;
	}
	public void setFriendNickName(String friendNickName) {
		this.friendNickName = friendNickName;
	}
	public String getIsfriend() {
		return isfriend;
	}
	public void setIsfriend(String isfriend) {
		this.isfriend = isfriend;
	}
	

}
