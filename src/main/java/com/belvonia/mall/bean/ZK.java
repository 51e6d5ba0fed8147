/*
 * Holds one discount entry for a sheet: dates, filter type and value, discount rate and display
 * text. All members are plain accessors with no checks.
 */
package com.belvonia.mall.bean;

public class ZK {
	private String sheetNo;
	private String startDate;
	private String endDate;

	private String filterType;
	/**
	 * discount reads 0.0 when unset, and nothing here fixes its scale or range.
	 */
	private double discount;// 折扣率
	/**
	 * zkText is stored separately from discount, so changing discount does not update the text.
	 */
	private String zkText;
	/**
	 * filterValue is a free string, and its meaning is read alongside filterType.
	 */
	private String filterValue;

	public String getFilterValue() {
		return filterValue;
	}

	public void setFilterValue(String filterValue) {
		this.filterValue = filterValue;
	}

	public String getZkText() {
		return zkText;
	}

	public void setZkText(String zkText) {
		this.zkText = zkText;
	}

	public String getFilterType() {
		return filterType;
	}

	public void setFilterType(String filterType) {
		this.filterType = filterType;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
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

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
