/*
 * Read-only line of a return order with realQty and avgPrice as doubles. It is Serializable so
 * that a list of these can be serialized together with the order header that holds it.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * Line of a return order.
 */
public class ReturnOrderDetail implements Serializable {
    private String itemNo;
    private String itemName;
    private String itemSize;
    private double realQty;
    private double avgPrice;

    public String getItemNo() {
        return itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemSize() {
        return itemSize;
    }

    public double getRealQty() {
        return realQty;
    }

    public double getAvgPrice() {
        return avgPrice;
    }
}
