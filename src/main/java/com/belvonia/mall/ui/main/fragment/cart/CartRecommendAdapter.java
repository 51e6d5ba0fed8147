/*
 * Supplies the item views for the recommended goods shown in the cart, one card per Goods inflated
 * from R.layout.item_activity. getView reuses recycled views through a ViewHolder kept in the
 * view's tag. It fills the picture, price, stock, return and promotion labels through StringUtil
 * helpers and the static setPromotion, then attaches two click handlers. The cart icon adds the
 * item through ChangeCountUtils, refreshes the cart count on MainAct.instance, shows a toast and
 * then notifies the optional listener. The card opens Act_GoodsDetailNew with the Goods packed in
 * a Bundle.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;

import java.util.List;

/**
 * 类名：CartRecommendAdapter
 * 类描述：购物车中推荐商品适配器
 */
public class CartRecommendAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up on the next
	 * getView.
	 */
	private List<Goods>	goodsList;
	private Context		context;
	/**
	 * Optional; called only after an add from the cart icon succeeds, and it receives the cart
	 * icon view.
	 */
	private OnClickListener	listener;
	
	
	public void setListener(OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must do so after replacing the list for
	 * the grid to redraw.
	 */
	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	
	/**
	 * The context is later cast to Activity for adding to the cart, so it must be an Activity, not
	 * an application context.
	 */
	public CartRecommendAdapter(Context context) {
		super();
		this.context = context;
	}

	
	@Override
	public int getCount() {
		// A null or empty list yields 0, so the view asks for no rows before setGoodsList has been
		// called.
		return !ArrayUtil.isEmpty(goodsList) && goodsList.size() > 0 ? goodsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check: position must be below getCount(), which the adapter view
		// guarantees.
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only for a new row; a recycled row takes its holder
		// back from the tag set here.
		if(null == convertView){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final Goods goods = goodsList.get(position);
		// A null entry returns the row unchanged, so it keeps whatever the recycled view last
		// showed.
		if(null != goods){
			
			//设置分货占位图
			StringUtil.setReplenishing(holder.fl_replenishing, goods);
			
			//设置促销标签
			CartRecommendAdapter.setPromotion(holder, goods);
			
			StringUtil.setStockType(holder.tv_stockType, goods, context);
			
			StringUtil.setReturnGoods(context, goods, holder.tv_enReturnGoods, holder.tv_isProhibit, holder.iv_returnGoods);
			
			StringUtil.setGoodsPic(holder.iv_goodsPic, goods, context);
			
			StringUtil.setOldAndNewPrice(goods, holder.tv_price, holder.tv_oldPrice);
			
			holder.tv_goodsName.setText(goods.getItemName());
			
			holder.iv_cart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService.onEvent(context, "recommendAdd", "推荐商品加入购物车");
					// A count above zero is treated as a successful add; at zero or below nothing
					// else in this handler runs.
					double count = ChangeCountUtils.add(goods,(Activity) context);
					if(count > 0){
						// MainAct.instance is a static reference and must be non-null when this
						// handler runs.
						MainAct.instance.setCartCount();
						ToastUtils.showSelfToast(context, "", null);
						if(null != listener){
							// holder is captured from the enclosing getView, so the listener
							// receives the cart icon of the row that was tapped.
							listener.onClick(holder.iv_cart);
						}	
					}
				}
			});
			
			holder.card_activity.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					StatService.onEvent(context, "recommendDetail", "推荐商品详情");
					Bundle bundle = new Bundle();
					bundle.putSerializable("goods", goods);
					// Type 0 is passed as goodsType for every recommended item.
					bundle.putInt("goodsType", 0);
					openActivity(Act_GoodsDetailNew.class, bundle);
				}
			});
		}
		return convertView;
	}
	/**
	 * 方法描述：跳转到具体的Activty界面
	 * @param class1
	 * @param bundle
	 */
	public void openActivity(Class<?> class1,Bundle bundle) {
		// The Bundle is nested under the key "bundle", so the target reads it with
		// getBundleExtra("bundle") rather than as top-level extras.
		Intent intent = new Intent(context, class1);
		//可能为空
		if (null != bundle) {
			intent.putExtra("bundle", bundle);
		}

		// Works without FLAG_ACTIVITY_NEW_TASK because the context is expected to be an Activity.
		context.startActivity(intent);
	}
	/**
	 * 方法名：setPromotion
	 * 方法描述：设置促销标签
	 * @param holder
	 * @param goods
	 */
	public static void setPromotion(ViewHolder holder,Goods goods){
		// Each flag equal to 1 shows its tag and any other value hides it, so a recycled row never
		// keeps a stale tag. For example, isMJ 0 hides tv_newMJ.
		if (1 == goods.getIsBG()) {
			holder.tv_newBG.setVisibility(View.VISIBLE);
		} else {
			holder.tv_newBG.setVisibility(View.GONE);
		}
		if (1 == goods.getIsMJ()) {
			holder.tv_newMJ.setVisibility(View.VISIBLE);
		} else {
			holder.tv_newMJ.setVisibility(View.GONE);
		}
		if (goods.getIsBF() == 1) {
			holder.tv_newBF.setVisibility(View.VISIBLE);
		} else {
			holder.tv_newBF.setVisibility(View.GONE);
		}
		if (goods.getIsSZ() == 1) {
			holder.tv_newSZ.setVisibility(View.VISIBLE);
		} else {
			holder.tv_newSZ.setVisibility(View.GONE);
		}
		// specType is compared as the string "2", so a null specType simply hides the label.
		if ("2".equals(goods.getSpecType())) {
			holder.tv_newMoreSize.setVisibility(View.VISIBLE);
		} else {
			holder.tv_newMoreSize.setVisibility(View.GONE);
		}
		// The whole promotion row is hidden only when the type is "BD" and both AppSetting flags
		// are true. No branch here sets it back to visible.
		if("BD".equals(goods.getPromotionType()) && AppSetting.isNew91 
				&& AppSetting.isNewCart){
			holder.ll_newPromotion.setVisibility(View.GONE);
		}
		
		// Zero or negative reward points hide the points label.
		if (goods.getRewardPoint() > 0) {
			holder.tv_integral.setVisibility(View.VISIBLE);
		} else {
			holder.tv_integral.setVisibility(View.GONE);
		}
	}
	/**
	 * Caches the child lookups once per inflated row, so scrolling does not repeat findViewById.
	 */
	public class ViewHolder{
		
		View parentView;

		/**
		 * The whole card; a tap on it opens the detail screen.
		 */
		CardView card_activity;
		//活动栏整体布局
		RelativeLayout rl_toDetail;
		//商品图片占位图
		FrameLayout fl_replenishing;
		//商品图片
		ImageView iv_goodsPic;
		//加入购物车按钮
		ImageView iv_cart;
		//无货/于/预售标识
		TextView	tv_stockType;
		//特推标识
		ImageView iv_returnGoods;
		//商品名称
		TextView tv_goodsName;
		//退货率标签
		TextView tv_enReturnGoods;
		//无退货标签
		TextView tv_returnGoods;
		//禁售标签
		TextView tv_isProhibit;
		//最少购买标签
		TextView tv_newBG;
		//满减
		TextView tv_newMJ;
		//满赠
		TextView tv_newBF;
		//搭配赠
		TextView tv_newSZ;
		//多种规格
		TextView tv_newMoreSize;
		//积分标签
		TextView tv_integral;
		//商品价格
		TextView tv_price;
		//商品原价
		TextView tv_oldPrice;
		//促销标签整体布局
		LinearLayout ll_newPromotion;
		
		/**
		 * Every id must exist in item_activity; a missing id leaves its field null, and getView
		 * then fails when it sets that widget.
		 */
		public ViewHolder(View parentView) {
			super();
			this.parentView = parentView;
			this.card_activity = (CardView) parentView.findViewById(R.id.card_activity);
			this.rl_toDetail = (RelativeLayout) parentView.findViewById(R.id.rl_toDetail);
			this.fl_replenishing = (FrameLayout) parentView.findViewById(R.id.fl_replenishing);
			this.iv_goodsPic = (ImageView) parentView.findViewById(R.id.iv_goodsPic);
			this.iv_returnGoods = (ImageView) parentView.findViewById(R.id.iv_returnGoods);
			this.iv_cart = (ImageView) parentView.findViewById(R.id.iv_cart);
			this.tv_stockType = (TextView) parentView.findViewById(R.id.tv_stockType);
			this.tv_returnGoods = (TextView) parentView.findViewById(R.id.tv_returnGoods);
			this.tv_goodsName = (TextView) parentView.findViewById(R.id.tv_goodsName);
			this.tv_price = (TextView) parentView.findViewById(R.id.tv_price);
			this.tv_oldPrice = (TextView) parentView.findViewById(R.id.tv_oldPrice);
			this.tv_enReturnGoods = (TextView) parentView.findViewById(R.id.tv_enReturnGoods);
			this.tv_isProhibit = (TextView) parentView.findViewById(R.id.tv_isProhibit);
			//促销标签
			this.tv_newBG = (TextView) parentView.findViewById(R.id.tv_newBG);
			this.tv_newMJ = (TextView) parentView.findViewById(R.id.tv_newMJ);
			this.tv_newBF = (TextView) parentView.findViewById(R.id.tv_newBF);
			this.tv_newSZ = (TextView) parentView.findViewById(R.id.tv_newSZ);
			this.tv_newMoreSize = (TextView) parentView.findViewById(R.id.tv_newMoreSize);
			this.tv_integral = (TextView) parentView.findViewById(R.id.tv_integral);
			
			this.ll_newPromotion = (LinearLayout) parentView.findViewById(R.id.ll_newPromotion);
		}
		
		
	}

}
