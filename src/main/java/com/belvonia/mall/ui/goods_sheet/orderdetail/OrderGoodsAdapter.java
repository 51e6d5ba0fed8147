/*
 * Binds a list of OrderGoods to order detail rows, reusing each inflated row through a Holder
 * stored as the view tag. setView fills in the quantities, picture, line amount, shortfall amount,
 * unit price and size. haveTransNo decides whether the shipped quantity and shortfall rows appear.
 * stockType chooses the image folder. haveTransNo should be set before rows are created, because
 * the shipped-quantity row's visibility is fixed when a row is first inflated.
 */
package com.belvonia.mall.ui.goods_sheet.orderdetail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.OrderGoods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class OrderGoodsAdapter extends BaseAdapter {

    private RxAppCompatActivity activity;
    /**
     * The list is kept by reference, and a null list counts as empty in getCount.
     */
    private List<OrderGoods> orderGoodses;
    private LayoutInflater inflater;
    private String supplyFlag;
    private boolean haveTransNo;
    private String stockType;

    public OrderGoodsAdapter(RxAppCompatActivity activity, List<OrderGoods> goods, String stockType) {
        this.activity = activity;
        this.orderGoodses = goods;
        inflater = LayoutInflater.from(activity);
        this.stockType=stockType;
    }
    public void setHaveTransNo(boolean haveTransNo) {
        this.haveTransNo = haveTransNo;
    }
    public void setSupplyFlag(String supplyFlag) {
        this.supplyFlag = supplyFlag;
    }


    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so getItem is never called on it.
        if (ArrayUtil.isEmpty(orderGoodses)) {
            return 0;
        }
        return orderGoodses.size();
    }

    @Override
    public Object getItem(int position) {
        return orderGoodses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_paygoods_1, null);

            holder.iv_goodsPic = (ImageView) convertView.findViewById(R.id.iv_goodsPic);
            holder.iv_goodsPic.setVisibility(View.VISIBLE);

            holder.tv_gift = (TextView) convertView.findViewById(R.id.tv_gift);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_itemNo = (TextView) convertView.findViewById(R.id.tv_itemNo);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_itemSize = (TextView) convertView.findViewById(R.id.tv_itemSize);

            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_giveCount = (TextView) convertView.findViewById(R.id.tv_giveCount);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_differMoney = (TextView) convertView.findViewById(R.id.tv_differMoney);

            holder.ll_differMoney = (LinearLayout) convertView.findViewById(R.id.ll_differMoney);
            holder.ll_giveCount = (LinearLayout) convertView.findViewById(R.id.ll_giveCount);
            convertView.setTag(holder);
            // This visibility is set only when a row is created, so recycled rows keep the
            // haveTransNo value from that moment. ll_differMoney is recomputed in setView for
            // non-gift lines.
            if(haveTransNo){
                holder.ll_giveCount.setVisibility(View.VISIBLE);
                holder.ll_differMoney.setVisibility(View.VISIBLE);
            }else{
                holder.ll_giveCount.setVisibility(View.GONE);
                holder.ll_differMoney.setVisibility(View.GONE);
            }

        } else {
            holder = (Holder) convertView.getTag();
        }
        setView(holder, orderGoodses.get(position));

        return convertView;

    }

    private void setView(Holder viewHolder, OrderGoods orderGood) {
        double yhQty = 0;
        double shippedQty = 0;
        try {
            // The row shows the ordered quantity and, in the second count, the received quantity
            // when it is above zero, otherwise the shipped quantity. If parsing fails, both
            // quantities are reset to 0, even if yhQty had already parsed.
            yhQty =  Double.valueOf(orderGood.getYhQty());
            shippedQty =  Double.valueOf(orderGood.getShippedQty());
            if(orderGood.getReceivedQty()>0){
                shippedQty =  Double.valueOf(orderGood.getReceivedQty());
            }
            StringUtil.setQtyText(viewHolder.tv_count, orderGood.getMeasureFlag(), yhQty)
                    .setQtyText1(viewHolder.tv_giveCount, orderGood.getMeasureFlag(), shippedQty);

        } catch (Exception e) {
            yhQty = 0;
            shippedQty = 0;
            StringUtil.setQtyText(viewHolder.tv_count, orderGood.getMeasureFlag(), yhQty)
                    .setQtyText1(viewHolder.tv_giveCount, orderGood.getMeasureFlag(), shippedQty);

        }
        String imgName = orderGood.getImgName();
        // When imgName lists several files separated by commas, only the first is used.
        if (!StringUtil.isEmpty(imgName) && imgName.contains(",")) {
            imgName = imgName.split(",")[0];
        }
        String itemPicUrl = "";
        // A stockType of "2" selects the bdSupplierItem folder; any other value selects
        // bdItemInfo. The path is picUrl + "/upload/images/<folder>/" + itemNo + "/" + imgName.
        if("2".equals(stockType)){
            itemPicUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + orderGood.getItemNo() + "/" + imgName;
        }else{
            itemPicUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + orderGood.getItemNo() + "/" + imgName;
        }
        // If the image fails to load, Glide shows default_picture instead.
        Glide.with(activity)
                .load(itemPicUrl)
                .error(R.mipmap.default_picture)
                .into(viewHolder.iv_goodsPic);
        // 赠品金额显示为0
        boolean isGift = "2".equals(orderGood.getItemType());
        // Gift lines show zero amounts, and ll_differMoney is not updated for them.
        if (isGift) {
            viewHolder.tv_gift.setVisibility(View.VISIBLE);
            viewHolder.tv_money.setText("¥0.0");
            viewHolder.tv_differMoney.setText("¥0.0");
            viewHolder.tv_gift.setVisibility(View.GONE);
        } else {
            double differMoney = 0;
            try {
                // subAmt is shown as it is. The shortfall is (yhQty - shippedQty) * validPrice,
                // passed through MathUtil.getDouble6. For example, 10 ordered, 8 shipped at 2.5
                // gives 5.0.
                viewHolder.tv_money.setText("¥" + orderGood.getSubAmt());
                differMoney = MathUtil.getDouble6((yhQty - shippedQty) * Double.valueOf(orderGood.getValidPrice()));
                viewHolder.tv_differMoney.setText(differMoney + "");
            } catch (Exception e) {
                // When validPrice is missing or does not parse, price * yhQty replaces the
                // subtotal already set, and the shortfall uses price instead. If that also fails,
                // both fields show ¥0.0.
                try {
                    viewHolder.tv_money.setText("¥" + MathUtil.getDouble6(Double.valueOf(Double.valueOf(orderGood.getPrice()) * Double.valueOf(orderGood.getYhQty()))));
                    differMoney = MathUtil.getDouble6((yhQty - shippedQty) * Double.valueOf(orderGood.getPrice()));
                    viewHolder.tv_differMoney.setText(differMoney + "");

                } catch (Exception e1) {
                    viewHolder.tv_money.setText("¥0.0");
                    viewHolder.tv_differMoney.setText("¥0.0");

                }

            } finally {
                // The shortfall row shows only when haveTransNo is true and the difference is
                // positive. A difference of zero or less, such as more shipped than ordered, hides
                // it.
                if(haveTransNo && differMoney > 0){
                    viewHolder.ll_differMoney.setVisibility(View.VISIBLE);
                }
                else{
                    viewHolder.ll_differMoney.setVisibility(View.GONE);
                }
            }

        }
        // Each branch above sets tv_money from scratch, so the prefix is added to a fresh value on
        // every bind and never stacks on recycled rows.
        viewHolder.tv_money.setText("小计：" + viewHolder.tv_money.getText());
        viewHolder.tv_name.setText(orderGood.getItemName());
        viewHolder.tv_itemNo.setText("编号：" + orderGood.getItemNo());
        String deliveryUnit = orderGood.getDeliveryUnit();

        try {

            // If deliveryUnit is not empty, it follows the price, as in "¥3.5/box".
            viewHolder.tv_price.setText("¥" + orderGood.getPrice() + (TextUtils.isEmpty(deliveryUnit) ? "" : ("/" + deliveryUnit)));

        } catch (Exception e) {
            viewHolder.tv_price.setText("¥0.0" + (TextUtils.isEmpty(deliveryUnit) ? "" : ("/" + deliveryUnit)));

        }
        viewHolder.tv_itemSize.setText("规格：" + orderGood.getItemSize());
    }

    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class Holder {
        private ImageView iv_goodsPic;//图片

        private TextView tv_gift;
        private TextView tv_name;//名称
        private TextView tv_itemNo;
        private TextView tv_price;
        private TextView tv_itemSize;
        private TextView tv_count;
        private TextView tv_giveCount;//发货或收货数量
        private TextView tv_money;
        private TextView tv_differMoney;
        private LinearLayout ll_giveCount;
        private LinearLayout ll_differMoney;

    }
}
