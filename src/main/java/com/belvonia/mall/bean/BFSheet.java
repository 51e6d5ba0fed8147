package com.belvonia.mall.bean;

/**
 * A buy-and-gift promotion sheet offered at checkout; its gift groups are kept as a JSON array
 * string.
 */
public class BFSheet {
    private String promotionType;
    /**
     * Gift groups as a JSON array string.
     */
    private String items;

    public String getPromotionType() {
        return promotionType;
    }

    /**
     * Raw JSON text that callers parse; null if the reply has no items key.
     */
    public String getItems() {
        return items;
    }
}
