package com.company.android.wholemag.xml;

import com.company.android.wholemag.data.Global;

import org.w3c.dom.Element;

/**
 * 用户网络解析器：把服务器地址和网络类型存入Global
 */
public class IPParse {
	public static void parse(String xml) {
		Element user = XMLParse.root(xml);
		if (user == null) {
			return;
		}
		Global.lturl = XMLParse.text(user, "lturl");
		Global.dxurl = XMLParse.text(user, "dxurl");
		Global.ltmurl = XMLParse.text(user, "ltmurl");
		Global.usernet = Integer.parseInt(XMLParse.text(user, "usernet"));
		Global.usertype = Integer.parseInt(XMLParse.text(user, "usertype"));
	}
}
