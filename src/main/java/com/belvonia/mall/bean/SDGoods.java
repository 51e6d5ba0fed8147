/*
 * Mutable record for one goods entry on a sheet for a branch and an item, with price, quantity and
 * date fields. Every member is a plain getter or setter with no validation, so any range or
 * consistency rule on these numbers has to be enforced by the code that fills the record. Dates
 * and the week value are kept as raw strings, so callers do any parsing or comparing.
 */
package com.belvonia.mall.bean;

public class SDGoods {
    private String id;
    private String createDate;
    private String modifyDate;
    private String branchNo;
    private String comFlag;
    /**
     * buyQty and giftQty are ints, while limitedQty and orderedQty are doubles, so mixing them in
     * arithmetic promotes to double. Unset primitives read as 0 rather than null, so a missing
     * quantity cannot be told apart from a real zero.
     */
    private int buyQty;
    private String endDate;
    /**
     * Prices are doubles, so sums can drift from exact decimals; for example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double giftPrice;
    private int giftQty;
    private String itemNo;
    private double limitedQty;
    private double orderedQty;
    private double price;
    private String promotionType;
    /**
     * sheetNo is a free string with no format check.
     */
    private String sheetNo;
    /**
     * startDate and endDate are independent strings, and nothing here keeps startDate before
     * endDate.
     */
    private String startDate;
    private String week;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBuyQty(int buyQty) {
        this.buyQty = buyQty;
    }

    public int getBuyQty() {
        return buyQty;
    }

    public void setComFlag(String comFlag) {
        this.comFlag = comFlag;
    }

    public String getComFlag() {
        return comFlag;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setGiftPrice(double giftPrice) {
        this.giftPrice = giftPrice;
    }

    public double getGiftPrice() {
        return giftPrice;
    }

    public void setGiftQty(int giftQty) {
        this.giftQty = giftQty;
    }

    public int getGiftQty() {
        return giftQty;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemNo() {
        return itemNo;
    }

    /**
     * Returns the stored double as is; no cap is applied against orderedQty.
     */
    public double getLimitedQty() {
        return limitedQty;
    }

    public void setLimitedQty(double limitedQty) {
        this.limitedQty = limitedQty;
    }

    public double getOrderedQty() {
        return orderedQty;
    }

    public void setOrderedQty(double orderedQty) {
        this.orderedQty = orderedQty;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * The week value is stored exactly as given, and no format is enforced.
     */
    public void setWeek(String week) {
        this.week = week;
    }

    public String getWeek() {
        return week;
    }

}
