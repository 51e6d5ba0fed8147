/*
 * Shows a keypad dialog for editing how many units of one cart item to buy, then reports the
 * confirmed amount to the caller. The constructor reads the goods' measure flag and loads the plus
 * and minus icons. showDialog() builds the window, fills in the name, price, supply limits and
 * stock, and wires the keys. The digit, back and reset keys share one listener that edits the text
 * of tv_buyCount, and setQty() caps that text at 9999 for measured goods. The plus and minus icons
 * step the count by the supply spec. Confirm passes the typed value through
 * ChangeCountUtils.insert, displays the result and hands it to ChangeGoodsBuyCount.onChange.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;

/**
 * 修改购物车中商品数量
 */
public class Dialog_InputBuyCount {
    private Goods goods;// 购物车中的数据
    private TextView tv_buyCount;//商品购买数量
    /**
     * Derived once from measureFlag in the constructor; it decides whether setQty() applies the
     * 9999 cap.
     */
    private boolean isMeasure;//是否是计量商品
    /**
     * Passed to every StringUtil quantity formatting call, and compared with "1" to turn the reset
     * key into a decimal point.
     */
    private String measureFlag;//0:一般商品；1：计量商品
    private Activity activity;
    /**
     * Receives the confirmed count only from the confirm button; cancelling or dismissing the
     * dialog never calls it.
     */
    private ChangeGoodsBuyCount changeGoods;
    /**
     * Loaded once per instance in the constructor and tinted each time showDialog() runs.
     */
    private Drawable addDrawable;// 购物车添加按钮
    private Drawable minusDrawable;// 购物车减按钮

    /**
     * The measure flag and icons are read here, so a Goods whose flag changes later needs a new
     * instance to pick up the change.
     */
    public Dialog_InputBuyCount(Goods goods, Activity activity, ChangeGoodsBuyCount changeGoods) {
        this.goods = goods;
        this.activity = activity;
        this.changeGoods = changeGoods;
        measureFlag = goods.getMeasureFlag();
        isMeasure = "1".equals(measureFlag);

        if (addDrawable == null) {
            addDrawable = ContextCompat.getDrawable(activity, R.mipmap.add);
        }

        if (minusDrawable == null) {
            minusDrawable = ContextCompat.getDrawable(activity, R.mipmap.minus);
        }
    }

    /**
     * Each call creates a new Dialog and reassigns tv_buyCount, so the shared keypad listener
     * always edits the most recently shown dialog.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(true);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_changebuycount, null);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature has to run before any content view is set, which is why the layout
        // is attached only after show() and after the size is applied.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框的属性
        // The dialog is 80% of the display width, cast down to an int. For example, a 1080 px wide
        // screen gives a width of 864 px.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度为屏幕 80%
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(v);

        TextView tv_goodsName = (TextView) v.findViewById(R.id.tv_goodsName);
        TextView tv_goodsPrice = (TextView) v.findViewById(R.id.tv_goodsPrice);
        TextView tv_goodsSize = (TextView) v.findViewById(R.id.tv_goodsSize);
        TextView tv_minSupply = (TextView) v.findViewById(R.id.tv_minSupplyQty);
        TextView tv_supplySpec = (TextView) v.findViewById(R.id.tv_supplySpec);
        TextView tv_maxSupply = (TextView) v.findViewById(R.id.tv_maxSupply);
        LinearLayout ll_stock = (LinearLayout) v.findViewById(R.id.ll_stock);
        TextView tv_stock = (TextView) v.findViewById(R.id.tv_goodsStock);// 库存
        tv_goodsName.setText(goods.getItemName());
        tv_goodsSize.setText(goods.getItemSize());
        // setQtyText returns an object that allows the chained call setQtyText1, so the minimum
        // supply quantity and the supply spec are both filled in one statement.
        StringUtil.setQtyText(tv_minSupply, measureFlag, goods.getMinSupplyQty()).setQtyText1(tv_supplySpec,
                measureFlag, goods.getSupplySpec());
        // A maximum at or above Integer.MAX_VALUE is shown as the no-limit text instead of a
        // number.
        if (goods.getMaxSupplyQty() >= Double.valueOf(Integer.MAX_VALUE)) {
            tv_maxSupply.setText("无限购");
        } else {
            StringUtil.setQtyText(tv_maxSupply, measureFlag, goods.getMaxSupplyQty());
        }
        tv_goodsPrice.setText(goods.getPrice() + "");
        // The start and end timestamps are compared inclusively with the current time. The
        // promotion price replaces the normal price only when the promotion type is non-empty, the
        // time falls within that window, and the type is "SD" or "FS".
        long now = System.currentTimeMillis();
        long startDate = DateUtils.getDateTimestamp(goods.getStartDate());
        long endDate = DateUtils.getDateTimestamp(goods.getEndDate());
        // 特价
        if (!StringUtil.isEmpty(goods.getPromotionType()) && now >= startDate && now <= endDate) {
            if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
                tv_goodsPrice.setText(goods.getPromotionPrice() + "");
            }
        }

        // The stock row appears only when the common setting's show-stock flag is "1". Stock above
        // 99999 shows the plenty-in-stock text, a negative value shows "0", and anything else is
        // formatted as a quantity.
        if ("1".equals(Constant.getCommonSetting().getIsShowStock())) {
            if (goods.getStockQty() > 99999) {
                tv_stock.setText("库存充足");
            } else if (goods.getStockQty() < 0) {
                tv_stock.setText("0");
            } else {
                StringUtil.setQtyText(tv_stock, measureFlag, goods.getStockQty());
            }
        } else {
            ll_stock.setVisibility(View.GONE);
        }


        ImageView iv_minus = (ImageView) v.findViewById(R.id.iv_minus);
        ImageView iv_add = (ImageView) v.findViewById(R.id.iv_add);
        // Minus is tinted gray and plus is tinted in the theme color, starting from the drawables
        // loaded in the constructor.
        iv_minus.setImageDrawable(DrawableUtil.tintDrawable(minusDrawable, R.color.gray_666, activity));
        iv_add.setImageDrawable(DrawableUtil.tintDrawable(addDrawable, R.color.themeCorlor, activity));

        tv_buyCount = (TextView) v.findViewById(R.id.tv_buyCount);

        TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) v.findViewById(R.id.tv_sure);

        TextView tv_0 = (TextView) v.findViewById(R.id.tv_0);
        TextView tv_1 = (TextView) v.findViewById(R.id.tv_1);
        TextView tv_2 = (TextView) v.findViewById(R.id.tv_2);
        TextView tv_3 = (TextView) v.findViewById(R.id.tv_3);
        TextView tv_4 = (TextView) v.findViewById(R.id.tv_4);
        TextView tv_5 = (TextView) v.findViewById(R.id.tv_5);
        TextView tv_6 = (TextView) v.findViewById(R.id.tv_6);
        TextView tv_7 = (TextView) v.findViewById(R.id.tv_7);
        TextView tv_8 = (TextView) v.findViewById(R.id.tv_8);
        TextView tv_9 = (TextView) v.findViewById(R.id.tv_9);

        TextView tv_back = (TextView) v.findViewById(R.id.tv_back);
        TextView tv_reset = (TextView) v.findViewById(R.id.tv_reset);

        tv_0.setOnClickListener(myOnClickListener);
        tv_1.setOnClickListener(myOnClickListener);
        tv_2.setOnClickListener(myOnClickListener);
        tv_3.setOnClickListener(myOnClickListener);
        tv_4.setOnClickListener(myOnClickListener);
        tv_5.setOnClickListener(myOnClickListener);
        tv_6.setOnClickListener(myOnClickListener);
        tv_7.setOnClickListener(myOnClickListener);
        tv_8.setOnClickListener(myOnClickListener);
        tv_9.setOnClickListener(myOnClickListener);
        tv_back.setOnClickListener(myOnClickListener);
        tv_reset.setOnClickListener(myOnClickListener);

        // For measured goods the reset key becomes a decimal point, and the count text is held to
        // 7 characters by a LengthFilter. TextView applies that filter to setText too.
        if ("1".equals(measureFlag)) {
            tv_reset.setText(".");
            tv_buyCount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
        }


        // The keypad starts from the item's current quantity in the cart, and the plus, minus and
        // digit keys then edit this text.
        StringUtil.setQtyText(tv_buyCount, measureFlag, goods.getRealQty());
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps down by one supply spec and floors at 0. For example, with spec 2: text 3
                // becomes 1, and then 1 becomes -1, which is shown as "0".
                double newBuyCount = Double.valueOf(tv_buyCount.getText().toString()) - goods.getSupplySpec();
                if (newBuyCount < 0) {
                    tv_buyCount.setText("0");
                } else {
                    StringUtil.setQtyText(tv_buyCount, measureFlag, newBuyCount);
                }
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //最大为9999
                double newBuyCount = Double.valueOf(tv_buyCount.getText().toString()) + goods.getSupplySpec();
                // Steps up by one supply spec and caps at 9999. For example, 9998 plus a spec of 2
                // gives 10000, which is shown as "9999". Unlike setQty(), this cap applies to all
                // goods.
                if (newBuyCount > 9999) {
                    tv_buyCount.setText("9999");
                } else {
                    StringUtil.setQtyText(tv_buyCount, measureFlag, newBuyCount);
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty text counts as 0. A trailing dot, as in "3.", still parses as 3.0.
                String cuntStr = tv_buyCount.getText().toString().trim();
                double cunt = Double.parseDouble(TextUtils.isEmpty(cuntStr) ? "0" : cuntStr);
                // The typed amount and the cart's current quantity both go to
                // ChangeCountUtils.insert, and its return value, not the raw input, is what gets
                // displayed and reported.
                double changeCount = ChangeCountUtils.insert(goods, cunt, goods.getRealQty());
                StringUtil.setQtyText(tv_buyCount, measureFlag, changeCount);
                // The callback runs before dismiss(), so the listener gets the value while the
                // dialog is still showing.
                changeGoods.onChange(changeCount);
                dialog.dismiss();
            }
        });

    }

    /**
     * One listener serves all twelve keypad keys, dispatched by view id. It reads tv_buyCount,
     * which exists only after showDialog() has run.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Zero is appended only when the text is not exactly "0", so "0" never turns into
                // "00". A text such as "0." still takes zeros, for example "0.0".
                case R.id.tv_0:
                    if (!"0".equals(tv_buyCount.getText().toString())) {
                        tv_buyCount.setText(tv_buyCount.getText().toString() + "0");
                        setQty();
                    }
                    break;
                // A digit replaces a lone "0" and otherwise appends. For example, "0" then 5 gives
                // "5", and then 3 gives "53". setQty() then caps measured goods.
                case R.id.tv_1:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "1" :
                            tv_buyCount.getText().toString() + "1");
                    setQty();
                    break;
                case R.id.tv_2:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "2" :
                            tv_buyCount.getText().toString() + "2");
                    setQty();
                    break;
                case R.id.tv_3:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "3" :
                            tv_buyCount.getText().toString() + "3");
                    setQty();
                    break;
                case R.id.tv_4:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "4" :
                            tv_buyCount.getText().toString() + "4");
                    setQty();
                    break;
                case R.id.tv_5:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "5" :
                            tv_buyCount.getText().toString() + "5");
                    setQty();
                    break;
                case R.id.tv_6:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "6" :
                            tv_buyCount.getText().toString() + "6");
                    setQty();
                    break;
                case R.id.tv_7:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "7" :
                            tv_buyCount.getText().toString() + "7");
                    setQty();
                    break;
                case R.id.tv_8:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "8" :
                            tv_buyCount.getText().toString() + "8");
                    setQty();
                    break;
                case R.id.tv_9:
                    tv_buyCount.setText("0".equals(tv_buyCount.getText().toString()) ? "9" :
                            tv_buyCount.getText().toString() + "9");
                    setQty();
                    break;
                // Back removes the last character. An empty or single-character text becomes "0".
                // For example, "53" gives "5", which then gives "0".
                case R.id.tv_back:
                    if (!TextUtils.isEmpty(tv_buyCount.getText().toString()) && tv_buyCount.getText().toString().length() != 1) {
                        if (tv_buyCount.getText().toString().length() > 1) {
                            tv_buyCount.setText(tv_buyCount.getText().toString().substring(0, tv_buyCount.getText().toString().length() - 1));
                        }
                    } else {
                        tv_buyCount.setText("0");
                    }
                    break;
                // For measured goods this key appends a single decimal point and shows an error
                // toast if one is already present. For other goods it clears the count to "0".
                case R.id.tv_reset:
                    if ("1".equals(measureFlag)) {
                        if (tv_buyCount.getText().toString().trim().contains(".")) {
                            ToastUtils.showToast("输入数据格式有误。");
                        } else {
                            tv_buyCount.setText(tv_buyCount.getText().toString() + ".");
                        }
                    } else {
                        tv_buyCount.setText("0");
                    }
                    break;
            }
        }
    };

    /**
     * 如果为计量商品赋值最大值
     */
    private void setQty() {
        // Only measured goods are capped here. For example, "9999" followed by 1 becomes "99991",
        // which is reset to "9999". Ordinary goods typed on the keypad are not limited by this
        // method.
        if (isMeasure) {
            if (Double.parseDouble(tv_buyCount.getText().toString()) > 9999) {
                tv_buyCount.setText("9999");
            }
        }
    }


    /**
     * Implemented by the caller to receive the count confirmed through the dialog.
     */
    public interface ChangeGoodsBuyCount {
        void onChange(double count);
    }
}
