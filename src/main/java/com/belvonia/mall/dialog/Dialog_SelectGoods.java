/*
 * Shows a goods list in a popup sized to 90% of the screen width and 80% of its height, and
 * reports the tapped item through ISelectGoods. show builds the Dialog, stores it in the dialog
 * field and displays it. It then sets the popup's size and content, and hands the inflated
 * RecyclerView to initAdapter. Each row's click handler reads that same dialog field to dismiss
 * the popup before calling onSelectGoods, so rows depend on show having run first.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

public class Dialog_SelectGoods {

    private Activity activity;
    /**
     * Set again on each show call; row click handlers dismiss whatever dialog this holds at click
     * time.
     */
    private Dialog dialog;
    private ISelectGoods iSelectGoods;

    public interface ISelectGoods {
        void onSelectGoods(Goods goods);
    }

    public Dialog_SelectGoods(Activity mActivity, ISelectGoods iSelectGoods) {
        activity = mActivity;
        this.iSelectGoods = iSelectGoods;
    }

    public void show(List<Goods> goodses) {

        // 初始化dialog
        dialog = new Dialog(activity, R.style.MyDialog);
        // Returns before any window setup when there is no activity or window, and then nothing is
        // shown.
        if (activity == null || dialog.getWindow() == null)
            return;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_goods, null);
        // The size and content below are applied only after the dialog is shown.
        dialog.show();
        // 获取屏幕信息
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 获取Dialog布局参数
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 设置大小等参数
        params.width = (int) (display.getWidth() * 0.9);
        // For a 1080 x 1920 display this gives a 972 x 1536 pixel window.
        params.height = (int) (display.getHeight() * 0.8);
        dialog.getWindow().setAttributes(params);
        // 赋予布局
        dialog.getWindow().setContentView(view);
        // 使用自身上下文设置布局内部控件
        RecyclerView rcv_goods = (RecyclerView) view.findViewById(R.id.rcv_goods);
        initAdapter(rcv_goods, goodses);
    }

    private void initAdapter(RecyclerView rcv_goods, List<Goods> goodses) {
        RecyManager.setBase(activity, rcv_goods, 5);
        BaseRecyclerAdapter<Goods> adapter = new BaseRecyclerAdapter<Goods>(activity, R.layout.item_dialog_select_goods) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods goods, int position, boolean isScrolling) {
                ImageView iv_picture = holder.getView(R.id.iv_picture);
                TextView tv_itemName = holder.getView(R.id.tv_itemName);
                TextView tv_itemNo = holder.getView(R.id.tv_itemNo);
                TextView tv_itemSize = holder.getView(R.id.tv_itemSize);
                TextView tv_stocktype = holder.getView(R.id.tv_stocktype);
                tv_itemName.setText(goods.getItemName());
                tv_itemNo.setText(goods.getItemNo());
                tv_itemSize.setText(goods.getItemSize());
                String picUrl = goods.getPicUrl();
                // Keeps only the first comma-separated picture name, so "a-0.jpg,b-0.jpg" becomes
                // "a-0.jpg".
                if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                    picUrl = picUrl.split(",")[0];
                }
                // Every "-0" in the name becomes "-1", so "a-0.jpg" turns into "a-1.jpg".
                if (!StringUtil.isEmpty(picUrl))
                    picUrl = picUrl.replaceAll("-0", "-1");
                // The address joins the configured picture base, a fixed upload path, the item
                // number as a folder, and then the picture name.
                String url = Constant.getCommonSetting().getPicUrl() +
                        "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                // If this load fails, Glide shows the default picture instead.
                Glide.with(activity).load(url).error(R.mipmap.default_picture).into(iv_picture);
                StringUtil.setStockType(tv_stocktype, goods, activity);
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the popup first and then reports the goods bound to this row.
                        dialog.dismiss();
                        iSelectGoods.onSelectGoods(goods);
                    }
                });
            }
        };
        rcv_goods.setAdapter(adapter);
        // The data is set only after the adapter is attached to the list.
        adapter.setData(goodses);
    }
}
