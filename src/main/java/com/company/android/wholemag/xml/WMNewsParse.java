package com.company.android.wholemag.xml;

import com.company.android.wholemag.form.WMNewsForm;

/**
 * 新闻列表解析器
 */
public class WMNewsParse {
	public static WMNewsForm parse(String xml) {
		WMNewsForm form = new WMNewsForm();
		XMLParse.sax(xml, new WMNewsXMLHandler(form));
		return form;
	}
}
