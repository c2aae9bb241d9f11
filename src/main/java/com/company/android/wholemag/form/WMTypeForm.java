package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMType;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻频道列表
 */
public class WMTypeForm {

	private List<WMType> wmtypes = new ArrayList<WMType>();

	public List<WMType> getWmtypes() {
		return wmtypes;
	}

}
