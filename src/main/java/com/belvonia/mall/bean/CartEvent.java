package com.belvonia.mall.bean;

/**
 * EventBus event that asks the cart to reload; type "0" also drops the cached order summaries.
 */
public class CartEvent {
    /**
     * Compared as text; only "0" also drops the cached summaries.
     */
    private String type;

    public CartEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
