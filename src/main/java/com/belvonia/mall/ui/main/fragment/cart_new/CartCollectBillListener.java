/*
 * Callback that passes a child position, bill id and promotion onward.
 */
package com.belvonia.mall.ui.main.fragment.cart_new;

import com.belvonia.mall.bean.PromotionNew;

public interface CartCollectBillListener {
    public void setCartCollectBillInterface(int childPosition, String billId, PromotionNew promotion);
}
