package com.company.android.wholemag.xml;

import com.company.android.wholemag.form.WMCommentsForm;

/**
 * 评论列表解析器
 */
public class WMCommentsParse {
	public static WMCommentsForm parse(String xml) {
		WMCommentsForm form = new WMCommentsForm();
		XMLParse.sax(xml, new WMCommentsXMLHandler(form));
		return form;
	}
}
