/*
 * Holds one promotion or gift entry, covering item, gift, full-reduction and grouping fields. The
 * only constructor fills just ten of them (id, dates, gift list, sheet, filter and gift type); all
 * others start as null or 0 until their setters run. The class is Serializable, so an instance can
 * be written as one object together with its field values.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * Serializable only succeeds if the runtime object in bfItemData is serializable too. There is no
 * no-argument constructor.
 */
public class BFGoods implements Serializable {

    private String stockType;//库存类型
    private String pid;
    private String itemNo;//商品id
    private String giftNo;//赠品id
    /**
     * A double, unlike giftListQty, which is kept as a String.
     */
    private double giftQty;//赠送数量
    private String giftName;//赠品名称
    private String promotionType;

    private String branchNo;

    private String voucherId;

    private String message;

    private String supplierNo;//供货商编号
    /**
     * Typed as Object, so callers must cast to the concrete type they stored.
     */
    private Object bfItemData;//具体商品信息
    private String memo;//备注
    private String explain;//百分百优惠的说明
    /**
     * With subMoney this describes a full-reduction deal. Both are primitives that default to 0.
     */
    private double fullMoney;//满减的时候的满的金额
    private double subMoney;//满减的时候减去的金额

    //BF
    private String groupNo;//分组编号
    private String bindType;//绑定类型
    private String giftUnitNo;//赠品单位编号
    private String itemSize;//商品大小

    /**
     * Boxed Double, so it reads null when unset, unlike fullMoney. Unboxing a null into a double
     * throws NullPointerException.
     */
    private Double reachVal;//满的价格
    private String filterValue;
    private String id;
    private String createDate;
    private String modifyDate;
    private String endDate;
    private String giftListNo;
    private String giftListQty;
    private String sheetNo;
    private String startDate;
    private String filterType;
    private String giftType;

    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getGiftNo() {
        return giftNo;
    }

    public void setGiftNo(String giftNo) {
        this.giftNo = giftNo;
    }

    public double getGiftQty() {
        return giftQty;
    }

    public void setGiftQty(double giftQty) {
        this.giftQty = giftQty;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public void setSupplierNo(String supplierNo) {
        this.supplierNo = supplierNo;
    }

    public Object getBfItemData() {
        return bfItemData;
    }

    public void setBfItemData(Object bfItemData) {
        this.bfItemData = bfItemData;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public double getFullMoney() {
        return fullMoney;
    }

    public void setFullMoney(double fullMoney) {
        this.fullMoney = fullMoney;
    }

    public double getSubMoney() {
        return subMoney;
    }

    public void setSubMoney(double subMoney) {
        this.subMoney = subMoney;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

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

    public String getGiftUnitNo() {
        return giftUnitNo;
    }

    public void setGiftUnitNo(String giftUnitNo) {
        this.giftUnitNo = giftUnitNo;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getItemSize() {
        return itemSize;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public Double getReachVal() {
        return reachVal;
    }

    public void setReachVal(Double reachVal) {
        this.reachVal = reachVal;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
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

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGiftListNo() {
        return giftListNo;
    }

    public void setGiftListNo(String giftListNo) {
        this.giftListNo = giftListNo;
    }

    public String getGiftListQty() {
        return giftListQty;
    }

    public void setGiftListQty(String giftListQty) {
        this.giftListQty = giftListQty;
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

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    /**
     * Sets only the ten listed fields and leaves the rest at their defaults.
     */
    public BFGoods(String id, String createDate, String modifyDate, String endDate, String giftListNo, String giftListQty, String sheetNo, String startDate, String filterType, String giftType) {

        this.id = id;
        this.createDate = createDate;
        this.modifyDate = modifyDate;
        this.endDate = endDate;
        this.giftListNo = giftListNo;
        this.giftListQty = giftListQty;
        this.sheetNo = sheetNo;
        this.startDate = startDate;
        this.filterType = filterType;
        this.giftType = giftType;
    }
}
