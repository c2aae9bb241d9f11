/*
 * Record for one magazine issue: catalogue ids, names and descriptions, issue number, cover, size,
 * price, counters, three ordering indexes and three XML strings. Every numeric field is a boxed
 * Integer or Float, so each is null until set, and unboxing an unset one throws
 * NullPointerException. Setters for the snake_case fields take camelCase parameters and assign
 * without this., which works because the two names differ. Nothing here validates or converts
 * values; each accessor stores or returns the field as is.
 */
package com.company.android.wholemag.bean;

/**
 * 杂志对象 
 *  
 */

public class WMBook {

	/** 杂志ID */
	private Integer Id;

	/** 杂志分类ID */
	private Integer type_id;

	/** 杂志ID */
	private Integer mag_id;

	/** 杂志名称 */
	private String mag_name;

	/** 杂志描述 */
	private String mag_decs;

	/** 杂志分类名称 */
	private String type_name;

	/** 杂志分类描述 */
	private String type_decs;

	/** 期数 */
	private String number;

	/** 封面地址 */
	private String cover;

	private Integer mllnk;

	private Integer pglnk;

	/** 最后更新时间 */
	private String updatetime;

	/** 更新 */
	private String update;

	/** 文件大小 */
	private Float size;

	/** 杂志价格 */
	private Float price;

	/** 下载点数 */
	private Integer download;

	/** 阅读点数 */
	private Integer read;

	/** 杂志简介 */
	private String decs;

	/** 组织编码 */
	private String poscode;

	/** 压缩包密码 */
	private String zip;

	/** 积分 */
	private Integer point;

	/** 搜索 */
	private Integer search;

	/** 热卖排列下标 */
	private Integer hot_order;

	/** 下载排列下标 */
	private Integer down_order;

	/** 搜索排列下标 */
	private Integer search_order;

	/** 目录 */
	private String menu_xml;

	/** 图书信息 */
	private String book_xml;

	private String n_xml;
	
	/**
	 * Counts are held as Strings, so arithmetic needs parsing first, and a null or non-numeric
	 * value fails there.
	 */
	private String typecount;
	
	private String todaycount;

	public Integer getId() {
		return Id;
	}

	/**
	 * The field is Id with a capital I, so it differs from the parameter id and needs no this.
	 */
	public void setId(Integer id) {
		Id = id;
	}

	public Integer getType_id() {
		return type_id;
	}

	public void setType_id(Integer typeId) {
		type_id = typeId;
	}

	public Integer getMag_id() {
		return mag_id;
	}

	public void setMag_id(Integer magId) {
		mag_id = magId;
	}

	public String getMag_name() {
		return mag_name;
	}

	public void setMag_name(String magName) {
		mag_name = magName;
	}

	public String getMag_decs() {
		return mag_decs;
	}

	public void setMag_decs(String magDecs) {
		mag_decs = magDecs;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String typeName) {
		type_name = typeName;
	}

	public String getType_decs() {
		return type_decs;
	}

	public void setType_decs(String typeDecs) {
		type_decs = typeDecs;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Integer getMllnk() {
		return mllnk;
	}

	public void setMllnk(Integer mllnk) {
		this.mllnk = mllnk;
	}

	public Integer getPglnk() {
		return pglnk;
	}

	public void setPglnk(Integer pglnk) {
		this.pglnk = pglnk;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	/**
	 * Float keeps about seven significant digits, so a value such as 12345.678 may not come back
	 * exactly as written.
	 */
	public Float getSize() {
		return size;
	}

	public void setSize(Float size) {
		this.size = size;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public Integer getDownload() {
		return download;
	}

	public void setDownload(Integer download) {
		this.download = download;
	}

	public Integer getRead() {
		return read;
	}

	public void setRead(Integer read) {
		this.read = read;
	}

	public String getDecs() {
		return decs;
	}

	public void setDecs(String decs) {
		this.decs = decs;
	}

	public String getPoscode() {
		return poscode;
	}

	public void setPoscode(String poscode) {
		this.poscode = poscode;
	}

	/**
	 * Returned exactly as stored.
	 */
	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}

	public Integer getSearch() {
		return search;
	}

	public void setSearch(Integer search) {
		this.search = search;
	}

	public Integer getHot_order() {
		return hot_order;
	}

	public void setHot_order(Integer hotOrder) {
		hot_order = hotOrder;
	}

	public Integer getDown_order() {
		return down_order;
	}

	public void setDown_order(Integer downOrder) {
		down_order = downOrder;
	}

	public String getMenu_xml() {
		return menu_xml;
	}

	public void setMenu_xml(String menuXml) {
		menu_xml = menuXml;
	}

	public String getBook_xml() {
		return book_xml;
	}

	public void setBook_xml(String bookXml) {
		book_xml = bookXml;
	}

	public String getN_xml() {
		return n_xml;
	}

	public void setN_xml(String nXml) {
		n_xml = nXml;
	}

	public String getTypecount() {
		return typecount;
	}

	public void setTypecount(String typecount) {
		this.typecount = typecount;
	}

	public String getTodaycount() {
		return todaycount;
	}

	public void setTodaycount(String todaycount) {
		this.todaycount = todaycount;
	}

	public Integer getSearch_order() {
		return search_order;
	}

	public void setSearch_order(Integer searchOrder) {
		search_order = searchOrder;
	}

}
