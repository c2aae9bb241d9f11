package com.company.android.wholemag.xml;

import com.company.android.wholemag.form.WMGoodsForm;

/**
 * 积分商城商品列表解析器
 */
public class WMGoodsParse {
	public static WMGoodsForm parse(String xml) {
		WMGoodsForm form = new WMGoodsForm();
		XMLParse.sax(xml, new WMGoodsXMLHandler(form));
		return form;
	}
}
