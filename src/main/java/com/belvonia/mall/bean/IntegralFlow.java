/*
 * Holds one entry of a points account history: when the operation happened, its type, a
 * description and the amount. It has only plain getters and setters. accNum is a double and
 * defaults to 0.0, and the string fields default to null.
 */
package com.belvonia.mall.bean;

public class IntegralFlow {

    private String operDate;
    private String operType;
    private String operDes;
    private double accNum;

    public String getOperDate() {
        return operDate;
    }

    public void setOperDate(String operDate) {
        this.operDate = operDate;
    }

    public String getOperType() {
        return operType;
    }

    public void setOperType(String operType) {
        this.operType = operType;
    }

    public String getOperDes() {
        return operDes;
    }

    public void setOperDes(String operDes) {
        this.operDes = operDes;
    }

    public double getAccNum() {
        return accNum;
    }

    public void setAccNum(double accNum) {
        this.accNum = accNum;
    }
}
