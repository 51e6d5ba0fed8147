/*
 * Shows a dialog listing coupons and lets the user pick one or none, reporting the choice through
 * ISelectCoupon. showDialog builds and sizes the dialog, then initRecyclerView creates the
 * adapter. The adapter's row binding uses payMoney, buyCount and each coupon's limit to decide
 * whether the row gets a use button. Either a row's use button or the no-coupon text sends the
 * result and dismisses the dialog. A row's expanded conditions are stored on the Coupon itself, so
 * they survive row recycling, and getUseExplain turns a coupon's filter data into the list of
 * goods, categories or brands shown when no instructions are given.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.Coupon;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.json.JSONArray;

/**
 * 选择优惠券dialog
 */

public class Dialog_SelectCoupon {

    private Activity activity;
    private ISelectCoupon iSelectCoupon;
    private Dialog dialog;
    private List<Coupon> coupons;
    /**
     * payMoney is compared with a coupon's limitAmt as a money threshold; buyCount is compared
     * with it only for coupons of type "03", where the limit is an item count.
     */
    private double payMoney, buyCount;//附加条件，buyCount：购买件数
    private BaseRecyclerAdapter<Coupon> couponAdapter;
    private Coupon Coupon;
    /**
     * Tinted once in the constructor and reused for every usable row instead of being tinted on
     * each bind.
     */
    private Drawable couponDrawable;

    public Dialog_SelectCoupon(Activity activity, ISelectCoupon iSelectCoupon, double buyCount, double payMoney, List<Coupon> coupons) {
        this.activity = activity;
        this.iSelectCoupon = iSelectCoupon;
        this.payMoney = payMoney;
        this.coupons = coupons;
        this.buyCount = buyCount;
        couponDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(activity, R.mipmap.coupon_yes), R.color.themeCorlor, activity);
    }

    public void showDialog() {
        View view = View.inflate(activity, R.layout.dialog_selectcoupon, null);
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(true);
        // The dialog is sized through its window attributes to 90% of the display width and 80% of
        // its height.
        dialog.show();
        //调整dialog背景大小
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        params.height = (int) (display.getHeight() * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        ((TextView) view.findViewById(R.id.tv_noCoupon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null coupon tells the callback that no coupon is used.
                iSelectCoupon.onSelectCoupon(null);
                dialog.dismiss();
            }
        });
        RecyclerView rcv_coupons = (RecyclerView) view.findViewById(R.id.rcv_coupons);
        // initRecyclerView must run first because it creates couponAdapter; calling setData before
        // it would reach a null adapter.
        initRecyclerView(rcv_coupons);
        couponAdapter.setData(coupons);
    }

    private void initRecyclerView(RecyclerView rcv_coupons) {
        RecyManager.setBase(activity, rcv_coupons, 10);
        couponAdapter = new BaseRecyclerAdapter<Coupon>(activity, R.layout.adapter_selectcoupon) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Coupon coupon, int position, boolean isScrolling) {
                TextView tv_couponPrice = holder.getView(R.id.tv_couponPrice);
                tv_couponPrice.setText("¥" + coupon.getSubAmt());//优惠券金额
                ImageView iv_couponLeft = holder.getView(R.id.iv_couponLeft);
                //优惠券是否可以使用
                if ("03".equals(coupon.getCouponsType()) && buyCount < coupon.getLimitAmt()) {
                    holder.setViewVisible(R.id.tv_use, View.GONE);
                    iv_couponLeft.setImageResource(R.mipmap.coupon_no);
                } else if (payMoney < coupon.getLimitAmt()) {
                    holder.setViewVisible(R.id.tv_use, View.GONE);
                    iv_couponLeft.setImageResource(R.mipmap.coupon_no);
                } else {
                    holder.setViewVisible(R.id.tv_use, View.VISIBLE);
                    iv_couponLeft.setImageDrawable(couponDrawable);
                }
                //展开使用条件
                if (coupon.getDisplayState() == 0) {
                    holder.setViewVisible(R.id.ll_useExplain, View.GONE);
                } else {
                    holder.setViewVisible(R.id.ll_useExplain, View.VISIBLE);
                }
                holder.getView(R.id.rl_useExplain).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Toggles between 0 (collapsed) and 1 (expanded); any other non-zero state
                        // also counts as expanded and becomes 0 on the first tap.
                        if (coupon.getDisplayState() == 0) {
                            coupon.setDisplayState(1);
                            holder.setViewVisible(R.id.ll_useExplain, View.VISIBLE);
                        } else {
                            coupon.setDisplayState(0);
                            holder.setViewVisible(R.id.ll_useExplain, View.GONE);
                        }
                    }
                });
                // Type "03" limits are worded as an item count, all others as a money amount.
                if ("03".equals(coupon.getCouponsType())) {
                    holder.setText(R.id.tv_couponMsg, "满" + coupon.getLimitAmt() + "个使用");
                } else {
                    holder.setText(R.id.tv_couponMsg, "满" + coupon.getLimitAmt() + "元使用");
                }
                // Only the part of endDate before its first space is shown, so a value holding a
                // date followed by a time of day shows just the date.
                holder.setText(R.id.tv_couponDate, "有效期至 " + coupon.getEndDate().split(" ")[0].toString());

                // Only "0" and "1" change the tag's visibility; any other value leaves whatever a
                // recycled view last showed.
                if ("0".equals(coupon.getBundling())) {
                    holder.setViewVisible(R.id.tv_bunding, View.GONE);
                } else if ("1".equals(coupon.getBundling())) {
                    holder.setViewVisible(R.id.tv_bunding, View.VISIBLE);
                }
                TextView tv_couponType = holder.getView(R.id.tv_couponType);
                TextView tv_content = holder.getView(R.id.tv_content);
                // An empty filterType means a store-wide coupon, while "0", "1" and "2" restrict
                // it to listed goods, categories or brands. In each case, non-empty instructions
                // replace the generated list, which is then hidden. A filterType outside these
                // values leaves the type and text views as they were last bound.
                if (StringUtil.isEmpty(coupon.getFilterType())) {
                    tv_couponType.setText("全场券");//非指定商品
                    if (StringUtil.isEmpty(coupon.getInstructions())) {
                        holder.setText(R.id.tv_useType, "全场商品可用");
                    } else {
                        holder.setText(R.id.tv_useType, coupon.getInstructions());
                    }
                    tv_content.setVisibility(View.GONE);
                } else if ("0".equals(coupon.getFilterType())) {
                    tv_couponType.setText("商品券");//商品
                    if (StringUtil.isEmpty(coupon.getInstructions())) {
                        holder.setText(R.id.tv_useType, "仅限以下商品可用:");
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(getUseExplain(coupon));

                    } else {
                        holder.setText(R.id.tv_useType, coupon.getInstructions());
                        tv_content.setVisibility(View.GONE);
                    }

                } else if ("1".equals(coupon.getFilterType())) {
                    tv_couponType.setText("类别券");
                    if (StringUtil.isEmpty(coupon.getInstructions())) {
                        holder.setText(R.id.tv_useType, "仅限以下类别商品可用:");
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(getUseExplain(coupon));
                    } else {
                        holder.setText(R.id.tv_useType, coupon.getInstructions());
                        tv_content.setVisibility(View.GONE);
                    }

                } else if ("2".equals(coupon.getFilterType())) {
                    tv_couponType.setText("品牌券");
                    if (StringUtil.isEmpty(coupon.getInstructions())) {
                        holder.setText(R.id.tv_useType, "仅限以下品牌商品可用:");
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(getUseExplain(coupon));
                    } else {
                        holder.setText(R.id.tv_useType, coupon.getInstructions());
                        tv_content.setVisibility(View.GONE);
                    }
                }
                // tv_use is hidden on unusable rows, so only rows that passed the limit checks can
                // send their coupon here.
                holder.getView(R.id.tv_use).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        iSelectCoupon.onSelectCoupon(coupon);
                        dialog.dismiss();
                    }
                });
            }
        };
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(couponAdapter);
        // With setFirstOnly(false), the 200 ms fade-in runs every time a row is bound, not only on
        // its first appearance.
        alphaInAnimationAdapter.setFirstOnly(false);
        alphaInAnimationAdapter.setDuration(200);
        rcv_coupons.setAdapter(alphaInAnimationAdapter);
    }

    /**
     * Parses filterDatas as a JSON array and joins each element's filterName with "、", so
     * [{"filterName":"A"},{"filterName":"B"}] gives "A、B". If parsing fails, the error is printed
     * and the names appended so far are returned, which is an empty string when the array itself
     * can't be read.
     */
    private String getUseExplain(Coupon coupon) {
        StringBuffer stringBuffer = new StringBuffer("");
        try {
            JSONArray Array = new JSONArray(coupon.getFilterDatas());
            for (int i = 0; i < Array.length(); i++) {
                stringBuffer.append(Array.getJSONObject(i).getString("filterName"));
                if (i != Array.length() - 1) {
                    stringBuffer.append("、");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuffer.toString();
    }

    /**
     * Receives the chosen coupon, or null when the user picks no coupon.
     */
    public interface ISelectCoupon {
        void onSelectCoupon(Coupon coupon);
    }
}
