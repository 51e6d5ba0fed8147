/*
 * Serializable holder for one gift entry on a sheet. Its only constructor takes the ten
 * sheet-level values, so every instance must supply all ten, even as null. The eight descriptive
 * fields, from stockType to filterValue, are never set by the constructor and stay null until
 * their setters run. Apart from the constructor, every member is a plain getter or setter.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding, removing
 * or retyping a field changes that id, and previously serialized instances then fail to
 * deserialize.
 */
public class SZGoods implements Serializable {
    private String stockType; //库存类型
    private String groupNo; //组号
    private String explain; //说明
    private String giftUnitNo;//赠品单位
    private String giftName; //  赠品名称
    private String itemSize;//赠品规格
    /**
     * reachVal is a boxed Double, so it stays null until set. Unboxing it into a double before
     * then throws NullPointerException.
     */
    private Double reachVal;// 达到值
    private String filterValue;//赠品Id
    private String id;
    private String createDate;
    private String modifyDate;
    private  String endDate;
    private String giftListNo;
    /**
     * giftListQty is a String rather than a number, so callers must parse it before doing
     * arithmetic, and text such as "" fails to parse.
     */
    private String  giftListQty;
    private String sheetNo;
    private String startDate;
    private String filterType;
    private String  giftType;


    public String getStockType() {
        return stockType;
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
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
     * Copies the arguments in the order id, createDate, modifyDate, endDate, giftListNo,
     * giftListQty, sheetNo, startDate, filterType, giftType. Because all ten are Strings, swapping
     * two of them in a call still compiles and silently stores values in the wrong fields. No
     * argument is checked, so nulls are stored as given.
     */
    public SZGoods( String id, String createDate, String modifyDate,String endDate,
                   String giftListNo, String  giftListQty, String sheetNo,String startDate,String filterType ,String  giftType) {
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
