/*
 * Shows a centred popup for choosing free-gift packages. The outer list has one row per package,
 * and each package is a list of BfOrSzGoods options. Each row shows a three-column grid of
 * threshold options and, below it, a hidden list with the gifts of the chosen option. Choices are
 * stored on the BfOrSzGoods objects themselves, so they are shared with the lists the caller
 * passes to setBfOrSzGoods. Cancel clears every choice, sure keeps them, and both dismiss the
 * popup and notify the listener. setBfOrSzGoods must be called before the buttons are used,
 * because cancel walks bfOrSzGoods.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.BfOrSzGoods;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

public class Pop_selectFullGiftsNew extends PopupWindow {
    private Context mContext;
    private View mConvertView;
    private RecyclerView rcy_fullGift;
    private BaseRecyclerAdapter<List<BfOrSzGoods>> adapter;
    private List<List<BfOrSzGoods>> bfOrSzGoods;
    /**
     * Colour resource id used for the text of options that are not chosen.
     */
    private int normalColor = R.color.gray_333;
    /**
     * Tinted once in the constructor and shared by the check icon of every option row.
     */
    private Drawable chooseDrawable;
    /**
     * Colour resource id used both for tinting chooseDrawable and for the text of chosen options.
     */
    private int chooseColor = R.color.themeCorlor;
    private TextView tv_cancel;
    private TextView tv_sure;
    private OnFullGiftSureListener listener;

    public Pop_selectFullGiftsNew(Context context) {
        super(context);
        mContext = context;
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.pop_selectfullgift, null);
        setContentView(mConvertView);
        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.gift_choose);
        chooseDrawable = DrawableUtil.tintDrawable(drawable, chooseColor, context);
        tv_cancel = (TextView) mConvertView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) mConvertView.findViewById(R.id.tv_sure);
        rcy_fullGift = (RecyclerView) mConvertView.findViewById(R.id.rcy_fullGift);
        initPop();
        // Creates the outer adapter, which setBfOrSzGoods needs before it can hand over data.
        initRcy();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Cancel resets every option in every package to not chosen before notifying,
                    // so the caller sees no selection; this happens only when a listener is set.
                    for (List<BfOrSzGoods> s : bfOrSzGoods) {
                        for (BfOrSzGoods b : s) {
                            b.setChoose(false);
                        }
                    }
                    listener.onFullGiftSure();
                }
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Sure leaves the choices as they are on the shared objects for the listener
                    // to read.
                    listener.onFullGiftSure();
                }
            }
        });
    }

    /**
     * Only the list reference is stored, so choices made in the popup are written into the
     * caller's objects.
     */
    public void setBfOrSzGoods(List<List<BfOrSzGoods>> bfOrSzGoods, OnFullGiftSureListener listener) {
        this.bfOrSzGoods = bfOrSzGoods;
        this.listener = listener;
        adapter.setData(this.bfOrSzGoods);
    }

    private void initRcy() {
        RecyManager.setBase(mContext, rcy_fullGift, 2);
        adapter = new BaseRecyclerAdapter<List<BfOrSzGoods>>(mContext, R.layout.item_fullgift) {
            @Override
            public void convert(BaseRecyclerHolder holder, List<BfOrSzGoods> item, int i, boolean b) {
                // The title is "套餐" plus the Chinese numeral of the 1-based index (row 0 gives
                // one). The suffix is chosen from the first option's promotion type: "BF" or "RBF"
                // gives "（满赠）", and anything else gives "（首赠）". This needs each package to hold at
                // least one option.
                holder.setText(R.id.tv_fullGiftText, "套餐" + StringUtil.intToChinese(i + 1, false)
                        + ("BF".equals(item.get(0).getPromotionType()) || "RBF".equals(item.get(0).getPromotionType()) ? "（满赠）" : "（首赠）"));
                // The first option's message is shown with its line breaks removed; when it is
                // empty, the view is hidden so a recycled row shows no stale text.
                if (!StringUtil.isEmpty(item.get(0).getMessage())) {
                    holder.setViewVisible(R.id.tv_message, View.VISIBLE)
                            .setText(R.id.tv_message, item.get(0).getMessage().replace("\n", ""));
                } else {
                    holder.setViewVisible(R.id.tv_message, View.GONE);
                }
                RecyclerView rcy_fullGiftType = (RecyclerView) holder.getView(R.id.rcy_fullGiftType);
                RecyclerView rcy_fullGiftList = (RecyclerView) holder.getView(R.id.rcy_fullGiftList);
                // Hidden on each bind; the type adapter shows it again only while binding an
                // option of this package that is chosen.
                rcy_fullGiftList.setVisibility(View.GONE);
                initRcyType(holder, rcy_fullGiftType, i, item, rcy_fullGiftList);
            }

        };
        rcy_fullGift.setAdapter(adapter);
    }

    private void initRcyType(final BaseRecyclerHolder holder, final RecyclerView rcy_fullGiftType, final int i,
                             final List<BfOrSzGoods> curBfOrSz, final RecyclerView rcy_fullGiftList) {
        // This runs on every outer bind; the base setup is applied once per nested list view.
        if (rcy_fullGiftList.getTag() == null) {
            RecyManager.setBase(mContext, rcy_fullGiftList, 2);
            rcy_fullGiftList.setTag(Boolean.TRUE);
        }
        // This gift adapter starts empty and gets its data from whichever option in the grid is
        // bound as chosen.
        final BaseRecyclerAdapter<BfOrSzGoods.BfGoodsList> adapterGift = new BaseRecyclerAdapter<BfOrSzGoods.BfGoodsList>(mContext, R.layout.item_fullgift_gift) {
            @Override
            public void convert(BaseRecyclerHolder holder, BfOrSzGoods.BfGoodsList item, int i, boolean b) {
                holder.setText(R.id.tv_itemName, item.getItemName())
                        .setText(R.id.tv_no, "No：" + item.getItemNo())
                        .setText(R.id.tv_qty, "x  " + item.getQty());
            }
        };
        rcy_fullGiftList.setAdapter(adapterGift);

        if (rcy_fullGiftType.getTag() == null) {
            // A grid of three columns with spacing 2, set up once per view for the same reason as
            // the list above.
            RecyManager.setGridBase(mContext, rcy_fullGiftType, 2, 3);
            rcy_fullGiftType.setTag(Boolean.TRUE);
        }
        BaseRecyclerAdapter<BfOrSzGoods> adapterType = new BaseRecyclerAdapter<BfOrSzGoods>(mContext, R.layout.item_fullgift_type) {
            @Override
            public void convert(BaseRecyclerHolder holder, final BfOrSzGoods item, int i, boolean b) {
                // Shows the threshold through StringUtil.getIntOrDoubleString and the number of
                // gifts as the size of getItems().
                holder.setText(R.id.tv_typeReachVal, "满￥" + StringUtil.getIntOrDoubleString(item.getReachVal()))
                        .setText(R.id.tv_typeNum, "赠送赠品" + item.getItems().size() + "样");
                ImageView iv_fullGiftChoose = (ImageView) holder.getView(R.id.iv_fullGiftChoose);
                iv_fullGiftChoose.setImageDrawable(chooseDrawable);

                RelativeLayout rl_fullGiftType = (RelativeLayout) holder.getView(R.id.rl_fullGiftType);
                if (item.isChoose()) {
                    rl_fullGiftType.setBackground(mContext.getResources().getDrawable(R.drawable.bt_bg_choose));
                    holder.setTextColor(R.id.tv_typeReachVal, chooseColor)
                            .setTextColor(R.id.tv_typeNum, chooseColor)
                            .setViewVisible(R.id.iv_fullGiftChoose, View.VISIBLE);
                    rcy_fullGiftList.setVisibility(View.VISIBLE);
                    // The chosen option feeds its gift items into this package's shared gift list.
                    adapterGift.setData(item.getItems());
                } else {
                    rl_fullGiftType.setBackground(mContext.getResources().getDrawable(R.drawable.bt_bg_nochoose));
                    holder.setTextColor(R.id.tv_typeReachVal, normalColor)
                            .setTextColor(R.id.tv_typeNum, normalColor)
                            .setViewVisible(R.id.iv_fullGiftChoose, View.GONE);
                }
                // Only one option per set can be chosen; tapping again toggles it off
                rl_fullGiftType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new state is read before the loop because the loop also clears this
                        // item.
                        boolean choose = !item.isChoose();
                        for (BfOrSzGoods b : curBfOrSz) {
                            b.setChoose(false);
                        }
                        item.setChoose(choose);
                        // When the choice is turned off, the gift list is hidden; when it is
                        // turned on, the rebind below shows it with this option's items.
                        if (!choose) {
                            rcy_fullGiftList.setVisibility(View.GONE);
                        }
                        // Calls the type adapter's own notifyDataSetChanged, so only this
                        // package's grid is rebound.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        adapterType.setData(curBfOrSz);
        rcy_fullGiftType.setAdapter(adapterType);
    }

    private void initPop() {
        setWidth(WindowUtil.getScreenWidth(mContext) - 100);
        // The window is 100 pixels narrower than the screen and two thirds as tall after integer
        // division: a 1920-pixel screen gives 640 * 2 = 1280.
        setHeight(WindowUtil.getScreenHeight(mContext) / 3 * 2);
        // Not focusable, unlike the promotion popup.
        setFocusable(false);
        setOutsideTouchable(false);
        update();
        setBackgroundDrawable(new ColorDrawable(0));
        WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3F);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1F);
            }
        });
    }

    public void showPop(View parent) {
        // With a null parent nothing is shown and the activity is not dimmed.
        if (parent != null) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
            WindowUtil.setBackgroundAlpha((Activity) mContext, 0.3F);
        }
    }

    public interface OnFullGiftSureListener {
        void onFullGiftSure();
    }
}
