package com.belvonia.mall.bean;

/**
 * Batch of an item that went out to the shop, with its production and expiry dates.
 */
public class GoodsBatch {
    private String sheetNo;
    private String productionDate;
    /**
     * The name keeps the server key's spelling; Gson matches it exactly, so renaming drops the
     * value.
     */
    private String effcetDate;
    private double outQty;

    public String getSheetNo() {
        return sheetNo;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public String getEffcetDate() {
        return effcetDate;
    }

    public double getOutQty() {
        return outQty;
    }
}
