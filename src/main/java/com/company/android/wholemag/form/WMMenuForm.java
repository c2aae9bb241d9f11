package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊目录
 */
public class WMMenuForm {

	private List<WMMenu> menus = new ArrayList<WMMenu>();

	private Integer total;

	public List<WMMenu> getMenus() {
		return menus;
	}

	public void setMenus(List<WMMenu> menus) {
		this.menus = menus;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
