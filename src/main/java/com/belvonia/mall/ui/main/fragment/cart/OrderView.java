/*
 * Holds references to the widgets of one sub-order block in the cart. These include the order
 * period, type icon, platform, phone and minimum amount, the gift row, the goods list, the
 * select-all box and the totals and pay controls. It has no logic of its own: each widget is
 * stored and returned through a matching get and set pair. The caller inflates the layout and then
 * calls the setters before any getter is used. Until a setter runs, its getter returns null.
 * Because the object only carries references, several code paths can update the same on-screen
 * widgets through one instance.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 类名：OrderView
 * 类描述：购物车加入子订单View
 */
public class OrderView {
	/**
	 * 订单周期布局
	 */
	private LinearLayout	ll_orderDate;
	/**
	 * 订单开始时间布局
	 */
	private TextView			tv_orderStartDate;
	/**
	 * 订单结束时间布局
	 */
	private TextView			tv_orderEndDate;
	/**
	 * 周期单优惠布局
	 */
	private TextView			tv_fullGift;
	/**
	 * Typed as plain View rather than a widget subclass, so any view can be stored here. It has no
	 * description, unlike most fields.
	 */
	private View				v_line;
	/**
	 * 订单类型图标
	 */
	private ImageView		iv_orderType;
	/**
	 * 提交平台
	 */
	private TextView			tv_platform;
	/**
	 * 订单联系电话
	 */
	private TextView			tv_phone;
	/**
	 * 最低金额
	 */
	private TextView			tv_minMoney;
	/**
	 * Undocumented like v_line, and handled only through its accessor pair.
	 */
	private TextView			tv_toShopping;
	/**
	 * 限量赠品
	 */
	private RelativeLayout	rl_fullGift;
	/**
	 * 限量赠品说明
	 */
	private TextView			tv_fullGiftHint;
	/**
	 * 找赠品按钮
	 */
	private TextView			tv_searchFullGift;
	/**
	 * 购买商品列表
	 */
	private ListView			lv_carGoods;
	/**
	 * 全选按钮
	 */
	private CheckBox			cb_selectAll;
	/**
	 * 商品总种数
	 */
	private TextView			tv_goodsTypeCount;
	/**
	 * 商品总数量
	 */
	private TextView			tv_goodsCount;
	/**
	 * 订单总价格
	 */
	private TextView			tv_orderPrice;
	/**
	 * 去结算按钮
	 */
	private TextView			tv_toPay;
	/**
	 * 替换按钮
	 */
	private TextView			tv_replenishment;
	/**
	 * 起送金额布局
	 */
	private RelativeLayout	rl_startMoney;
	
	
	
	/**
	 * The accessors below store and return the reference unchanged, with no null check, copy or
	 * view update.
	 */
	public LinearLayout getLl_orderDate() {
		return ll_orderDate;
	}

	public void setLl_orderDate(LinearLayout ll_orderDate) {
		this.ll_orderDate = ll_orderDate;
	}

	public TextView getTv_orderStartDate() {
		return tv_orderStartDate;
	}

	public void setTv_orderStartDate(TextView tv_orderStartDate) {
		this.tv_orderStartDate = tv_orderStartDate;
	}

	public TextView getTv_orderEndDate() {
		return tv_orderEndDate;
	}

	public void setTv_orderEndDate(TextView tv_orderEndDate) {
		this.tv_orderEndDate = tv_orderEndDate;
	}

	public TextView getTv_fullGift() {
		return tv_fullGift;
	}

	public void setTv_fullGift(TextView tv_fullGift) {
		this.tv_fullGift = tv_fullGift;
	}

	public View getV_line() {
		return v_line;
	}

	public void setV_line(View v_line) {
		this.v_line = v_line;
	}

	public ImageView getIv_orderType() {
		return iv_orderType;
	}

	public void setIv_orderType(ImageView iv_orderType) {
		this.iv_orderType = iv_orderType;
	}

	public TextView getTv_platform() {
		return tv_platform;
	}

	public void setTv_platform(TextView tv_platform) {
		this.tv_platform = tv_platform;
	}

	public TextView getTv_phone() {
		return tv_phone;
	}

	public void setTv_phone(TextView tv_phone) {
		this.tv_phone = tv_phone;
	}

	public TextView getTv_minMoney() {
		return tv_minMoney;
	}

	public void setTv_minMoney(TextView tv_minMoney) {
		this.tv_minMoney = tv_minMoney;
	}

	public TextView getTv_toShopping() {
		return tv_toShopping;
	}

	public void setTv_toShopping(TextView tv_toShopping) {
		this.tv_toShopping = tv_toShopping;
	}

	public RelativeLayout getRl_fullGift() {
		return rl_fullGift;
	}

	public void setRl_fullGift(RelativeLayout rl_fullGift) {
		this.rl_fullGift = rl_fullGift;
	}

	public TextView getTv_fullGiftHint() {
		return tv_fullGiftHint;
	}

	public void setTv_fullGiftHint(TextView tv_fullGiftHint) {
		this.tv_fullGiftHint = tv_fullGiftHint;
	}

	public TextView getTv_searchFullGift() {
		return tv_searchFullGift;
	}

	public void setTv_searchFullGift(TextView tv_searchFullGift) {
		this.tv_searchFullGift = tv_searchFullGift;
	}

	public ListView getLv_carGoods() {
		return lv_carGoods;
	}

	public void setLv_carGoods(ListView lv_carGoods) {
		this.lv_carGoods = lv_carGoods;
	}

	public CheckBox getCb_selectAll() {
		return cb_selectAll;
	}

	public void setCb_selectAll(CheckBox cb_selectAll) {
		this.cb_selectAll = cb_selectAll;
	}

	public TextView getTv_goodsTypeCount() {
		return tv_goodsTypeCount;
	}

	public void setTv_goodsTypeCount(TextView tv_goodsTypeCount) {
		this.tv_goodsTypeCount = tv_goodsTypeCount;
	}

	public TextView getTv_goodsCount() {
		return tv_goodsCount;
	}

	public void setTv_goodsCount(TextView tv_goodsCount) {
		this.tv_goodsCount = tv_goodsCount;
	}

	public TextView getTv_orderPrice() {
		return tv_orderPrice;
	}

	public void setTv_orderPrice(TextView tv_orderPrice) {
		this.tv_orderPrice = tv_orderPrice;
	}

	public TextView getTv_toPay() {
		return tv_toPay;
	}

	public void setTv_toPay(TextView tv_toPay) {
		this.tv_toPay = tv_toPay;
	}

	public TextView getTv_replenishment() {
		return tv_replenishment;
	}

	public void setTv_replenishment(TextView tv_replenishment) {
		this.tv_replenishment = tv_replenishment;
	}

	public RelativeLayout getRl_startMoney() {
		return rl_startMoney;
	}

	public void setRl_startMoney(RelativeLayout rl_startMoney) {
		this.rl_startMoney = rl_startMoney;
	}

	/**
	 * Leaves every field null; nothing here inflates or finds views, so the setters must be called
	 * first.
	 */
	public OrderView() {
		super();
	}

	
}
