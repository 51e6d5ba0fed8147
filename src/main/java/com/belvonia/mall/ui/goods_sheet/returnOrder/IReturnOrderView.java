/*
 * Empty view type that pairs the return-order activity with its presenter.
 */
package com.belvonia.mall.ui.goods_sheet.returnOrder;

public class IReturnOrderView {
}
