package com.company.android.wholemag.xml;

import com.company.android.wholemag.bean.VersionUpdate;

import org.w3c.dom.Element;

/**
 * 版本升级信息解析器，不是xml时返回null
 */
public class VersionDialogParse {
	public static VersionUpdate parse(String xml) {
		Element version = XMLParse.root(xml);
		if (version == null) {
			return null;
		}
		VersionUpdate update = new VersionUpdate();
		update.setIsUpdate(XMLParse.text(version, "isUpdate"));
		update.setTitle(XMLParse.text(version, "title"));
		update.setText(XMLParse.text(version, "text"));
		update.setDesc(XMLParse.text(version, "desc"));
		update.setButton1(XMLParse.text(version, "button1"));
		update.setButton2(XMLParse.text(version, "button2"));
		update.setUpdateUrl(XMLParse.text(version, "updateUrl"));
		return update;
	}
}
