/*
 * Carries the values a product detail page needs for its labels: promotion number, item, module,
 * sheet type, branch, parent item, spec, real quantity and two prices. Every member is a plain
 * getter or setter with no checks or derived values, so fields stay null or 0.0 until set.
 */
package com.belvonia.mall.bean;

/**
 * 商品详情页显示标签数据bean
 */
public  class  GoodsPageInfoBean {

    private String currentPromotionNo;//当前促销单号
    private String itemNo;//商品id
    private String sourceNo;//所属模块
    private String sourceType;//单据类型
    private String  branchNo;//分店号
    private String parentItemNo;
    private double realQty;
    private String specType;//规格
    public String getCurrentPromotionNo() {
        return currentPromotionNo;
    }

    public void setCurrentPromotionNo(String currentPromotionNo) {
        this.currentPromotionNo = currentPromotionNo;
    }
    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getSourceNo() {
        return sourceNo;
    }

    public void setSourceNo(String sourceNo) {
        this.sourceNo = sourceNo;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }



    public String getSpecType() {
        return specType;
    }

    public void setSpecType(String specType) {
        this.specType = specType;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getParentItemNo() {
        return parentItemNo;
    }

    public void setParentItemNo(String parentItemNo) {
        this.parentItemNo = parentItemNo;
    }

    /**
     * Returned as stored. Unlike Goods.getRealQty, nothing passes through MathUtil here.
     */
    public double getRealQty() {
        return realQty;
    }

    public void setRealQty(double realQty) {
        this.realQty = realQty;
    }

    public double getOrigPrice() {
        return origPrice;
    }

    public void setOrigPrice(double origPrice) {
        this.origPrice = origPrice;
    }

    public double getValidPrice() {
        return validPrice;
    }

    public void setValidPrice(double validPrice) {
        this.validPrice = validPrice;
    }

    /**
     * origPrice and validPrice are declared after their accessors, which Java allows. Both default
     * to 0.0 until set.
     */
    private double origPrice;
    private double validPrice;
}
