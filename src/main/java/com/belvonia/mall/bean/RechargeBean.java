/*
 * Describes one recharge level. The amount credited and the amount paid are doubles with setters,
 * so both can be changed after parsing, and isChoose marks the selected level.
 */
package com.belvonia.mall.bean;

/**
 * Recharge level: the amount credited and the amount paid for it.
 */
public class RechargeBean {
    private String id;
    private String dcBranchNo;
    private double rechargeAmt;
    private double payAmt;
    private boolean isChoose;

    public String getId() {
        return id;
    }

    public String getDcBranchNo() {
        return dcBranchNo;
    }

    public double getRechargeAmt() {
        return rechargeAmt;
    }

    public void setRechargeAmt(double rechargeAmt) {
        this.rechargeAmt = rechargeAmt;
    }

    public double getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(double payAmt) {
        this.payAmt = payAmt;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Sets only this level's flag; clearing the other levels when one is chosen is left to the
     * caller.
     */
    public void setChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }
}
