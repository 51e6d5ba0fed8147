/*
 * Describes one item packed in a box: the box and sheet numbers, item number, sub-number, name,
 * size and remark, unit number and name, a checked quantity and a validDay value. Fields are read
 * and written only through plain accessors with no validation.
 */
package com.belvonia.mall.bean;

public class BoxGoods {
    private String itemSubno;
    private String itemSize;
    private String unitNo;
    private String unitName;
    /**
     * checkQty and validDay are doubles defaulting to 0.0, so both accept fractional values and an
     * unset value reads as zero.
     */
    private double checkQty;
    private String sheetNo;
    /**
     * boxNo and sheetNo are the only links from this item to a box or sheet; no reference to a
     * BoxSheet object is held.
     */
    private String boxNo;
    private String itemNo;
    private String itemName;
    private String itemRem;
    private double validDay;


    public String getBoxNo() {
        return boxNo;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public String getItemSize() {
        return itemSize;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getItemRem() {
        return itemRem;
    }

    public void setItemRem(String itemRem) {
        this.itemRem = itemRem;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getItemSubno() {
        return itemSubno;
    }

    public void setItemSubno(String itemSubno) {
        this.itemSubno = itemSubno;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public double getValidDay() {
        return validDay;
    }

    public void setValidDay(double validDay) {
        this.validDay = validDay;
    }

    public double getCheckQty() {
        return checkQty;
    }

    public void setCheckQty(double checkQty) {
        this.checkQty = checkQty;
    }
}
