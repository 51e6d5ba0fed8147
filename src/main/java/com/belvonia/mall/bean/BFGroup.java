/*
 * Holds one promotion group: image name, group number, threshold value, group sheet, items and
 * promotion sheet number. It has only getters and setters, with no checks.
 */
package com.belvonia.mall.bean;

public class BFGroup {
    private String imgName;//图片名称
    private String groupNo;//分组编号
    /**
     * A primitive double, so an unset value reads as 0 rather than null.
     */
    private double reachVal;//满的价格
    private String sheetGroup;
    /**
     * The group's items are kept together in a single String.
     */
    private String items;//商品
    private String promotionSheetNo;//单据编号
    private String unitNo;

    public String getUnitNo() {
        return unitNo;
    }

    public void setUnitNo(String unitNo) {
        this.unitNo = unitNo;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public double getReachVal() {
        return reachVal;
    }

    public void setReachVal(double reachVal) {
        this.reachVal = reachVal;
    }

    public String getSheetGroup() {
        return sheetGroup;
    }

    public void setSheetGroup(String sheetGroup) {
        this.sheetGroup = sheetGroup;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getPromotionSheetNo() {
        return promotionSheetNo;
    }

    public void setPromotionSheetNo(String promotionSheetNo) {
        this.promotionSheetNo = promotionSheetNo;
    }
}
