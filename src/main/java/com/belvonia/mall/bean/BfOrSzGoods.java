/*
 * Carries one promotion group with its gift or goods items. The group holds message and memo text,
 * a selection flag, a promotion sheet number and type, a group number, a numeric reachVal, and a
 * list of inner BfGoodsList entries. Every method is a plain getter or setter with no checks, so
 * the state is exactly what callers last stored. Item entries are built through an outer instance,
 * as in group.new BfGoodsList(), and then put into the list with setItems.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Plain bean marked Serializable, like its nested item class, so an instance and its item list
 * can be serialized together.
 */
public class BfOrSzGoods implements Serializable {


    private String message;
    private String memo;
    /**
     * The accessors are isChoose() and setChoose(), so JavaBean introspection exposes this as a
     * boolean property named choose, not isChoose.
     */
    private boolean isChoose;
    /**
     * Null until setItems is called; getItems hands back this same list object, so changes a
     * caller makes to it show up in this instance.
     */
    private List<BfGoodsList> items;
    private String promotionSheetNo;
    private String promotionType;
    private String groupNo;
    /**
     * Primitive double, so an unset value reads as 0.0 rather than null.
     */
    private double reachVal;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public List<BfGoodsList> getItems() {
        return items;
    }

    public void setItems(List<BfGoodsList> items) {
        this.items = items;
    }

    public String getPromotionSheetNo() {
        return promotionSheetNo;
    }

    public void setPromotionSheetNo(String promotionSheetNo) {
        this.promotionSheetNo = promotionSheetNo;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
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

    /**
     * Non-static inner class: it can only be created through an outer instance, and serializing it
     * also pulls in that outer instance, which is Serializable as well.
     */
    public class BfGoodsList implements Serializable {
        private String id;
        private String itemNo;
        private String itemName;
        /**
         * Whole-number count held as int; it starts at 0 and the setter accepts any value,
         * including negatives.
         */
        private int qty;
        private String giftType;
        private String unitNo;
        private String imgName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getItemNo() {
            return itemNo;
        }

        public void setItemNo(String itemNo) {
            this.itemNo = itemNo;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getQty() {
            return qty;
        }

        public void setQty(int qty) {
            this.qty = qty;
        }

        public String getGiftType() {
            return giftType;
        }

        public void setGiftType(String giftType) {
            this.giftType = giftType;
        }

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
    }
}
