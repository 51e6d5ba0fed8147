/*
 * List adapter that draws one row per order line. getView reuses each row through a Holder kept in
 * the view's tag, and initView fills that row from the Goods at its position. Gift lines with
 * flags 1 to 4 show a zero total and a label, and all other lines show price times quantity. A
 * line whose promotion sheet number starts with "BD" is drawn as a bundle: setChildGoods parses
 * its JSON item details into child rows and prints the saving. Rows are recycled, so both branches
 * reset visibility, text style and child views before filling them.
 */
package com.belvonia.mall.ui.order_pay.pay;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayGoodsAdapter extends BaseAdapter {
    /**
     * Held by reference and may be null or empty, in which case getCount reports 0.
     */
    private List<Goods> goodses;
    private Context context;
    private LayoutInflater inflater;

    public PayGoodsAdapter(List<Goods> goodses, Context context) {
        this.goodses = goodses;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ArrayUtil.isEmpty(goodses) ? 0 : goodses.size();
    }

    @Override
    public Goods getItem(int position) {
        // Has no null guard of its own and depends on getCount having reported 0 for a null list.
        return goodses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        Holder holder;
        Goods goods = getItem(position);
        // A null view means a fresh row: inflate it and look up its children once; a recycled row
        // reuses the Holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_paygoods, null);
            holder = new Holder();
            view.setTag(holder);
            holder.tv_gift = (TextView) view.findViewById(R.id.tv_gift);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_itemNo = (TextView) view.findViewById(R.id.tv_itemNo);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_count = (TextView) view.findViewById(R.id.tv_count);
            holder.tv_memo = (TextView) view.findViewById(R.id.tv_memo);
            holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
            holder.tv_itemSize = (TextView) view.findViewById(R.id.tv_itemSize);
            holder.tv_retrenchMoney = (TextView) view.findViewById(R.id.tv_retrenchMoney);
            holder.ll_childGoods = (LinearLayout) view.findViewById(R.id.ll_childGoods);
        } else {
            holder = (Holder) view.getTag();
        }
        initView(holder, goods);
        return view;
    }

    private void initView(Holder holder, Goods goods) {
        // Flags 1 to 4 mark free lines (buy gift, spend gift, first-order gift, exchange), whose
        // total is forced to zero. Any other flag is priced, e.g. price 12.5 with quantity 2 shows
        // the product 25 formatted by MathUtil.getDouble6.
        if (goods.getGiftFlag() == 1) {
            holder.tv_money.setText("¥" + "0.00");
            holder.tv_gift.setText("[买赠]");
            holder.tv_gift.setVisibility(View.VISIBLE);
        } else if (goods.getGiftFlag() == 2) {
            holder.tv_money.setText("¥" + "0.00");
            holder.tv_gift.setText("[满赠]");
            holder.tv_gift.setVisibility(View.VISIBLE);
        } else if (goods.getGiftFlag() == 3) {
            holder.tv_money.setText("¥" + "0.00");
            holder.tv_gift.setText("[首赠]");
            holder.tv_gift.setVisibility(View.VISIBLE);
        } else if (goods.getGiftFlag() == 4) {
            holder.tv_money.setText("¥" + "0.00");
            holder.tv_gift.setText("[兑换]");
            holder.tv_gift.setVisibility(View.VISIBLE);
        } else {
            holder.tv_money.setText("¥" + MathUtil.getDouble6(goods.getPrice() * goods.getRealQty()));
            holder.tv_gift.setVisibility(View.GONE);
        }
        holder.tv_name.setText(goods.getItemName());
        holder.tv_itemNo.setText(goods.getItemNo());
        holder.tv_price.setText("¥" + goods.getPrice());
        // The shown count leaves out exchanged units, e.g. realQty 5 and exchangeCount 2 show 3.
        holder.tv_count.setText(goods.getRealQty() - goods.getExchangeCount() + "");
        // setFlags replaces every paint flag with the underline flag, which clears anti-aliasing,
        // so the next line turns it back on.
        holder.tv_memo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.tv_memo.getPaint().setAntiAlias(true);

        // The null check comes first, so lines without a promotion sheet number fall to the plain
        // branch.
        if(goods.getPromotionSheetNo() != null && goods.getPromotionSheetNo().startsWith("BD")){
            holder.ll_childGoods.setVisibility(View.VISIBLE);
            holder.tv_retrenchMoney.setVisibility(View.VISIBLE);
            // Child rows are cleared before being rebuilt, or a recycled row would keep the
            // children of the item it showed before.
            holder.ll_childGoods.removeAllViews();
            holder.tv_itemSize.setTextColor(context.getResources().getColor(R.color.gray_999));
            holder.tv_itemSize.setTextSize(13);
            holder.tv_itemSize.setText("套餐详情:");
            setChildGoods(holder.ll_childGoods, goods, holder.tv_retrenchMoney);
        }else {
            holder.ll_childGoods.setVisibility(View.GONE);
            holder.tv_retrenchMoney.setVisibility(View.GONE);
            holder.ll_childGoods.removeAllViews();
            // The bundle branch sets a size of 13 and the heading text, so this branch restores
            // size 14 and the item size text for a recycled row.
            holder.tv_itemSize.setTextSize(14);
            holder.tv_itemSize.setTextColor(context.getResources().getColor(R.color.gray_999));
            holder.tv_itemSize.setText(goods.getItemSize());
        }
    }

    /**
     * Builds the bundle's child rows and the saving text. Each object in the item details array is
     * mapped to Goods by Gson, and its "itemQty" and "schemePrice" then replace the quantity and
     * price. An exception ends parsing, but any children already added are still drawn.
     */
    private void setChildGoods(LinearLayout parantView, Goods goods, TextView tv_retrenchMoney) {
        double allPrice = 0;
        List<Goods> childGoodses = new ArrayList<>();
        String itemDetails = goods.getItemDetails();
        try {
            JSONArray jsonArray = new JSONArray(itemDetails);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Goods the_goods = Tools.getGson().fromJson(jsonObject.toString(), Goods.class);
                if (the_goods != null) {
                    the_goods.setRealQty(jsonObject.getInt("itemQty"));
                    the_goods.setPrice(jsonObject.getDouble("schemePrice"));
                    childGoodses.add(the_goods);
                }
            }
        } catch (Exception e) {
            // malformed details: show whatever was parsed so far
        }

        // Each child gets a horizontal row: name at weight 3, quantity centred at weight 2, and
        // line total right-aligned at weight 2.
        for (int i = 0; i < childGoodses.size(); i++) {
            Goods goodsChild = childGoodses.get(i);
            LinearLayout ll_child = new LinearLayout(context);
            ll_child.setOrientation(LinearLayout.HORIZONTAL);
            ll_child.setGravity(Gravity.CENTER_VERTICAL);
            ll_child.setPadding(15, 5, 15, 5);
            // The same LayoutParams field objects are shared by every child row and text view the
            // adapter creates.
            ll_child.setLayoutParams(ll_params);
            TextView tv_name = new TextView(context);
            tv_name.setTextColor(context.getResources().getColor(R.color.gray_999));
            tv_name.setLayoutParams(tv_params3);
            tv_name.setText(goodsChild.getItemName());
            tv_name.setTextSize(13);
            ll_child.addView(tv_name);
            TextView tv_size = new TextView(context);
            tv_size.setTextColor(context.getResources().getColor(R.color.gray_999));
            tv_size.setLayoutParams(tv_params2);
            tv_size.setGravity(Gravity.CENTER);
            tv_size.setText("" + goodsChild.getRealQty());
            tv_size.setTextSize(13);
            ll_child.addView(tv_size);
            TextView tv_price = new TextView(context);
            tv_price.setTextColor(context.getResources().getColor(R.color.gray_999));
            tv_price.setLayoutParams(tv_params2);
            tv_price.setGravity(Gravity.RIGHT);
            tv_price.setText("¥" + MathUtil.getDouble2(goodsChild.getRealQty() * goodsChild.getPrice()));
            tv_price.setTextSize(13);
            ll_child.addView(tv_price);
            parantView.addView(ll_child);
            // Adds up the children's scheme totals, which are compared with the bundle's own price
            // below.
            allPrice += (goodsChild.getPrice() * goodsChild.getRealQty());
        }
        // The saving per bundle is the children's total minus the bundle price, multiplied by the
        // non-exchanged count. Children 2×10 and 1×15 give 35; with a bundle price of 30 that is
        // 5, and realQty 3 with exchangeCount 1 gives 5×2 = 10, formatted by MathUtil.getDouble2.
        allPrice = allPrice - goods.getPrice();
        double count = goods.getRealQty() - goods.getExchangeCount();
        tv_retrenchMoney.setText("优惠: " + MathUtil.getDouble2(allPrice * count) + "元");
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    class Holder {
        TextView tv_gift, tv_name, tv_itemNo, tv_price, tv_count, tv_memo, tv_itemSize, tv_retrenchMoney;
        TextView tv_money;
        LinearLayout ll_childGoods;
    }

    /**
     * These fields are initialised when the adapter is constructed, so they exist before any
     * getView call even though they are declared last. The 3 and 2 weights split each child row
     * 3:2:2.
     */
    private LinearLayout.LayoutParams ll_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams tv_params3 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
    private LinearLayout.LayoutParams tv_params2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2f);
}
