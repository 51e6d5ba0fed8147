/*
 * Keeps a first-level category as a LitePal row whose columns come from these four fields; with
 * getters only, values enter by parsing or by a query.
 */
package com.belvonia.mall.bean;

import org.litepal.crud.DataSupport;

/**
 * First-level goods category, stored through LitePal.
 */
public class FirstCls extends DataSupport {
    private String clsNo;
    private String clsName;
    private String supplierNo;
    private double minDeliveryMomey;

    public String getClsNo() {
        return clsNo;
    }

    public String getClsName() {
        return clsName;
    }

    public String getSupplierNo() {
        return supplierNo;
    }

    public double getMinDeliveryMomey() {
        return minDeliveryMomey;
    }
}
