/*
 * Shows a modal gift-package picker for promotion sheets. Each sheet row lists its gift packages
 * in a horizontal list, and tapping a package makes it that sheet's choice. The working choice
 * lives in interimSelectGifts: it starts as a copy of the caller's list and is shared by every row
 * adapter. Each tap rebuilds it by dropping that sheet's earlier goods and adding the tapped
 * package's goods. Whenever rows bind, they pick their highlighted package by matching sheetGroup
 * against this list, and the confirm and cancel buttons report it through ISelectGifts with the
 * state "sure" or "cancel".
 */
package com.belvonia.mall.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.BFGroup;
import com.belvonia.mall.bean.BFSheet;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Dialog_selectFullGifts {
    private Activity activity;
    private LayoutInflater inflater;
    private double payMoney;
    private List<BFSheet> bfSheets;
    private List<Goods> selectGifts;
    private ISelectGifts iSelectGifts;
    /**
     * Working selection changed by package taps; it can hold goods from several sheets at once,
     * and a tap leaves only the tapped package's goods for that promotion sheet number.
     */
    private List<Goods> interimSelectGifts = new ArrayList<>();

    public Dialog_selectFullGifts(Activity activity, ISelectGifts iSelectGifts, double payMoney, List<BFSheet> bfSheets, List<Goods> selectGifts) {
        this.activity = activity;
        this.iSelectGifts = iSelectGifts;
        this.payMoney = payMoney;
        this.bfSheets = bfSheets;
        this.selectGifts = selectGifts;
        this.inflater = LayoutInflater.from(activity);
        // Copies the elements, so taps change this list and not the caller's selectGifts list.
        interimSelectGifts.addAll(selectGifts);
    }

    public void showDialog() {
        final View dialog_view = View.inflate(activity, R.layout.dialog_selectfullgifts, null);
        final Dialog dialog = new Dialog(activity, R.style.MyDialog);
        // Back presses and outside touches do not close it; in this code only the two buttons
        // dismiss it.
        dialog.setCancelable(false);
        dialog.show();

        // Sizes the window after show() to 90% of the screen width and 80% of its height, e.g.
        // 1080x1920 gives 972x1536; the (int) cast drops any fraction.
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);
        lp.height = (int) (display.getHeight() * 0.8);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(dialog_view);

        dialog_view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                // With an empty selection the dialog stays open, but the listener is still called
                // with "sure" and the empty list, which is this dialog's own list object, not a
                // copy.
                if (!ArrayUtil.isEmpty(interimSelectGifts))
                    dialog.dismiss();
                iSelectGifts.onSelectGifts(interimSelectGifts, "sure");
            }
        });

        dialog_view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                // Empties the working list in place; the listener receives that same, now empty,
                // list object.
                interimSelectGifts.removeAll(interimSelectGifts);
                iSelectGifts.onSelectGifts(interimSelectGifts, "cancel");
                dialog.dismiss();
            }
        });

        RecyclerView rcv_fullgiftGroup = dialog_view.findViewById(R.id.rcv_fullgiftGroup);
        BaseRecyclerAdapter bfSheetAdapter = initBFsheetAdapter(rcv_fullgiftGroup);
        bfSheetAdapter.setData(bfSheets);

        // The banner is chosen from promotion types: "SZ" on the first sheet gives the first-gift
        // message, and any sheet whose type differs from the first switches it to the combined
        // message; when every sheet shares one non-SZ type the layout's own text stays.
        if (!ArrayUtil.isEmpty(bfSheets) && bfSheets.size() > 0) {
            TextView tv_activityType = dialog_view.findViewById(R.id.tv_activityType);
            String promotionType = bfSheets.get(0).getPromotionType();
            if (bfSheets.get(0) != null && "SZ".equals(promotionType)) {
                tv_activityType.setText("您已成功参与首赠活动!");
            }
            for (BFSheet bfSheet : bfSheets) {
                // TextUtils.equals treats two null types as equal, so sheets without a type do not
                // trigger the combined message on their own.
                if (!TextUtils.equals(promotionType, bfSheet.getPromotionType())) {
                    tv_activityType.setText("您已成功参与首赠和买赠活动!");
                    break;
                }
            }
        }
    }

    /**
     * 满赠
     */
    private BaseRecyclerAdapter initBFsheetAdapter(RecyclerView rv) {
        // Builds the vertical list of sheets. Each bind resets the header to the red "please
        // choose" state and hides the details, since a reused holder may still show another row's
        // selection, then parses the sheet's items JSON into BFGroup objects and attaches a new
        // package adapter to the row's inner list.
        RecyManager.setBase(activity, rv, 10);
        BaseRecyclerAdapter<BFSheet> adapter = new BaseRecyclerAdapter<BFSheet>(activity, R.layout.adapter_bfsheet) {
            @Override
            public void convert(BaseRecyclerHolder holder, final BFSheet bfSheet, int position, boolean isScrolling) {
                TextView tv_selectState = (TextView) holder.getView(R.id.tv_selectState);
                TextView tv_groupDetails = holder.getView(R.id.tv_groupDetails);
                RecyclerView rcv_fullgiftGroup = holder.getView(R.id.rcv_fullgiftGroup);
                LinearLayout ll_groupDetails = holder.getView(R.id.ll_groupDetails);

                String fullType = "满赠";
                if ("SZ".equals(bfSheet.getPromotionType()))
                    fullType = "首赠";

                tv_selectState.setText("请选择" + fullType + "赠品套餐");
                tv_selectState.setBackgroundColor(ContextCompat.getColor(activity, R.color.red));
                ll_groupDetails.setVisibility(View.GONE);
                tv_groupDetails.setVisibility(View.GONE);

                List<BFGroup> bfGroups = new ArrayList<>();
                // A malformed element stops parsing; packages read before it are still shown, and
                // an unreadable items string leaves the list empty.
                try {
                    JSONArray items = new JSONArray(bfSheet.getItems());
                    for (int i = 0; i < items.length(); i++) {
                        BFGroup bfGroup = ArrayUtil.getBfGroup(items.getJSONObject(i), bfSheet);
                        bfGroups.add(bfGroup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                BaseRecyclerAdapter groupAdapter = initGroupAdapter(rcv_fullgiftGroup, tv_selectState, tv_groupDetails, ll_groupDetails);
                groupAdapter.setData(bfGroups);
                // Adds the package count, e.g. three packages under a non-SZ sheet give
                // "请选择满赠赠品套餐（共3个赠品套餐）".
                tv_selectState.setText("请选择" + fullType + "赠品套餐（共" + bfGroups.size() + "个赠品套餐）");
            }
        };
        rv.setAdapter(adapter);
        return adapter;
    }

    /**
     * 满赠分组
     */
    private BaseRecyclerAdapter initGroupAdapter(RecyclerView rv, final TextView tv_selectState, final TextView tv_groupDetails, final LinearLayout ll_groupDetails) {
        // Builds one sheet's horizontal package list; the header, details text and details
        // container belong to the enclosing sheet row and are passed in so a package bind or tap
        // can rewrite them.
        RecyManager.setHorizontalBase(activity, rv, 10);
        BaseRecyclerAdapter<BFGroup> adapter = new BaseRecyclerAdapter<BFGroup>(activity, R.layout.adapter_fullgift_group) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final BFGroup bfGroup, final int position, boolean isScrolling) {
                // Goods are parsed on every bind so the click handler below captures this
                // package's own list; a parse failure keeps the goods read before it.
                final List<Goods> bfGoodses = new ArrayList<>();
                try {
                    JSONArray items = new JSONArray(bfGroup.getItems());
                    for (int i = 0; i < items.length(); i++) {
                        Goods bfGoods = ArrayUtil.getBfGoods(items.getJSONObject(i), bfGroup);
                        bfGoodses.add(bfGoods);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                final LinearLayout ll_item = (LinearLayout) holder.getView(R.id.ll_item);
                final TextView tv_group = (TextView) holder.getView(R.id.tv_group);
                final TextView tv_reachVal = (TextView) holder.getView(R.id.tv_reachVal);
                // The label uses the one-based position passed through StringUtil.toChinese, and
                // the (int) cast drops any fraction of the threshold, e.g. 99.5 shows as 满99元赠送.
                tv_group.setText("套餐" + StringUtil.toChinese(position + 1 + ""));
                tv_reachVal.setText("满" + ((int) bfGroup.getReachVal()) + "元赠送");
                // The unselected look is applied first because holders are reused; the loop below
                // re-highlights the package when the working list holds any goods with its
                // sheetGroup.
                ll_item.setBackgroundResource(R.drawable.unselect_fullgift_group);
                tv_group.setTextColor(ContextCompat.getColor(activity, R.color.gray_666));
                tv_reachVal.setTextColor(ContextCompat.getColor(activity, R.color.gray_666));


                for (int j = 0; j < interimSelectGifts.size(); j++) {
                    Goods goods = interimSelectGifts.get(j);
                    if (bfGroup.getSheetGroup().equals(goods.getSheetGroup())) {
                        setSelectState(bfGoodses, ll_item, tv_group, tv_reachVal, tv_selectState, tv_groupDetails, ll_groupDetails);
                        break;
                    }
                }

                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectState(bfGoodses, ll_item, tv_group, tv_reachVal, tv_selectState, tv_groupDetails, ll_groupDetails);
                        // Removes every working gift with this package's promotion sheet number,
                        // stepping i back after each removal because later items shift down one
                        // index. Example: [A1 of sheet S1, B1 of S2], after tapping an S1 package
                        // holding A2 and A3, becomes [B1, A2, A3].
                        for (int i = 0; i < interimSelectGifts.size(); i++) {
                            Goods goods = interimSelectGifts.get(i);
                            if (bfGroup.getPromotionSheetNo().equals(goods.getPromotionSheetNo())) {
                                interimSelectGifts.remove(i);
                                i--;
                            }
                        }
                        interimSelectGifts.addAll(bfGoodses);
                        // Rebinds this sheet's packages, so the previously chosen sibling falls
                        // back to the unselected look through the sheetGroup check.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rv.setAdapter(adapter);
        return adapter;
    }

    /**
     * Gives one package card the selected look, writes its label into the sheet header on green,
     * then refills the details container with one row per goods showing the name and "×" quantity;
     * removeAllViews runs first so repeated calls from binds and taps do not stack rows.
     */
    private void setSelectState(List<Goods> bfGoodses, LinearLayout ll_item, TextView tv_group, TextView tv_reachVal, TextView tv_selectState, TextView tv_groupDetails, LinearLayout ll_groupDetails) {
        ll_item.setBackgroundResource(R.drawable.selected_fullgift_group);
        tv_group.setTextColor(ContextCompat.getColor(activity, R.color.white));
        tv_reachVal.setTextColor(ContextCompat.getColor(activity, R.color.white));
        tv_selectState.setText("已选择" + tv_group.getText());
        tv_selectState.setBackgroundColor(ContextCompat.getColor(activity, R.color.green_0c0));

        tv_groupDetails.setVisibility(View.VISIBLE);
        ll_groupDetails.removeAllViews();
        ll_groupDetails.setVisibility(View.VISIBLE);

        for (Goods bfGoods : bfGoodses) {
            View view = inflater.inflate(R.layout.layout_fullgift_detail, null);
            TextView tv_itemName = (TextView) view.findViewById(R.id.tv_itemName);
            TextView tv_qty = (TextView) view.findViewById(R.id.tv_qty);
            tv_itemName.setText(bfGoods.getItemName());
            tv_qty.setText("×" + bfGoods.getRealQty());
            ll_groupDetails.addView(view);
        }
    }

    /**
     * Callback for the confirm and cancel buttons; selectState is "sure" or "cancel" as passed
     * above.
     */
    public interface ISelectGifts {
        void onSelectGifts(List<Goods> selectGifts, String selectState);
    }
}
