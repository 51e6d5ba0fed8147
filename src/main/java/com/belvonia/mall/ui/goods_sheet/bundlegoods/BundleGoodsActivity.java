/*
 * Lists the goods of one bundle promotion in a grid and shows the cart's total money and item
 * count at the bottom. init reads promotionSheetNo from the intent, builds the views and the
 * adapter, then asks the presenter for the goods. The presenter answers through setData or noFind,
 * which switch between the grid and the empty view. Each card shows picture, days left, price,
 * crossed-out price, saving, return rules and storage type. Tapping a card opens
 * Act_BDGoodsDetail, unless stock is too low, in which case a hint shows for two seconds.
 */
package com.belvonia.mall.ui.goods_sheet.bundlegoods;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.CountUtil;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * 捆绑商品列表
 */
public class BundleGoodsActivity extends BaseMvpActivity<IBundleGoodsView, BundleGoodsPresenter> implements IBundleGoodsView {

    @Override
    public BundleGoodsPresenter initPresenter() {
        return new BundleGoodsPresenter(this);
    }


    private RecyclerView rcv_goods;
    private LinearLayout ll_noFind;
    private BaseRecyclerAdapter<Goods> goodsAdapter;
    /**
     * Overwritten on every card bind, so it holds the icon of the card bound most recently.
     */
    private ImageView iv_toBundleGoodsDetail;
    private Drawable cartDrawable;
    private TextView tv_money, tv_count;
    /**
     * Fade-in and fade-out animations shared by every card's low-stock hint.
     */
    private Animation mShowAction, mHiddenAction;

    @Override
    protected int initViewId() {
        return R.layout.act_bundlegoods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("超值套餐");
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The intent must carry a Bundle under "bundle"; promotionSheetNo is final so the refresh
        // listener can reuse it.
        final String promotionSheetNo = bundle.getString("promotionSheetNo");
        cartDrawable = ContextCompat.getDrawable(this, R.mipmap.main_cart_no);
        // One tinted drawable instance is shared by the cart icon of every card.
        cartDrawable = DrawableUtil.tintDrawable(cartDrawable, R.color.themeCorlor, this);

        rcv_goods = (RecyclerView) findViewById(R.id.rcv_goods);
        ll_noFind = (LinearLayout) findViewById(R.id.ll_noFind);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);
        mShowAction = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.alpha_out);

        final SwipeRefreshLayout srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl_refresh.setColorSchemeColors(Color.BLUE, Color.WHITE, Color.BLUE, Color.WHITE);//转圈圈的颜色组合
        srl_refresh.setRefreshing(false);
        srl_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh calls getAllPromotion, while the first load in init calls
                // getBDGoods; the spinner is stopped as soon as the request is sent, not when its
                // result arrives.
                presenter.getAllPromotion(promotionSheetNo);
                srl_refresh.setRefreshing(false);
            }
        });
        // The adapter has to exist before getBDGoods, because its reply reaches goodsAdapter
        // through setData.
        initRecyclerView();
        presenter.getBDGoods(promotionSheetNo);
    }

    private void initRecyclerView() {
        RecyManager.setGridBase(this, rcv_goods, 20, 2);
        goodsAdapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_bundlegoods) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                ImageView iv_goodsPic = holder.getView(R.id.iv_goodsPic);
                iv_toBundleGoodsDetail = holder.getView(R.id.iv_toBundleGoodsDetail);
                iv_toBundleGoodsDetail.setImageDrawable(cartDrawable);
                String picUrl = goods.getPicUrl();
                if (!StringUtil.isEmpty(picUrl)) {
                    if (picUrl.contains(",")){
                        String[] puc_urls = picUrl.split(",");
                        picUrl = puc_urls[0];
                    }
                }
                // replaceAll treats "-0" as a regex and replaces every match, e.g. "p-0.jpg"
                // becomes "p-1.jpg" and "p-01.jpg" becomes "p-11.jpg".
                if (!StringUtil.isEmpty(picUrl)) {
                    picUrl = picUrl.replaceAll("-0","-1");
                }
                // Bundle pictures come from host + "/upload/images/spBindItemMaster/" + itemNo +
                // "/" + name.
                picUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + goods.getItemNo() + "/" + picUrl;
                LogUtils.i("组合促销商品图片地址：" + picUrl);
                Glide.with(BundleGoodsActivity.this).load(picUrl).error(R.mipmap.default_picture).into(iv_goodsPic);
                //剩余天数
                long endTime = DateUtils.getDateTimestamp(goods.getEndDate());
                long nowTime = System.currentTimeMillis();
                // Integer division truncates toward zero before the +1. An end 36 hours ahead
                // gives 1 + 1 = 2 days, 2 hours ahead gives 1, 2 hours past also gives 1, and 30
                // hours past gives 0.
                long leftDays = (endTime - nowTime) / (24 * 60 * 60 * 1000) + 1;
                holder.setText(R.id.tv_day, "剩余" + leftDays + "天");
                holder.setText(R.id.tv_goodsName, goods.getItemName());
                holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                TextView tv_oldPrice = (TextView) holder.getView(R.id.tv_oldPrice);
                // The crossed-out price falls back to salePrice when bdPsPrice is 0 or unset. The
                // label and the saving both use that price.
                double oldPrince = goods.getBdPsPrice();
                if (oldPrince <= 0) {
                    oldPrince = goods.getSalePrice();
                }
                tv_oldPrice.setText("¥" + StringUtil.getIntOrDoubleString(oldPrince));
                tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
                // Worked case: an old price of 12.5 and a price of 9.9 give a cut of 2.6, which is
                // then passed through MathUtil.getDouble2 before it is shown.
                double cut = oldPrince - goods.getPrice();
                double retrenchMoney = MathUtil.getDouble2(Double.valueOf(cut));
                if (retrenchMoney >= 0) {
                    holder.setText(R.id.tv_retrenchMoney, "优惠" + retrenchMoney + "元");
                } else {
                    holder.setText(R.id.tv_retrenchMoney, "优惠0元");
                }
                // The return-goods label, the prohibited label and the return icon are filled by
                // StringUtil.setReturnGoods from the goods' own fields.
                StringUtil.setReturnGoods(activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));

                TextView tv_stockType = (TextView) holder.getView(R.id.tv_stockType);
                // The label is made visible first because a recycled card may have been hidden by
                // the last branch.
                tv_stockType.setVisibility(View.VISIBLE);
                // Storage codes "0" to "3" each get their own label and color; any other code
                // hides the label.
                if (goods.getStockType().equals("0")){
                    tv_stockType.setText("常温");
                    tv_stockType.setTextColor(ContextCompat.getColor(BundleGoodsActivity.this, R.color.normal));
                }else if(goods.getStockType().equals("1")){
                    tv_stockType.setText("冷藏");
                    tv_stockType.setTextColor(ContextCompat.getColor(BundleGoodsActivity.this, R.color.lengcang));
                }else if(goods.getStockType().equals("2")){
                    tv_stockType.setText("冷冻");
                    tv_stockType.setTextColor(ContextCompat.getColor(BundleGoodsActivity.this, R.color.lengdong));
                }else if(goods.getStockType().equals("3")){
                    tv_stockType.setText("生鲜");
                    tv_stockType.setTextColor(ContextCompat.getColor(BundleGoodsActivity.this, R.color.fresh));
                }else {
                    tv_stockType.setVisibility(View.GONE);
                }

                final LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item);
                ll_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A card is blocked when stock is zero or less, or not above the minimum
                        // supply quantity; e.g. stock 5 with minimum 5 is blocked, and stock 6 is
                        // allowed.
                        if (goods.getStockQty() <= 0 || goods.getStockQty() <= goods.getMinSupplyQty()) {
                            // The card stays disabled while the hint is shown, so repeated taps
                            // cannot restart the animation before the Runnable enables it again.
                            ll_item.setEnabled(false);
                            final TextView tv_hint = holder.getView(R.id.tv_hint);
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_hint.startAnimation(mShowAction);
                            // The Handler binds to the looper of the thread running the click, the
                            // main thread, so the delayed Runnable can change views.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    tv_hint.setVisibility(View.GONE);
                                    tv_hint.startAnimation(mHiddenAction);
                                    ll_item.setEnabled(true);
                                }
                            }, 2000);
                        } else {
                            Bundle bundle = new Bundle();
                            // The detail screen receives the whole Goods object, serialized, and
                            // goodsType 0.
                            bundle.putSerializable("goods", goods);
                            bundle.putInt("goodsType", 0);
                            openActivity(Act_BDGoodsDetail.class, bundle);
                        }
                    }
                });
            }
        };

        //动画效果
        AlphaInAnimationAdapter animAdapterTwo = new AlphaInAnimationAdapter(goodsAdapter);
        // With setFirstOnly(false), every bind fades in over 200 ms, not only the first time a
        // position appears.
        animAdapterTwo.setFirstOnly(false);
        animAdapterTwo.setDuration(200);
        rcv_goods.setAdapter(animAdapterTwo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The totals are read again each time the screen becomes visible, e.g. after returning
        // from a detail screen that changed the cart.
        setBottom();
    }

    /**
     * 设置底部已购金额和商品数量
     *
     */
    private void setBottom() {
        // Money and count are computed for the branch number of the current admin.
        tv_money.setText("共 ¥" + CountUtil.getBuyMoney(Constant.getAdmin().getDbBranchNo()));
        tv_count.setText("共" + CountUtil.getBuyCount(Constant.getAdmin().getDbBranchNo()) + "个商品");
    }

    /**
     * Receives tv_toCart clicks forwarded by BundleGoodsActivity_ViewBinding.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void setData(List<Goods> goodses) {
        // setData shows the grid and hides the empty view; noFind does the reverse.
        rcv_goods.setVisibility(View.VISIBLE);
        ll_noFind.setVisibility(View.GONE);
        goodsAdapter.setData(goodses);
    }

    @Override
    public void noFind() {
        rcv_goods.setVisibility(View.GONE);
        ll_noFind.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd so that the two calls pair up.
        StatService.onPageStart(this, "首页-捆绑促销");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "首页-捆绑促销");
    }

}
