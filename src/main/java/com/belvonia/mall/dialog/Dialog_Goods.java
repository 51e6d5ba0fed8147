/*
 * Shows a non-cancelable dialog that lists goods in a RecyclerView. Each row loads a picture,
 * opens the detail screen when the picture is tapped, and lets the user change the buy quantity
 * with minus and add buttons or by typing a count. showDialog and showDialogW inflate the same
 * layout and differ only in window size, title visibility, button text and list background. Every
 * quantity change sets the shared AppSetting change flag and appends the item number and the real
 * quantity, each followed by a comma, to AppSetting's two builders. The finish button calls the
 * callback's onFinish and then dismisses the dialog.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Dialog_Goods {

    private Activity activity;
    /**
     * Reassigned on every show call, so a picture tap dismisses whichever dialog was shown last.
     */
    private Dialog dialog;
    private List<Goods> goodses;
    private String goodsName;

    private ISelectMoreSizeGoods iSelectMoreSizeGoods;

    /**
     * Runs when the finish button is tapped, just before the dialog is dismissed.
     */
    public interface ISelectMoreSizeGoods {
        void onFinish();
    }

    public Dialog_Goods(Activity activity, ISelectMoreSizeGoods iSelectMoreSizeGoods, List<Goods> goodses, String goodsName) {
        this.activity = activity;
        this.goodses = goodses;
        this.goodsName = goodsName;
        this.iSelectMoreSizeGoods = iSelectMoreSizeGoods;
    }

    /**
     * Full variant: the goods name is shown as a title and the window takes 90% of the display
     * width and 80% of its height.
     */
    public void showDialog() {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(false);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_goods, null);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The int cast truncates: a 1080-wide display gives 972, and a 1081-wide one gives 972.9,
        // which is also cut to 972.
        lp.width = (int) (display.getWidth() * 0.9); // 设置宽度
        lp.height = (int) (display.getHeight() * 0.8); // 设置高度
        dialog.getWindow().setAttributes(lp);
        // The content view is set on the window, not on the dialog.
        dialog.getWindow().setContentView(v);

        TextView tv_goodsName = (TextView) v.findViewById(R.id.tv_goodsName);
        tv_goodsName.setText(goodsName);

        TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(view -> {
            iSelectMoreSizeGoods.onFinish();
            dialog.dismiss();
        });

        RecyclerView rcv_goods = (RecyclerView) v.findViewById(R.id.rcv_goods);
        // Must run before setData, because goodsAdapter is only created inside initRecyclerView;
        // reversing the order would dereference a null field.
        initRecyclerView(rcv_goods);
        goodsAdapter.setData(goodses);
    }

    /**
     * Narrow variant: only the width is set (80%, so 1080 becomes 864), the title is hidden, the
     * button reads 确定 and the list gets a white background.
     */
    public void showDialogW() {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(false);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_goods, null);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(v);

        TextView tv_goodsName = (TextView) v.findViewById(R.id.tv_goodsName);
        tv_goodsName.setVisibility(View.GONE);

        TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
        tv_finish.setText("确定");
        tv_finish.setOnClickListener(view -> {
            iSelectMoreSizeGoods.onFinish();
            dialog.dismiss();
        });

        RecyclerView rcv_goods = (RecyclerView) v.findViewById(R.id.rcv_goods);
        rcv_goods.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
        initRecyclerView(rcv_goods);
        goodsAdapter.setData(goodses);
    }


    /**
     * Recreated on each initRecyclerView call, so it always belongs to the latest shown dialog.
     */
    private BaseRecyclerAdapter<Goods> goodsAdapter;

    private void initRecyclerView(RecyclerView rcv) {
        RecyManager.setBase(activity, rcv, 20);
        goodsAdapter = new BaseRecyclerAdapter<Goods>(activity, R.layout.adapter_goods) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods goods, int position, boolean isScrolling) {
                ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);

                String picUrl = goods.getPicUrl();

                // The picture field may hold several comma-separated names, and only the first is
                // used, e.g. "a-0.jpg,b-0.jpg" becomes "a-0.jpg".
                if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                    String[] urls = picUrl.split(",");
                    if (urls != null && urls.length > 0) {
                        picUrl = urls[0];
                    }
                }

                if (!StringUtil.isEmpty(picUrl)) {
                    // replaceAll treats "-0" as a regex with no special characters, so every
                    // occurrence is replaced, e.g. "a-0.jpg" becomes "a-2.jpg" and "x-01-0.jpg"
                    // becomes "x-21-2.jpg".
                    picUrl = picUrl.replaceAll("-0", "-2");
                }

                // Base picture host, then a fixed folder, then the item number, then the file
                // name. Glide shows default_picture if loading fails.
                String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" +
                        picUrl;
                Glide.with(activity).load(url).error(R.mipmap.default_picture).into(iv_goodsPic);

                iv_goodsPic.setOnClickListener(view -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goods", goods);
                    Tools.openActivity(activity, Act_GoodsDetailNew.class, bundle);
                    // Dismisses the dialog after the detail screen is opened.
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                });

                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The value returned by minus is shown as the count. setItemView then
                        // hides the minus button and the count once realQty is no longer positive.
                        double maxCount = ChangeCountUtils.minus(goods);
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), maxCount);
                        setItemView(holder, goods);

                        StringUtil.setPromotionPrice(holder, goods);
                        // Records the change so later code can see which items changed and their
                        // quantities; repeated taps append duplicate entries.
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                });
                StringUtil.setAddAndMinusDrawable(activity, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        double maxCount = ChangeCountUtils.add(goods, activity);
                        // A non-positive result leaves the shown count and visibility untouched,
                        // but the price refresh and change recording below still run.
                        if (maxCount > 0) {
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), maxCount);
                            setItemView(holder, goods);
                        }
                        StringUtil.setPromotionPrice(holder, goods);
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                });

                // Called back by the typed-count dialog. Unlike the buttons, it does not call
                // setItemView, so minus and count visibility are not refreshed here.
                Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {

                    @Override
                    public void onChange(double realCount) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realCount);
                        StringUtil.setPromotionPrice(holder, goods);
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                };

                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new input dialog is built on each tap for the current goods.
                        Dialog_InputBuyCount countDialog = new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface);
                        countDialog.showDialog();
                    }
                });

                // The app note is prefixed directly to the item name with no separator.
                holder.setText(R.id.tv_goodsName, (goods.getAppNote() + goods.getItemName()));
                holder.setText(R.id.tv_itemSize, goods.getItemSize());

                StringUtil.setReturnGoods(activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods),
                        (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));
                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, activity);


                // The price is turned into text by concatenation with an empty string.
                holder.setText(R.id.tv_price, goods.getPrice() + "");

                StringUtil.setPromotion(holder, goods);
                StringUtil.setPromotionPrice(holder, goods);
                setItemView(holder, goods);
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());
                // The row is marked as replenishing when fillState is "1", stock is zero or less,
                // or stock is below the minimum supply. For example, stock 5 with minimum 10 shows
                // the label and hides the quantity controls.
                if ("1".equals(goods.getFillState()) || 0 >= goods.getStockQty() || goods.getStockQty() < goods.getMinSupplyQty()) {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                }
            }
        };
        // With setFirstOnly(false), rows fade in over 200 ms each time they are bound, not just on
        // first appearance.
        AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(goodsAdapter);
        adapter.setFirstOnly(false);
        adapter.setDuration(200);
        rcv.setAdapter(adapter);
    }

    /**
     * Minus and count are shown only while realQty is above zero. The add button is not touched,
     * so a zero-quantity row shows only add.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
        if (goods.getRealQty() > 0) {
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
    }
}
