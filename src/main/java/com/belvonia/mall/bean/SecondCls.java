package com.belvonia.mall.bean;

import org.litepal.crud.DataSupport;

/**
 * Second-level goods category, stored through LitePal and queried by clsNo, supplierNo and
 * clsParent.
 */
public class SecondCls extends DataSupport {
    /**
     * Starts with the clsNo of its first-level category.
     */
    private String clsNo;
    private String clsName;
    private String supplierNo;
    /**
     * clsNo of the first-level category; only read in LitePal queries.
     */
    private String clsParent;

    public String getClsNo() {
        return clsNo;
    }

    public String getClsName() {
        return clsName;
    }

    public String getSupplierNo() {
        return supplierNo;
    }
}
