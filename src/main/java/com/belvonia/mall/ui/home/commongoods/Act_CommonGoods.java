/*
 * Screen that lists frequently bought goods, with add and minus buttons on each row and a footer
 * showing the cart total. init builds the adapter and calls the presenter's getHotItem, which
 * answers through setGoods, noFind or showGoodsDialog. Quantity changes on single-spec goods are
 * applied in place through ChangeCountUtils and logged in AppSetting's change buffers. Multi-spec
 * goods (specType "2") go to the presenter for a size dialog instead. onStop pushes the changes
 * with UpdataCart.updata, and onStart, onRestart and onFinish refresh the rows so their counts
 * follow the cart.
 */
package com.belvonia.mall.ui.home.commongoods;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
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

import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * Describe：常购商品
 */
public class Act_CommonGoods extends BaseMvpActivity<ICommonGoodsView, CommonGoodsPresenter> implements ICommonGoodsView,
        Dialog_Goods.ISelectMoreSizeGoods {

    @BindView(R.id.rcv_goods)
    RecyclerView rcv_goods;
    @BindView(R.id.ll_noFind)
    LinearLayout ll_noFind;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    /**
     * Footer views, found by id in init rather than bound, and refreshed by setBottom after every
     * quantity change.
     */
    private TextView tv_money, tv_count;
    private BaseRecyclerAdapter<Goods> adapter;
    /**
     * The last non-empty list from setGoods; onFinish uses it to merge buy counts.
     */
    private List<Goods> goodses;

    @Override
    public CommonGoodsPresenter initPresenter() {
        return new CommonGoodsPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatService.onEvent(this, "usualGoods", "常购商品");
        setTitle("常购商品");
        initRecyclerView();
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);

        // The presenter is called only after the adapter exists, because setGoods writes straight
        // into it.
        presenter.getHotItem();
    }

    /**
     * Totals are computed for the logged-in admin's branch, not for the shown list alone.
     */
    private void setBottom() {
        tv_money.setText("共 ¥" + CountUtil.getBuyMoney(Constant.getAdmin().getDbBranchNo()));
        tv_count.setText("共" + CountUtil.getBuyCount(Constant.getAdmin().getDbBranchNo()) + "个商品");
    }

    @OnClick({R.id.tv_toCart})
    public void onClick(View view) {
        //购物车
        switch (view.getId()) {
            case R.id.tv_toCart:
                openActivity(MainAct.class, null);
                // Relies on MainAct's static instance to switch to the cart tab right after the
                // screen is opened.
                MainAct.instance.setTabSelection(3);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rows are redrawn on return because counts may have changed on other screens.
        adapter.notifyDataSetChanged();
        setBottom();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the quantity changes collected in AppSetting whenever the screen leaves view.
        UpdataCart.updata(this);
    }

    private void initRecyclerView() {
        RecyManager.setBase(this, rcv_goods, 10);
        adapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_goods) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                String picUrl = goods.getPicUrl();
                // Only the first of several comma-separated pictures is shown, e.g. "a.jpg,b.jpg"
                // gives "a.jpg".
                if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                    picUrl = picUrl.split(",")[0];
                }
                String url;
                // Bundle ("BD") goods keep their pictures under a different upload folder and open
                // a different detail screen below.
                if ("BD".equals(goods.getPromotionType())) {
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + goods.getItemNo() + "/" + picUrl;
                } else {
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;

                }
                Glide.with(Act_CommonGoods.this)
                        .load(url)
                        .error(R.mipmap.default_picture)//加载失败显示图片
                        .into(iv_goodsPic);
                iv_goodsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", goods);
                        bundle.putInt("goodsType", 0);
                        if ("BD".equals(goods.getPromotionType())) {
                            openActivity(Act_BDGoodsDetail.class, bundle);
                        } else {
                            openActivity(Act_GoodsDetailNew.class, bundle);
                        }
                    }
                });

                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For multi-spec goods the presenter looks up the sizes and shows a dialog
                        // rather than changing a count here.
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            double oldQty = ChangeCountUtils.minus(goods);
                            TextView tv_count = (TextView) holder.getView(R.id.tv_count);
                            StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), oldQty);
                            setItemView(holder, goods);

                            // The flag and the comma-joined item numbers and quantities record
                            // every change for UpdataCart to send in onStop; repeated clicks add
                            // repeated entries.
                            AppSetting.isChangeGoodsCount = true;
                            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                        }
                        StringUtil.setPromotionPrice(holder, goods);
                        setBottom();

                    }
                });
                StringUtil.setAddAndMinusDrawable(Act_CommonGoods.this,
                        ((ImageView) holder.getView(R.id.iv_minus)),
                        ((ImageView) holder.getView(R.id.iv_add)));
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            double oldQty = goods.getRealQty();
                            double newQty = ChangeCountUtils.add(goods, Act_CommonGoods.this);
                            // A result of zero or below means nothing was added, so the row, the
                            // change log and the animation are left alone.
                            if (newQty > 0) {
                                TextView tv_count = (TextView) holder.getView(R.id.tv_count);
                                StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), newQty);
                                setItemView(holder, goods);


                                AppSetting.isChangeGoodsCount = true;
                                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                                // The fly-to-cart animation runs only when the quantity actually
                                // rose.
                                if (oldQty < newQty) {
                                    AnimGoods.startAnim(Act_CommonGoods.this, iv_goodsPic, rl_layout, Act_CommonGoods.this.tv_count, 0);
                                }
                            }
                        }
                        StringUtil.setPromotionPrice(holder, goods);
                        setBottom();
                    }
                });
                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                // Goods sold by weight ("1") show the minimum order with two decimals; counted
                // goods show a whole number.
                if ("1".equals(goods.getMeasureFlag())) {
                    //散称
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(goods.getMinSupplyQty()));
                } else {
                    //计件
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }
                StringUtil.setReturnGoods(activity, goods,
                        (TextView) holder.getView(R.id.tv_enReturnGoods),
                        (TextView) holder.getView(R.id.tv_isProhibit),
                        (ImageView) holder.getView(R.id.iv_returnGoods));
                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, Act_CommonGoods.this);
                holder.setText(R.id.tv_price, ("¥" + goods.getPrice()));
                StringUtil.setPromotion(holder, goods);
                StringUtil.setPromotionPrice(holder, goods);
                // Multi-spec rows get their buy count summed by the presenter before the count
                // text is set.
                if ("2".equals(goods.getSpecType())) {
                    presenter.setMoreSiseGoodsBuyCount(goods);
                }


                setItemView(holder, goods);
                holder.setText(R.id.tv_count, "" + goods.getRealQty());

                // The replenishing label replaces the quantity controls when the item is flagged
                // for refill, has no stock or has less stock than its minimum order, e.g. stock 3
                // with a minimum of 5.
                if ("1".equals(goods.getFillState())||goods.getStockQty()<=0||goods.getStockQty()<goods.getMinSupplyQty()) {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                }
                StringUtil.setProduction(holder, goods);//生产
            }
        };
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        // false makes every row fade in each time it is bound, not only on the first load.
        animationAdapter.setFirstOnly(false);// true动画第一次加载一次
        animationAdapter.setDuration(200);
        rcv_goods.setAdapter(animationAdapter);
    }

    /**
     * A row with a quantity shows minus and count; an empty row hides them and shows the
     * minimum-order hint only when that minimum is above 1.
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
    public void showGoodsDialog(List<Goods> data, String itemName) {
        new Dialog_Goods(this, this, data, itemName).showDialog();
    }


    @Override
    public void showLoading() {
        bShowLoading(false, "正在加载...");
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

    @Override
    public void setGoods(List<Goods> data) {
        // An empty or null list shows the empty state and leaves the previous list and adapter
        // data as they were.
        if (ArrayUtil.isEmpty(data)) {
            noFind();
        } else {
            this.goodses = data;
            rcv_goods.setVisibility(View.VISIBLE);
            ll_noFind.setVisibility(View.GONE);
            adapter.setData(data);
        }
    }

    @Override
    public void onFinish() {
        if (!ArrayUtil.isEmpty(goodses)) {
            // All rows are matched against the first item's source number, on the assumption that
            // the list shares one source.
            goodses = MatchGoods.setBuyCount(goodses.get(0).getSourceNo(), goodses);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter.notifyDataSetChanged();
    }

    /**
     * 统计页面显示时间
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "首页-常购商品");
    }

    /**
     * 统计页面显示时间
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "首页-常购商品");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_commongoods;
    }
}
