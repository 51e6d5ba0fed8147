/*
 * Mixes coupon data from the server, read through getters, with state the app changes later
 * through setters: batchNo, flowNo, price, addCartState and exchangCount. The int counts default
 * to 0 and the strings to null until parsing or a setter fills them.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * Exchange coupon (兑换券) for one item, and the count of it chosen at checkout; kept inside
 * Goods, so it is Serializable.
 */
public class Exchange implements Serializable {
    private String batchNo;
    private String flowNo;
    private String sheetNo;
    private String itemNo;
    private String itemName;
    private String itemSize;
    private String specType;
    private double price;
    /**
     * buyQty and couponsQnty are both whole numbers, unlike the double price, so counts compare
     * without rounding.
     */
    private int buyQty;
    private int couponsQnty;
    private String validStartDate;
    private String validEndDate;
    private String createDate;
    /**
     * "1" once the item is in the cart, "0" otherwise.
     */
    private String addCartState;
    /**
     * Coupons chosen for use; set by the app, not by the server.
     */
    private int exchangCount;

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getFlowNo() {
        return flowNo;
    }

    public void setFlowNo(String flowNo) {
        this.flowNo = flowNo;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSize() {
        return itemSize;
    }

    public String getSpecType() {
        return specType;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public int getCouponsQnty() {
        return couponsQnty;
    }

    public String getValidStartDate() {
        return validStartDate;
    }

    public String getValidEndDate() {
        return validEndDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAddCartState() {
        return addCartState;
    }

    /**
     * Takes the same "1"/"0" strings described on the field, so a value set here compares the same
     * way as one that was parsed.
     */
    public void setAddCartState(String addCartState) {
        this.addCartState = addCartState;
    }

    public int getExchangCount() {
        return exchangCount;
    }

    /**
     * Stores the count as given with no check, so any bound against couponsQnty has to be applied
     * by the caller.
     */
    public void setExchangCount(int exchangCount) {
        this.exchangCount = exchangCount;
    }
}
