/*
 * Holds one first-order special price as read-only data; the price and the limited quantity are
 * doubles, so a missing value reads as 0.0.
 */
package com.belvonia.mall.bean;

/**
 * First-order special price (首单特价) of one item.
 */
public class FSGoods {
    private String sheetNo;
    private String itemNo;
    private double price;
    private double limitedQty;
    private String startDate;
    private String endDate;

    public String getSheetNo() {
        return sheetNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public double getPrice() {
        return price;
    }

    public double getLimitedQty() {
        return limitedQty;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
