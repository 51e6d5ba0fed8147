/*
 * Scan-to-buy screen. A zxing CaptureFragment in fl_my_container decodes a code and passes the
 * text to presenter.itemSearch, and results come back through setData. setData hides the scanner,
 * and then either restarts scanning when nothing matched, or keeps the first match and opens
 * Dialog_Goods. When that dialog calls onFinish, scanning restarts and the list shows the kept
 * goods. List rows change quantity by minus, plus or an input dialog. Each change refreshes the
 * cart badge through MainAct.instance and appends the item number and quantity to the AppSetting
 * change buffers. The top-right button toggles the flashlight.
 */
package com.belvonia.mall.ui.order_pay.scan_buy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the presenter's view and as the Dialog_Goods listener, so the dialog's onFinish
 * returns here.
 */
public class ScanBuyActivity extends BaseMvpActivity<IScanBuyView, ScanBuyPresenter> implements IScanBuyView, Dialog_Goods.ISelectMoreSizeGoods {

    private FrameLayout fl_my_container;
    private RecyclerView rcv_goods;
    private BaseRecyclerAdapter<Goods> goodsAdapter;
    /**
     * Flashlight state flipped by the top-right button; it starts off.
     */
    private boolean isOpen =false;

    /**
     * Holds only the first result of the latest non-empty search. The adapter is handed this same
     * list in onFinish.
     */
    private List<Goods> bottomGoodses = new ArrayList<>();

    @Override
    public ScanBuyPresenter initPresenter() {
        return new ScanBuyPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        TextView tv_topTitle = (TextView) findViewById(R.id.tv_topTitle);
        TextView tv_topRight = (TextView) findViewById(R.id.tv_topRight);
        LinearLayout ll_topRight = (LinearLayout) findViewById(R.id.ll_topRight);
        tv_topTitle.setText("扫码购");
        tv_topRight.setText("手电筒");
        tv_topRight.setVisibility(View.VISIBLE);
        ll_topRight.setVisibility(View.VISIBLE);
        fl_my_container = (FrameLayout) findViewById(R.id.fl_my_container);
        rcv_goods = (RecyclerView) findViewById(R.id.rcv_goods);
        // fl_my_container must be assigned before initScan, because initScan changes its
        // visibility.
        initScan();
        initRecyclerView();
    }

    /**
     * Creates a new capture fragment each time. It is used both to start scanning and to restart
     * it after an empty or failed decode or after the goods dialog closes.
     */
    private void initScan() {
        CaptureFragment captureFragment = new CaptureFragment();
        // 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.layout_scan_buy);
        captureFragment.setAnalyzeCallback(new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                // An empty decode starts a fresh scan instead of sending an empty search.
                if (StringUtil.isEmpty(result)) {
                    initScan();
                } else {
                    presenter.itemSearch(result);
                }
            }

            @Override
            public void onAnalyzeFailed() {
                initScan();
            }
        });

        // replace swaps out the previous capture fragment, so repeated restarts do not stack
        // scanners in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
        // Shows the container again, because setData hides it once results arrive.
        fl_my_container.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(List<Goods> obj) {
        // The scanner is hidden for both outcomes; the empty case then shows it again through
        // initScan.
        fl_my_container.setVisibility(View.GONE);
        if (ArrayUtil.isEmpty(obj)) {
            initScan();
        } else {
            bottomGoodses.clear();
            // The dialog receives every match, but only the first one is kept for the list shown
            // after the dialog finishes.
            bottomGoodses.add(obj.get(0));
            Dialog_Goods dialog = new Dialog_Goods(this, this, obj, "商品");
            dialog.showDialogW();
        }
    }

    @Override
    public void onFinish() {
        // Called by Dialog_Goods. Scanning resumes and the list is replaced with the single kept
        // item.
        initScan();
        goodsAdapter.setData(bottomGoodses);

    }


    private void initRecyclerView() {
        RecyManager.setBase(activity, rcv_goods, 10);
        // The adapter is created once and reused if this method runs again.
        if (goodsAdapter == null) {
            goodsAdapter = new BaseRecyclerAdapter<Goods>(activity, R.layout.adapter_goods) {
                @Override
                public void convert(BaseRecyclerHolder holder, Goods item, int position, boolean isScrolling) {
                    ImageView iv_goodsPic = ((ImageView) holder.getView(R.id.iv_goodsPic));
                    RelativeLayout rl_changeGoodsNo = ((RelativeLayout) holder.getView(R.id.rl_changeGoodsNo));
                    //加载图片
                    String picUrl = item.getPicUrl();
                    // picUrl can hold several comma-separated names, and only the first is loaded,
                    // e.g. "a.jpg,b.jpg" becomes "a.jpg".
                    if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                        picUrl = picUrl.split(",")[0];
                    }
                    // Fills the global source number from the first item drawn when none is set
                    // yet, so rendering has a side effect on Constant.
                    if (StringUtil.isEmpty(Constant.getSourceNo())) {
                        Constant.setSourceNo(item.getSourceNo());
                    }
                    String url;
                    // Goods with promotion type "BD" load from the bind-item image folder, and all
                    // others from the item-info folder, both keyed by item number.
                    if ("BD".equals(item.getPromotionType())) {
                        url = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + item.getItemNo() + "/" + picUrl;
                    } else {
                        url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + item.getItemNo() + "/" + picUrl;
                    }
                    Glide.with((Activity) activity).load(url)
                            .error(R.mipmap.default_picture).into(iv_goodsPic);
                    setHolderClick(holder, item, iv_goodsPic, rl_changeGoodsNo);
                    setHolderUsualText(holder, item);
                    StringUtil.setProduction(holder, item);
                    String unit = item.getUnit();
                    setPriceText(holder, item, unit, item.getPrice());
                    StringUtil.setPromotion(holder, item);
                    StringUtil.setPromotionPrice(holder, item);
                    setItemView(holder, item);
                    StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), item.getMeasureFlag(), item.getRealQty());
                }
            };
        }
        // Removing the item animator makes rebinding after a quantity change redraw rows without
        // change animations.
        rcv_goods.setItemAnimator(null);
        rcv_goods.setAnimation(null);
        rcv_goods.setAdapter(goodsAdapter);
    }

    /**
     * Fills the name, old price, size, minimum-order text, return and stock markers, and
     * replenishing state of a row.
     */
    private void setHolderUsualText(BaseRecyclerHolder holder, Goods item) {
        holder.setText(R.id.tv_oldPrice, "¥" + item.getPrice());
        holder.setText(R.id.tv_goodsName, item.getAppNote() + item.getItemName());
        if (!StringUtil.isEmpty(item.getItemSize())) {
            holder.setText(R.id.tv_itemSize, item.getItemSize());
            holder.setViewVisible(R.id.tv_itemSize, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_itemSize, View.GONE);
        }
        // Items with measureFlag "1" show the minimum order through MathUtil.getDouble2, and
        // others through MathUtil.doubleToInt.
        if ("1".equals(item.getMeasureFlag())) {
            holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(item.getMinSupplyQty()));
        } else {
            holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(item.getMinSupplyQty()));
        }
        StringUtil.setReturnGoods(activity, item, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));
        StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), item, activity);
        if (item.getBrandType() == 1) {
            holder.setViewVisible(R.id.tv_brandPromotion, View.GONE);
        } else {
            holder.setViewVisible(R.id.tv_brandPromotion, View.GONE);
        }
        // The row shows "replenishing" and hides the quantity controls when fillState is "1",
        // stock is zero or less, or stock is below the minimum order. For example, stock 3 with a
        // minimum of 5 is replenishing.
        if ("1".equals(item.getFillState()) || item.getStockQty() <= 0 || item.getStockQty() < item.getMinSupplyQty()) {
            (holder.getView(R.id.tv_replenishing)).setVisibility(View.VISIBLE);
            (holder.getView(R.id.ll_changeGoodsNo)).setVisibility(View.GONE);
        } else {
            (holder.getView(R.id.tv_replenishing)).setVisibility(View.GONE);
            (holder.getView(R.id.ll_changeGoodsNo)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are set again on every bind because holders are reused, and each lambda captures
     * the item being bound now. Every quantity change sets AppSetting.isChangeGoodsCount and
     * appends the item number and current quantity, each followed by a comma, to the two
     * AppSetting buffers, so their entries line up by position.
     */
    private void setHolderClick(BaseRecyclerHolder holder, Goods item, ImageView iv_goodsPic, RelativeLayout rl_changeGoodsNo) {
        //点击事件
        iv_goodsPic.setOnClickListener(v -> itemClick(item));
        // Clears any listener a reused holder may still carry on this view.
        rl_changeGoodsNo.setOnClickListener(null);
        holder.getView(R.id.iv_minus).setOnClickListener(v -> {
            double realQty = ChangeCountUtils.minus(item);
            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), item.getMeasureFlag(), realQty);
            MainAct.instance.setCartCount();
            setItemView(holder, item);
            StringUtil.setPromotionPrice(holder, item);
            AppSetting.isChangeGoodsCount = true;
            AppSetting.getChangeGoodsItemNo().append(item.getItemNo()).append(",");
            AppSetting.getChangeGoodsRealQty().append(item.getRealQty()).append(",");
        });
        StringUtil.setAddAndMinusDrawable(activity, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
        holder.getView(R.id.iv_add).setOnClickListener(v -> {
            item.getRealQty();
            double realQty = ChangeCountUtils.add(item, activity);
            // Count text, row layout and cart badge are updated only when the new quantity is
            // positive. The promotion price is refreshed either way.
            if (realQty > 0) {
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), item.getMeasureFlag(), realQty);
                setItemView(holder, item);
                MainAct.instance.setCartCount();
                AppSetting.isChangeGoodsCount = true;
                AppSetting.getChangeGoodsItemNo().append(item.getItemNo()).append(",");
                AppSetting.getChangeGoodsRealQty().append(item.getRealQty()).append(",");
            }
            StringUtil.setPromotionPrice(holder, item);
        });
        // Receives the count entered in the input dialog. Unlike minus and plus, it leaves
        // setItemView uncalled.
        Dialog_InputBuyCount.ChangeGoodsBuyCount buyCount = goodsCount -> {
            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), item.getMeasureFlag(), goodsCount);
            StringUtil.setPromotionPrice(holder, item);
            MainAct.instance.setCartCount();
            AppSetting.isChangeGoodsCount = true;
            AppSetting.getChangeGoodsItemNo().append(item.getItemNo()).append(",");
            AppSetting.getChangeGoodsRealQty().append(item.getRealQty()).append(",");
        };
        holder.getView(R.id.tv_count).setOnClickListener(v -> {
            Dialog_InputBuyCount dialog = new Dialog_InputBuyCount(item, activity, buyCount);
            dialog.showDialog();
        });
    }

    /**
     * Appends the unit when there is one, e.g. 12.5 with unit "kg" gives "¥ 12.5/kg" and with no
     * unit gives "¥ 12.5".
     */
    private void setPriceText(BaseRecyclerHolder holder, Goods item, String unit, double price) {
        if (!TextUtils.isEmpty(unit)) {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price + "/" + unit);
        } else {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price);
        }
    }

    /**
     * Passes the goods with goodsType 0 and type 1. "BD" promotion goods open the bundle detail
     * screen, and all others open the normal detail screen.
     */
    private void itemClick(Goods goods) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", goods);
        bundle.putInt("goodsType", 0);
        bundle.putInt("type", 1);
        if ("BD".equals(goods.getPromotionType())) {
            openActivity(Act_BDGoodsDetail.class, bundle);
        } else {
            openActivity(Act_GoodsDetailNew.class, bundle);
        }
    }

    /**
     * A positive quantity shows the minus button and count and hides the minimum-order note. A
     * zero quantity hides both and shows the note only when the minimum order is above 1.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods item) {
        if (item.getRealQty() > 0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            (holder.getView(R.id.iv_minus)).setVisibility(View.VISIBLE);
            (holder.getView(R.id.tv_count)).setVisibility(View.VISIBLE);
        } else {
            if (item.getMinSupplyQty() > 1) {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            } else {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            }
            (holder.getView(R.id.iv_minus)).setVisibility(View.GONE);
            (holder.getView(R.id.tv_count)).setVisibility(View.GONE);
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.act_scan_buy;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_toCar:
                openActivity(MainAct.class, null);
                // Selects tab 3 on the existing MainAct.instance right after starting MainAct.
                MainAct.instance.setTabSelection(3);
                break;
            case R.id.ll_topRight:
                // Flips the stored state and passes the new value to CodeUtils, so each tap
                // toggles the light.
                isOpen = !isOpen;
                CodeUtils.isLightEnable(isOpen);
                break;
        }
    }

    @Override
    public void showLoding() {
        bShowLoading(false, "正在搜索...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }
}
