package com.company.android.wholemag.form;

import com.company.android.wholemag.bean.WMGood;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城的商品列表
 */
public class WMGoodsForm {

	private List<WMGood> goods = new ArrayList<WMGood>();

	private int currentPage;

	private Integer totalPage;

	private Integer totalIntegral;

	public List<WMGood> getGoods() {
		return goods;
	}

	public void setGoods(List<WMGood> goods) {
		this.goods = goods;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public void setTotalPage(Integer totalPage) {
		this.totalPage = totalPage;
	}

	public Integer getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(Integer totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

}
