package com.company.android.wholemag.bean;

/**
 * 积分商城的商品
 */
public class WMGood {

	private Integer id;

	private String name;

	//所需积分
	private Float integral;

	private Integer num;

	private String thumbnail;

	private String preview;

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Float getIntegral() {
		return integral;
	}

	public void setIntegral(Float integral) {
		this.integral = integral;
	}

	public Integer getNum() {
		return num;
	}

	public void setNum(Integer num) {
		this.num = num;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

}
