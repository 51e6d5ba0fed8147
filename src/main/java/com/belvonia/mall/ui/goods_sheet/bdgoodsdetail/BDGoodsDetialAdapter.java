/*
 * Adapts a list of Goods to rows that show picture, name, price, size, quantity and item number.
 * Each row has a detail button that opens Act_GoodsDetailNew for that row's item. Rows are
 * recycled through a Holder stored as the view's tag, and every field and listener is reset on
 * each bind.
 */
package com.belvonia.mall.ui.goods_sheet.bdgoodsdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

public class BDGoodsDetialAdapter extends BaseAdapter {

    private List<Goods> goodses;
    private LayoutInflater inflater;
    private Activity activity;

    public BDGoodsDetialAdapter(List<Goods> goodses, Activity activity) {
        this.goodses = goodses;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return goodses == null ? 0 : goodses.size();
    }

    @Override
    public Object getItem(int position) {
        return goodses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        final Goods goods = goodses.get(position);
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // Holder from its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_bdgoodsdetail, null);
            holder.iv_goodsPic = (ImageView) convertView.findViewById(R.id.iv_goodsPic);
            holder.tv_goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder.tv_goodsPrice = (TextView) convertView.findViewById(R.id.tv_goodsPrice);
            holder.tv_itemSize = (TextView) convertView.findViewById(R.id.tv_itemSize);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tv_itemNo = (TextView) convertView.findViewById(R.id.tv_itemNo);
            holder.tv_searchDetail = (TextView) convertView.findViewById(R.id.tv_searchDetail);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        String picUrl = goods.getPicUrl();
        if (!StringUtil.isEmpty(picUrl)) {
            // Only the first of several comma-separated picture names is used, e.g. "a.jpg,b.jpg"
            // becomes "a.jpg".
            if (picUrl.contains(",")){
                String[] puc_urls = picUrl.split(",");
                picUrl = puc_urls[0];
            }
        }
        // The final URL is the configured picture host + "/upload/images/bdItemInfo/" + itemNo +
        // "/" + name, e.g. host + "/upload/images/bdItemInfo/1001/a.jpg" for item 1001.
        picUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
        LogUtils.i("子商品图片地址 = " + picUrl);
        // If the load fails, the default picture is shown instead.
        Glide.with(activity).load(picUrl).error(R.mipmap.default_picture).into(holder.iv_goodsPic);
        holder.tv_goodsName.setText(goods.getItemName());
        holder.tv_goodsPrice.setText("¥" + goods.getPrice());
        // An empty size shows the label with nothing after it.
        holder.tv_itemSize.setText("规格: " + (StringUtil.isEmpty(goods.getItemSize()) ? "" : goods.getItemSize()));
        holder.tv_count.setText("数量: "+ goods.getRealQty());
        holder.tv_itemNo.setText("货号: "+ goods.getItemNo());

        // The listener is set again on every bind, so a recycled row opens the item it currently
        // shows rather than the one it first showed.
        holder.tv_searchDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("itemNo", goods.getItemNo());
                // The detail screen receives only the item number, under the key "itemNo".
                Tools.openActivity(activity, Act_GoodsDetailNew.class, bundle);
            }
        });

        return convertView;
    }

    class Holder {
        private ImageView iv_goodsPic;
        private TextView tv_goodsName;
        private TextView tv_goodsPrice;
        private TextView tv_itemSize;
        private TextView tv_count;
        private TextView tv_itemNo;
        private TextView tv_searchDetail;
    }
}
