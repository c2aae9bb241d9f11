package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.WMType;
import com.company.android.wholemag.form.WMTypeForm;

import org.w3c.dom.Element;

/**
 * 新闻频道解析器
 */
public class NewsTypeParse {
	public static WMTypeForm parse(String xml) {
		WMTypeForm form = new WMTypeForm();
		Element types = XMLParse.root(xml);
		if (types != null) {
			for (Element e : XMLParse.elements(types, "type")) {
				WMType type = new WMType();
				type.setName(XMLParse.text(e, "name"));
				form.getWmtypes().add(type);
			}
		}
		return form;
	}
}
