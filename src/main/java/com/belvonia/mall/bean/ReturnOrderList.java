package com.belvonia.mall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Return order header with its lines, passed to the return order screen as Serializable.
 */
public class ReturnOrderList implements Serializable {
    private String sheetNo;
    private String createDate;
    private String operType;
    private String refundState;
    private double sheetAmt;
    private double sheetQty;
    /**
     * Filled from the reply's details array, not by Gson.
     */
    private List<ReturnOrderDetail> returnOrderDetails;

    public String getSheetNo() {
        return sheetNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOperType() {
        return operType;
    }

    public String getRefundState() {
        return refundState;
    }

    public double getSheetAmt() {
        return sheetAmt;
    }

    public double getSheetQty() {
        return sheetQty;
    }

    public List<ReturnOrderDetail> getReturnOrderDetails() {
        return returnOrderDetails;
    }

    public void setReturnOrderDetails(List<ReturnOrderDetail> returnOrderDetails) {
        this.returnOrderDetails = returnOrderDetails;
    }
}
