/*
 * Serializable record of one bill: sheet and transaction numbers, sheet and arrears amounts, a
 * work date kept as text, payment and receipt status strings, and the branch's number, name and
 * phone.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives the stream version from the class structure;
 * adding, removing or retyping a field makes previously serialized Bill objects fail to read back.
 */
public class Bill implements Serializable{
    /**
     * Both amount fields are double and default to 0.0, so an unset amount cannot be told apart
     * from a real zero.
     */
    private double arrearsAmt;
    private String transNo;
    private String sheetNo;
    private double sheetAmt;
    /**
     * Kept as a String; no date format is parsed or checked here.
     */
    private String workDate;
    private String payStatus;//付款状态
    private String branchName;
    private String receiptStatus;
    private String branchTel;
    private String branchNo;

    public double getArrearsAmt() {
        return arrearsAmt;
    }

    public void setArrearsAmt(double arrearsAmt) {
        this.arrearsAmt = arrearsAmt;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public double getSheetAmt() {
        return sheetAmt;
    }

    public void setSheetAmt(double sheetAmt) {
        this.sheetAmt = sheetAmt;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public String getBranchTel() {
        return branchTel;
    }

    public void setBranchTel(String branchTel) {
        this.branchTel = branchTel;
    }

    public String getBranchNo() {
        return branchNo;
    }

    public void setBranchNo(String branchNo) {
        this.branchNo = branchNo;
    }

    public String getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(String sheetNo) {
        this.sheetNo = sheetNo;
    }
}
