/*
 * A View subclass that only stores the goods list passed to its constructor, without drawing,
 * layout or any use of gridView.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.belvonia.mall.bean.Goods;

import java.util.List;

/**
 * 类名：CartRecommendView
 * 类描述：购物车中的商品推荐清单
 */
public class CartRecommendView extends View {
	private List<Goods>	goodses;
	private GridView	gridView;
	
	public CartRecommendView(Context context, List<Goods> goodses) {
		super(context);
		this.goodses = goodses;
	}
}
