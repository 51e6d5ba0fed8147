package com.belvonia.mall.bean;

/**
 * One goods line sent with the settlement promotion request; the field names are the JSON keys.
 */
public class GoodsPromotionBean {
    private String itemNo;
    private String clsNo;
    /**
     * Strings, so Gson writes them as JSON strings, e.g. "2" and "3.50", not numbers.
     */
    private String qty;
    private String price;

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public void setClsNo(String clsNo) {
        this.clsNo = clsNo;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
