/*
 * Holds one flash-sale price as read-only data; buyQty is an int while limitedQty is a double, so
 * comparing them promotes buyQty to double.
 */
package com.belvonia.mall.bean;

/**
 * Flash-sale (秒杀) price of one item.
 */
public class MSGoods {
    private String sheetNo;
    private double price;
    private int buyQty;
    private double limitedQty;
    private String startDate;
    private String endDate;

    public String getSheetNo() {
        return sheetNo;
    }

    public double getPrice() {
        return price;
    }

    public int getBuyQty() {
        return buyQty;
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
