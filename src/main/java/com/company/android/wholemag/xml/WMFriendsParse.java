package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMFriend;
import com.company.android.wholemag.form.WMFriendsForm;

import org.w3c.dom.Element;

/**
 * 好友列表解析器
 */
public class WMFriendsParse {
	public static WMFriendsForm parse(String xml) {
		WMFriendsForm form = new WMFriendsForm();
		Element friends = XMLParse.root(xml);
		if (friends != null) {
			form.setCurrentPage(Integer.parseInt(friends.getAttribute("currentPage")));
			form.setTotalPage(Integer.parseInt(XMLParse.text(friends, "totalPage")));
			for (Element e : XMLParse.elements(friends, "friend")) {
				WMFriend friend = new WMFriend();
				friend.setId(Integer.valueOf(XMLParse.text(e, "id")));
				friend.setFriendPhone(Long.valueOf(XMLParse.text(e, "friendPhone")));
				friend.setFriendNickName(XMLParse.text(e, "friendNickName"));
				friend.setIsfriend(XMLParse.text(e, "isfriend"));
				form.getFriends().add(friend);
			}
		}
		return form;
	}
}
