/*
 * Turns a two-level cart list into rows for an ExpandableListView. The outer list holds groups,
 * each a list of CartGoods, and each child row hosts a nested RecyclerView of that CartGoods'
 * Goods. Group rows show the source name, a combined check box, an order-type icon and the
 * shortfall to the start price. A group whose first entry is a recommendation gets a plain header
 * instead, and a missing or empty group shows a placeholder. Child rows either list cart goods
 * with promotion headers, quantity, select and delete controls, or show a grid of recommended
 * goods with a loading or end footer. Taps change the CartGoods and Goods beans directly and
 * report through listeners that the host must set before rows are bound.
 */
package com.belvonia.mall.ui.main.fragment.cart_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.CartGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;
import com.belvonia.mall.utils.system.AnimationUtils;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.WindowUtil;

import java.util.ArrayList;
import java.util.List;

public class MyExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Receives collect-bill taps from setPromotionHead when the first detail of the matched
     * promotion has a filter type other than "0"; with that type the tap switches the main tab
     * instead.
     */
    private CartCollectBillListener listener;

    /**
     * Called only after ChangeCountUtils.add returns a positive quantity for a recommended good,
     * and is handed the cart icon view of that grid cell.
     */
    public void setCartClickListener(View.OnClickListener cartClickListener) {
        this.cartClickListener = cartClickListener;
    }

    private View.OnClickListener cartClickListener;

    /**
     * Called from a long press on a cart goods row, with the pressed row view as its argument.
     */
    public void setGoodsLongTouchListener(View.OnClickListener goodsLongTouchListener) {
        this.goodsLongTouchListener = goodsLongTouchListener;
    }

    private View.OnClickListener goodsLongTouchListener;

    /**
     * Set this before group rows are bound, since the group check box reads it inside its click
     * handler.
     */
    public void setGroupCbClickListener(OnGroupCbClickListener groupCbClickListener) {
        this.groupCbClickListener = groupCbClickListener;
    }

    private OnGroupCbClickListener groupCbClickListener;

    /**
     * The listener receives a type code: 0 for the change-promotion button, 1 for a check toggle,
     * 3 for delete, 4 for a quantity raised by the plus button or by the input dialog, and 5 for a
     * quantity lowered.
     */
    public void setGoodsClickListener(OnChildPromotionChangeListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    private OnChildPromotionChangeListener goodsClickListener;

    /**
     * Notified whenever the promotion text in a promotion header is tapped, whether or not the
     * header is in the no-promotion state.
     */
    private OnPromotionTextClickListener promotionTextClickListener ;

    public void setPromotionTextClickListener(OnPromotionTextClickListener promotionTextClickListener) {
        this.promotionTextClickListener = promotionTextClickListener;
    }

    public void setListener(CartCollectBillListener listener) {
        this.listener = listener;
    }

    /**
     * Gets the group position, the promotion sheet number shown in the header, and the
     * PromotionNew whose first detail matched that number.
     */
    interface OnPromotionTextClickListener {
        public void promotionTextClickListener(int groupPosition , String promotionNo,PromotionNew pn) ;
    }

    /**
     * The type argument carries the codes listed at the setter. The Goods passed in has already
     * had its check state or quantity changed by the time the call is made.
     */
    interface OnChildPromotionChangeListener {
        public void childPromotionChangeListener(int groupPosition, int childPosition, Goods goods, int type);
    }

    /**
     * Called once for every CartGoods in the group, each time right after that entry's check state
     * is flipped, so a group of three entries causes three calls per tap.
     */
    interface OnGroupCbClickListener {
        public void groupCbClickListener(int groupPosition);
    }

    /**
     * Only replaces the reference and does not notify the view, so the caller has to call
     * notifyDataSetChanged afterwards.
     */
    public void setCartGoodsList(List<List<CartGoods>> cartGoodsList) {
        this.cartGoodsList = cartGoodsList;
    }

    /**
     * The outer index is the group position and the inner index is the child position. getGroup
     * and getChild return these list elements directly.
     */
    private List<List<CartGoods>> cartGoodsList;
    private Context mContext;
    private Drawable drawableNo;
    private Drawable drawableNormal;

    /**
     * The context is also cast to Activity for the quantity dialog and for ChangeCountUtils.add,
     * so it must be an Activity.
     */
    public MyExpandListAdapter(Context mContext, List<List<CartGoods>> cartGoodsList) {
        // Builds the rotate animation that spins the loading icon in the recommendation footer.
        // The field is still null when it is handed to initRotate here.
        animation = AnimationUtils.initRotate(animation);
        this.cartGoodsList = cartGoodsList;
        this.mContext = mContext;
        // Two tinted copies of the minus icon, one in gray and one in the darker minus colour.
        drawableNo = DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.minus_cart_new), R.color.gray_999, mContext);
        drawableNormal = DrawableUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.minus_cart_new), R.color.minus_2c2c2c, mContext);

    }

    @Override
    public int getGroupCount() {
        // Reports zero groups whenever ArrayUtil.isHaveData says the outer list has no data, so a
        // null list does not reach size().
        return ArrayUtil.isHaveData(cartGoodsList) ? cartGoodsList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reads cartGoodsList.get(groupPosition) without checking the outer list, which relies on
        // getGroupCount having bounded groupPosition.
        return ArrayUtil.isHaveData(cartGoodsList.get(groupPosition)) ? cartGoodsList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartGoodsList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartGoodsList.get(groupPosition).get(childPosition);
    }

    /***
     * 组
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View gView = null;
        GroupViewHolder holderGroup = null;

        // The normal header is built only when both the outer list and this group have data;
        // otherwise the placeholder branch below is taken.
        if (ArrayUtil.isHaveData(cartGoodsList) && (cartGoodsList.get(groupPosition) != null && ArrayUtil.isHaveData(cartGoodsList.get(groupPosition)))) {
            //根据购物车子中取一个数据，判断是什么子分类
            final CartGoods curCartGoods = cartGoodsList.get(groupPosition).get(0);
            // The first entry decides the header type for the whole group, so a group is assumed
            // to be all recommendations or all cart goods.
            if (!curCartGoods.isRecommend()) {

                // A new view is inflated on every call and convertView is ignored; the holder set
                // as tag is not read back in this method.
                gView = LayoutInflater.from(mContext).inflate(R.layout.item_cart_group_new, null);
                holderGroup = new GroupViewHolder(gView);
                gView.setTag(holderGroup);
            } else {
                // The recommendation header has no holder, so holderGroup stays null and the whole
                // binding block below is skipped.
                gView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_text, null);


            }

            // Summed from getAllCheckPrice over every entry in the group and compared with the
            // start price below.
            double price = 0.0;
            if (curCartGoods != null && !curCartGoods.isRecommend() && holderGroup != null) {
                holderGroup.tv_branchNo.setText(curCartGoods.getSourceName());

                //组checkbox状态
                boolean isChecked = true;
                // The combined check box ends up checked only if every entry reports getChecked
                // true; a single unchecked entry clears it.
                for (CartGoods goods : cartGoodsList.get(groupPosition)) {
                    if (!goods.getChecked()) {
                        isChecked = false;
                    }
                    price += goods.getAllCheckPrice();
                }


                //供应商起送价格
                double startPrice = 0.0;
                // Groups where isTP is true pick the normal-temperature or refrigeration threshold
                // depending on isNormal; other groups use their own start price.
                if (curCartGoods.isTP()) {
                    if (curCartGoods.isNormal()) {
                        //常温
                        startPrice = curCartGoods.getNormalTemperature();
                    } else {
                        //冷藏
                        startPrice = curCartGoods.getRefrigeration();
                    }
                } else {
                    startPrice = curCartGoods.getStartPrice();
                }


                // For example, with 80 checked against a start price of 100, the else branch shows
                // a shortfall of 20 and the threshold of 100; at 100 or above the fixed
                // free-delivery text is shown.
                if (price >= startPrice) {
                    holderGroup.tv_noFare.setText(GroupViewHolder.NOFARETEXT);
                } else {
                    holderGroup.tv_noFare.setText("还差" + StringUtil.getIntOrDoubleString(startPrice - price) + "元达起送价(" + StringUtil.getIntOrDoubleString(startPrice) + "元起送)");
                }


                // The check state is captured at bind time, so a tap sets every entry to the
                // opposite of it. If all entries were checked they all become unchecked, and if
                // any were unchecked they all become checked.
                final boolean finalIsChecked = isChecked;
                holderGroup.cb_checkState.setChecked(isChecked);
                holderGroup.cb_checkState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (CartGoods goods : cartGoodsList.get(groupPosition)) {
                            goods.setChecked(!finalIsChecked);
                            if (groupCbClickListener != null) {
                                groupCbClickListener.groupCbClickListener(groupPosition);
                            }
                        }
                    }
                });

                // The separator line above the header is shown only for the first group.
                if (groupPosition == 0) {
                    holderGroup.line_cartGroup.setVisibility(View.VISIBLE);
                } else {
                    holderGroup.line_cartGroup.setVisibility(View.GONE);
                }


                // Repeats the same isTP and isNormal split used for the start price, so the icon
                // always matches the threshold that was shown.
                if (curCartGoods != null && curCartGoods.isTP()) {
                    if (curCartGoods.isNormal()) {
                        holderGroup.iv_orderType.setBackgroundResource(R.mipmap.normal);
                    } else {
                        holderGroup.iv_orderType.setBackgroundResource(R.mipmap.refrigeration);
                    }
                } else {
                    holderGroup.iv_orderType.setBackgroundResource(R.mipmap.rection);
                }
                // When isTP is true, tapping the source name switches MainAct to tab 1. Otherwise
                // it looks for a supplier with the same name and opens Act_Supplier for the first
                // match, and does nothing if none is found.
                holderGroup.tv_branchNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (curCartGoods != null && curCartGoods.isTP()) {
                            MainAct.instance.setTabSelection(1);
                        } else {
                            // Promotion.getSuppliers may return null or an empty list, and both
                            // are treated as having no supplier.
                            ArrayList<Supplier> suppliers = Promotion.getSuppliers();
                            if (suppliers != null && suppliers.size() > 0) {

                                Intent intent = new Intent(mContext, Act_Supplier.class);
                                Bundle bundle = new Bundle();
                                for (int i = 0; i < suppliers.size(); i++) {
                                    Supplier supplier = suppliers.get(i);
                                    // The supplier name is the receiver of equals, so a supplier
                                    // with a null name would throw here rather than being skipped.
                                    if ((supplier.getSupplierName()).equals(curCartGoods.getSourceName())) {
                                        bundle.putSerializable("supplier", supplier);
                                        intent.putExtra("bundle", bundle);
                                        mContext.startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });

            }
        } else {

            // Placeholder for a group with no entries, or for any group when the outer list has no
            // data.
            gView = LayoutInflater.from(mContext).inflate(R.layout.no_find, null);
            LinearLayout ll_noFind = (LinearLayout) gView.findViewById(R.id.ll_noFind);
            ll_noFind.setVisibility(View.VISIBLE);
            // When the empty group is the only group, the placeholder fills the screen height;
            // otherwise it takes a quarter of it so it sits among the other groups.
            if (ArrayUtil.isHaveData(cartGoodsList) && cartGoodsList.size() == 1) {
                gView.setLayoutParams(
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                WindowUtil.getScreenHeight(mContext)));
            } else {
                gView.setLayoutParams(
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                WindowUtil.getScreenHeight(mContext) / 4));
            }

        }


        return gView;
    }

    /***
     * 子vew
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Unlike group views, child views are reused through convertView and the ChildViewHolder
        // stored as its tag.
        View cView = convertView;
        // If the group has no data, convertView is returned unchanged, which can be null.
        if (ArrayUtil.isHaveData(cartGoodsList) && ArrayUtil.isHaveData(cartGoodsList.get(groupPosition))) {
            final List<CartGoods> curCartGoodsList = cartGoodsList.get(groupPosition);
            final CartGoods item = curCartGoodsList.get(childPosition);
            ChildViewHolder childHolder = null;
            if (convertView == null) {
                cView = LayoutInflater.from(mContext).inflate(R.layout.recycler_item_cart, null);
                childHolder = new ChildViewHolder(cView);
                cView.setTag(childHolder);
            } else {
                childHolder = (ChildViewHolder) cView.getTag();
            }

            // The CartGoods' own recommend flag selects between the cart goods list and the
            // recommendation grid, and both of them bind into the same RecyclerView of the holder.
            if (!item.isRecommend()) {
                setChildCartRcy(groupPosition, childPosition, childHolder, curCartGoodsList, item);
            } else {
                setRecommendRcyGoods(childHolder, item);
            }
        }


        return cView;
    }

    /***
     * 设置子的内部子条目
     *
     * @param childHolder
     * @param chlidCartGoods
     */
    private void setRecommendRcyGoods(ChildViewHolder childHolder, final CartGoods chlidCartGoods) {
        // A fresh grid adapter and fresh footer views are created on each bind, so no adapter
        // state carries over between binds.
        childHolder.rcy.setBackgroundColor(mContext.getResources().getColor(R.color.EBE9E9));
        RecyManager.setGridBase(mContext, childHolder.rcy, 0, 2);
        final BaseRecyclerAdapter<Goods> adapter
                = new BaseRecyclerAdapter<Goods>(mContext, R.layout.item_activity) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods item, final int position,
                                boolean isScrolling) {
                CardView cardView = holder.getView(R.id.card_activity);
                ImageView iv_goodsPic = holder.getView(R.id.iv_goodsPic);
                StringUtil.initLayoutParams(mContext, iv_goodsPic, position, cardView, 1);
                StringUtil.setReplenishing(holder.getView(R.id.fl_replenishing), item);
                cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // When the recommendation list is marked as ended, a tap on its last
                        // position opens nothing. Every other tap opens the detail screen with
                        // goodsType 0 and records a statistics event.
                        if (!(chlidCartGoods.isEnd() && position == chlidCartGoods.getGoodsList().size() - 1)) {
                            openGoodsNewDetail(item, 0);
                            StatService.onEvent(mContext, "recommendDetail", "推荐商品详情");
                        }
                    }
                });
                holder.setText(R.id.tv_goodsName, item.getItemName());
                holder.getView(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // ChangeCountUtils.add returns the new quantity. Only a positive result
                        // refreshes the main cart count, shows the toast, forwards the click and
                        // records the event.
                        if (ChangeCountUtils.add(item, (Activity) mContext) > 0) {
                            MainAct.instance.setCartCount();
                            ToastUtils.showSelfToast(mContext, "", null);
                            if (cartClickListener != null) {
                                cartClickListener.onClick(holder.getView(R.id.iv_cart));
                            }
                            StatService.onEvent(mContext, "recommendAdd", "推荐商品加入购物车");
                        }
                    }
                });

                TextView tv_stockType = holder.getView(R.id.tv_stockType);
                StringUtil.setStockType(tv_stockType, item, mContext);
                //禁退无效
                StringUtil.setReturnGoods(mContext, item, holder.getView(R.id.tv_enReturnGoods),
                        holder.getView(R.id.tv_isProhibit),
                        holder.getView(R.id.iv_returnGoods
                        ));
                // The promotion badge, picture and both prices are all filled by StringUtil
                // helpers from the same Goods.
                StringUtil.setPromotion(holder, item);
                ImageView iv_goodsPic1 = holder.getView(R.id.iv_goodsPic);
                StringUtil.setGoodsPic(iv_goodsPic1, item, mContext);
                StringUtil.setOldAndNewPrice(item, holder.getView(R.id.tv_price), holder.getView(R.id.tv_oldPrice));
            }
        };

        // The data is set before the adapter is attached, and the footer is added after.
        adapter.setData(chlidCartGoods.getGoodsList());
        childHolder.rcy.setItemAnimator(null);
        childHolder.rcy.setAdapter(adapter);
        View moreFootView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_bottom, null);
        ImageView iv_small_loading = (ImageView) moreFootView.findViewById(R.id.iv_small_loading);

        View moreBottomView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_alreadybottom, null);

        // While more recommendations can follow, the loading footer is added with the shared
        // rotate animation started on its icon. Once isEnd is true, the already-at-bottom footer
        // is used instead.
        if (!chlidCartGoods.isEnd()) {
            if (iv_small_loading != null && animation != null) {
                iv_small_loading.startAnimation(animation);
            }
            adapter.addFootView(moreFootView);
        } else {

            adapter.addAlreadyFootView(moreBottomView);
        }

        // Nested scrolling is turned off so the inner list stays passive and the outer expandable
        // list does the scrolling.
        childHolder.rcy.setNestedScrollingEnabled(false);

    }

    /**
     * The Goods is passed under "goods", the caller's type under "goodsType", and "type" is set to
     * 2. Goods with promotion type "BD" open the BD detail screen, and all others open the regular
     * detail screen.
     */
    private void openGoodsNewDetail(final Goods item, final int type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", item);
        bundle.putInt("goodsType", type);
        bundle.putInt("type", 2);
        if ("BD".equals(item.getPromotionType())) {
            openActivity(Act_BDGoodsDetail.class, bundle);
        } else {
            openActivity(Act_GoodsDetailNew.class, bundle);
        }
    }

    /**
     * 设置购物车内容
     *
     * @param groupPosition
     * @param childPosition
     * @param childHolder
     * @param curCartGoodsList
     * @param item
     */
    private void setChildCartRcy(final int groupPosition, final int childPosition, final ChildViewHolder childHolder, final List<CartGoods> curCartGoodsList, final CartGoods item) {


        // Each bind creates a new vertical adapter whose rows are this CartGoods' Goods. Inside
        // convert, item is the CartGoods and goods is the row being bound.
        RecyManager.setBase(mContext, childHolder.rcy, 0);
        BaseRecyclerAdapter<Goods> adapter = new BaseRecyclerAdapter<Goods>(mContext, R.layout.item_child_cart_new) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods goods, int position, boolean isScrolling) {
                //促销组
                RelativeLayout rl_promotionGroup = (RelativeLayout) holder.getView(R.id.rl_promotionGroup);
                String curPromotionNo = item.getCurPromotionNo();
                // The promotion header appears only for non-recommend entries where isTP is true
                // and a current promotion number is set. A real promotion number shows the header
                // on the first row only, giving one header per promotion block. The "noPromotion"
                // marker shows a header on every row whose own goods has a current promotion
                // number.
                if (!item.isRecommend() && item.isTP() && !StringUtil.isEmpty(curPromotionNo)
                        && ((!"noPromotion".equals(curPromotionNo) && position == 0) || ("noPromotion".equals(curPromotionNo) && !StringUtil.isEmpty(goods.getCurrentPromotionNo())))) {
                    rl_promotionGroup.setVisibility(View.VISIBLE);
                    TextView promotionType = holder.getView(R.id.tv_promotionType);
                    TextView tv_collectBills = holder.getView(R.id.tv_collectBills);
                    TextView promotionText = holder.getView(R.id.tv_promotionText);
                    TextView tv_nextPromotionText = holder.getView(R.id.tv_nextPromotionText);
                    //设置促销title

                    boolean  isNoPromotion = false ;
                    // In the no-promotion case the header describes the row's own promotion, so
                    // its number takes over and the flag switches setPromotionHead to the
                    // end-time-only layout.
                    if("noPromotion".equals(curPromotionNo)){
                        curPromotionNo = goods.getCurrentPromotionNo() ;
                        isNoPromotion = true ;
                    }

                    double  price = 0 ;
                    int num = 0 ;
                    // Totals cover every goods in this CartGoods, not just checked ones.
                    // StringUtil.setCartPrice runs first so that getPrice is current. For example,
                    // 12.5 × 2 plus 5 × 3 gives price 40 and quantity 5.
                    for(Goods goods1:item.getGoodsList()){
                        StringUtil.setCartPrice(goods1);
                        price = price + goods1.getPrice()*goods1.getRealQty();
                       num += goods1.getRealQty();
                    }


                    PromotionNew pn = null;
                    if (ArrayUtil.isHaveData(item.getGoodsList())) {
                        List<PromotionNew> promotionNewList = new ArrayList<>();
                        // The candidate promotions come from the first goods of the block, or from
                        // this row's goods in the no-promotion case.
                        if(!isNoPromotion){
                            promotionNewList = item.getGoodsList().get(0).getPromotionNewList();
                        }else{
                            promotionNewList = goods.getPromotionNewList();
                        }
                        if (ArrayUtil.isHaveData(promotionNewList)) {
                            for (PromotionNew curP : promotionNewList) {
                                // The first PromotionNew with details whose first single detail
                                // has a matching sheet number is chosen. If none matches, pn stays
                                // null and the header text is not filled.
                                if (curP.getPromotionDetailNews().size() > 0 && curPromotionNo.equals(curP.getPromotionDetailNewsSingle().get(0).getSheetNo())) {
                                    pn = curP;
                                    break;
                                }
                            }
                        }
                    }


                    // The type label comes from the first two characters of the promotion number,
                    // so the number must have at least two characters.
                    promotionType.setText(StringUtil.getPromotionTypeText(curPromotionNo.substring(0, 2)));
                    if (pn != null) {
                        setPromotionHead(curPromotionNo, tv_collectBills, promotionText, tv_nextPromotionText, isNoPromotion,price ,num, pn, groupPosition ,goods);
                    }

                } else {
                    rl_promotionGroup.setVisibility(View.GONE);
                }

                //设置商品
                setGoods(holder, goods, position, item, groupPosition, childPosition, curCartGoodsList);

            }
        };


        adapter.setData(item.getGoodsList());
        childHolder.rcy.setAdapter(adapter);
        childHolder.rcy.setNestedScrollingEnabled(false);
        // Only the last child of a group gets the bottom spacer and the rounded-bottom background,
        // which closes the group's card.
        if (childPosition == curCartGoodsList.size() - 1) {
            childHolder.view_cartItem.setVisibility(View.VISIBLE);
            childHolder.rcy.setBackgroundResource(R.drawable.bg_white_bottom);
        } else {
            childHolder.view_cartItem.setVisibility(View.GONE);
            childHolder.rcy.setBackgroundResource(R.color.white);
        }
    }

    /**
     * Fills the header for one promotion block and wires its taps. The collect-bill button and the
     * next-step line depend on the promotion type, which is found by substring tests on
     * promotionNo.
     */
    private void setPromotionHead(final String promotionNo, TextView tv_collectBills, TextView promotionText, TextView tv_nextPromotionText, boolean isNoPromotion, double totalPrice,int totalQuantity, PromotionNew curPromotionNew , final int groupPosition, final Goods goods) {
        StringBuffer promotion = new StringBuffer();
        StringBuffer nextPromotionText = new StringBuffer();
        //不符合当前促销
        if (isNoPromotion) {
            tv_collectBills.setVisibility(View.GONE);
            if(curPromotionNew!=null&&ArrayUtil.isHaveData(curPromotionNew.getPromotionDetailNewsSingle())){
                promotion.append("活动结束时间 ");
                promotion.append(curPromotionNew.getPromotionDetailNewsSingle().get(0).getEndDate().substring(0, 16));

            }
            promotionText.setText(promotion);

        } else {
            tv_collectBills.setVisibility(View.VISIBLE);
            tv_collectBills.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // A filter type of "0" on the first detail switches MainAct to tab 1; any
                    // other value is handed to the collect-bill listener, which is skipped when
                    // that listener is not set.
                    if("0".equals(curPromotionNew.getPromotionDetailNewsSingle().get(0).getFilterType())){
                        MainAct.instance.setTabSelection(1);
                    }else if(listener!=null){
                        listener.setCartCollectBillInterface(groupPosition,promotionNo,curPromotionNew);
                    }
                }
            });


            // These tests use contains and are checked in order, so a number containing one of
            // these codes takes this branch even if it also contains MJ, BG or another later code.
            // ZK additionally hides the collect-bill button.
            if (promotionNo.contains("MS") || promotionNo.contains("ZK") || promotionNo.contains("SD") || promotionNo.contains("FS")) {
                promotion.append("活动结束时间 ");
                promotion.append(curPromotionNew.getPromotionDetailNewsSingle().get(0).getEndDate().substring(0, 16));
                if (promotionNo.contains("ZK")) {
                    tv_collectBills.setVisibility(View.GONE);
                }
            } else if (promotionNo.contains("MJ")||promotionNo.contains("MQ")) {
                setCartMjOrMq(promotionNo, totalPrice,totalQuantity, curPromotionNew, promotion, nextPromotionText);
            } else if (promotionNo.contains("BG")) {

                // BG uses the detail's explain text if present. Otherwise it builds the text from
                // an optional per-unit prefix when bgType is "1", the reach value as a piece
                // count, and the gift count from StringUtil.getNum.
                PromotionDetailNew pd = curPromotionNew.getPromotionDetailNewsSingle().get(0);
                String explain = pd.getExplain();
                if (!StringUtil.isEmpty(explain)) {
                    promotion.append(explain);
                } else {
                   int giftCount = StringUtil.getNum(pd);
                    promotion.append("1".equals(pd.getBgType()) ? "每" : "");
                    promotion.append("买").append(StringUtil
                            .getIntOrDoubleString(pd.getReachVal()));
                    promotion.append("件单品,赠").append(giftCount).append("样赠品");
                }

            } else if (promotionNo.contains("BF") || promotionNo.contains("SZ")) {
                setCartBfOrSz(totalPrice, curPromotionNew, promotion, nextPromotionText);
            }
            promotionText.setText(promotion);
            // The next-step line is shown only when one of the tier builders wrote something into
            // it.
            if (nextPromotionText.length() > 0) {
                tv_nextPromotionText.setText(nextPromotionText.toString());
                tv_nextPromotionText.setVisibility(View.VISIBLE);
            } else {
                tv_nextPromotionText.setVisibility(View.GONE);
            }
        }

        // Bound in both branches, so the promotion text stays tappable even in the no-promotion
        // state.
        promotionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(promotionTextClickListener!=null){
                    promotionTextClickListener.promotionTextClickListener(groupPosition,promotionNo,curPromotionNew);
                }
            }
        });


    }


    /**
     * Builds the gift-threshold header for BF and SZ. Tiers are scanned from the last index down,
     * and the first tier whose reach value is at or below totalPrice counts as joined.
     */
    private void setCartBfOrSz(double totalPrice, PromotionNew pn, StringBuffer promotion, StringBuffer nextPromotionText) {
        List<PromotionDetailNew> promotionDetailNews = pn.getPromotionDetailNews();

        if (!pn.isOnlyHaveOneDetial()) {
            //存在多个促销
            boolean isJoin = true;
            double reachVal = 0;
            double nextReachVal = 0;
            boolean isHaveNext = false;
            String promotionText = "";
            String nextPromotionText1 = "";
            PromotionDetailNew pd = null;
            // For example, with tiers 100, 200 and 300 and a total of 250, index 2 fails, index 1
            // joins with 200, and the next tier is 300, so the shortfall is 50. With a total of 80
            // no tier joins; index 0 sets reach and next reach both to 100 with a shortfall of 20.
            for (int i = promotionDetailNews.size() - 1; i >= 0; i--) {
                pd = promotionDetailNews.get(i);
                if (pd.getReachVal() <= totalPrice) {
                    //参与
                    reachVal = pd.getReachVal();
                    if (i < promotionDetailNews.size() - 1) {
                        nextReachVal = promotionDetailNews.get(i + 1).getReachVal();
                        if (!StringUtil.isEmpty(promotionDetailNews.get(i + 1).getExplain())) {
                            nextPromotionText1 = promotionDetailNews.get(i + 1).getExplain();
                        }
                        isHaveNext = true;
                    }
                    if (!StringUtil.isEmpty(pd.getExplain())) {
                        promotionText = pd.getExplain();
                    }
                    break;
                } else {
                    // Reached only when no tier qualified, so the lowest tier becomes both the
                    // shown target and the next target.
                    if (i == 0) {
                        reachVal = pd.getReachVal();
                        if (!StringUtil.isEmpty(pd.getExplain())) {
                            promotionText = pd.getExplain();
                            nextPromotionText1 = promotionText;
                        }
                        nextReachVal = reachVal;
                        isJoin = false;
                        isHaveNext = true;
                    }
                }
            }


            if (isJoin) {
                promotion.append("已参与 [");
            } else {
                promotion.append("未达 [");
            }

            if (!StringUtil.isEmpty(promotionText)) {
                promotion.append(promotionText);
                promotion.append("]");
            } else {
                promotion.append("满");
                promotion.append(StringUtil
                        .getIntOrDoubleString(reachVal));
                // Without explain text, the gift group count comes from pd, which is the joined
                // tier or index 0 when nothing joined.
                promotion.append("元,赠" + "1" + "个赠品组赠品（共" + pd.getGiftGoodsPromotion().size() + "个赠品组）");
                promotion.append("]");
            }
            // When the highest tier is joined, isHaveNext stays false and this difference is not
            // shown.
            double result = nextReachVal - totalPrice;
            if (isHaveNext) {
                nextPromotionText.append("再买");
                nextPromotionText.append(StringUtil.getIntOrDoubleString(result));
                nextPromotionText.append("元，可享 [");
                if (!StringUtil.isEmpty(nextPromotionText1)) {
                    nextPromotionText.append(nextPromotionText1);
                    nextPromotionText.append("]");
                } else {
                    nextPromotionText.append("满");
                    nextPromotionText.append(StringUtil
                            .getIntOrDoubleString(nextReachVal));
                    nextPromotionText.append("元,赠" + "1" + "个赠品组赠品");
                    nextPromotionText.append("]");
                }
            }
        } else {

            PromotionDetailNew pd = promotionDetailNews.get(0);

            double reachVal = pd.getReachVal();
            double result = totalPrice - reachVal;
            boolean isJoin = result > 0 || result == 0;
            int num = StringUtil.getNum(pd);
            String explain = "";
            if (!StringUtil.isEmpty(pd.getExplain())) {
              explain =   pd.getExplain();
            }
        }
    }

    /**
     * Binds one cart goods row. Every control writes to the Goods bean and then reports to
     * goodsClickListener with a type code, and the quantity controls also refresh the price and
     * call notifyDataSetChanged.
     */
    private void setGoods(BaseRecyclerHolder holder, final Goods item, final int position, final CartGoods chlidCartGoods
            , final int groupPosition, final int childPosition, final List<CartGoods> curCartGoodsList) {
        if (item != null) {

            CheckBox cb_checkStateChild = holder.getView(R.id.cb_checkStateChild);
            cb_checkStateChild.setChecked(item.isChecked());

            cb_checkStateChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check state is flipped on the bean before the listener runs, so the
                    // listener sees the new value.
                    item.setChecked(!item.isChecked());
                    if(goodsClickListener!=null){
                        goodsClickListener.childPromotionChangeListener(groupPosition,childPosition,item,1);
                    }
                }
            });

            ImageView iv_picture = holder.getView(R.id.iv_picture);
            setCartPicture(chlidCartGoods, item, iv_picture);
            holder.setText(R.id.tv_itemName, item.getItemName()).
                    setText(R.id.tv_itemSize, item.getItemSize());

            String promotionType = item.getCurrentPromotionNo();
            // The type tag is hidden both for an empty number and for the "noPromotion" marker;
            // otherwise its label comes from the first two characters.
            if (StringUtil.isEmpty(promotionType) || "noPromotion".equals(promotionType)) {
                holder.setViewVisible(R.id.tv_promotion, View.GONE);
            } else {
                holder.setText(R.id.tv_promotion, StringUtil.getPromotionTypeText(promotionType.substring(0, 2)));
                holder.setViewVisible(R.id.tv_promotion, View.VISIBLE);
            }
            CardView card_changePromotion = holder.getView(R.id.card_changePromotion);
            // The change-promotion button appears only when the goods has more than one promotion
            // number to choose from.
            if (ArrayUtil.isHaveData(item.getPromotionNosList()) && item.getPromotionNosList().size() > 1) {
                card_changePromotion.setVisibility(View.VISIBLE);

            } else {
                card_changePromotion.setVisibility(View.GONE);
            }
            View lineView = holder.getView(R.id.line);
            // A separator is drawn under the last goods of a CartGoods where isTP is true unless
            // that CartGoods is the group's last child, whose own spacer ends the card. It is also
            // drawn under any goods flagged as the last of its promotion.
            if (((position == chlidCartGoods.getGoodsList().size() - 1 && chlidCartGoods.isTP() && childPosition != curCartGoodsList.size() - 1)) || item.isLastPromotion()) {
                lineView.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.GONE);
            }

            String itemPromotionType = item.getCurrentPromotionNo();
            TextView tv_oldPrice = holder.getView(R.id.tv_oldPrice);
            // The struck-through original price appears for promotion numbers starting with MS,
            // SD, FS or ZK; this check uses startsWith, while the header uses contains.
            if (!StringUtil.isEmpty(itemPromotionType) && (itemPromotionType.startsWith("MS")
                    || itemPromotionType.startsWith("SD") || itemPromotionType.startsWith("FS")
                    || itemPromotionType.startsWith("ZK"))) {
                holder.setText(R.id.tv_oldPrice, "￥" + StringUtil.getIntOrDoubleString(item.getOrgiPrice()));
                tv_oldPrice.getPaint().setFlags(tv_oldPrice.getPaint().STRIKE_THRU_TEXT_FLAG);
                holder.setViewVisible(R.id.tv_oldPrice, View.VISIBLE);
            } else {
                holder.setViewVisible(R.id.tv_oldPrice, View.GONE);
            }


            setTvPrice(holder.getView(R.id.tv_price), holder.getView(R.id.tv_promotion), item);


            holder.setText(R.id.tv_realQty, StringUtil
                    .getIntOrDoubleString(item.getRealQty()));

            card_changePromotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(goodsClickListener!=null){
                       goodsClickListener.childPromotionChangeListener(groupPosition,childPosition,item,0);
                    }
                }
            });



            final ImageView iv_minus = holder.getView(R.id.iv_minus);
            final ImageView iv_add = holder.getView(R.id.iv_add);
            final TextView tv_realQty = holder.getView(R.id.tv_realQty);


            // Shared by the quantity input dialog. After a change it refreshes price and count,
            // redraws the list so promotion totals are recalculated, and reports type 4.
            Dialog_InputBuyCount.ChangeGoodsBuyCount changeGoodsBuyCount  = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
                @Override
                public void onChange(double realQty) {
                    setTvPrice(holder.getView(R.id.tv_price), holder.getView(R.id.tv_promotion), item);
                    tv_realQty.setText(StringUtil.getIntOrDoubleString(realQty));
                    notifyDataSetChanged();
                    if(goodsClickListener!=null){
                        goodsClickListener.childPromotionChangeListener(groupPosition,childPosition,item,4);
                    }
                }
            };


            tv_realQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //输入购买数量

                    Dialog_InputBuyCount dialog_inputBuyCount
                            = new Dialog_InputBuyCount(item,(Activity) mContext, changeGoodsBuyCount);
                    dialog_inputBuyCount.showDialog();

                }
            });

            iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                     //加
                    double realQty =  ChangeCountUtils.add(item, (Activity) mContext);
                    // A result of zero or less means nothing was added, so the row and listener
                    // are left untouched.
                    if(realQty>0){

                        setTvPrice(holder.getView(R.id.tv_price), holder.getView(R.id.tv_promotion), item);
                        tv_realQty.setText(StringUtil.getIntOrDoubleString(realQty));
                        notifyDataSetChanged();
                        if(goodsClickListener!=null){
                            goodsClickListener.childPromotionChangeListener(groupPosition,childPosition,item,4);
                        }
                    }


                }
            });

            iv_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //减
                    double realQty = ChangeCountUtils.minus(item) ;
                    setTvPrice(holder.getView(R.id.tv_price), holder.getView(R.id.tv_promotion), item);
                    tv_realQty.setText(StringUtil.getIntOrDoubleString(realQty));
                    notifyDataSetChanged();

                    if(goodsClickListener!=null){
                        goodsClickListener.childPromotionChangeListener(groupPosition,childPosition,item,5);
                    }

                }
            });


            //内层点击事件
            RelativeLayout rl_child_cart = holder.getView(R.id.rl_goods);

            TextView tv_delete = holder.getView(R.id.tv_delete);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除商品
                    if(goodsClickListener!=null){
                        goodsClickListener.childPromotionChangeListener(groupPosition,childPosition,item,3);
                    }
                }
            });
            // Returning true consumes the long press, so the click listener below does not also
            // fire for it.
            rl_child_cart.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(goodsLongTouchListener!=null){
                        goodsLongTouchListener.onClick(v);
                    }

                    return true;
                }
            });
            rl_child_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The source type is parsed into the detail screen's goodsType. A value that
                    // does not parse, including null, leaves it at 0.
                    int type = 0;
                    try {
                        type = Integer.valueOf(item.getSourceType());
                    } catch (Exception e) {

                    }
                    openGoodsNewDetail(item, type);


                }
            });
        }
    }

    /**
     * Builds MJ (amount) or MQ (quantity) reduction text. Tiers are scanned from last to first, as
     * in setCartBfOrSz; thresholds are compared with the total price for MJ and the total quantity for MQ.
     */
    private void setCartMjOrMq(String promotionNo, double totalprice,int totalQuantity, PromotionNew curPromotionNew, StringBuffer promotion, StringBuffer nextPromotionText) {
        // MJ compares tiers with the total price in yuan, while every other code reaching here, in
        // practice MQ, compares them with the total quantity in pieces.
        boolean isMJ = promotionNo.contains("MJ");
        //盈满赠，满额减,ok
        List<PromotionDetailNew> promotionDetailNews = curPromotionNew.getPromotionDetailNews();
        boolean isJoin = true;
        double reachVal = 0;
        double subMoney = 0;
        boolean isHaveNext = false;
        String promotionText = "";
        String nextPromotionText1 = "";
        double nextSubMoney = 0;
        double nextReachVal = 0;
        String promotionNumText = "";
        if (!curPromotionNew.isOnlyHaveOneDetial()) {
            //满N 级
            PromotionDetailNew pd = null;
            for (int i = promotionDetailNews.size() - 1; i >= 0; i--) {
                pd = promotionDetailNews.get(i);
                // The per-unit prefix is taken from the first tier's bgType, whichever tier is
                // being examined.
                if ("1".equals(promotionDetailNews.get(0).getBgType())) {
                    promotionNumText = "每";
                }
                // MQ example: with tiers at 3 and 5 pieces and a quantity of 4, index 1 fails and
                // index 0 joins with reach 3. The next tier is 5, giving a spread of 1 piece.
                if (pd.getReachVal() <= (isMJ ? totalprice : totalQuantity)) {
                    //参与
                    reachVal = pd.getReachVal();
                    subMoney = pd.getSubMoney();
                    if (!StringUtil.isEmpty(pd.getExplain())) {
                        promotionText = pd.getExplain();
                    }
                    if (i < promotionDetailNews.size() - 1) {
                        PromotionDetailNew next = promotionDetailNews.get(i + 1);
                        nextReachVal = next.getReachVal();
                        nextSubMoney = next.getSubMoney();
                        if (!StringUtil.isEmpty(promotionDetailNews.get(i + 1).getExplain())) {
                            nextPromotionText1 = promotionDetailNews.get(i + 1).getExplain();
                        }
                        isHaveNext = true;
                    }
                    break;
                } else {
                    // With no tier reached, the lowest tier fills both the current and next values
                    // and is shown as not reached.
                    if (i == 0) {
                        nextReachVal = pd.getReachVal();
                        nextSubMoney = pd.getSubMoney();
                        if (!StringUtil.isEmpty(pd.getExplain())) {
                            promotionText = pd.getExplain();
                            nextPromotionText1 = promotionText;
                        }
                        reachVal = nextReachVal;
                        subMoney = nextSubMoney;
                        isJoin = false;
                        isHaveNext = true;
                    }
                }
            }

        } else {
            // With a single tier, current and next are the same. For example, a tier of 500 off 30
            // with 420 spent is not reached, and the spread is 80 yuan.
            reachVal = promotionDetailNews.get(0).getReachVal();
            subMoney = promotionDetailNews.get(0).getSubMoney();

            nextReachVal = reachVal;
            nextSubMoney = subMoney;
            if ("1".equals(promotionDetailNews.get(0).getBgType())) {
                promotionNumText = "每";
            }
            if ((isMJ ? totalprice : totalQuantity) < reachVal) {
                isJoin = false;
                isHaveNext = true;
            }
        }


        // The spread is measured against the next reach value in the same unit as the comparison;
        // it is only shown when isHaveNext is true.
        double spread = 0 ;
        if(isMJ){
            spread = nextReachVal - totalprice;
        }else{
            spread =  nextReachVal - totalQuantity;
        }

        String unit = isMJ ? "元" : "件";

        if (isJoin) {
            promotion.append("已参与 [");
        } else {
            promotion.append("未达 [");
        }

        // The tier's explain text replaces the built text, which reads as an optional per-unit
        // prefix, then the reach value with its unit and the amount off in yuan.
        if (!StringUtil.isEmpty(promotionText)) {
            //不为空
            promotion.append(promotionText);
            promotion.append(" ]");
        } else {
            //        满500元减30元
            promotion.append(promotionNumText);
            promotion.append("满");
            promotion.append(StringUtil.getIntOrDoubleString(reachVal));
            promotion.append(unit);
            promotion.append("减");
            promotion.append(StringUtil
                    .getIntOrDoubleString(subMoney) + "元");
            promotion.append("]");
        }
        //再买
        if (isHaveNext) {
            nextPromotionText.append("再买");
            nextPromotionText.append(StringUtil.getIntOrDoubleString(spread));
            nextPromotionText.append(unit);
            nextPromotionText.append("可享 [");
            if (!StringUtil.isEmpty(nextPromotionText1)) {
                nextPromotionText.append(nextPromotionText1);
                nextPromotionText.append(" ]");
            } else {
                //        满500元减30元
                nextPromotionText.append(promotionNumText);
                nextPromotionText.append("满");
                nextPromotionText.append(StringUtil.getIntOrDoubleString(nextReachVal));
                nextPromotionText.append(unit);
                nextPromotionText.append("减");
                nextPromotionText.append(StringUtil
                        .getIntOrDoubleString(nextSubMoney) + "元");
                nextPromotionText.append("]");
            }

        }
    }


    /**
     * StringUtil.setCartPrice runs before getPrice is read. The tag gets the theme colour when
     * that call returns true, when there is no promotion number, or when the number does not start
     * with MS, SD or FS; otherwise it is gray.
     */
    private void setTvPrice(TextView tv_price, TextView tv_promotion, Goods item) {
        boolean isCart = StringUtil.setCartPrice(item);
        String promotionNo = item.getCurrentPromotionNo();
        if (isCart || StringUtil.isEmpty(promotionNo) || (!promotionNo.startsWith("MS")
                && !promotionNo.startsWith("SD") && !promotionNo.startsWith("FS"))) {
            tv_promotion.setBackgroundColor(mContext.getResources().getColor(R.color.themeCorlor));
        } else {
            tv_promotion.setBackgroundColor(mContext.getResources().getColor(R.color.gray_999));
        }
        tv_price.setText("￥" + StringUtil.getIntOrDoubleString(item.getPrice()));
    }

    /***
     * 购物车商品图片
     */


    private void setCartPicture(CartGoods cartGoods, Goods item, ImageView picture) {

        // A comma-separated picture field is reduced to its first entry.
        String picture_url = item.getPicUrl();
        if (!StringUtil.isEmpty(picture_url)) {
            if (picture_url.contains(",")) {
                picture_url = picture_url.split(",")[0];
            }
        }
        String url = null;
        // The image path depends on the group: entries where isTP is false use the supplier-item
        // folder, while TP entries use the bind-item folder for "BD" goods and the item-info
        // folder for all others. All paths hang off the common setting's picture base and the item
        // number.
        if(!cartGoods.isTP()){
            url =  Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + item.getItemNo() + "/" + picture_url;
        }else if("BD".equals(item.getPromotionType())){
            url = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + item.getItemNo() + "/" + picture_url;
        }else{
            url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + item.getItemNo() + "/" + picture_url;
        }

        // Glide loads the built URL into the row's image view.
        Glide.with(mContext).load(url).into(picture);

    }

    /**
     * Holds the views of a normal group header; recommendation headers get no holder.
     */
    class GroupViewHolder {
        public GroupViewHolder(View view) {
            this.rl_bigGroup = (RelativeLayout) view.findViewById(R.id.rl_bigGroup);
            this.cb_checkState = (CheckBox) view.findViewById(R.id.cb_checkState);
            this.tv_branchNo = (TextView) view.findViewById(R.id.tv_branchNo);
            this.tv_noFare = (TextView) view.findViewById(R.id.tv_noFare);
            this.line_cartGroup = view.findViewById(R.id.line_cartGroup);
            this.iv_orderType = (ImageView) view.findViewById(R.id.iv_orderType);
        }

        TextView tv_branchNo;
        TextView tv_noFare;
        CheckBox cb_checkState;
        RelativeLayout rl_bigGroup;
        View line_cartGroup;
        ImageView iv_orderType;

        /**
         * Shown in place of the shortfall text once the checked total reaches the start price.
         */
        private static final String NOFARETEXT = "已达起送价格，免运费";
    }

    class GroupViewHolderRecommend {
        public GroupViewHolderRecommend(View view) {

        }
    }

    /**
     * Keeps the nested RecyclerView that both child layouts bind into, plus the spacer that is
     * shown only under a group's last child.
     */
    class ChildViewHolder {
        public ChildViewHolder(View view) {
            this.view = view;
            this.rcy = (RecyclerView) this.view.findViewById(R.id.rcy_recycler);
            this.view_cartItem = view.findViewById(R.id.view_cartItem);
        }

        RecyclerView rcy;
        View view;
        View view_cartItem;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // For example, group 2 child 5 gets (2 + 1) × 100 + 5 = 305. Ids stay distinct only while
        // every group has fewer than 100 children, since group 0 child 100 would equal group 1
        // child 0.
        return (groupPosition + 1) * 100 + childPosition;
    }

    /**
     * Shared by every recommendation footer bound by this adapter and created in the constructor.
     */
    private RotateAnimation animation;

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids equal positions. Together with hasStableIds, an id therefore names a position
        // rather than a particular group.
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Any bundle travels under the single extra key "bundle", and the screen is started from the
     * adapter's context.
     */
    public void openActivity(Class<?> pClass, Bundle bundle) {
        Intent intent = new Intent(mContext, pClass);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        mContext.startActivity(intent);
    }
}
