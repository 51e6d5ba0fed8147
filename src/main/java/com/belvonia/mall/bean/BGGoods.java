/*
 * Holds one buy-gift promotion line, pairing a bought item and its quantities with the gift given
 * for it. It has only getters and setters; the field comments list the code values the String type
 * fields use. Quantities are ints and prices are doubles, so unset numbers read as 0.
 */
package com.belvonia.mall.bean;

public class BGGoods {
    private String id;//标识id
    private String createDate;//创建日期
    private String modifyDate;//最后修改日期
    /**
     * A String code: 1 is fixed value, 2 is percentage, 3 is buy-gift.
     */
    private String promotionType;//促销类型(1-固定值 2-百分比 3-买赠促销)
    /**
     * A String code: 1 is gift, 2 is gift group.
     */
    private String bgType;//买赠类型(1-赠送 2-礼品组)
    private String branchNo;//机构编号
    /**
     * With giftQty this gives the rule of how many items must be bought for how many gifts.
     */
    private int buyQty;//购买数量
    private String comFlag;//商品标记
    private String endDate;//截止日期
    private String startDate;//开始日期
    private String giftNo;//赠品编号
    private double giftPrice;//零售价
    private String giftName;//赠品名称
    private int giftQty;//赠品数量
    private String giftImgName;//赠品图片名称
    private String itemNo;//商品编号
    private int orderedQty;//订购数量
    private double price;//零售价
    private String sheetNo;//促销单号
    private String parentItemNoSet;//父id
    private String itemSize;
    /**
     * A String code: 0 is all items, 1 is specified items, 2 is specified supplier, 3 is specified
     * category.
     */
    private String filterType;//类型:1-指定商品，将对“商品设置”中“适用范围”内的商品设置；0-全部范围 ，即将对当前卖场管理的商品进行设置 ；2-指定供应商，3-指定商品类别
    private String explain;//商品说明
    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getGiftImgName() {
        return giftImgName;
    }

    public void setGiftImgName(String giftImgName) {
        this.giftImgName = giftImgName;
    }

    public String getParentItemNoSet() {
        return parentItemNoSet;
    }

    public void setParentItemNoSet(String parentItemNoSet) {
        this.parentItemNoSet = parentItemNoSet;
    }

    public String getItemSize() {
        return itemSize;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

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

    public void setGiftNo(String giftNo) {
        this.giftNo = giftNo;
    }

    public String getGiftNo() {
        return giftNo;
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

    public void setOrderedQty(int orderedQty) {
        this.orderedQty = orderedQty;
    }

    public int getOrderedQty() {
        return orderedQty;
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

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public String getBgType() {
        return bgType;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName() {
        return giftName;
    }
}
