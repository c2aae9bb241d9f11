package com.company.android.wholemag.xml;

import com.company.android.wholemag.form.WMHomeRecommendForm;

/**
 * 首页推荐等报刊列表解析器
 */
public class WMHomeRecommendParse {
	public static WMHomeRecommendForm parse(String xml) {
		WMHomeRecommendForm form = new WMHomeRecommendForm();
		XMLParse.sax(xml, new WMHomeRecommendXMLHandler(form));
		return form;
	}
}
