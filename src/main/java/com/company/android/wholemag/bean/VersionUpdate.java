/*
 * Serializable description of an app update offer: the update URL, dialog title, text,
 * description, two button labels, two flags and the current version number. It only stores values;
 * nothing here checks or compares versions.
 */
package com.company.android.wholemag.bean;

import java.io.Serializable;

/**
 * 版本升级对象实体
 *  
 */

public class VersionUpdate implements Serializable {

	/**
	 * Primitive int, so an object that never had it set reports 0.
	 */
	private int ismust;
	
	private String updateUrl;	//apk更新地址
	
	private String title;	//标题
	
	private String text;	//内容
	
	private String desc;	//描述
	
	private String button1;	//第一个按钮
	
	private String button2;	//第二个按钮

	/**
	 * Kept as text rather than a boolean, so callers must compare strings.
	 */
	private String isUpdate;
	
	//现有版本号
	private String version_number;

	public String getButton2() {
		return button2;
	}

	public void setButton2(String button2) {
		this.button2 = button2;
	}

	public String getVersion_number() {
		return version_number;
	}

	public void setVersion_number(String version_number) {
		this.version_number = version_number;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getIsmust() {
		return ismust;
	}

	public void setIsmust(int ismust) {
		this.ismust = ismust;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getButton1() {
		return button1;
	}

	public void setButton1(String button1) {
		this.button1 = button1;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

}
