/*
 * Fixes the invoice header in the constructor; with no setters, the id, tax number and taxpayer
 * keep the values it was given.
 */
package com.belvonia.mall.bean;

/**
 * Invoice header of the shop.
 */
public class Invoice {
    private String id;
    private String taxNumber;
    private String taxpayer;

    public Invoice(String id, String taxNumber, String taxpayer) {
        this.id = id;
        this.taxNumber = taxNumber;
        this.taxpayer = taxpayer;
    }

    public String getId() {
        return id;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public String getTaxpayer() {
        return taxpayer;
    }
}
