/*
 * Callbacks the cart screen implements to show loading, order counts, the grouped cart goods,
 * dialogs, recommended goods and replenishment data.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import com.belvonia.mall.bean.Goods;

import java.util.List;
import java.util.Map;

/**
 * 类名：ICartView
 * 类描述：购物车界面调用接口
 */
public interface ICartView {

	void showLoding();

	void hideLoging();

	void setOrderCount(int count);

	void changeOrderNumber();

	/**
	 * Goods arrive grouped under string keys, one list per key.
	 */
	void setData(Map<String, List<Goods>> goodsMap);

	void showGoodsDialog(List<Goods> goods, String cause);

	void showCartMsgDialog(String msg);

	void noFind();

	void setRecommendGoods(List<Goods> activityGoods, int type);

	void addPDAGoods(List<Goods> goodsList);

	void setCouldReplenishment(String couldReplenishment, String tel93, String carIds);

}
