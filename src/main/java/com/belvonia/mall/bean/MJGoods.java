/*
 * Holds one promotion rule record as plain mutable fields with getter and setter pairs and no
 * logic, so every value is whatever the caller last set and nothing is validated or derived. It
 * implements Serializable, and every field is a String or a primitive, so an instance serializes
 * whole. Dates, the week value and the type codes are kept as raw Strings, so any parsing or
 * comparison is left to the code that reads them.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * 满减
 * 
 */
public class MJGoods implements Serializable {
	/**
	 * Unset String fields read as null and unset numeric fields read as 0, so a reader cannot tell
	 * an unset threshold from a threshold of zero.
	 */
	private String id;
	private String createDate;
	private String modifyDate;
	private String branchLevel;
	private String branchNo;
	private String bindType;
	private String sheetNo;
	private double reachVal;
	private double subMoney;
	private double giftPrice;
	/**
	 * buyQty, giftQty and orderedQty are ints, so only whole quantities can be stored; a value
	 * like 1.5 cannot be held here.
	 */
	private int buyQty;
	private int giftQty;
	private int orderedQty;
	/**
	 * startDate and endDate are plain Strings with no format enforced in this class, so any
	 * ordering or range check on them depends on the format the producer writes.
	 */
	private String startDate;// 开始日期
	private String endDate;// 结束时间
	/**
	 * week is stored exactly as given; this class does not check which days it names or how they
	 * are encoded.
	 */
	private String week;// 周几
	private String mjType;// 满减类型
	private String bgType;// 促销商品类型
	private double price;
	private String explain;// 说明
	private String promotionType;
	private String comFlag;
	/**
	 * filterType and filterValue are kept independently, so setting one neither clears nor checks
	 * the other.
	 */
	private String filterType;// 过滤条件类型
	private String filterValue;// 过滤条件值

	public String getBindType() {
		return bindType;
	}

	public void setBindType(String bindType) {
		this.bindType = bindType;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getMjType() {
		return mjType;
	}

	public void setMjType(String mjType) {
		this.mjType = mjType;
	}

	public String getBgType() {
		return bgType;
	}

	public void setBgType(String bgType) {
		this.bgType = bgType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getBranchLevel() {
		return branchLevel;
	}

	public void setBranchLevel(String branchLevel) {
		this.branchLevel = branchLevel;
	}

	public String getBranchNo() {
		return branchNo;
	}

	public void setBranchNo(String branchNo) {
		this.branchNo = branchNo;
	}

	public int getBuyQty() {
		return buyQty;
	}

	public void setBuyQty(int buyQty) {
		this.buyQty = buyQty;
	}

	public String getComFlag() {
		return comFlag;
	}

	public void setComFlag(String comFlag) {
		this.comFlag = comFlag;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public double getGiftPrice() {
		return giftPrice;
	}

	public void setGiftPrice(double giftPrice) {
		this.giftPrice = giftPrice;
	}

	public int getGiftQty() {
		return giftQty;
	}

	public void setGiftQty(int giftQty) {
		this.giftQty = giftQty;
	}

	public int getOrderedQty() {
		return orderedQty;
	}

	public void setOrderedQty(int orderedQty) {
		this.orderedQty = orderedQty;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getPromotionType() {
		return promotionType;
	}

	public void setPromotionType(String promotionType) {
		this.promotionType = promotionType;
	}

	public double getReachVal() {
		return reachVal;
	}

	public void setReachVal(double reachVal) {
		this.reachVal = reachVal;
	}

	public String getSheetNo() {
		return sheetNo;
	}

	public void setSheetNo(String sheetNo) {
		this.sheetNo = sheetNo;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public double getSubMoney() {
		return subMoney;
	}

	public void setSubMoney(double subMoney) {
		this.subMoney = subMoney;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

}
