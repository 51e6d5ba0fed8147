/*
 * Lets the user split one exchange entry's coupon quantity across a set of spec goods, then writes
 * the chosen counts back into the current goods list. showDialog opens a dialog 90% of the screen
 * in each dimension and shows the entry's name, its allowed quantity and the count already used.
 * It fills the rows with matchExchangeCount, which copies the count this entry already holds in
 * goodses onto the matching spec goods. Each row's EditText edits one spec goods count, capped so
 * that it plus the other spec goods' counts stays within the entry's coupon quantity. Confirm
 * drops empty goods, merges the counts back through matchGoodsExchangeCount and calls onSpecGoods.
 * The constructor keeps the caller's list objects themselves, so these changes happen in place.
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Dialog_SpecGoods {

    private Activity activity;
    /**
     * The caller's current goods list; confirm removes entries from it and appends new ones to it.
     */
    private List<Goods> goodses;
    /**
     * The rows of the dialog; row edits write their exchange counts directly into these objects.
     */
    private List<Goods> specGoodses;
    /**
     * The entry being split; its batch and flow numbers identify the matching Exchange inside each
     * goods.
     */
    private Exchange exchange;
    private Dialog dialog;
    private BaseRecyclerAdapter<Goods> goodsAdapter;
    /**
     * Kept as a field so that row watchers can refresh the used total after each edit.
     */
    private TextView tv_alreadyExchangeCount;

    public Dialog_SpecGoods(Activity activity, List<Goods> currentGoodses, List<Goods> specGoodses, Exchange exchange) {
        this.activity = activity;
        this.goodses = currentGoodses;
        this.exchange = exchange;
        this.specGoodses = specGoodses;
    }

    public interface ISpecGoods {
        void onSpecGoods();
    }

    public void showDialog(ISpecGoods iSpecGoods) {
        // 实例化dialog
        dialog = new Dialog(activity, R.style.MyDialog);
        // The back key and outside taps are ignored; only the cancel and confirm buttons close it.
        dialog.setCancelable(false);
        // 1 获取向上文中的界面内容实例
        View dlg_view = LayoutInflater.from(activity).inflate(R.layout.dialog_selectexchangegoods, null);
        dialog.show();
        // 2获取屏幕信息
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 3获取Dialog的布局参数
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // 4设置需要更改的布局参数
        params.width = (int) (display.getWidth() * 0.9);
        params.height = (int) (display.getHeight() * 0.9);
        dialog.getWindow().setAttributes(params);
        // 6为dialog赋予内容
        dialog.getWindow().setContentView(dlg_view);
        // 7内容确立之后，才能获取控件并进行添加
        TextView tv_title = (TextView) dlg_view.findViewById(R.id.tv_title);
        TextView tv_canExchangeCount = (TextView) dlg_view.findViewById(R.id.tv_canExchangeCount);
        tv_alreadyExchangeCount = (TextView) dlg_view.findViewById(R.id.tv_alreadyExchangeCount);
        // Shows the count row and hides the label row of the shared layout.
        dlg_view.findViewById(R.id.ll_count).setVisibility(View.VISIBLE);
        dlg_view.findViewById(R.id.ll_label).setVisibility(View.GONE);
        tv_title.setText(exchange.getItemName());
        tv_canExchangeCount.setText(exchange.getCouponsQnty() + "");
        // Starts from the entry's stored count; row edits replace this with the live sum over the
        // spec goods.
        tv_alreadyExchangeCount.setText(exchange.getExchangCount() + "");
        TextView tv_sure = (TextView) dlg_view.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) dlg_view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        // 对确定按钮添加监听器
        tv_sure.setOnClickListener((v) -> {
            // 判断数量
            for (int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                // A goods stays if either its real quantity or its exchange count is above zero.
                if (goods.getRealQty() <= 0 && goods.getExchangeCount() <= 0) {
                    goodses.remove(i);
                    // Stepping i back re-checks the element that shifted into slot i, so removing
                    // index 2 of 5 makes the old index 3 the next one visited.
                    i--;
                }
            }
            // 成对数量
            matchGoodsExchangeCount();
            // Runs after the merge, so the listener sees the updated goodses.
            iSpecGoods.onSpecGoods();
            dialog.dismiss();
        });
        RecyclerView rcv_exchangeGoods = (RecyclerView) dlg_view.findViewById(R.id.rcv_exchangeGoods);
        initRecyclerView(rcv_exchangeGoods);
        // The rows are the spec goods, carrying counts copied from goodses.
        goodsAdapter.setData(matchExchangeCount());
    }

    /**
     * For each current goods whose item number matches a spec goods, finds the Exchange with this
     * entry's batch and flow numbers and copies its count onto that spec goods. Because of the
     * outer break, only the first matching spec goods per item is updated. Spec goods with no
     * match keep the count they already had. Returns the spec list itself.
     */
    private List<Goods> matchExchangeCount() {
        for (Goods goods : goodses) {
            for (Goods specGoods : specGoodses) {
                if (goods.getItemNo().equals(specGoods.getItemNo())) {
                    for (Exchange exchange : goods.getExchangeList()) {
                        if (exchange.getBatchNo().equals(this.exchange.getBatchNo()) &&
                                exchange.getFlowNo().equals(this.exchange.getFlowNo())) {
                            specGoods.setExchangeCount(MathUtil.doubleToInt(exchange.getExchangCount()));
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return specGoodses;
    }

    /**
     * Writes the spec counts back into goodses, one spec goods at a time. In each current goods
     * with the same item number, every Exchange of this entry takes the new count and the goods
     * total moves by the difference. For example, a total of 5 with this entry at 2 and a spec
     * count of 3 gives 5 - 2 + 3 = 6. A spec goods with a positive count and no current goods
     * becomes a new Goods at the end of goodses.
     */
    private void matchGoodsExchangeCount() {
        for (Goods specGoods : specGoodses) {
            Boolean hasGoods = false;
            for (Goods goods : goodses) {
                if (goods.getItemNo().equals(specGoods.getItemNo())) {
                    Boolean hasExchange = false;
                    for (int j = 0; j < goods.getExchangeList().size(); j++) {
                        Exchange exchange = goods.getExchangeList().get(j);
                        if (this.exchange.getBatchNo().equals(exchange.getBatchNo()) &&
                                exchange.getFlowNo().equals(this.exchange.getFlowNo())) {
                            hasExchange = true;
                            // goods.exchangeCount swaps this batch's earlier count for the new one,
                            // keeping the counts from other batches.
                            goods.setExchangeCount(goods.getExchangeCount() - exchange.getExchangCount() + specGoods.getExchangeCount());
                            exchange.setExchangCount((int) specGoods.getExchangeCount());
                        }
                    }
                    // A zero count adds no Exchange, while an existing Exchange that was set to
                    // zero above stays in the list with count 0.
                    if (!hasExchange && specGoods.getExchangeCount() > 0) {
                        Exchange exchange = new Exchange();
                        exchange.setExchangCount((int) specGoods.getExchangeCount());
                        exchange.setBatchNo(this.exchange.getBatchNo());
                        exchange.setFlowNo(this.exchange.getFlowNo());
                        exchange.setPrice(this.exchange.getPrice());
                        goods.getExchangeList().add(exchange);
                        goods.setExchangeCount(goods.getExchangeCount() + exchange.getExchangCount());
                    }
                    hasGoods = true;
                }
            }
            // A spec goods missing from goodses is added only when it has a positive count.
            if (!hasGoods && specGoods.getExchangeCount() > 0) {
                Goods goods = new Goods();
                goods.setItemName(specGoods.getItemName());
                goods.setItemNo(specGoods.getItemNo());
                // The count starts at zero here and the spec count is added at the end.
                goods.setExchangeCount(0);
                // Here exchange still means the field, because the local of the same name is
                // declared further down.
                goods.setExchangePrice(exchange.getPrice());
                goods.setPrice(specGoods.getPrice());
                // The promotion price is set to the spec goods' own price, like the regular price.
                goods.setPromotionPrice(specGoods.getPrice());
                goods.setItemSize(specGoods.getItemSize());
                Exchange exchange = new Exchange();
                exchange.setExchangCount((int) specGoods.getExchangeCount());
                exchange.setBatchNo(this.exchange.getBatchNo());
                exchange.setFlowNo(this.exchange.getFlowNo());
                exchange.setPrice(this.exchange.getPrice());
                goods.getExchangeList().add(exchange);
                goods.setExchangeCount(goods.getExchangeCount() + exchange.getExchangCount());
                // Appended after the confirm loop has already filtered the list, so this goods is
                // not checked by it.
                goodses.add(goods);
            }
        }
    }

    /**
     * The row adapter is wrapped in an AlphaInAnimationAdapter, so goodsAdapter is kept in a field
     * for showDialog to set data on directly.
     */
    private void initRecyclerView(RecyclerView rcv) {
        RecyManager.setBase(activity, rcv, 15);
        goodsAdapter = new BaseRecyclerAdapter<Goods>(activity, R.layout.adapter_spec_exchange_goods) {
            @Override
            public void convert(BaseRecyclerHolder holder, Goods goods, int position, boolean isScrolling) {
                final EditText et_exchangeCount = (EditText) holder.getView(R.id.ed_exchangeCount);
                // Rows are recycled, so the previous binding's watcher, kept in the tag, is
                // removed before setText; otherwise writing this row's count would fire the old
                // watcher against another goods.
                et_exchangeCount.removeTextChangedListener((TextWatcher) et_exchangeCount.getTag());
                holder.setText(R.id.tv_itemName, goods.getItemName());
                holder.setText(R.id.tv_itemNo, goods.getItemNo());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                // The unit price shown is the entry's price, while the line total uses the goods'
                // own price: a count of 3 at price 12.5 gives 37.5 before getDouble2.
                holder.setText(R.id.tv_price, "\u00A5" + exchange.getPrice());
                holder.setText(R.id.tv_money, "\u00A5" + MathUtil.getDouble2(goods.getExchangeCount() * goods.getPrice()));
                // The count is shown as a whole number.
                et_exchangeCount.setText((int) goods.getExchangeCount() + "");
                et_exchangeCount.setSelection(et_exchangeCount.getText().toString().length());
                TextWatcher tw = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        String string = charSequence.toString().trim();
                        // Clearing the field writes "0", and that setText fires this watcher again
                        // with "0".
                        if (StringUtil.isEmpty(string)) {
                            et_exchangeCount.setText("0");
                            return;
                        } else if (charSequence.toString().trim().length() > 1) {
                            // Leading zeros are stripped by parsing, so "05" becomes "5", and the
                            // setText re-enters this method with the clean value.
                            if (string.startsWith("0")) {
                                string = Integer.valueOf(string) + "";
                                et_exchangeCount.setText(string);
                                return;
                            }
                        }
                        double count = Double.valueOf(string);
                        // Sums the other spec goods' counts to find what is left for this row:
                        // with 10 coupons and 7 used elsewhere, the limit is 3.
                        int allCount = 0;
                        for (Goods item : specGoodses) {
                            if (!item.getItemNo().equals(goods.getItemNo())) {
                                allCount += item.getExchangeCount();
                            }
                        }
                        allCount = exchange.getCouponsQnty() - allCount;
                        // Above the limit, the count is clamped and the text is reset, which
                        // re-enters this watcher with a value that then passes.
                        if (count > allCount) {
                            goods.setExchangeCount(allCount);
                            et_exchangeCount.setText(allCount + "");
                            ToastUtils.showToast("超过最大兑换数量");
                        } else {
                            // A fractional value is cut down to a whole number.
                            goods.setExchangeCount((int) count);
                        }

                        et_exchangeCount.setSelection(et_exchangeCount.getText().toString().length());
                        holder.setText(R.id.tv_money, "\u00A5" + MathUtil.getDouble2(goods.getExchangeCount() * goods.getPrice()));
                        // The header shows the sum over all spec goods, including this row's new
                        // count.
                        int alreadyExchangeCount = 0;
                        for (Goods item : specGoodses) {
                            alreadyExchangeCount += item.getExchangeCount();
                        }
                        tv_alreadyExchangeCount.setText(alreadyExchangeCount + "");
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                et_exchangeCount.addTextChangedListener(tw);
                // The tag holds this watcher so the next binding of this view can remove it.
                et_exchangeCount.setTag(tw);
                holder.getView(R.id.iv_minus).setOnClickListener((v) -> {
                    // At zero the text stays unchanged, but the change is still recorded below.
                    if (goods.getExchangeCount() > 0) {
                        et_exchangeCount.setText((int) (goods.getExchangeCount() - 1) + "");
                    }
                    // Both buttons append the item number and real quantity, comma-separated, to
                    // builders shared through AppSetting.
                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                });
                StringUtil.setAddAndMinusDrawable(activity, holder.getView(R.id.iv_minus), holder.getView(R.id.iv_add));
                holder.getView(R.id.iv_add).setOnClickListener((v) -> {
                    // Only sets the text; the watcher applies the limit and updates the goods.
                    et_exchangeCount.setText((int) (goods.getExchangeCount() + 1) + "");
                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.changeGoodsItemNo.append(goods.getItemNo()).append(",");
                    AppSetting.changeGoodsRealQty.append(goods.getRealQty()).append(",");
                });
            }
        };
        AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(goodsAdapter);
        // Rows fade in every time they are bound, not only on first appearance, over 200 ms.
        adapter.setFirstOnly(false);
        adapter.setDuration(200);
        rcv.setAdapter(adapter);
    }
}
