/*
 * Shows one supplier's storefront: header details, a horizontal row of goods categories and a
 * vertical list of goods whose quantities can be raised, lowered or typed in. init reads the
 * Supplier from the launching intent, builds both adapters, then asks the presenter for
 * promotions. The presenter answers through setClsAdapter, which starts a goods search whose
 * result arrives in setGoodsAdapter; tapping another category repeats that search. Each quantity
 * change redraws its row and the bottom totals, which are recounted by supplier number. onStart
 * re-matches buy counts for the held list, and onStop calls UpdataCart.
 */
package com.belvonia.mall.ui.order_pay.supplier;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.SDGoods;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.bean.SupplierGoodsCls;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.CountUtil;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.SupplierPromotion;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.AnimGoods;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Act_Supplier extends BaseMvpActivity<ISupplierView, SupplierPresener> implements ISupplierView, BaseRecyclerAdapter.OnItemClickListener {

    /**
     * These five views have no assignment here; the generated binding fills them from the layout,
     * so they are null until it has run.
     */
    ImageView ivShopPicture;
    RelativeLayout rl_layout;
    LinearLayout ll_goodsCls;
    RecyclerView rcv_goodsCls;
    RecyclerView rcv_goods;
    private Supplier supplier;
    private BaseRecyclerAdapter<SupplierGoodsCls> clsAdapter;
    private BaseRecyclerAdapter<Goods> goodsAdapter;
    /**
     * The goods list most recently delivered by the presenter, kept so onStart can re-apply buy
     * counts to it; it stays null until the first search returns.
     */
    private List<Goods> goodses;
    /**
     * init hands this list to the presenter, and onItemClick reads category numbers from it by
     * clsIndex; the category adapter gets the separate list passed to setClsAdapter.
     */
    private List<SupplierGoodsCls> goodsClses = new ArrayList<>();
    /**
     * Position of the highlighted category. It starts at 0, which is the entry that setClsAdapter
     * inserts at the front of the list.
     */
    private int clsIndex = 0;
    private TextView tv_money, tv_count;

    @Override
    public SupplierPresener initPresenter() {
        return new SupplierPresener(this);
    }

    @Override
    protected void init(Bundle bundle) {
        setTitle("直配进货");
        // The launching intent must carry a bundle extra named "bundle" holding a "supplier"
        // entry.
        supplier = (Supplier) getIntent().getBundleExtra("bundle").get("supplier");
        // Without a supplier the method returns before the totals views, adapters or presenter
        // request are set up, so the screen stays empty.
        if (supplier == null) return;
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);
        ((TextView) findViewById(R.id.tv_name)).setText(supplier.getSupplierName());
        TextView range = findViewById(R.id.tv_range);
        if (StringUtil.isEmpty(supplier.getItemClsName())) {
            range.setText("经营范围: 暂无");
        } else {
            range.setText("经营范围: " + supplier.getItemClsName());
        }
        TextView minMoney = findViewById(R.id.tv_minMoney);
        // The cast to int drops the fraction, so a minimum of 50.7 shows as "¥50".
        minMoney.setText("起送价：¥" + (int) supplier.getMinDeliveryMomey());
        //设置哪些位置的字改颜色
        SpannableStringBuilder style = new SpannableStringBuilder(minMoney.getText().toString());
        // Recolours only characters 0 to 4, the label before the "¥" and the amount, which keep
        // the default colour.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_666)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        minMoney.setText(style);
        String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/supplier/" + supplier.getPicUrl();
        Glide.with(this).load(url).error(R.mipmap.default_picture).into(ivShopPicture);
        // Adapters must exist before the presenter replies, because setClsAdapter and
        // setGoodsAdapter hand their data straight to them.
        initAdapter();
        presenter.getSupplierAllPromotion(goodsClses, supplier.getSupcustNo());
    }

    private void initAdapter() {

        RecyManager.setHorizontalBase(this, rcv_goodsCls, 5);
        clsAdapter = new BaseRecyclerAdapter<SupplierGoodsCls>(this, R.layout.adapter_suppliergoodscls) {
            @Override
            public void convert(BaseRecyclerHolder holder, SupplierGoodsCls cls, int position, boolean isScrolling) {
                TextView tv_clsName = (TextView) holder.getView(R.id.tv_clsName);
                tv_clsName.setText(cls.getItemClsname());
                // A row is highlighted only when its position equals clsIndex, so onItemClick must
                // refresh this adapter after changing the index.
                if (position == clsIndex) {
                    tv_clsName.setTextColor(ContextCompat.getColor(Act_Supplier.this, R.color.themeCorlor));
                    tv_clsName.setTextSize(17);
                } else {
                    tv_clsName.setTextColor(ContextCompat.getColor(Act_Supplier.this, R.color.gray_666));
                    tv_clsName.setTextSize(15);
                }
            }
        };
        rcv_goodsCls.setAdapter(clsAdapter);
        clsAdapter.onAttachedToRecyclerView(rcv_goodsCls);
        clsAdapter.setOnItemClickListener(this);

        RecyManager.setBase(this, rcv_goods, 20);
        goodsAdapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_goods) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {

                ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                RelativeLayout rl_changeGoodsNo = (RelativeLayout) holder.getView(R.id.rl_changeGoodsNo);
                String filePath = goods.getPicUrl();
                // A picture field may list several files separated by commas; only the first is
                // loaded, so "a.jpg,b.jpg" becomes "a.jpg".
                if (!StringUtil.isEmpty(filePath) && filePath.contains(",")) {
                    filePath = filePath.split(",")[0];
                }
                String path = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" +
                        filePath;
                Glide.with(Act_Supplier.this).load(path).error(R.mipmap.default_picture).into(iv_goodsPic);
                iv_goodsPic.setOnClickListener(v -> {
                    itemClick(goods);
                });
                rl_changeGoodsNo.setOnClickListener(null);
                // Minus lowers the stored quantity through ChangeCountUtils, then refreshes the
                // count text, the row's visibility state and the bottom totals.
                holder.getView(R.id.iv_minus).setOnClickListener(v -> {
                    double qty = ChangeCountUtils.minus(goods);
                    StringUtil.setQtyText(((TextView) holder.getView(R.id.tv_count)), goods.getMeasureFlag(), qty);
                    setItemView(holder, goods);
                    setBottom();
                });
                StringUtil.setAddAndMinusDrawable(Act_Supplier.this, (ImageView) holder.getView(R.id.iv_minus),
                        (ImageView) holder.getView(R.id.iv_add));
                // Quantity controls appear only when fillState is not "1", stock is above zero and
                // stock reaches the minimum supply; stock 3 with a minimum of 5 shows the
                // replenishing label.
                if (!"1".equals(goods.getFillState()) && !(goods.getStockQty() <= 0) && !(goods.getStockQty() <
                        goods.getMinSupplyQty())) {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                }
                holder.getView(R.id.iv_add).setOnClickListener(v -> {
                    // The quantity before the change is kept so the fly-to-cart animation plays
                    // only when the add really raised it.
                    double startAnim = goods.getRealQty();
                    double qty = ChangeCountUtils.add(goods, Act_Supplier.this);
                    // A result of zero or less leaves the row and totals untouched.
                    if (qty > 0) {
                        StringUtil.setQtyText(((TextView) holder.getView(R.id.tv_count)), goods.getMeasureFlag(), qty);
                        setItemView(holder, goods);
                        //动画
                        if (startAnim < qty)
                            AnimGoods.startAnim(Act_Supplier.this, iv_goodsPic, rl_layout, tv_count, 0);
                        setBottom();
                    }

                });
                //点击数量
                Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = goodsNewCount -> {
                    StringUtil.setQtyText(((TextView) holder.getView(R.id.tv_count)), goods.getMeasureFlag(), goodsNewCount);
                    setBottom();
                };
                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Dialog_InputBuyCount dialog = new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface);
                        dialog.showDialog();
                    }
                });
                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                if ("1".equals(goods.getMeasureFlag())) {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(goods.getMinSupplyQty()));
                } else {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }
                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, Act_Supplier.this);
                holder.setText(R.id.tv_oldPrice, "¥ " + goods.getPrice());
                // Discount prices come from SupplierPromotion.sdMap, keyed first by the supplier
                // number and then by item number; without a matching entry the plain price shows.
                if (goods.getPromotionNos().contains("RSD")) {
                    //限时折扣
                    SDGoods sdGoods = null;
                    Map<String, SDGoods> map = SupplierPromotion.sdMap.get(supplier.getSupplierNo());
                    if (!ArrayUtil.isEmpty(map)) {
                        sdGoods = map.get(goods.getItemNo());
                    }
                    if (sdGoods != null) {
                        goods.setPromotionPrice(sdGoods.getPrice());
                        // Remaining allowance is the limit minus what has been ordered, so 10 and
                        // 4 give 6.
                        goods.setLimitedQty(sdGoods.getLimitedQty() - sdGoods.getOrderedQty());
                        //折扣
                        holder.setViewVisible(R.id.tv_oldPrice, View.VISIBLE);
                        ((TextView) holder.getView(R.id.tv_oldPrice)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.setText(R.id.tv_price, "¥" + goods.getPromotionPrice() + (!StringUtil.isEmpty(goods.getUnit
                                ()) ? "/" + goods.getUnit() : ""));
                        holder.setViewVisible(R.id.tv_promotion, View.VISIBLE);
                    } else {
                        holder.setText(R.id.tv_price, "¥" + goods.getPrice() + (!StringUtil.isEmpty(goods.getUnit()) ? "/" + goods
                                .getUnit() : ""));
                    }
                } else {
                    holder.setText(R.id.tv_price, "¥" + goods.getPrice() + (!StringUtil.isEmpty(goods.getUnit()) ? "/" + goods
                            .getUnit() : ""));
                    holder.setViewVisible(R.id.tv_promotion, View.GONE);
                    //折扣
                    holder.setViewVisible(R.id.tv_oldPrice, View.GONE);
                }
                if (goods.getPromotionNos().contains("RMJ")) {
                    //满减
                    holder.setViewVisible(R.id.tv_newMJ, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.tv_newMJ, View.GONE);
                }
                if (goods.getPromotionNos().contains("RBF")) {
                    //满赠
                    holder.setViewVisible(R.id.tv_newBF, View.VISIBLE);
                } else {
                    holder.setViewVisible(R.id.tv_newBF, View.GONE);
                }
                // Row state is set from the goods' stored quantity on every bind, because holders
                // are reused across positions.
                setItemView(holder, goods);
                StringUtil.setQtyText(((TextView) holder.getView(R.id.tv_count)), goods.getMeasureFlag(), goods.getRealQty());
                StringUtil.setReturnGoods(activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView)
                        holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));
                StringUtil.setProduction(holder, goods);
            }
        };
        // With setFirstOnly(false) every bind fades in over 200 ms, not just the first appearance
        // of a row.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(goodsAdapter);
        alphaAdapter.setFirstOnly(false);
        alphaAdapter.setDuration(200);
        rcv_goods.setAdapter(alphaAdapter);
    }

    /**
     * Opens the goods detail screen with the goods object, the supplier's supcustNo and a
     * goodsType of 1.
     */
    private void itemClick(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", goods);
        bundle.putString("supcustNo", supplier.getSupcustNo());
        bundle.putInt("goodsType", 1);
        openActivity(Act_GoodsDetailNew.class, bundle);
    }

    //判断购买数量，显示
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
        // A positive quantity shows minus and count and hides the minimum-supply label; at zero
        // the label shows only when the minimum exceeds 1.
        if (goods.getRealQty() > 0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            if (goods.getMinSupplyQty() > 1) {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            } else {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            }
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    /**
     * Bound to tv_toCart by the generated binding; opens MainAct, then calls setTabSelection on
     * MainAct's static instance.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.tv_toCart) {
            openActivity(MainAct.class, null);
            MainAct.instance.setTabSelection();
        }
    }

    /**
     * Totals are summed by CountUtil for this supplier's supcustNo, not taken from the shown list,
     * so they cover every category.
     */
    private void setBottom() {
        tv_money.setText("共 ¥" + CountUtil.getSupplierBuyMoney(supplier.getSupcustNo()));
        tv_count.setText("共" + CountUtil.getSupplierBuyCount(supplier.getSupcustNo()) + "个商品");
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position) {
        // Tapping the already selected category does nothing, avoiding a repeated search.
        if (position != clsIndex) {
            clsIndex = position;
            presenter.supplierItemSearch(supplier.getSupcustNo(), goodsClses.get(clsIndex).getItemClsno());
            clsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载商品...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void noFind() {
        rcv_goods.setVisibility(View.GONE);
        bShowNoFind(null);
    }

    @Override
    public void setClsAdapter(List<SupplierGoodsCls> clses) {
        // A category with number "1" is inserted at position 0, so the initial clsIndex of 0
        // searches with that number first.
        clses.add(0, new SupplierGoodsCls("1", "全部", "", ""));
        if (ArrayUtil.isEmpty(clses)) {
            ll_goodsCls.setVisibility(View.GONE);
            noFind();
        } else {
            ll_goodsCls.setVisibility(View.VISIBLE);
            clsAdapter.setData(clses);
            presenter.supplierItemSearch(supplier.getSupcustNo(), clses.get(clsIndex).getItemClsno());
        }
    }

    @Override
    public void setGoodsAdapter(List<Goods> goodses) {
        // Stored before the empty check, so onStart skips its recount when the search returned
        // nothing.
        this.goodses = goodses;
        hideLoading();
        if (ArrayUtil.isEmpty(goodses)) {
            noFind();
        } else {
            rcv_goods.setVisibility(View.VISIBLE);
            bHideNofindLoading();
            goodsAdapter.setData(goodses);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!ArrayUtil.isEmpty(goodses)) {
            // Buy counts are re-matched using the first goods' sourceNo, so this relies on all
            // listed goods sharing one source.
            goodses = MatchGoods.setBuyCount(goodses.get(0).getSourceNo(), goodses);
            goodsAdapter.notifyDataSetChanged();
        }
        // Runs on every start, including the first, when no goods are loaded yet and only the
        // totals are filled.
        setBottom();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UpdataCart.updata(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws rows on return to the screen so quantities changed elsewhere, such as on the
        // detail screen, show again.
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end use the same label, which must match in onResume and onPause for the
        // statistics pairing.
        StatService.onPageStart(this, "直配商铺详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "直配商铺详情");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_supplier;
    }
}
