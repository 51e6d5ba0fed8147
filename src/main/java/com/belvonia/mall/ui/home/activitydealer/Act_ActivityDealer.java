/*
 * Screen listing one supplier's activity goods, with quantity controls in each row. init reads
 * title, data and shipperNo from the intent's "bundle" extra, asks the presenter to search only
 * when data is non-empty, and builds the adapter. Results arrive through setGoodsAdapter. Each
 * quantity change in a row sets AppSetting.isChangeGoodsCount and appends the item number and
 * quantity to AppSetting buffers. onStop calls UpdataCart.updata, and onStart re-applies buy
 * counts. Page statistics are sent through StatService in onResume and onPause, and rl_layout,
 * tv_supplierName and the cart click are wired by Act_ActivityDealer_ViewBinding.
 */
package com.belvonia.mall.ui.home.activitydealer;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.CountUtil;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Act_ActivityDealer extends BaseMvpActivity<IActivityDealerView, ActivityDealerPresenter> implements IActivityDealerView {

    /**
     * Package-visible so that Act_ActivityDealer_ViewBinding can assign it.
     */
    RelativeLayout rl_layout;
    TextView tv_supplierName;

    /**
     * Holds the list from the last setGoodsAdapter call; it is null before that, so onStart skips
     * its refresh.
     */
    private List<Goods> goodses;

    private RecyclerView rcv_goods;

    private LinearLayout ll_noFind;

    /**
     * 商品适配器
     */
    private BaseRecyclerAdapter<Goods> goodsAdapter;
    /**
     * Both come from the "bundle" intent extra; an empty data value means no search is made.
     */
    private String data, shipperNo;

    private TextView tv_money, tv_count;

    @Override
    protected int initViewId() {
        return R.layout.act_activity;
    }

    @Override
    public ActivityDealerPresenter initPresenter() {
        return new ActivityDealerPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Assumes the "bundle" extra exists; a missing or empty title falls back to the default
        // activity-zone title.
        String title = (String) getIntent().getBundleExtra("bundle").get("title");
        if (StringUtil.isEmpty(title)) {
            setTitle("活动专区");
        } else {
            setTitle(title);
        }
        rcv_goods = (RecyclerView) findViewById(R.id.rcv_goods);
        ll_noFind = (LinearLayout) findViewById(R.id.ll_noFind);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);
        data = (String) getIntent().getBundleExtra("bundle").get("data");
        shipperNo = (String) getIntent().getBundleExtra("bundle").get("shipperNo");
        // An empty data value shows the empty state at once instead of querying.
        if (StringUtil.isEmpty(data))
            noFind();
        else {
            presenter.supplierItemSearch(shipperNo, data);
        }
        initAdapter();
    }

    /**
     * Reached through the debounced iv_cart listener set in the binding class. It opens MainAct
     * and then selects tab 3 through MainAct's static instance.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cart) {
            openActivity(MainAct.class,null);
            MainAct.instance.setTabSelection(3);
        }
    }

    /**
     * 设置底部
     */
    private void setBottom() {
        // Money comes from the supplier number and data; the item count comes from the supplier
        // number alone.
        tv_money.setText("共 ¥" + CountUtil.getSupplierBuyMoney(shipperNo, data));
        tv_count.setText("共" + CountUtil.getSupplierBuyCount(shipperNo) + "个商品");
    }


    private void initAdapter() {
        RecyManager.setBase(this, rcv_goods, 20);
        goodsAdapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_goods) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean hasOpenedPos) {
                ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                RelativeLayout rl_changeGoodsNo = (RelativeLayout) holder.getView(R.id.rl_changeGoodsNo);
                String picUrl = goods.getPicUrl();
                // picUrl may hold a comma-separated list, and only the first entry is used;
                // "a.jpg,b.jpg" becomes "a.jpg", which is appended after the common picture base,
                // the bdSupplierItem folder and the item number.
                if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                    picUrl = picUrl.split(",")[0];
                }
                String picPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;
                // Glide shows the default picture when the load fails.
                Glide.with(Act_ActivityDealer.this).load(picPath).error(R.mipmap.default_picture).into(iv_goodsPic);
                iv_goodsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(goods);
                    }
                });
                // Leaves this row area with no click action.
                rl_changeGoodsNo.setOnClickListener(null);
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // minus returns the new quantity. The row text and visibility are
                        // refreshed, and then the change is recorded as matching "itemNo," and
                        // "qty," entries; these pair up by position, and repeated clicks append
                        // again.
                        double realQty = ChangeCountUtils.minus(goods);
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                        setItemView(holder, goods);
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                });
                StringUtil.setAddAndMinusDrawable(Act_ActivityDealer.this, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double realQty = goods.getRealQty();
                        realQty = ChangeCountUtils.add(goods, Act_ActivityDealer.this);
                        // Only a positive result from add updates the row and records the change;
                        // otherwise the row is left as it was.
                        if (realQty > 0) {
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                            setItemView(holder, goods);
                            AppSetting.isChangeGoodsCount = true;
                            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                        }
                    }
                });
                // Called by the quantity-input dialog. It sets the count text from the value
                // entered, but the quantity it records is read from goods.getRealQty(), and
                // setItemView is not called here.
                final Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
                    @Override
                    public void onChange(double count) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                };
                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Dialog_InputBuyCount(goods, Act_ActivityDealer.this.activity, mChangeGoodsInterface).showDialog();
                    }
                });
                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                // A measure flag of "1" shows the minimum order through getDouble2; every other
                // flag shows it as a whole number through doubleToInt.
                if ("1".equals(goods.getMeasureFlag())) {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(Double.valueOf(goods.getMinSupplyQty())));
                } else {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }
                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, Act_ActivityDealer.this);
                String unit = goods.getUnit();
                // The "/unit" suffix is added only when a unit is present, for example "¥12/box".
                if (TextUtils.isEmpty(unit)) {
                    holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                } else {
                    holder.setText(R.id.tv_price, "¥" + goods.getPrice() + "/" + unit);
                }
                setItemView(holder, goods);
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());
                StringUtil.setReturnGoods(Act_ActivityDealer.this.activity, goods,
                        (TextView) holder.getView(R.id.tv_enReturnGoods),
                        (TextView) holder.getView(R.id.tv_isProhibit),
                        (ImageView) holder.getView(R.id.iv_returnGoods));
                // 设置产地
                StringUtil.setProduction(holder, goods);
            }
        };
        AlphaInAnimationAdapter adapterWrapper = new AlphaInAnimationAdapter(goodsAdapter);
        adapterWrapper.setFirstOnly(false);
        adapterWrapper.setDuration(200);
        rcv_goods.setAdapter(adapterWrapper);
    }

    private void itemClick(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", goods);
        bundle.putInt("goodsType", 1);
        openActivity(Act_GoodsDetailNew.class, bundle);
    }

    /**
     * A positive quantity shows the minus button and count and hides the minimum order. At zero,
     * those two are hidden, and the minimum order appears only when it is above 1; a minimum of 1
     * stays hidden.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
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

    @Override
    public void onStart() {
        super.onStart();
        // Uses the first item's source number to refresh buy counts for the whole list, then
        // redraws rows to match cart changes made elsewhere.
        if (!ArrayUtil.isEmpty(goodses)) {
            goodses = MatchGoods.setBuyCount(goodses.get(0).getSourceNo(), goodses);
            goodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在查询商品...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void noFind() {
        rcv_goods.setVisibility(View.GONE);
        ll_noFind.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the presenter's result. An empty or null list shows the empty state; otherwise the
     * list is shown and the supplier name is taken from the first item.
     */
    @Override
    public void setGoodsAdapter(List<Goods> goodses) {
        this.goodses = goodses;
        hideLoading();
        if (ArrayUtil.isEmpty(goodses))
            noFind();
        else {
            rcv_goods.setVisibility(View.VISIBLE);
            ll_noFind.setVisibility(View.GONE);
            goodsAdapter.setData(goodses);
            tv_supplierName.setText(goodses.get(0).getSupplierName());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pushes the cart changes collected in AppSetting while this screen was open.
        UpdataCart.updata(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws rows so quantities changed on another screen are shown.
        goodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        StatService.onPageStart(this, "活动专区");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "活动专区");
    }
}
