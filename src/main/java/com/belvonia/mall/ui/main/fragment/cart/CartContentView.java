/*
 * Builds one cart section for a single source's goods of one stock type, inflating a layout into
 * this vertical LinearLayout and storing its widgets in an OrderView holder. The constructor
 * registers a CartPopBean in the shared Constant.cartPopBeans at index tag. initView fills that
 * bean's source fields, and setOrderData and getItems keep its count, price and item strings
 * current. initView must run before setOrderData or any click, because it creates orderView and
 * the adapter they use. Select-all clicks and calls to setOrderData recompute the totals, the main
 * tab's cart count and the presenter's bottom bar. The pay and replenish buttons pack the checked
 * goods into a Bundle and open Act_Pay.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.CartPopBean;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.belvonia.mall.ui.order_pay.supplier.Act_Supplier;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Vertical container for one cart section; goodses is handed to the CartGoodsAdapter built in
 * initView, and a Goods counts as selected when getChecked() returns 0.
 */
public class CartContentView extends LinearLayout {
    /**
     * 上下文件
     */
    private Activity activity;
    /**
     * listview显示的商品信息数据
     */
    public List<Goods> goodses;
    /**
     * 适配器
     */
    private CartGoodsAdapter adapter;
    /**
     * 显示的View
     */
    public OrderView orderView;

    /**
     * Source of setBottomView and of the normalSheetNo and coldSheetNo values sent as
     * replenishSheet.
     */
    private CartPresenter presenter;

    //订单引用
    private String items = "";
    /**
     * Rebuilt by getItems: items holds a JSON array text of the checked goods with submit state 1,
     * and itemNos holds the checked item numbers joined by commas.
     */
    private String itemNos = "";

    /**
     * Only 0, 1 and 2 pick a colour, icon and minimum-price field in initView; any other value
     * leaves those widgets as inflated.
     */
    public int orderType;
    /**
     * 是否可以补齐，"0"为可以
     */
    private String couldReplenishment;
    private LayoutInflater inflater;
    /**
     * listView上商品所对应的相对位置标记
     */
    private int tag;
    /**
     * Pop数据封装
     */
    private CartPopBean cartPopBean;


    /**
     * tag is both the slot in Constant.cartPopBeans and the index every later get(tag) here reads,
     * so it must be a valid insert position when the bean is added.
     */
    public CartContentView(Activity activity, final CartPresenter presenter, List<Goods> cartListdata, int orderType, String coulCouldReplenishment, int tag) {
        super(activity);
        this.goodses = cartListdata;
        this.activity = activity;
        this.presenter = presenter;
        this.orderType = orderType;
        this.couldReplenishment = coulCouldReplenishment;
        inflater = LayoutInflater.from(activity);
        this.tag = tag;
        cartPopBean = new CartPopBean();
        cartPopBean.setOrderType(orderType);
        cartPopBean.setCouldReplenishment(coulCouldReplenishment);
        // add(tag, ...) inserts at that index, so each section needs its own tag or it will read
        // another section's bean.
        Constant.cartPopBeans.add(tag, cartPopBean);
    }


    /**
     * With an empty goods list only the bottom bar is refreshed, and the returned holder is still
     * null unless an earlier call created it.
     */
    public OrderView initView() {
        if (ArrayUtil.isEmpty(goodses)) {
            presenter.setBottomView();
            return orderView;
        }
        setOrientation(LinearLayout.VERTICAL);
        LayoutParams cLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        cLayoutParams.setMargins(0, 0,
                0, 0);
        CartContentView.this.setLayoutParams(cLayoutParams);
        // A second call reuses the same holder and rebinds it to the freshly inflated widgets.
        if (orderView == null) {
            orderView = new OrderView();
        }
        // Inflated without a parent; the view joins this container only at the end of initView,
        // after all data and listeners are set.
        View view = inflater.inflate(R.layout.layout_cartcontent, null);
        orderView.setV_line(view.findViewById(R.id.v_line));
        orderView.setIv_orderType((ImageView) view.findViewById(R.id.iv_orderType));
        orderView.setTv_platform((TextView) view.findViewById(R.id.tv_platform));
        orderView.setTv_phone((TextView) view.findViewById(R.id.tv_phone));
        orderView.setTv_minMoney((TextView) view.findViewById(R.id.tv_minMoney));
        orderView.setTv_toShopping((TextView) view.findViewById(R.id.tv_toShopping));
        orderView.setRl_fullGift((RelativeLayout) view.findViewById(R.id.rl_fullGift));
        orderView.setTv_fullGift((TextView) view.findViewById(R.id.tv_fullGift));
        orderView.setTv_fullGiftHint((TextView) view.findViewById(R.id.tv_fullGiftHint));
        orderView.setTv_searchFullGift((TextView) view.findViewById(R.id.tv_searchFullGift));

        orderView.setLv_carGoods((ListView) view.findViewById(R.id.lv_cartGoods));
        orderView.setCb_selectAll((CheckBox) view.findViewById(R.id.cb_selectAll));
        orderView.setTv_goodsTypeCount((TextView) view.findViewById(R.id.tv_goodsTypeCount));
        orderView.setTv_goodsCount((TextView) view.findViewById(R.id.tv_goodsCount));
        orderView.setTv_orderPrice((TextView) view.findViewById(R.id.tv_orderPrice));
        orderView.setTv_toPay((TextView) view.findViewById(R.id.tv_toPay));
        orderView.setTv_replenishment((TextView) view.findViewById(R.id.tv_replenishment));
        orderView.setRl_startMoney((RelativeLayout) view.findViewById(R.id.rl_startMoney));
        orderView.setLl_orderDate((LinearLayout) view.findViewById(R.id.ll_orderDate));
        orderView.setTv_orderStartDate((TextView) view.findViewById(R.id.tv_orderStartDate));
        orderView.setTv_orderEndDate((TextView) view.findViewById(R.id.tv_orderEndDate));

        //数据填充及UI变化
        if (orderType == 0) {
            //常温
            orderView.getV_line().setBackgroundColor(activity.getResources().getColor(R.color.normal));
            orderView.getIv_orderType().setBackgroundResource(R.mipmap.normal);
            // The first goods item stands for the whole section, so all goods here are taken to
            // share one source.
            orderView.getTv_platform().setText(goodses.get(0).getSourceName());
            // The text written to tv_minMoney is the checkout threshold: setOrderData and the pay
            // click strip "¥" and parse it back, so text ¥50 becomes 50.0.
            orderView.getTv_minMoney().setText("¥" + goodses.get(0).getNormalTemperature());
        } else if (orderType == 1) {
            //冷藏
            orderView.getV_line().setBackgroundColor(activity.getResources().getColor(R.color.themeCorlor));
            orderView.getIv_orderType().setBackgroundResource(R.mipmap.refrigeration);
            orderView.getTv_platform().setText(goodses.get(0).getSourceName());
            orderView.getTv_minMoney().setText("¥" + goodses.get(0).getRefrigeration());
        } else if (orderType == 2) {
            //生鲜
            orderView.getV_line().setBackgroundColor(activity.getResources().getColor(R.color.fresh));
            orderView.getIv_orderType().setBackgroundResource(R.mipmap.rection);
            orderView.getTv_platform().setText(goodses.get(0).getSourceName());
            orderView.getTv_minMoney().setText("¥" + goodses.get(0).getStartPrice());
        }
        //保存到数据集合中
        Constant.cartPopBeans.get(tag).setSourceName(goodses.get(0).getSourceName());
        Constant.cartPopBeans.get(tag).setSourceNo(goodses.get(0).getSourceNo());
        Constant.cartPopBeans.get(tag).setStartPrice(goodses.get(0).getStartPrice());
        // The replenish button shows only when the flag is "0" and the type is not 2; the flag is
        // normalized to "0" or "1", so a null flag becomes "1".
        if ("0".equals(couldReplenishment) && orderType != 2) {
            orderView.getTv_replenishment().setVisibility(View.VISIBLE);
            couldReplenishment = "0";
        } else {
            orderView.getTv_replenishment().setVisibility(View.GONE);
            couldReplenishment = "1";
        }

        orderView.getTv_phone().setVisibility(View.GONE);
        adapter = new CartGoodsAdapter(activity, goodses, orderView, this, presenter, tag);
        orderView.getLv_carGoods().setAdapter(adapter);

        //解决ScrollView里面嵌套ListView导致显示不全问题，只能写个算法动态的算出listView的高度
        ViewUtils.setListViewHeight(orderView.getLv_carGoods());
        // Needs orderView's widgets and the adapter to be in place; it fills the counts, the
        // price, the select-all box and the bean.
        setOrderData();

        //判断下单时间
        try {
            // Equal start and end settings turn the order-time check off.
            if (!Constant.getCommonSetting().getOrderStartDate().equals(Constant.getCommonSetting().getOrderEndDate())) {
                long times = System.currentTimeMillis();
                // Colons are stripped so times compare as plain integers, e.g. 08:30:00 becomes
                // 83000 and 21:00:00 becomes 210000.
                int currentTime = Integer.parseInt((DateUtils.getDate(times, DateUtils.PATTERN_HMS)).replace(":", ""));
                int startTime = Integer.parseInt(Constant.getCommonSetting().getOrderStartDate().replace(":", ""));
                int endTime = Integer.parseInt(Constant.getCommonSetting().getOrderEndDate().replace(":", ""));
                // Both bounds are inclusive; outside them the pay and replenish buttons are hidden
                // and the allowed window is shown.
                if (currentTime > endTime || currentTime < startTime) {
                    orderView.getTv_replenishment().setVisibility(GONE);
                    orderView.getTv_toPay().setVisibility(GONE);
                    //不在下单时间范围
                    orderView.getLl_orderDate().setVisibility(VISIBLE);
                    orderView.getTv_orderStartDate().setText(Constant.getCommonSetting().getOrderStartDate());
                    orderView.getTv_orderEndDate().setText(Constant.getCommonSetting().getOrderEndDate());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("判断下单时间错误");
        }

        // Listeners are attached after visibility is decided, so hidden buttons still hold a
        // listener.
        orderView.getTv_phone().setOnClickListener(mOnClickListener);
        orderView.getTv_toShopping().setOnClickListener(mOnClickListener);
        orderView.getCb_selectAll().setOnClickListener(mOnClickListener);
        orderView.getTv_toPay().setOnClickListener(mOnClickListener);
        orderView.getTv_searchFullGift().setOnClickListener(mOnClickListener);
        orderView.getTv_replenishment().setOnClickListener(mOnClickListener);

        this.addView(view);
        return orderView;
    }


    /**
     * Dispatches the section's button clicks by view id; the pay and replenish branches rebuild
     * items before packing the Bundle.
     */
    View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.tv_toShopping: //继续购物
                    // Types 0 and 1 switch the main screen to tab 1; type 2 opens the supplier
                    // page for the supplier whose name equals the first item's source name, and
                    // nothing happens when none matches.
                    if (orderType == 0 || orderType == 1) {
                        MainAct.instance.setTabSelection(1);
                    } else if (orderType == 2) {
                        Intent intent = new Intent(activity, Act_Supplier.class);
                        Bundle bundle = new Bundle();
                        ArrayList<Supplier> GlobalSuppliers = Promotion.getSuppliers();
                        if (GlobalSuppliers != null && GlobalSuppliers.size() > 0) {
                            for (int i = 0; i < GlobalSuppliers.size(); i++) {
                                Supplier supplier = GlobalSuppliers.get(i);
                                if (supplier.getSupplierName().equals(goodses.get(0).getSourceName())) {
                                    bundle.putSerializable("supplier", supplier);
                                    intent.putExtra("bundle", bundle);
                                    activity.startActivity(intent);
                                    break;
                                }
                            }
                        }
                    }
                    break;

                case R.id.tv_phone://拨打电话
                    Dialog_Call dialogCall = new Dialog_Call(activity, orderView.getTv_platform().getText().toString(), orderView.getTv_phone().getText().toString());
                    dialogCall.showDialog();
                    break;

                case R.id.cb_selectAll: //全选
                    // The box has already toggled when the click arrives, so its new state is
                    // applied to every item: checked sets 0 (selected), unchecked sets 1.
                    boolean isChecked = orderView.getCb_selectAll().isChecked();
                    for (int i = 0; i < goodses.size(); i++) {
                        if (isChecked) {
                            goodses.get(i).setChecked(0);
                        } else {
                            goodses.get(i).setChecked(1);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    //刷新/更新一下
                    setOrderData();
                    presenter.setBottomView();
                    break;


                case R.id.tv_toPay://去结算

                    // The threshold is read back from the displayed text instead of from the goods
                    // data.
                    double minMoney = Double.valueOf(orderView.getTv_minMoney().getText().toString().trim().replace("¥", ""));

                    // Selected quantity is summed as a double, since getRealQty can be fractional.
                    double orderPrice = calculateGoodsesPrice();
                    double totalCount = 0;
                    for (int i = 0; i < goodses.size(); i++) {
                        boolean isCheck = goodses.get(i).getChecked() == 0;
                        if (isCheck) {
                            totalCount += goodses.get(i).getRealQty();
                        }
                    }

                    // Nothing selected is checked first, then the minimum price: with a threshold
                    // of 50.0 and a selected total of 48.5 the user only sees the toast.
                    if (totalCount <= 0) {
                        String tip = "您还未选择商品";
                        ToastUtils.showToast(tip);
                        return;

                    } else if (orderPrice < minMoney) {
                        String tip = "未达到起送价";
                        ToastUtils.showToast(tip);
                        return;
                    } else {
                        // Refreshes items and itemNos from the current selection before they go
                        // into the Bundle.
                        getItems();
                        Bundle bundle = new Bundle();
                        bundle.putString("items", items);
                        bundle.putString("itemNos", itemNos);
                        bundle.putString("stockType", orderType + "");
                        bundle.putString("sourceNo", goodses.get(0).getSourceNo());
                        // Type 0 sends normalSheetNo; every other type, including 2, sends
                        // coldSheetNo.
                        if ("0".equals(orderType + "")) {
                            bundle.putString("replenishSheet", presenter.normalSheetNo);
                        } else {
                            bundle.putString("replenishSheet", presenter.coldSheetNo);
                        }

                        // Checkout passes an empty replenishment flag, while the replenish button
                        // passes the normalized "0" or "1".
                        bundle.putString("couldReplenishment", "");
                        Tools.openActivity(activity, Act_Pay.class, bundle);
                    }


                case R.id.tv_searchFullGift: //满赠商品（查看更多商品）

                    break;
                case R.id.tv_replenishment://去补齐
                    // Replenishing requires only a selected quantity above zero; the minimum price
                    // is not checked.
                    double totalCounts = 0;
                    boolean isChecks = true;
                    for (int i = 0; i < goodses.size(); i++) {
                        isChecks = goodses.get(i).getChecked() == 0;
                        if (isChecks) {
                            totalCounts += goodses.get(i).getRealQty();
                        }
                    }
                    if (totalCounts <= 0) {
                        String tip = "您还未选择商品";
                        ToastUtils.showToast(tip);
                        return;
                    } else {
                        getItems();
                        Bundle bundle = new Bundle();
                        bundle.putString("items", items);
                        bundle.putString("itemNos", itemNos);
                        bundle.putString("stockType", orderType + "");
                        bundle.putString("sourceNo", goodses.get(0).getSourceNo());
                        bundle.putString("couldReplenishment", "" + couldReplenishment);
                        if ("0".equals(orderType + "")) {
                            bundle.putString("replenishSheet", presenter.normalSheetNo);
                        } else {//冷藏
                            bundle.putString("replenishSheet", presenter.coldSheetNo);
                        }
                        Tools.openActivity(activity, Act_Pay.class, bundle);
                    }


                default:
                    break;
            }

        }
    };


    /**
     * 更新订单数据
     */
    public void setOrderData() {
        // Starts true so an empty list, or one where every item is selected, leaves the select-all
        // box checked.
        boolean isSelectAll = true;
        double totalCount = 0;
        int goodsTypeCount = 0;

        for (int i = 0; i < goodses.size(); i++) {
            boolean isChecked = goodses.get(i).getChecked() == 0;
            if (isChecked) {
                totalCount += goodses.get(i).getRealQty();
                goodsTypeCount++;
            } else {
                isSelectAll = false;
            }
        }

        int allcount = (int) totalCount;
        String goodsCount;


        // Whole totals show without a decimal part: 3.0 shows as 3, while 2.5 stays 2.5.
        if (allcount == totalCount) {
            orderView.getTv_goodsTypeCount().setText("共" + goodsTypeCount + "种商品，共计" + allcount + "个");
            orderView.getTv_goodsCount().setText("共计" + allcount + "个");
        } else {
            goodsCount = totalCount + "";
            orderView.getTv_goodsTypeCount().setText("共" + goodsTypeCount + "种商品，共计" + goodsCount + "个");
            orderView.getTv_goodsCount().setText("共计" + goodsCount + "个");
        }
        // Same rounded total used by the pay click, so the label and the threshold check agree.
        double orderPrice = calculateGoodsesPrice();

        orderView.getTv_orderPrice().setText("共¥" + orderPrice);
        orderView.getCb_selectAll().setChecked(isSelectAll);

        // Stores the raw double text in the bean, so a total of 3 is saved as "3.0".
        Constant.cartPopBeans.get(tag).setGoodsCount(totalCount + "");
        Constant.cartPopBeans.get(tag).setOrderPrice(orderPrice + "");

        double minMoney = Double.valueOf(orderView.getTv_minMoney().getText().toString().trim().replace("¥", ""));
        /**
         * 需要采购总件数
         */
        double allP = 0.0;
        int len = goodses.size();
        for (int i = 0; i < len; i++) {
            boolean isChecked = goodses.get(i).getChecked() == 0;
            if (isChecked) {
                double danjian = goodses.get(i).getRealQty();
                allP += danjian;
            }
        }
        if (orderPrice >= minMoney) {
            orderView.getTv_toPay().setBackgroundColor(activity.getResources().getColor(R.color.themeCorlor));
        } else {
            orderView.getTv_toPay().setBackgroundColor(activity.getResources().getColor(R.color.themeCorlor));
        }

        // Keeps the bean's items and itemNos in step with the new selection.
        getItems();
        // Updates the main screen's cart count and then the bottom bar, which both read the shared
        // state just refreshed.
        MainAct.instance.setCartCount();
        presenter.setBottomView();
    }

    /**
     * 计算选中商品的总价格，*保留两位小数
     *
     * @return
     */
    private double calculateGoodsesPrice() {
        // Each selected line is rounded through MathUtil.getDouble2 before it is added, and the
        // sum is rounded again, e.g. 3 × 1.99 gives 5.97.
        double orderPrice = 0;
        for (int i = 0; i < goodses.size(); i++) {
            Goods goods = goodses.get(i);
            if (goods.getChecked() == 0) {
                Double nprice = goods.getCurPrice() * goods.getRealQty();
                orderPrice += MathUtil.getDouble2(nprice);
            }
        }
        return MathUtil.getDouble2(orderPrice);
    }


    /**
     * itemNos lists every selected item, but only selected items with submit state 1 go into the
     * JSON array.
     */
    private void getItems() {
        StringBuffer inupt = new StringBuffer();
        StringBuffer localItemNos = new StringBuffer();

        for (int k = 0; k < goodses.size(); k++) {
            Goods b = goodses.get(k);
            if (b.getChecked() == 0) {
                localItemNos.append(b.getItemNo() + ",");
                if (b.getSubmitState() == 1) {
                    JSONObject itemObject = new JSONObject();
                    // A failed put is swallowed, so the object keeps whatever fields were added
                    // before the failure.
                    try {
                        itemObject.put("itemNo", b.getItemNo());// 购买的商品编码
                        itemObject.put("realQty", b.getRealQty());// 购买的商品数量
                        itemObject.put("sourceNo", b.getSourceNo());// 供应商代号
                        itemObject.put("origPrice", b.getOrgiPrice());// 购买的商品的原始价格
                        itemObject.put("validPrice", b.getPrice());// 购买的商品的实售价格
                        itemObject.put("sourceType", b.getSourceType());//采购类型
                        itemObject.put("specType", b.getSpecType());//包装
                        itemObject.put("branchNo", Constant.getAdmin().getBranchNo());// 仓库的编码
                        itemObject.put("parentItemNo", b.getParentItemNo());// 父商品

                    } catch (Exception e) {
                    }
                    // Relies on JSONObject.toString to write each object as JSON text, followed by
                    // a separating comma.
                    inupt.append(itemObject + ",");
                }
            }
        }

        if (!StringUtil.isEmpty(inupt.toString())) {
            // Drops the trailing comma and wraps the list, so "{a},{b}," becomes "[{a},{b}]"; with
            // no entries items is "[]".
            items = "[" + inupt.toString().substring(0, inupt.toString().length() - 1) + "]";
        } else {
            items = "[]";
        }
        if (!StringUtil.isEmpty(localItemNos.toString())) {
            // Drops the trailing comma, e.g. "A1,B2," becomes "A1,B2"; with nothing selected
            // itemNos is empty.
            itemNos = localItemNos.toString().substring(0, localItemNos.toString().length() - 1);
        } else {
            itemNos = "";
        }
        // Mirrors both strings into this section's bean.
        Constant.cartPopBeans.get(tag).setItems(items);
        Constant.cartPopBeans.get(tag).setItemNos(itemNos);
    }

}
