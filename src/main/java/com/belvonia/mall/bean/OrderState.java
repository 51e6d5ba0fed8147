/*
 * One read-only status step: its status code, the operation text and the time it was created, all
 * as strings.
 */
package com.belvonia.mall.bean;

/**
 * One step of an order's status timeline.
 */
public class OrderState {
    private String status;
    private String operDesc;
    private String createDate;

    public String getStatus() {
        return status;
    }

    public String getOperDesc() {
        return operDesc;
    }

    public String getCreateDate() {
        return createDate;
    }
}
