/*
 * Every field has a setter, so an instance holds only what was set on it: unset strings stay null,
 * numbers 0.0 and the checked flag false. Doubles carry the numeric rule values, strings carry the
 * texts and filter data, and a map from group number to gift lists carries the gifts. The nested
 * gift class is Serializable as well, which Java serialization needs for every object reachable
 * from the map.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One rule of a promotion as shown for a goods item (price, threshold, gifts), built by the
 * app from the promotion replies; kept inside Goods and PromotionNew, so it is Serializable.
 */
public class PromotionDetailNew implements Serializable {
    private String sheetNo;
    /**
     * Promotion kind, e.g. "MS", "FS", "SD", "MJ", "BF", "SZ", "BG", "ZK".
     */
    private String sheetType;
    /**
     * Has a setter but no getter, so the value is written and carried through serialization but
     * never read back through this class.
     */
    private String createDate;
    private String endDate;
    private double price;
    private double limitedQty;
    /**
     * Threshold: an amount, or a quantity for quantity rules.
     */
    private double reachVal;
    /**
     * Like every numeric field here, stays 0.0 until its setter runs.
     */
    private double subMoney;
    /**
     * "1" puts 每 ("for every") before the threshold in the rule text.
     */
    private String bgType;
    private String explain;
    private String allExplain;
    private String filterType;
    private String filterValue;
    private String zkText;
    /**
     * Selection state kept with the rule; false until setChecked(true) is called.
     */
    private boolean isChecked;
    /**
     * Gift groups by group number.
     */
    private Map<String, List<GiftGoodsPromotion>> giftGoodsPromotion;

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }

    public String getSheetType() {
        return sheetType;
    }

    public void setSheetType(String sheetType) {
        this.sheetType = sheetType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getLimitedQty() {
        return limitedQty;
    }

    public void setLimitedQty(double limitedQty) {
        this.limitedQty = limitedQty;
    }

    public double getReachVal() {
        return reachVal;
    }

    public void setReachVal(double reachVal) {
        this.reachVal = reachVal;
    }

    public double getSubMoney() {
        return subMoney;
    }

    public void setSubMoney(double subMoney) {
        this.subMoney = subMoney;
    }

    public String getBgType() {
        return bgType;
    }

    public void setBgType(String bgType) {
        this.bgType = bgType;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getAllExplain() {
        return allExplain;
    }

    public void setAllExplain(String allExplain) {
        this.allExplain = allExplain;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterValue() {
        return filterValue;
    }

    public void setFilterValue(String filterValue) {
        this.filterValue = filterValue;
    }

    public String getZkText() {
        return zkText;
    }

    public void setZkText(String zkText) {
        this.zkText = zkText;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Returns the stored map itself, or null until the setter has run.
     */
    public Map<String, List<GiftGoodsPromotion>> getGiftGoodsPromotion() {
        return giftGoodsPromotion;
    }

    /**
     * Keeps the caller's map, not a copy, so later changes to that map or its lists show here.
     * Serializing this object also needs the concrete map and list types to be Serializable, as
     * HashMap and ArrayList are.
     */
    public void setGiftGoodsPromotion(Map<String, List<GiftGoodsPromotion>> giftGoodsPromotion) {
        this.giftGoodsPromotion = giftGoodsPromotion;
    }

    /**
     * One gift of a gift group.
     */
    public static class GiftGoodsPromotion implements Serializable {
        /**
         * Gift quantity and unit are strings here, unlike the double quantities of the outer rule.
         */
        private String giftName;
        private String giftListQty;
        private String giftType;
        private String giftUnitNo;

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftListQty() {
            return giftListQty;
        }

        public void setGiftListQty(String giftListQty) {
            this.giftListQty = giftListQty;
        }

        /**
         * giftType and giftUnitNo have setters but no getters, so they are carried and serialized
         * with the gift but not read through this class.
         */
        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

        public void setGiftUnitNo(String giftUnitNo) {
            this.giftUnitNo = giftUnitNo;
        }
    }
}
