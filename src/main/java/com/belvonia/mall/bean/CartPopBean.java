package com.belvonia.mall.bean;

/**
 * Checkout summary of one cart order (one source and temperature type), listed in the cart popup.
 */
public class CartPopBean {
    private String sourceNo;
    private String sourceName;
    /**
     * 0 normal temperature, 1 refrigerated, 2 another source with its own start price.
     */
    private int orderType;
    /**
     * Minimum order amount of this order.
     */
    private double startPrice;
    /**
     * Counts and price are strings, so any sum or comparison with startPrice needs parsing first.
     */
    private String goodsCount;
    private String goodsTypeCount;
    private String orderPrice;
    /**
     * Checked lines as the JSON array string that the settlement call takes.
     */
    private String items;
    /**
     * Comma-separated item numbers of the checked lines.
     */
    private String itemNos;
    /**
     * String flag, not a boolean; compare it as text so a null value does not throw.
     */
    private String couldReplenishment;

    public String getSourceNo() {
        return sourceNo;
    }

    public void setSourceNo(String sourceNo) {
        this.sourceNo = sourceNo;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getStartPrice() {
        return startPrice;
    }

    public void setStartPrice(double startPrice) {
        this.startPrice = startPrice;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    /**
     * goodsTypeCount has only a setter here.
     */
    public void setGoodsTypeCount(String goodsTypeCount) {
        this.goodsTypeCount = goodsTypeCount;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getItemNos() {
        return itemNos;
    }

    public void setItemNos(String itemNos) {
        this.itemNos = itemNos;
    }

    public String getCouldReplenishment() {
        return couldReplenishment;
    }

    public void setCouldReplenishment(String couldReplenishment) {
        this.couldReplenishment = couldReplenishment;
    }
}
