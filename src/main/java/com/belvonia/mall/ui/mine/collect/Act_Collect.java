/*
 * Shows the goods list loaded by CollectPresenter for the current branch, lets the user change
 * each row's buy quantity in place, and keeps a bottom bar of total money and item count up to
 * date. The presenter returns results through setGoods or noFind. Each quantity change appends the
 * item number and new quantity to AppSetting buffers and sets AppSetting.isChangeGoodsCount, and
 * onStop then calls UpdataCart.updata. Goods with spec type "2" do not change count directly: they
 * ask the presenter for child goods, which appear in Dialog_Goods, and onFinish, that dialog's
 * callback, re-matches buy counts and refreshes the totals.
 */
package com.belvonia.mall.ui.mine.collect;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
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

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Act_Collect extends BaseMvpActivity<ICollectView, CollectPresenter> implements ICollectView, Dialog_Goods.ISelectMoreSizeGoods {

    /**
     * Assigned by Act_Collect_ViewBinding, not in init; rl_layout is also passed to AnimGoods as
     * the container for the add-to-cart animation.
     */
    RecyclerView rcv_goods;

    RelativeLayout rl_layout;

    /**
     * Last non-empty list passed to setGoods; it stays null until the first successful load, which
     * is why onFinish checks it before use.
     */
    private List<Goods> goodses;
    private BaseRecyclerAdapter<Goods> adapter;
    private TextView tv_money, tv_count;

    @Override
    public CollectPresenter initPresenter() {
        return new CollectPresenter(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Redraws rows at once with local counts, then reloads from the server without the loading
        // overlay (false).
        adapter.notifyDataSetChanged();
        presenter.searchCollectByBranch(false);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // initRecyclerView runs before the search so the adapter already exists when the presenter
        // delivers results to setGoods.
        setTitle("我的收藏");
        initRecyclerView();
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);
        presenter.searchCollectByBranch(true);

    }

    /**
     * Totals come from CountUtil for the admin's DB branch number, so they reflect cart state, not
     * only the goods on this screen.
     */
    private void setBottom() {
        tv_money.setText("共 ¥" + StringUtil.getIntOrDoubleString(CountUtil.getBuyMoney(Constant.getAdmin().getDbBranchNo())));
        tv_count.setText("共" + StringUtil.getIntOrDoubleString(CountUtil.getBuyCount(Constant.getAdmin().getDbBranchNo())) + "个商品");
    }

    @Override
    protected void onStart() {
        super.onStart();
        adapter.notifyDataSetChanged();
        setBottom();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the quantity changes collected in the AppSetting buffers while this screen was
        // shown.
        UpdataCart.updata(Act_Collect.this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_commongoods;
    }

    /**
     * Wired to tv_toCart by Act_Collect_ViewBinding; MainAct.instance must already be set, because
     * tab 3 is selected on it right after the activity is opened.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.tv_toCart) {
            openActivity(MainAct.class, null);
            MainAct.instance.setTabSelection(3);
        }
    }

    private void initRecyclerView() {
        RecyManager.setBase(this, rcv_goods, 10);
        adapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_goods) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, final int position, boolean last) {
                final ImageView iv_goodsPic = holder.getView(R.id.iv_goodsPic);

                RelativeLayout view1 = holder.getView(R.id.rl_changeGoodsNo);
                // picUrl may list several file names; only the first is used, e.g. "a.jpg,b.jpg"
                // becomes "a.jpg".
                String pic = goods.getPicUrl();
                if (!StringUtil.isEmpty(pic) && pic.contains(",")) {
                    pic = pic.split(",")[0];
                }
                String url = "";
                // Goods with promotion type "BD" keep their images under spBindItemMaster, all
                // others under bdItemInfo, both below the common picture base URL and the item
                // number.
                if ("BD".equals(goods.getPromotionType())) {//判断是否是绑定商品
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + goods.getItemNo() + "/" + pic;
                } else {
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + pic;
                }
                Glide.with(Act_Collect.this).load(url).error(R.mipmap.default_picture).into(iv_goodsPic);
                iv_goodsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(goods);
                    }
                });
                
                // Clears any listener on rl_changeGoodsNo, so taps on that container do nothing in
                // this list.
                view1.setOnClickListener(null);
                // 减物品数量
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Spec type "2" goods have child goods, so minus opens the child search
                        // and dialog instead of changing this row.
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            // minus returns the new count for the label; realQty is read after the
                            // call, so the buffers get the updated quantity, one "itemNo," and
                            // "qty," entry per tap.
                            double titleBase = ChangeCountUtils.minus(goods);
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), titleBase);
                            setItemView(holder, goods);
                            AppSetting.isChangeGoodsCount = true;
                            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                        }
                        StringUtil.setPromotionPrice(holder, goods);
                        setBottom();
                    }
                });
                StringUtil.setAddAndMinusDrawable(Act_Collect.this, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
                // 加物品数量
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            // base holds the quantity before add, so the fly-to-cart animation
                            // runs only when the count really rose, and nothing is updated unless
                            // add returns a positive count.
                            double base = goods.getRealQty();
                            double titleBase = ChangeCountUtils.add(goods, Act_Collect.this);
                            if (titleBase > 0) {
                                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), titleBase);
                                setItemView(holder, goods);
                                AppSetting.isChangeGoodsCount = true;
                                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                                if (base < titleBase) {
                                    AnimGoods.startAnim(Act_Collect.this, iv_goodsPic, rl_layout, tv_count, 0);
                                }
                            }
                        }


                        StringUtil.setPromotionPrice(holder, goods);
                        setBottom();
                    }
                });

                // Called by Dialog_InputBuyCount with the typed count; it updates the label, price
                // and buffers but, unlike the minus and add buttons, does not call setItemView.
                Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
                    @Override
                    public void onChange(double count) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
                        StringUtil.setPromotionPrice(holder, goods);
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                        setBottom();
                    }
                };
                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface).showDialog();
                    }
                });

                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                // Measure flag "1" shows the minimum order with MathUtil.getDouble2; any other
                // flag shows it through MathUtil.doubleToInt.
                if ("1".equals(goods.getMeasureFlag())) {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(goods.getMinSupplyQty()));
                } else {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }

                StringUtil.setReturnGoods(activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));
                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, Act_Collect.this);

                String unit = goods.getUnit();
                setPriceText(holder, goods, unit, goods.getPrice());
                StringUtil.setPromotion(holder, goods);
                StringUtil.setPromotionPrice(holder, goods);
                setItemView(holder, goods);

                // A multi-spec parent's realQty is replaced by the sum of its children in the cart
                // before tv_count is filled below.
                if ("2".equals(goods.getSpecType())) {
                    presenter.setMoreSiseGoodsBuyCount(goods);
                }
                holder.setText(R.id.tv_count, StringUtil.getIntOrDoubleString(goods.getRealQty()));
                // 设置商品不足时的状态
                if ("1".equals(goods.getFillState()) || goods.getStockQty() <= 0 || goods.getStockQty() < goods.getMinSupplyQty()) {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);//缺货
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                }

                StringUtil.setProduction(holder, goods);

                //绑定商品不显示原价
                if ("BD".equals(goods.getPromotionType())) {
                    // 8 is View.GONE; bound goods keep their old price hidden.
                    holder.setViewVisible(R.id.tv_oldPrice, 8);
                }
            }
        };
        // Fades rows in; setFirstOnly(false) animates every bind, not only a row's first
        // appearance, for 200 ms each.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(200);
        rcv_goods.setAdapter(animationAdapter);

    }

    /**
     * 给TextView设置显示商品的价格
     */
    private void setPriceText(BaseRecyclerHolder holder, Goods goods, String unit, double price) {
        // With a unit the text reads "¥ 12.5/box"; without one only "¥ 12.5".
        if (!TextUtils.isEmpty(unit)) {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price + "/" + unit);
        } else {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price);
        }
    }

    /**
     * The goods is passed serialized with goodsType 0; "BD" goods open the bound-goods detail
     * screen, others the normal one.
     */
    private void itemClick(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", goods);
        bundle.putInt("goodsType", 0);
        if ("BD".equals(goods.getPromotionType())) {//判断是否是绑定商品
            openActivity(Act_BDGoodsDetail.class, bundle);
        } else {
            openActivity(Act_GoodsDetailNew.class, bundle);
        }
    }

    /**
     * With realQty above 0 the minus button and count show and the minimum label hides; at 0 both
     * controls hide and the label shows only when the minimum exceeds 1, e.g. minimum 6 shows it,
     * minimum 1 does not.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
        if (goods.getRealQty() > 0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, 8);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            if (goods.getMinSupplyQty() > 1) {
                holder.setViewVisible(R.id.tv_minSupplyQty, 0);
            } else {
                holder.setViewVisible(R.id.tv_minSupplyQty, 8);
            }
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    @Override
    public void showGoodsDialog(List<Goods> goodses, String goodsName) {
        new Dialog_Goods(this, this, goodses, goodsName).showDialog();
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
    public void noFind() {
        // Hides the list and shows the empty view, whose retry reloads without the loading
        // overlay.
        rcv_goods.setVisibility(View.GONE);
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.searchCollectByBranch(false);
            }
        });
    }


    @Override
    public void setGoods(List<Goods> goodses) {
        // An empty or null list goes to noFind and leaves the goodses field as it was.
        if (ArrayUtil.isEmpty(goodses)) {
            noFind();
        } else {
            this.goodses = goodses;
            rcv_goods.setVisibility(View.VISIBLE);
            bHideNofindLoading();
            adapter.setData(goodses);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFinish() {
        if (!ArrayUtil.isEmpty(goodses)) {
            // Re-applies buy counts keyed by the first goods' source number, where the presenter
            // keys by the admin branch number.
            goodses = MatchGoods.setBuyCount(goodses.get(0).getSourceNo(), goodses);
            adapter.notifyDataSetChanged();
            setBottom();
        }
    }

    /**
     * 页面统计开始
     */
    @Override
    protected void onResume() {
        // Starts page timing for the statistics service; onPause ends it under the same page name.
        super.onResume();
        StatService.onPageStart(this, "我的收藏");
    }

    /**
     * 页面统计结束
     */
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的收藏");
    }

}
