package com.belvonia.mall.bean;

/**
 * Coupon of the shop, parsed from the coupon lists.
 */
public class Coupon {
    private String couponsNo;
    /**
     * "03" is a quantity coupon: limitAmt is then a number of pieces.
     */
    private String couponsType;
    private double subAmt;
    /**
     * For type "03" this is a piece count, not money: limitAmt 5 means five pieces, not 5.00.
     */
    private double limitAmt;
    private String startDate;
    private String endDate;
    private String status;
    /**
     * 0 folded, 1 unfolded instructions in the list.
     */
    private int displayState;
    private String filterType;
    private String instructions;
    private String bundling;
    /**
     * The reply's filterData array kept as a JSON string.
     */
    private String filterDatas;

    public String getCouponsNo() {
        return couponsNo;
    }

    public String getCouponsType() {
        return couponsType;
    }

    public double getSubAmt() {
        return subAmt;
    }

    public double getLimitAmt() {
        return limitAmt;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public int getDisplayState() {
        return displayState;
    }

    public void setDisplayState(int displayState) {
        this.displayState = displayState;
    }

    public String getFilterType() {
        return filterType;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getBundling() {
        return bundling;
    }

    public String getFilterDatas() {
        return filterDatas;
    }

    public void setFilterDatas(String filterDatas) {
        this.filterDatas = filterDatas;
    }
}
