/*
 * Shows a cancelable dialog listing full-reduction promotion entries, reusing the goods-list
 * layout with its title set to "满减详情" and its button set to "关闭". showDialog() builds the window
 * and then calls initRecyclerView(), which sets up the list and creates the adapter. After that it
 * hands over the MJQ list. Each row shows the entry's memo when there is one. Otherwise the row
 * text is built from the promotion item number, type, threshold and bonus amount.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.MJQ;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

/**
 * 满减明细
 */
public class Dialog_MJQDetail {
    private Activity activity;
    private Dialog dialog;
    private BaseRecyclerAdapter<MJQ> adapter;
    /**
     * Held as given and passed to the adapter when the dialog is shown.
     */
    private List<MJQ> mjqDetail;

    public Dialog_MJQDetail(Activity activity, List<MJQ> mjqDetail) {
        this.activity = activity;
        this.mjqDetail = mjqDetail;
    }

    /**
     * A new Dialog is created on every call. The width is 80% of the display width, for example
     * 864 px on a 1080 px screen.
     */
    public void showDialog() {

        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(true);
        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_goods, null);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框的属性
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度为屏幕 80%
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(v);
        TextView tv_goodsName = (TextView) v.findViewById(R.id.tv_goodsName);
        tv_goodsName.setText("满减详情");

        TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
        tv_finish.setText("关闭");
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        RecyclerView rcv_goods = (RecyclerView) v.findViewById(R.id.rcv_goods);
        initRecyclerView(rcv_goods);
        // The adapter exists only after initRecyclerView, so this must come after it.
        adapter.setData(mjqDetail);
    }

    private void initRecyclerView(RecyclerView rcv_goods) {
        // The list layout is configured through RecyManager with the value 2 before the adapter is
        // attached.
        RecyManager.setBase(activity, rcv_goods, 2);
        adapter = new BaseRecyclerAdapter<MJQ>(activity, R.layout.tv_yes) {
            @Override
            public void convert(BaseRecyclerHolder holder, MJQ data, int position, boolean isScrolling) {
                // The memo is set first and then overwritten below. An empty memo whose promotion
                // type is not one of the three handled types keeps that empty memo text.
                holder.setText(R.id.tv_yes, data.getMemo());
                TextView tv_data = (TextView) holder.getView(R.id.tv_yes);
                // The row background is reset to white on every bind, so a recycled row never
                // keeps an earlier background.
                tv_data.setBackgroundColor(activity.getResources().getColor(R.color.white));

                // A non-empty memo is shown as is; otherwise the promotion text is built below.
                if (!StringUtil.isEmpty(data.getMemo())) {
                    tv_data.setText(data.getMemo());
                } else {
                    String itemNo = "";
                    // The item number is wrapped in square brackets and placed before the
                    // promotion text.
                    if (!StringUtil.isEmpty(data.getPromotionItemNo() + "")) {
                        itemNo = "[" + data.getPromotionItemNo() + "]";
                    }
                    // "MJ" and "RMJ" produce the amount-threshold text and "MQ" produces the
                    // quantity-threshold text. For example, item P1 with a reach value of 100 and
                    // a bonus of 10 under "MJ" reads "[P1]满¥100减¥10", with each number printed
                    // through string concatenation.
                    if ("MJ".equals(data.getPromotionType()) || "RMJ".equals(data.getPromotionType())) {
                        tv_data.setText(itemNo + "满¥" + data.getReachVal() + "减¥" + data.getBonousAmt());
                    } else if ("MQ".equals(data.getPromotionType())) {
                        tv_data.setText(itemNo + "满" + data.getReachQty() + "个减¥" + data.getBonousAmt());
                    }

                }
            }
        };
        rcv_goods.setAdapter(adapter);
    }
}
