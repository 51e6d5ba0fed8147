/*
 * Holds one flow record: a sheet number, a memo, a creation date and two double amounts, each set
 * and read with no checks.
 */
package com.belvonia.mall.bean;

public class StoreFlow {
    private String memo;
    private String createDate;
    /**
     * Both amounts default to 0.0 when unset, and nothing here ties busiFrozenAmt to busiAmt.
     */
    private double busiAmt;
    private double busiFrozenAmt;
    private String sheetNo;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public double getBusiAmt() {
        return busiAmt;
    }

    public void setBusiAmt(double busiAmt) {
        this.busiAmt = busiAmt;
    }

    public double getBusiFrozenAmt() {
        return busiFrozenAmt;
    }

    public void setBusiFrozenAmt(double busiFrozenAmt) {
        this.busiFrozenAmt = busiFrozenAmt;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }
}
