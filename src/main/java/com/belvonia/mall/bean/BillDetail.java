/*
 * Holds one line of a bill: the sheet it belongs to, the item's number, sub-number, name, size,
 * unit and images, a quantity, several prices and amounts, a measure flag and a memo. Unlike Bill
 * it is not Serializable. Every accessor just stores or returns its field, with no checks and no
 * derived values.
 */
package com.belvonia.mall.bean;

public class BillDetail {

    private String sheetNo;
    private String itemSubno;
    private String unitNo;
    /**
     * Quantity is a double, so fractional quantities can be held.
     */
    private double realQty;
    private double orgiPrice;
    /**
     * This is the only price-related field stored as a String rather than a double. Its getter and
     * setter keep the StringidPrice spelling, so mappers that go by accessor names see a property
     * named stringidPrice.
     */
    private String StringidPrice;
    /**
     * subAmt and orgiAmt are stored as given; nothing here recomputes them from realQty and the
     * prices, so callers have to keep them consistent.
     */
    private double subAmt;
    private double orgiAmt;
    private String masterMemo;
    private String branchName;
    private String itemName;
    private String imgName;
    private String arrearsImgName;
    private String itemNo;
    private String itemSize;
    private String measureFlag;
    private double validPrice;

    public String getArrearsImgName() {
        return arrearsImgName;
    }

    public void setArrearsImgName(String arrearsImgName) {
        this.arrearsImgName = arrearsImgName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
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

    public String getItemSize() {
        return itemSize;
    }

    public void setItemSize(String itemSize) {
        this.itemSize = itemSize;
    }

    public String getItemSubno() {
        return itemSubno;
    }

    public void setItemSubno(String itemSubno) {
        this.itemSubno = itemSubno;
    }

    public String getMasterMemo() {
        return masterMemo;
    }

    public void setMasterMemo(String masterMemo) {
        this.masterMemo = masterMemo;
    }

    public String getMeasureFlag() {
        return measureFlag;
    }

    public void setMeasureFlag(String measureFlag) {
        this.measureFlag = measureFlag;
    }

    public double getOrgiAmt() {
        return orgiAmt;
    }

    public void setOrgiAmt(double orgiAmt) {
        this.orgiAmt = orgiAmt;
    }

    public double getOrgiPrice() {
        return orgiPrice;
    }

    public void setOrgiPrice(double orgiPrice) {
        this.orgiPrice = orgiPrice;
    }

    public double getRealQty() {
        return realQty;
    }

    public void setRealQty(double realQty) {
        this.realQty = realQty;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public double getSubAmt() {
        return subAmt;
    }

    public void setSubAmt(double subAmt) {
        this.subAmt = subAmt;
    }

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public String getStringidPrice() {
        return StringidPrice;
    }

    public void setStringidPrice(String stringidPrice) {
        // The parameter differs from the field only in the case of its first letter, so this
        // unqualified assignment reaches the field without needing this.
        StringidPrice = stringidPrice;
    }

    public double getValidPrice() {
        return validPrice;
    }

    public void setValidPrice(double validPrice) {
        this.validPrice = validPrice;
    }
}
