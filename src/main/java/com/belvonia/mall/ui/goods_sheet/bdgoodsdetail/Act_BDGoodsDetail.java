/*
 * Shows the detail screen of one bundled goods item taken from the intent bundle, together with
 * the component goods it contains and the promotions attached to it. init reads the Goods and a
 * type flag, inflates a header holding the picture, prices and promotion area, and attaches it to
 * the component ListView. initView then fills stock, picture, price and date views and wires the
 * minus and add quantity buttons. initGoods parses the item-details JSON into component rows and
 * works out the struck-out price and the saving, and initRcy nests one promotion-detail
 * RecyclerView per promotion row. Quantity clicks are recorded in AppSetting's shared buffers,
 * which onStop and onPause pass on through UpdataCart and MainAct.
 */
package com.belvonia.mall.ui.goods_sheet.bdgoodsdetail;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ViewUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组合商品详情
 */

public class Act_BDGoodsDetail extends BaseMvpActivity<IBDGoodsDetailView, BDGoodsDetailPresenter>
		implements IBDGoodsDetailView{

	private LinearLayout bottom;
	private ImageView iv_goodsPic;
	private ImageView iv_returnGoods;
	private ImageView iv_stockType;
	private TextView tv_goodsName;
	private TextView tv_itemNo;
	private TextView tv_price;
	private TextView tv_oldPrice;
	private TextView tv_retrenchMoney;
	private TextView tv_retailPrice;
	private TextView tv_maxCount;
	private TextView tv_endDate;
	private TextView tv_collectGoods;
	private ImageView iv_minus;
	private ImageView iv_add;
	private TextView tv_count;
	private TextView tv_toCart;
	private Goods goods;
	private LinearLayout ll_promotionBdGoodsDetail;
	private RecyclerView rcy_bgGoodsDetail;

	/**
	 * Value handed to presenter.supplyCollect: 1 while the item is not collected, 0 once it is;
	 * setCollect and the collected-list check in initGoods flip it.
	 */
	private int collectState = 1;
	/**
	 * -1 is only the starting value; Bundle.getInt returns 0 for a missing key, so after init this
	 * holds the sent value or 0, and onPause refreshes MainAct whenever it is not -1.
	 */
	private int type = -1;

	/**
	 * 暂无到货
	 */
	private TextView tv_replenishing;
	private ListView lv_goods;

	/**
	 * Outer promotion adapter with one row per PromotionNew; each row builds its own inner adapter
	 * in initPromotionItem.
	 */
	private BaseRecyclerAdapter<PromotionNew> adapterPromotion;

	@Override
	public BDGoodsDetailPresenter initPresenter() {
		return new BDGoodsDetailPresenter(this);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTitle("套餐详情");
		// Without a Goods extra, init returns before any view is bound, so the screen stays
		// unfilled.
		goods = (Goods) getIntent().getBundleExtra("bundle").get("goods");
		type = getIntent().getBundleExtra("bundle").getInt("type");
		if (goods == null) {
			return;
		}
		bottom = (LinearLayout) findViewById(R.id.bottom);
 		// The header is inflated without a parent and is not yet part of the activity's views, so
 		// its children must be found through headView rather than findViewById.
 		View headView = LayoutInflater.from(this).inflate(R.layout.head_bdgoodsdetails_listview, null);
		FrameLayout fl_goodsPic = (FrameLayout) headView.findViewById(R.id.fl_goodsPic);
		rcy_bgGoodsDetail = (RecyclerView) headView.findViewById(R.id.rcy_bgGoodsDetail);
		ll_promotionBdGoodsDetail = (LinearLayout) headView.findViewById(R.id.ll_promotionBdGoodsDetail);
		iv_goodsPic = (ImageView) headView.findViewById(R.id.iv_goodsPic);
		iv_returnGoods = (ImageView) headView.findViewById(R.id.iv_returnGoods);
		iv_stockType = (ImageView) headView.findViewById(R.id.iv_stockType);
		tv_goodsName = (TextView) headView.findViewById(R.id.tv_goodsName);
		tv_itemNo = (TextView) headView.findViewById(R.id.tv_itemNo);
		tv_price = (TextView) headView.findViewById(R.id.tv_price);
		tv_oldPrice = (TextView) headView.findViewById(R.id.tv_oldPrice);
		tv_retrenchMoney = (TextView) headView.findViewById(R.id.tv_retrenchMoney);
		tv_retailPrice = (TextView) headView.findViewById(R.id.tv_retailPrice);
		tv_maxCount = (TextView) headView.findViewById(R.id.tv_maxCount);
		tv_endDate = (TextView) headView.findViewById(R.id.tv_endDate);

		// These bottom-bar views live in the activity layout itself, so they are found directly.
		iv_minus = (ImageView) findViewById(R.id.iv_minus);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		tv_toCart = (TextView) findViewById(R.id.tv_toCart);
		tv_collectGoods = (TextView) findViewById(R.id.tv_collectGoods);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_replenishing = (TextView) findViewById(R.id.tv_replenishing);
		// 隐藏收藏
		tv_collectGoods.setVisibility(View.INVISIBLE);
		// 组合商品列表

		lv_goods = (ListView) findViewById(R.id.lv_goods);
		// The header is added before initGoods calls setAdapter, because on older Android versions
		// ListView only accepts headers added before the adapter is set.
		lv_goods.addHeaderView(headView);
		initView();
		initGoods();
		//有促销才显示
		if(!ArrayUtil.isEmpty(goods.getPromotionNewList()) && goods.getPromotionNewList().size() > 0){
			// The condition reduces to "not both isNew91 and isNewCart", so the promotion area
			// appears unless both settings are on.
			if (!AppSetting.isNew91 || (AppSetting.isNew91 && !AppSetting.isNewCart)) {
				ll_promotionBdGoodsDetail.setVisibility(View.VISIBLE);
				initRcy();
			}
		}

		}

	/**
	 * 促销显示
	 */
	private void initRcy() {
		RecyManager.setBase(this,rcy_bgGoodsDetail,2);
		adapterPromotion = new BaseRecyclerAdapter<PromotionNew>(this,R.layout.item_goodsdetail_promotion){

			@Override
			public void convert(BaseRecyclerHolder holder, PromotionNew promotionNewInfo, int position, boolean isScrolling) {
				RecyclerView rcy_promotionItem = (RecyclerView) holder.getView(R.id.rcy_promotionItem);
				// A fresh inner adapter is built every time an outer row is bound, so a recycled
				// row never keeps the previous promotion's details.
				initPromotionItem(rcy_promotionItem,position,promotionNewInfo);
			}
		};
		adapterPromotion.setData(goods.getPromotionNewList());
		rcy_bgGoodsDetail.setAdapter(adapterPromotion);
	}

	/**
	 * 促销加载
	 * @param rcy_promotionItem
	 */
	private void initPromotionItem(RecyclerView rcy_promotionItem,int position, PromotionNew promotionNewInfo) {
		// Declared final so the anonymous adapter below can use the unit inside the preset-price
		// promotion texts.
		final String unit = StringUtil.getNotNullText(goods.getUnit());
		RecyManager.setBase(this,rcy_promotionItem,2);
		BaseRecyclerAdapter<PromotionDetailNew> adapterPromotion = new BaseRecyclerAdapter<PromotionDetailNew>
				(this,R.layout.item_promotion_giftgoods){

			@Override
			public void convert(BaseRecyclerHolder holder, PromotionDetailNew promotionDetailNew, int position, boolean isScrolling) {
				// A non-empty explain text is shown verbatim; only without it is the text
				// assembled from the sheet type, and types not listed below leave the right-hand
				// text empty.
				StringBuffer tv_promotionRight = new StringBuffer();
				String dayText = "";
				List<PromotionDetailNew.GiftGoodsPromotion> giftGoodsPromotions = new ArrayList<>();
				if(!StringUtil.isEmpty(promotionDetailNew.getExplain())){
					tv_promotionRight.append(promotionDetailNew.getExplain());
				}else {
					// bgType "1" puts "每" in front of the text, but only the BG, MJ and MQ cases
					// use dayText.
					if ("1".equals(promotionDetailNew.getBgType())) {
						dayText = "每";
					}
					switch (promotionDetailNew.getSheetType()) {
						case "BF":case "SZ":
							Iterator<List<PromotionDetailNew.GiftGoodsPromotion>> iterator = promotionDetailNew.getGiftGoodsPromotion().values().iterator();
							int size = 0;
							// With exactly one gift group, the loop leaves that group's list and
							// its size, and every gift in it is listed on its own line; an empty
							// group map matches neither branch and adds nothing.
							if(promotionDetailNew.getGiftGoodsPromotion().size() == 1){
								while (iterator.hasNext()) {
									giftGoodsPromotions = iterator.next();
									size = giftGoodsPromotions.size();
								}
								tv_promotionRight.append("满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + ",赠" + size + "样赠品:");
								if (size > 0) {
									for (PromotionDetailNew.GiftGoodsPromotion giftGoodsPromotion : giftGoodsPromotions) {
										tv_promotionRight.append("\n");
										tv_promotionRight.append(giftGoodsPromotion.getGiftName() + " x" + giftGoodsPromotion.getGiftListQty());
									}
								}
							}else if(promotionDetailNew.getGiftGoodsPromotion().size() > 1){
								// With several groups, a header giving the group count is followed
								// by each group numbered from 1 through StringUtil.intToChinese
								// and then its gifts, one per line.
								tv_promotionRight.append("满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + ",可选1个赠品组（共" + promotionDetailNew.getGiftGoodsPromotion().size() + "个赠品组）:");
								int i = 0;
								while (iterator.hasNext()) {
									giftGoodsPromotions = iterator.next();
									i++;
									tv_promotionRight.append("\n");
									tv_promotionRight.append("第" + StringUtil.intToChinese(i, false) + "组赠品组");
									for (PromotionDetailNew.GiftGoodsPromotion giftGoodsPromotion : giftGoodsPromotions) {
										tv_promotionRight.append("\n");
										tv_promotionRight.append(giftGoodsPromotion.getGiftName() + " x" + giftGoodsPromotion.getGiftListQty());
									}
								}
							}
							break;
						case "BG":case "BGPP":case "BGCLS"://赠送赠品
							Iterator<List<PromotionDetailNew.GiftGoodsPromotion>> giftGoodsIterator = promotionDetailNew.getGiftGoodsPromotion().values().iterator();
							int sizeBg = 0;
							// The loop keeps only the list the iterator returns last, so with
							// several groups only that group's size and gifts are shown.
							while (giftGoodsIterator.hasNext()) {
								giftGoodsPromotions = giftGoodsIterator.next();
								sizeBg = giftGoodsPromotions.size();
							}
							tv_promotionRight.append(dayText+"买"+StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal())+"件单品,赠"+sizeBg+"样赠品:");
							if (sizeBg > 0) {
								for (PromotionDetailNew.GiftGoodsPromotion giftGoodsPromotion : giftGoodsPromotions) {
									tv_promotionRight.append("\n");
									tv_promotionRight.append(giftGoodsPromotion.getGiftName()+" x"+giftGoodsPromotion.getGiftListQty());
								}
							}
							break;
						case "ZK":
							// Shows the discount text from getZkText and the resulting price, e.g.
							// a price of 8.5 passed through getIntOrDoubleString.
							tv_promotionRight.append("商品享"+promotionDetailNew.getZkText()+"折优惠，优惠价￥"+StringUtil.getIntOrDoubleString(promotionDetailNew.getPrice()));
							break;
						case"FS":
							tv_promotionRight.append(StringUtil.setPriceGiftGoodsText(promotionDetailNew,"首单",unit));
							break;
						case "MS":
							tv_promotionRight.append(StringUtil.setPriceGiftGoodsText(promotionDetailNew,"秒杀",unit));
							break;
						case "SD":
							tv_promotionRight.append(StringUtil.setPriceGiftGoodsText(promotionDetailNew,"单日限购",unit));
							break;
						case "MJ":
							// Example: reachVal 100 and subMoney 10 give "满￥100，减￥10", with "每" in
							// front when bgType is "1".
							tv_promotionRight.append(dayText+"满￥"+StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal())
									+"，减￥"+StringUtil.getIntOrDoubleString(promotionDetailNew.getSubMoney()));
							break;
						case "MQ":
							tv_promotionRight.append(dayText+"满"+StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal())
									+"件本商品，减￥"+StringUtil.getIntOrDoubleString(promotionDetailNew.getSubMoney()));
							break;
					}
				}
				// The left label joins the filter text and the promotion type name; the right text
				// may contain line breaks, so single-line mode is turned off afterwards.
				holder.setText(R.id.tv_promotionLeft,StringUtil.getFilterValue(promotionDetailNew.getFilterType()) + StringUtil.getPromotionTypeText(promotionDetailNew.getSheetType()))
						.setText(R.id.tv_promotionRight,tv_promotionRight.toString());
				TextView textView = (TextView) holder.getView(R.id.tv_promotionRight);
				textView.setSingleLine(false);
			}
		};
		adapterPromotion.setData(promotionNewInfo.getPromotionDetailNews());
		rcy_promotionItem.setAdapter(adapterPromotion);
	}

	public void onClick(View view) {
		// tv_collectGoods sends the current collectState to the presenter; tv_toCart opens MainAct
		// and asks MainAct.instance to select tab index 3.
		switch (view.getId()) {
		case R.id.tv_collectGoods:
			presenter.supplyCollect(collectState,goods.getItemNo());
			break;
		case R.id.tv_toCart:
			openActivity(MainAct.class, null);
			MainAct.instance.setTabSelection(3);
			break;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		// 当备货商品的状态为1或者库存<=0或者库存<最小起订量
		if ("1".equals(goods.getFillState())
				|| goods.getStockQty() <= 0
				|| goods.getStockQty() < goods.getMinSupplyQty()) {
			// 暂无到货
			tv_replenishing.setVisibility(View.VISIBLE);
			// Out of stock means fill state "1", no stock, or stock below the minimum order; e.g.
			// stock 5 with a minimum of 6 hides the whole bottom bar and shows the restocking
			// notice.
			bottom.setVisibility(View.GONE);
		} else {
			// 有货
			tv_replenishing.setVisibility(View.GONE);
			bottom.setVisibility(View.VISIBLE);
		}

		// 不可退货
		if ("0".equals(goods.getEnReturnGoods())) {
			// Only "0" shows the not-returnable badge; the badge is never hidden here, so its
			// default visibility comes from the layout.
			iv_returnGoods.setVisibility(View.VISIBLE);
		}

		String picUrl = goods.getPicUrl();
		LogUtils.i("组合商品图片名：" + picUrl);
		// The picture field may hold several names separated by commas; only the first is used.
		if(!StringUtil.isEmpty(picUrl) && picUrl.contains(",")){
			String[] pics = picUrl.split(",");
			picUrl = pics[0];
		}

		String picNameSmall = picUrl;
		if (!StringUtil.isEmpty(picUrl)) {
			// replaceAll works on every match, e.g. "a-0.jpg" becomes "a-2.jpg" and "a-0-0.jpg"
			// becomes "a-2-2.jpg".
			picNameSmall = picUrl.replaceAll("-0", "-2");
		}

		// The address joins the common picture base, a fixed bundle-image folder, the item number
		// and the file name; Glide shows the default picture if loading fails.
		String goodsPicUrl = Constant.getCommonSetting().getPicUrl()
				+ "/upload/images/spBindItemMaster/" + goods.getItemNo() + "/" + picNameSmall;
		LogUtils.i("组合商品图片路径：" + goodsPicUrl);
		Glide.with(this).load(goodsPicUrl).error(R.mipmap.default_picture).into(iv_goodsPic);
		// Only stock type "0" gets the normal icon; every other value, including null, gets the
		// refrigerated one.
		if ("0".equals(goods.getStockType())){
			iv_stockType.setBackgroundResource(R.mipmap.normal);
		} else{
			iv_stockType.setBackgroundResource(R.mipmap.refrigeration);
		}

		tv_goodsName.setText(goods.getItemName());
		tv_itemNo.setText(goods.getItemNo());
		tv_price.setText("¥" + StringUtil.getIntOrDoubleString(goods.getPrice()));
		tv_retailPrice.setText("建议零售价: ¥" + StringUtil.getIntOrDoubleString(goods.getSalePrice()));
		tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		StringUtil.setQtyText(tv_maxCount, goods.getMeasureFlag(), goods.getMaxSupplyQty());

		// The end date turns red once its timestamp lies before the current time.
		if (DateUtils.getDateTimestamp(goods.getEndDate()) < System
				.currentTimeMillis()) {
			tv_endDate.setTextColor(getResources().getColor(R.color.red));
		}

		// Strings longer than 5 characters lose their last 4 characters before display, e.g. a
		// 19-character value shows its first 15.
		if (!StringUtil.isEmpty(goods.getEndDate()) && goods.getEndDate().length() > 5) {
			tv_endDate.setText(goods.getEndDate().substring(0,
					goods.getEndDate().length() - 4));
		}

		StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), goods.getRealQty());

		iv_minus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the count changes, setItemView reads goods.getRealQty() to decide whether
				// minus and count stay visible.
				double changeNumber = ChangeCountUtils.minus(goods);
				StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), changeNumber);
				setItemView(goods);
				AppSetting.isChangeGoodsCount = true;
				// Each click appends the item number and current quantity, each followed by a
				// comma, to the shared AppSetting buffers, so repeated clicks add repeated
				// entries.
				AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
				AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
			}
		});

		StringUtil.setAddAndMinusDrawable(activity, iv_minus, iv_add);

		iv_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				double changeNumber = ChangeCountUtils.add(goods, Act_BDGoodsDetail.this);
				// Nothing is shown or recorded unless ChangeCountUtils.add returns a count above
				// zero.
				if (changeNumber > 0) {
					StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), changeNumber);
					setItemView(goods);
					AppSetting.isChangeGoodsCount = true;
					AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
					AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
				}
			}
		});
		// Sets the starting visibility of minus and count from the quantity the Goods arrived
		// with.
		setItemView(goods);
	}

	/**
	 * 初始化组合商品
	 */
	private void initGoods() {
		// Without item details, no component list, struck-out price or saving is set, and the
		// collected-list check at the end is skipped too.
		if (StringUtil.isEmpty(goods.getItemDetails())) {
			return;
		}

		List<Goods> detailGoods = new ArrayList<Goods>();

		try {
			// itemName, itemQty and schemePrice are required; a missing one throws JSONException,
			// which ends parsing while keeping the rows already parsed.
			JSONArray jsonArray = new JSONArray(goods.getItemDetails());
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Goods bean = new Goods();
				bean.setItemName(jsonObject.getString("itemName"));
				
				if (jsonObject.has("itemSize")) {
					bean.setItemSize(jsonObject.getString("itemSize"));
				} else {
					// Missing optional fields fall back to " " for size, "" for item number and ""
					// for picture, the latter on any exception.
					bean.setItemSize(" ");
				}
				
				if (jsonObject.has("itemNo")) {
					bean.setItemNo(jsonObject.getString("itemNo"));
				} else {
					bean.setItemNo("");
				}
				try {
					bean.setPicUrl(jsonObject.getString("picUrl"));
				} catch (Exception e) {
					bean.setPicUrl("");
				}
				bean.setRealQty(jsonObject.getInt("itemQty"));
				bean.setPrice(jsonObject.getDouble("schemePrice"));
				detailGoods.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (!ArrayUtil.isEmpty(detailGoods)) {
			// The struck-out price sums component price times quantity unless getBdPsPrice is
			// positive; e.g. 10×2 + 5×1 = 25 against a bundle price of 21 gives a saving of 4.
			double oldPrice = 0;
			for (Goods goods : detailGoods) {
				oldPrice += goods.getPrice() * goods.getRealQty();
			}
			if(goods.getBdPsPrice() > 0){
				oldPrice = goods.getBdPsPrice();
			}
			double retrenchMoney = MathUtil.getDouble2(oldPrice - goods.getPrice());
			// A zero or negative saving hides both the saving and the struck-out price views and
			// is shown as 0.
			if(retrenchMoney<=0){
				tv_retrenchMoney.setVisibility(View.GONE);
				tv_oldPrice.setVisibility(View.GONE);
				retrenchMoney = 0.00;
			}
			tv_oldPrice.setText("¥" + StringUtil.getIntOrDoubleString(oldPrice));
			tv_retrenchMoney.setText("优惠" + StringUtil.getIntOrDoubleString(retrenchMoney) + "元");

			BDGoodsDetialAdapter detailAdapetr = new BDGoodsDetialAdapter(detailGoods, this);
			lv_goods.setAdapter(detailAdapetr);
			ViewUtils.setListViewHeight(lv_goods);
		}

		for (int i = 0; i < Constant.getCollectItemNo().size(); i++) {
			// this.goods is needed because the loop variable above shadows the field inside that
			// loop only.
			if (this.goods.getItemNo()
					.equals(Constant.getCollectItemNo().get(i))) {
				collectState = 0;
				setCollect(1);
				break;
			}
		}
	}

	/**
	 * 设置按钮
	 */
	private void setItemView(Goods goods) {
		// The minus button and count show only while the quantity is above zero, leaving add as
		// the only control at zero.
		if (goods.getRealQty() > 0){
			iv_minus.setVisibility(View.VISIBLE);
			tv_count.setVisibility(View.VISIBLE);
		} else{
			iv_minus.setVisibility(View.GONE);
			tv_count.setVisibility(View.GONE);
		}
	}

	@Override
	public void showLoading() {
		bShowLoading(true,"正在加载...");
	}

	@Override
	public void hideLoading() {
		bHideLoading();
	}

	@Override
	public void setCollect(int state){
		// State 0 marks the item uncollected and removes every matching entry from the shared
		// list; i-- keeps the index on the element that moved into the removed slot.
		if (state == 0) {
			collectState = 1;
			tv_collectGoods.setText("收藏");
			tv_collectGoods.setBackgroundColor(Color.parseColor("#ff9900"));
			// 删除收藏列表中的此商品 
			for (int i = 0; i < Constant.getCollectItemNo().size(); i++) {
				if (goods.getItemNo().equals(Constant.getCollectItemNo().get(i))) {
					Constant.getCollectItemNo().remove(i);
					i--;
				}
			}
		} else if (state == 1) {
			collectState = 0;
			tv_collectGoods.setText("已收藏");
			tv_collectGoods.setBackgroundColor(Color.parseColor("#999999"));
			Constant.getCollectItemNo().add(goods.getItemNo());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// UpdataCart.updata runs each time the screen stops, after the quantity clicks have filled
		// the AppSetting buffers.
		UpdataCart.updata(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// MainAct is refreshed only when a type was sent and its instance still exists.
		if(type != -1){
			if (MainAct.instance != null) {
				MainAct.instance.refreshUnified();
			}
		}

		// The page name must match the one passed to onPageStart in onResume so that the
		// statistics service pairs the two calls.
		StatService.onPageEnd(this, "组合商品详情");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,"组合商品详情");
	}

	@Override
	protected int initViewId() {
		return R.layout.act_bdgoodsdetail;
	}
}
