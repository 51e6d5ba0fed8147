/*
 * Describes one order line as mutable fields with getters and setters and no logic. Most
 * quantities, prices and amounts are Strings (price, subAmt, validPrice, zsQty, yhQty), so callers
 * must parse them and handle null or non-numeric text themselves, while shippedQty is a double and
 * returnQty and receivedQty are ints. It implements Serializable, and every field is a String or a
 * primitive, so the whole line serializes.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * 订单商品
 *
 */
public class OrderGoods implements Serializable {
    private String itemNo;
    private String itemSize;
    private String itemName;
    private String memo;

    /**
     * promotionSheetNo links a line to a promotion sheet by number only; no promotion object is
     * held.
     */
    private String promotionSheetNo;

    //宏变零得数量
    private String    zsQty   ;//整数部分
    /**
     * zsQty and yhQty are Strings, so adding them needs parsing first, and nothing here checks
     * that they match any total.
     */
    private String    yhQty   ;//优惠部分

    /**
     * price, subAmt and validPrice are kept as text; no method checks that subAmt equals price
     * times a quantity.
     */
    private String price;

    /**
     * itemType is a String code; the note lists 1 to 4, but any other text or null is stored
     * without complaint.
     */
    private String itemType;//商品类型 1 普通 2.满减促销品 3.批量折扣促销商品 4.赠品
    private String subAmt;
    private String  deliveryUnit; //配送单位
    /**
     * deliveryUnit and itemUnit are separate fields even though their notes read the same; setting
     * one leaves the other unchanged.
     */
    private String  itemUnit;  //配送单位
    private String validPrice;

    private String imgName;

    private String itemSubno;

    /**
     * measureFlag is documented as "0" or "1" and is stored as a String with no check.
     */
    private  String    measureFlag;  // 计量标志 0:计件1:计重

    /**
     * doSheetNo, diSheetNo and drSheetNo are three independent document numbers; none is derived
     * from another.
     */
    private String doSheetNo;      //拣货单号

    /**
     * shippedQty is a double, so a fractional amount such as 1.5 fits, while returnQty and
     * receivedQty are ints and cannot hold fractions; mixing them in arithmetic promotes the
     * result to double.
     */
    private double shippedQty;     //拣货数量

    private String diSheetNo;       //入库单号

    private int  returnQty;     //退货数量
    private int receivedQty;     //入库数量

    private String drSheetNo;      //入库退供编号

    /**
     * @return the promotionSheetNo
     */
    public String getPromotionSheetNo() {
        return promotionSheetNo;
    }

    /**
     * @param promotionSheetNo the promotionSheetNo to set
     */
    public void setPromotionSheetNo(String promotionSheetNo) {
        this.promotionSheetNo = promotionSheetNo;
    }

    /**
     * @return the measureFlag
     */
    public String getMeasureFlag() {
        return measureFlag;
    }

    /**
     * @param measureFlag
     *            the measureFlag to set
     */
    public void setMeasureFlag(String measureFlag) {
        this.measureFlag = measureFlag;
    }

    /**
     * @return the deliveryUnit
     */
    public String getDeliveryUnit() {
        return deliveryUnit;
    }

    /**
     * @param deliveryUnit the deliveryUnit to set
     */
    public void setDeliveryUnit(String deliveryUnit) {
        this.deliveryUnit = deliveryUnit;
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

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getSubAmt() {
        return subAmt;
    }

    public void setSubAmt(String subAmt) {
        this.subAmt = subAmt;
    }

    public String getValidPrice() {
        return validPrice;
    }

    public void setValidPrice(String validPrice) {
        this.validPrice = validPrice;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

	public String getZsQty() {
		return zsQty;
	}

	public void setZsQty(String zsQty) {
		this.zsQty = zsQty;
	}

	public String getYhQty() {
		return yhQty;
	}

	public void setYhQty(String yhQty) {
		this.yhQty = yhQty;
	}

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemSubno() {
        return itemSubno;
    }

    public void setItemSubno(String itemSubno) {
        this.itemSubno = itemSubno;
    }

    public String getDoSheetNo() {
        return doSheetNo;
    }

    public void setDoSheetNo(String doSheetNo) {
        this.doSheetNo = doSheetNo;
    }

    public double getShippedQty() {
        return shippedQty;
    }

    public void setShippedQty(double shippedQty) {
        this.shippedQty = shippedQty;
    }

    public String getDiSheetNo() {
        return diSheetNo;
    }

    public void setDiSheetNo(String diSheetNo) {
        this.diSheetNo = diSheetNo;
    }

    public int getReceivedQty() {
        return receivedQty;
    }

    public void setReceivedQty(int receivedQty) {
        this.receivedQty = receivedQty;
    }

    public String getDrSheetNo() {
        return drSheetNo;
    }

    public void setDrSheetNo(String drSheetNo) {
        this.drSheetNo = drSheetNo;
    }

    public int getReturnQty() {
        return returnQty;
    }

    public void setReturnQty(int returnQty) {
        this.returnQty = returnQty;
    }
}
