package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.PushMessage;

/**
 * 推送消息解析器，空或不是xml时返回null
 */
public class PushMessageParse {
	public static PushMessage parse(String xml) {
		PushMessage message = new PushMessage();
		return XMLParse.sax(xml, new PushMessageXMLHandler(message)) ? message : null;
	}
}
