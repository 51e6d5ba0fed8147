/*
 * Declares the callbacks through which cart data (grouped cart goods, recommended goods, the full
 * cart list, replenishment identifiers), loading state and delete success reach the cart screen.
 */
package com.belvonia.mall.ui.main.fragment.cart_new;

import com.belvonia.mall.bean.CartGoods;
import com.belvonia.mall.bean.Goods;

import java.util.List;

public interface ICartNewView {
    void setCartGoodsList(List<List<CartGoods>> couponGoodsLists);
    void setRecommendGoods(List<Goods> goodsLists , int flag);
    void showNewLoading();
    void hideNewLoading();
    void showLoding();
    void hideLoging();
    void deleteSuccess();
    void setAllCartGoods(List<CartGoods> allCartGoods);

    void setCouldReplenishment(String branchNo,String supcustCode);
}
