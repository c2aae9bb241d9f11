package com.company.android.wholemag.form;

import java.util.List;

/**
 * 排行：前十杂志和各类型排行
 */
public class TopForm {

	private List topbooks;

	private List toptypes;

	private List type_search_urls;

	private List toptype_mag_counts;

	private List toptypetodayupdatecounts;

	public void setTopbooks(List topbooks) {
		this.topbooks = topbooks;
	}

	public void setToptypes(List toptypes) {
		this.toptypes = toptypes;
	}

	public void setType_search_urls(List type_search_urls) {
		this.type_search_urls = type_search_urls;
	}

	public void setToptype_mag_counts(List toptype_mag_counts) {
		this.toptype_mag_counts = toptype_mag_counts;
	}

	public void setToptypetodayupdatecounts(List toptypetodayupdatecounts) {
		this.toptypetodayupdatecounts = toptypetodayupdatecounts;
	}

}
