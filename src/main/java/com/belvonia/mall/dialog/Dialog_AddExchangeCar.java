/*
 * Shows a dialog sized to 90% of the screen with an exchange coupon's header (item name, coupon
 * count, end date cut to ten characters) above a list of the goods it covers, each with an
 * add-to-cart button. showDialog builds the window and fills the header from the Exchange, then
 * initRecyclerView creates the adapter before the goods list is handed to it. Each time a row is
 * bound, setAddCart marks the good as in the cart when the current admin's branch cart holds an
 * item with the same item number. Tapping the button on an unmarked good sets quantity 1, marks it
 * and registers it with MatchGoods under its source number.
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
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * 商品兑换券部分明细
 * */
public class Dialog_AddExchangeCar {

    /**
     * Goods shown as rows of the list; handed to the adapter at the end of showDialog.
     */
    private List<Goods> specGoodses;
    private Activity activity;
    private BaseRecyclerAdapter<Goods> goodsAdapter;
    /**
     * Source of the header texts; must be non-null before showDialog, which reads it without a
     * check.
     */
    private Exchange exchange;
    private Dialog dialog;

    public Dialog_AddExchangeCar(Activity activity, List<Goods> specGoodses, Exchange exchange) {
        this.activity = activity;
        this.specGoodses = specGoodses;
        this.exchange = exchange;
    }

    public void showDialog() {
        dialog = new Dialog(activity, R.style.MyDialog);
        dialog.setCancelable(true);
        final View view = LayoutInflater.from(activity).inflate(R.layout.dialog_add_exchange, null);
        // The size is applied to the window after show(), and the inflated layout then replaces
        // the window's content.
        dialog.show();
        //设置DIALOG的 宽高
        Display d = activity.getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Both sides are truncated to int, e.g. a 1080x1920 display gives a 972x1728 dialog.
        p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
        p.height = (int) (d.getHeight() * 0.9); // 高度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p); // 设置生效
        dialog.getWindow().setContentView(view); // 设置布局
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_title.setText(exchange.getItemName());
        // The coupon count is shown with the unit 张 appended.
        tv_count.setText(exchange.getCouponsQnty() + "张");
        if(StringUtil.isEmpty(exchange.getValidEndDate())){
            //空的
            tv_date.setText("");
        }else{
            // Values longer than ten characters keep only characters 0 to 9, e.g. a 19-character
            // value drops its last nine; shorter values are shown whole.
            if(exchange.getValidEndDate().length()>10) {
                tv_date.setText(exchange.getValidEndDate().substring(0, 10));
            }else{
                tv_date.setText(exchange.getValidEndDate());
            }
        }
        RecyclerView rcv_exchangeGoods = (RecyclerView) view.findViewById(R.id.rcv_exchangeGoods);
        // This must run before setData, because goodsAdapter is only created inside
        // initRecyclerView.
        initRecyclerView(rcv_exchangeGoods);
        goodsAdapter.setData(specGoodses);
    }

    /**
     *初始化 适配器
     * */
    private void initRecyclerView(RecyclerView rcv_category) {
        // Applies the shared list setup before the adapter is attached.
        RecyManager.setBase(activity, rcv_category, 15);
        goodsAdapter = new BaseRecyclerAdapter<Goods>(activity, R.layout.adapter_add_exchange2car) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                //绑定数据
                holder.setText(R.id.tv_itemName, goods.getItemName());
                holder.setText(R.id.tv_itemNo, goods.getItemNo());
                holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                //加入购物车
                final TextView tv_addCart = (TextView) holder.getView(R.id.tv_addCart);
                // Runs on every bind, so the label is recomputed whenever a row is bound again,
                // e.g. after scrolling back into view.
                setAddCart(goods, tv_addCart);
                tv_addCart.setOnClickListener(v -> {
                    // "1" marks a good as already added, so once it is set later taps do nothing.
                    if (!"1".equals(goods.getAddCartState())) {
                        goods.setRealQty(1.0);
                        goods.setAddCartState("1");
                        // Registered under the good's source number rather than its item number.
                        MatchGoods.setBuyGoodses(goods.getSourceNo(),goods);
                        tv_addCart.setText("已加入购物车");
                    }
                });
            }
        };
        // Wraps the adapter so rows fade in over 200 ms; setFirstOnly(false) replays the fade each
        // time a row is bound, not only on its first appearance.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(goodsAdapter);
        alphaAdapter.setFirstOnly(false);
        alphaAdapter.setDuration(200);
        rcv_category.setAdapter(alphaAdapter);
    }

    private void setAddCart(Goods goods, TextView tv_addCart) {
        // Looks up the cart list for the current admin's branch number; when it is missing or
        // empty the method returns without touching the label.
        List<Goods> contrastItems = Constant.getCartGoodsesMap().get(Constant.getAdmin().getDbBranchNo());
        if (ArrayUtil.isEmpty(contrastItems)) {
            return;
        }
        for(Goods item:contrastItems){
            // Matching is by item number; the state is only ever set to "1" here, never cleared.
            if(item.getItemNo().equals(goods.getItemNo())){
                goods.setAddCartState("1");
                break;
            }
        }
        if ("1".equals(goods.getAddCartState())) {
            tv_addCart.setText("已加入购物车");
        } else {
            tv_addCart.setText("加入购物车");
        }
    }

}
