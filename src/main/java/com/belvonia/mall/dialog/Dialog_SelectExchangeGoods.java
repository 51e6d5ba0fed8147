/*
 * Lets the user spend exchange vouchers on goods by editing a private copy of the goods list,
 * which is handed back only on confirm. Each exchange row has a count editor whose TextWatcher
 * clamps the input to the vouchers available and then calls matchGoodsExchangeCount. That method
 * writes the count into the matching goods' exchange entries or adds a new goods. Rows of spec
 * type "2" have no editor; instead, their button queries sub-goods through itemSearch, opens
 * Dialog_SpecGoods on the same goods copy and then refreshes the list. On every bind a row's count
 * is recomputed from goodses, so that copy is the single source of the counts shown.
 */
package com.belvonia.mall.dialog;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.json.JSONObject;

/**
 * 选择兑换商品dialog
 */

public class Dialog_SelectExchangeGoods {

    private RxAppCompatActivity activity;
    private ISelectExchangeGoods iSelectExchangeGoods;
    private Dialog dialog;
    private BaseRecyclerAdapter<Exchange> goodsAdapter;
    /**
     * Holds the rows shown. It is a new list, so the caller's list isn't resized, but the Exchange
     * objects are the same references and their counts are rewritten on bind.
     */
    private List<Exchange> exchanges=new ArrayList<>();


    /**
     * 商品列表
     */
    private List<Goods> goodses;

    /**
     * 查询到的子商品
     */
    private List<Goods> spaceGoodses = new ArrayList<>();


    /**
     * The exchange list is copied into a new list, and goodses into a copy of its goods: the copy
     * is edited and handed back on confirm, so cancel leaves the caller's goods as they were.
     */
    public Dialog_SelectExchangeGoods(RxAppCompatActivity activity, ISelectExchangeGoods iSelectExchangeGoods, List<Goods> goodses, List<Exchange> exchanges) {
        this.activity = activity;
        this.iSelectExchangeGoods = iSelectExchangeGoods;
        this.goodses = Tools.getGson().fromJson(Tools.getGson().toJson(goodses), new TypeToken<List<Goods>>() {}.getType());
        this.exchanges.addAll(exchanges);

    }

    public void showDialog() {
        View view = View.inflate(activity, R.layout.dialog_selectexchangegoods, null);
        dialog = new Dialog(activity, R.style.MyDialog);
        // The dialog is not cancelable, so back presses and outside taps don't close it; only the
        // cancel and confirm texts do. It is sized to 90% of the display in both directions.
        dialog.setCancelable(false);
        dialog.show();
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.9);
        params.height = (int) (display.getHeight() * 0.9);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(view);
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(v -> dialog.dismiss());
        ((TextView) view.findViewById(R.id.tv_sure)).setOnClickListener(v -> {
            // Goods with neither a real quantity nor an exchange count are dropped before the list
            // is returned. The i-- after remove stops the next element from being skipped: in [A,
            // B], removing A moves B to index 0, and the loop re-reads index 0.
            for (int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                if(goods.getRealQty()<=0&&goods.getExchangeCount()<=0){
                    goodses.remove(i);
                    i--;
                }

            }
            iSelectExchangeGoods.onSelectExchangeGoods(goodses);
            dialog.dismiss();
        });

        RecyclerView rcv_exchangeGoods= (RecyclerView) view.findViewById(R.id.rcv_exchangeGoods);
        // initRecyclerView creates goodsAdapter, so it must run before setData.
        initRecyclerView(rcv_exchangeGoods);
        goodsAdapter.setData(exchanges);
    }

    //匹配商品的兑换数量
    private void matchGoodsExchangeCount(Exchange exchange) {
        // Rows of spec type "2" return at once and leave goodses unchanged; their watcher also
        // returns early before reaching this call.
        if("2".equals(exchange.getSpecType())){
            return;
        }
        boolean isFind = false;
        // The loop doesn't stop at a match, so every goods carrying this itemNo is updated the
        // same way.
        for (Goods goods : goodses) {
            if (goods.getItemNo().equals(exchange.getItemNo())) {
                boolean isFindExchange = false;
                for (int i = 0; i < goods.getExchangeList().size(); i++) {
                    Exchange ex = goods.getExchangeList().get(i);
                    // An exchange entry is matched by batchNo and flowNo together. When a match is
                    // found, the goods' exchangeCount is adjusted by the change in that entry's
                    // count, so counts of other entries are kept.
                    if (exchange.getBatchNo().equals(ex.getBatchNo())&&ex.getFlowNo().equals(exchange.getFlowNo())){
                        // For example, a goods exchangeCount of 5, an entry count of 2 and a new
                        // row count of 3 give 5 - 2 + 3 = 6. Calling again with the same count
                        // adds zero, which matters because the watcher can run this twice for one
                        // edit.
                        goods.setExchangeCount(goods.getExchangeCount() - ex.getExchangCount() + exchange.getExchangCount());
                        ex.setExchangCount(exchange.getExchangCount());
                        isFindExchange = true;
                    }
                }
                // A new entry is added only for a positive count, so setting an unmatched row to 0
                // adds nothing, while a matched entry set to 0 stays in the list with count 0.
                if (!isFindExchange&&exchange.getExchangCount()>0) {
                    Exchange ex = new Exchange();
                    ex.setExchangCount(exchange.getExchangCount());
                    ex.setBatchNo(exchange.getBatchNo());
                    ex.setFlowNo(exchange.getFlowNo());
                    ex.setPrice(exchange.getPrice());
                    goods.getExchangeList().add(ex);
                    goods.setExchangeCount(goods.getExchangeCount() + ex.getExchangCount());
                }
                isFind = true;
            }
        }
        // When no goods carries this itemNo, a new goods is built from the exchange. exchangeCount
        // is set to the entry count.
        if (!isFind&&exchange.getExchangCount()>0) {
            Goods goods = new Goods();
            goods.setItemName(exchange.getItemName());
            goods.setItemNo(exchange.getItemNo());
            goods.setExchangeCount(exchange.getExchangCount());
            goods.setExchangePrice(exchange.getPrice());
            goods.setPrice(exchange.getPrice());
            goods.setPromotionPrice(exchange.getPrice());
            goods.setItemSize(exchange.getItemSize());

            // The entry copies count, batchNo, flowNo and price, so later changes to the row's
            // Exchange don't reach the goods until this method runs again.
            Exchange ex = new Exchange();
            ex.setExchangCount(exchange.getExchangCount());
            ex.setBatchNo(exchange.getBatchNo());
            ex.setFlowNo(exchange.getFlowNo());
            ex.setPrice(exchange.getPrice());
            goods.getExchangeList().add(ex);
            goodses.add(goods);
        }
    }

    private void initRecyclerView(RecyclerView rcv_exchangeGoods) {
        RecyManager.setBase(activity, rcv_exchangeGoods, 15);
        goodsAdapter=new BaseRecyclerAdapter<Exchange>(activity,R.layout.adapter_dialogexchange) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Exchange exchange, final int position, boolean isScrolling) {
                EditText et_exchangeCount = holder.getView(R.id.ed_exchangeCount);
                // The view may be recycled from another row. Removing the watcher kept in its tag
                // before setText stops this bind from firing that row's watcher and writing its
                // count, and the new watcher is added only after the text is set.
                et_exchangeCount.removeTextChangedListener((TextWatcher) et_exchangeCount.getTag());
                // The row count is rebuilt from goodses: for each goods, the first entry with the
                // same batchNo and flowNo adds its count, so two goods holding 2 and 1 give 3. Any
                // change to goodses therefore shows on the next bind, such as after the refresh in
                // itemSearch.
                int exchangeCount = 0;
                for (Goods goods : goodses) {
                    for (Exchange ex : goods.getExchangeList()) {
                        if (exchange.getBatchNo().equals(ex.getBatchNo())&&ex.getFlowNo().equals(exchange.getFlowNo())) {
                            exchangeCount += ex.getExchangCount();
                            break;
                        }
                    }
                }
                exchange.setExchangCount(exchangeCount);
                holder.setText(R.id.tv_itemName, exchange.getItemName());
                holder.setText(R.id.tv_itemNo, exchange.getBatchNo());
                holder.setText(R.id.tv_canExchangeCount, "可用" + exchange.getCouponsQnty() + "张兑换券");
                holder.setText(R.id.tv_itemSize, exchange.getItemSize());
                holder.setText(R.id.tv_price, "¥" + exchange.getPrice());
                // tv_count shows the vouchers left, couponsQnty minus the used count, and tv_money
                // is the count times the price.
                holder.setText(R.id.tv_count, "" + (exchange.getCouponsQnty() - exchange.getExchangCount()));
                holder.setText(R.id.tv_money, "¥" + MathUtil.getDouble2(exchange.getExchangCount() * exchange.getPrice()));
                holder.setText(R.id.tv_exchangeCount, "" + exchange.getExchangCount());
                et_exchangeCount.setText("" + exchange.getExchangCount());
                et_exchangeCount.setSelection(et_exchangeCount.getText().toString().length());
                // Spec type "2" rows swap the count editor for the detail block holding the
                // sub-goods button.
                if ("2".equals(exchange.getSpecType())) {
                    holder.setViewVisible(R.id.ll_exchange, View.GONE);
                    holder.setViewVisible(R.id.ll_exchangeDetail, View.VISIBLE);
                    holder.setViewVisible(R.id.tv_specType, View.VISIBLE);

                } else {
                    holder.setViewVisible(R.id.ll_exchange, View.VISIBLE);
                    holder.setViewVisible(R.id.ll_exchangeDetail, View.GONE);
                    holder.setViewVisible(R.id.tv_specType, View.GONE);
                }
                TextWatcher textWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // The setText calls below fire this watcher again before the current call
                        // ends.
                        if("2".equals(exchange.getSpecType())){
                            return;
                        }
                        String mid = charSequence.toString().trim();
                        // Empty input becomes "0", which re-enters the watcher and sets the count
                        // to 0 through the last branch.
                        if (StringUtil.isEmpty(mid)) {
                            et_exchangeCount.setText("0");

                        } else if (charSequence.toString().trim().length() > 1 && mid.startsWith("0")) {
                            String normalized = Integer.valueOf(mid).toString();
                            et_exchangeCount.setText(normalized);


                        } else {
                            int inputCount = Integer.valueOf(mid);
                            int maxCount=exchange.getCouponsQnty();
                            // Input above the voucher count is clamped. With couponsQnty 3 and
                            // input 7, the count becomes 3 and setText("3") re-enters and applies
                            // 3. This call then continues and applies 3 again, which the delta
                            // update in matchGoodsExchangeCount leaves unchanged.
                            if(inputCount>maxCount){
                                exchange.setExchangCount(maxCount);
                                et_exchangeCount.setText("" + maxCount);
                                ToastUtils.showToast("超过最大兑换数量");
                            }else{
                                exchange.setExchangCount(inputCount);
                            }
                            matchGoodsExchangeCount(exchange);
                            // Keeps the cursor at the end of the number after any rewrite of the
                            // text.
                            et_exchangeCount.setSelection(et_exchangeCount.getText().toString().length());
                            holder.setText(R.id.tv_money, "¥" + MathUtil.getDouble2(exchange.getExchangCount() * exchange.getPrice()));
                            holder.setText(R.id.tv_count, "" + (exchange.getCouponsQnty() - exchange.getExchangCount()));

                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                };
                et_exchangeCount.addTextChangedListener(textWatcher);
                et_exchangeCount.setTag(textWatcher);
                holder.getView(R.id.iv_minus).setOnClickListener(view -> {
                    // The buttons only rewrite the text, leaving the clamping and goods update to
                    // the watcher. Minus stops at 0, while plus has no check of its own and relies
                    // on the watcher's clamp.
                    if (exchange.getExchangCount() > 0) {
                        et_exchangeCount.setText("" + (exchange.getExchangCount() - 1));
                    }
                });
                StringUtil.setAddAndMinusDrawable(activity, (ImageView) holder.getView(R.id.iv_minus),
                        (ImageView) holder.getView(R.id.iv_add));
                holder.getView(R.id.iv_add).setOnClickListener(view -> {
                    et_exchangeCount.setText("" + (exchange.getExchangCount() + 1));
                });
                Button bt_exchangeDetail = holder.getView(R.id.bt_exchangeDetail);
                bt_exchangeDetail.setOnClickListener(view -> itemSearch(exchange, bt_exchangeDetail));
            }
        };
        AlphaInAnimationAdapter alphaInAnimationAdapter=new AlphaInAnimationAdapter(goodsAdapter);
        alphaInAnimationAdapter.setFirstOnly(false);
        alphaInAnimationAdapter.setDuration(200);
        rcv_exchangeGoods.setAdapter(alphaInAnimationAdapter);

    }

    /**
     * 查询单个商品的子商品
     **/
    public void itemSearch(final Exchange exchange, final Button bt_exchangeDetail) {
        // spaceGoodses is shared across searches and cleared each time. The button stays disabled
        // until one of the three callbacks re-enables it, so taps can't stack requests.
        spaceGoodses.clear();
        bt_exchangeDetail.setEnabled(false);
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("parentItemNo", exchange.getItemNo());
        // Requests one page of up to 1000 sub-goods.
        params.put("pageIndex", "1");
        params.put("pageSize", "1000");

        OpickLoader.onPost(activity, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                bt_exchangeDetail.setEnabled(true);
                try {
                    // bean.getData() is re-serialized with Gson into a JSONObject for
                    // RequestGoods, which fills spaceGoodses. A parse error is logged and leaves
                    // whatever was added before it, and the empty check below catches an empty
                    // result.
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    RequestGoods.getRequestGoods(jsonObject, spaceGoodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                if (ArrayUtil.isEmpty(spaceGoodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                    return;
                }
                // Dialog_SpecGoods gets the same working goodses. The lambda passed to it
                // refreshes the adapter so every row recomputes its count from goodses.
                Dialog_SpecGoods dialog = new Dialog_SpecGoods(activity, goodses, spaceGoodses, exchange);
                dialog.showDialog(() -> goodsAdapter.notifyDataSetChanged());

            }
            @Override
            public void onFail(BaseBean bean) {
                // The server message is shown first, followed by the fixed not-found text.
                ToastUtils.showToast(bean.getMsg());
                ToastUtils.showToast("对不起，没有找到子商品···");
                bt_exchangeDetail.setEnabled(true);
            }

            @Override
            public void onException(int type, String message) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                bt_exchangeDetail.setEnabled(true);
            }
        });
    }

    /**
     * Receives the filtered working copy on confirm; it is not called on cancel.
     */
    public interface ISelectExchangeGoods {
        void onSelectExchangeGoods(List<Goods> goodses);
    }
}
