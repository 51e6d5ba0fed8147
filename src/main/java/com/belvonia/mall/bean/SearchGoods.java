/*
 * Result holder pairing one supplier's identity and display data with a list of Goods. All members
 * are plain accessors with no checks.
 */
package com.belvonia.mall.bean;

import java.util.List;

public class SearchGoods {

	private String supcustName;
	private String itemClsName;
	private String supcustNo;
	private String supTel;

	private String picUrl;
	private double minDeliveryMomey;
	/**
	 * isSupplier is an int and reads 0 when it was never set.
	 */
	private int isSupplier;
	/**
	 * goodsList stays null until setGoodsList runs. The getter returns the same list reference the
	 * setter received, so changes made through either side are shared.
	 */
	private List<Goods> goodsList;

	public String getSupcustName() {
		return supcustName;
	}

	public void setSupcustName(String supcustName) {
		this.supcustName = supcustName;
	}

	public String getItemClsName() {
		return itemClsName;
	}

	public void setItemClsName(String itemClsName) {
		this.itemClsName = itemClsName;
	}

	public String getSupcustNo() {
		return supcustNo;
	}

	public void setSupcustNo(String supcustNo) {
		this.supcustNo = supcustNo;
	}

	public String getSupTel() {
		return supTel;
	}

	public void setSupTel(String supTel) {
		this.supTel = supTel;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public double getMinDeliveryMomey() {
		return minDeliveryMomey;
	}

	public void setMinDeliveryMomey(double minDeliveryMomey) {
		this.minDeliveryMomey = minDeliveryMomey;
	}

	public int getIsSupplier() {
		return isSupplier;
	}

	public void setIsSupplier(int isSupplier) {
		this.isSupplier = isSupplier;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

}
