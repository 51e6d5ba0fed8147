/*
 * Carries one display agreement as read-only data: every field is a String or a double with a
 * getter and no setter, so it is filled reflectively and then only read.
 */
package com.belvonia.mall.bean;

import java.io.Serializable;

/**
 * Display (陈列) agreement of the shop, passed between the display screens as Serializable.
 */
public class Display implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding,
     * removing or retyping a field changes it.
     */
    private String exhibitNo;
    private String exhibitName;
    private double exhibitMoney;
    private String salesmanNo;
    private String approveFlag;
    private String startDate;
    private String endDate;
    private String explain;
    private String memo;
    private String picUrls;
    private String flowPicUrls;

    public String getExhibitNo() {
        return exhibitNo;
    }

    public String getExhibitName() {
        return exhibitName;
    }

    public double getExhibitMoney() {
        return exhibitMoney;
    }

    public String getSalesmanNo() {
        return salesmanNo;
    }

    public String getApproveFlag() {
        return approveFlag;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExplain() {
        return explain;
    }

    public String getMemo() {
        return memo;
    }

    public String getPicUrls() {
        return picUrls;
    }

    public String getFlowPicUrls() {
        return flowPicUrls;
    }
}
