/*
 * Recharge screen: shows the current balance and a grid of recharge tiers led by a free-amount
 * tile, then sends the chosen amount to WeChat or Alipay. init puts one blank bean in the
 * presenter's list before asking the presenter for tiers. The presenter appends the server tiers
 * after that blank and calls setRechargeData, so the blank ends up at position 0. A tile click
 * stores payAmt, rechargeAmt, id and dcBranchNo in fields that the pay buttons in onViewClicked
 * read later. Alipay outcomes come back through onAlipay, and a dialog of type 4 closes the screen
 * through onDismiss.
 */
package com.belvonia.mall.ui.mine.recharge;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.RechargeBean;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.dialog.Dialog_InputText;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.List;

/**   充值
 * 
*/
public class Act_Recharge extends BaseMvpActivity<IRechargeView, RechargePresenter> implements IRechargeView, Dialog_Custom.ICustomDialog {

    /**
     * Package-private, not private, because Act_Recharge_ViewBinding assigns it directly; the same
     * holds for rcyRecharge and tv_balanceText.
     */
    TextView tvBalance;

    RecyclerView rcyRecharge;
    /**
     * Balance passed in by the caller; it is shown only when positive and is raised locally after
     * a successful Alipay payment.
     */
    private double czAmt;

    private BaseRecyclerAdapter<RechargeBean> adapter;
    /**
     * These are colour resource ids handed to the holder's setTextColor, not resolved colour
     * values.
     */
    private int normalColor = R.color.gray_666;
    private int chooseColor = R.color.themeCorlor;
    /**
     * Amounts of the chosen tile; both must be positive before either pay button goes ahead, and
     * for the free-amount tile they are equal.
     */
    private double payAmt;
    private double rechargeAmt;
    TextView tv_balanceText;


    /**
     * Replaced in setRechargeData by the presenter's own list, so clearing choose flags over this
     * list covers every tile shown.
     */
    private List<RechargeBean> rechargeBeanList = new ArrayList<>();
    /**
     * Tier id of the chosen tile; it is empty for the free-amount tile and is sent as recharge_id
     * on both payment paths.
     */
    private String id;
    private String rechargeName;


    @Override
    public RechargePresenter initPresenter() {
        return new RechargePresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_recharge;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        if(!StringUtil.isEmpty(Constant.getCommonSetting().getRechargeName())){
            rechargeName = Constant.getCommonSetting().getRechargeName();
            setTitle(Constant.getCommonSetting().getRechargeName() + "充值");
            tv_balanceText.setText(rechargeName);
        }else{
            setTitle( "充值");
        }
        // The caller must supply a bundle under the key "bundle"; a missing czAmt reads as 0,
        // which leaves the balance text as laid out.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        czAmt = bundle.getDouble("czAmt");
        if (czAmt > 0) {
            tvBalance.setText(StringUtil.getIntOrDoubleString(czAmt));
        }

        initRcy();
        // Must be added before getRechargeSetting, because the presenter appends the server tiers
        // after it and the adapter treats position 0 as the free-amount tile.
        RechargeBean rechargeBean = new RechargeBean();
        presenter.rechargeBeans.add(rechargeBean);
        presenter.getRechargeSetting();
    }

    private void initRcy() {
        RecyManager.setGridBase(this, rcyRecharge, 1, 2);
        adapter = new BaseRecyclerAdapter<RechargeBean>(this, R.layout.item_recharge) {
            @Override
            public void convert(BaseRecyclerHolder helper, RechargeBean bean, int position, boolean isScrolling) {
                LinearLayout llRecharge = helper.getView(R.id.ll_recharge);
                // Position 0 is the free-amount tile: its label is fixed and its price shows
                // whatever amount was last typed.
                if (position == 0) {
                    helper.setText(R.id.tv_rechargeMoney, "输入金额");
                    helper.setText(R.id.tv_needMoney, "￥" + StringUtil.getIntOrDoubleString(bean.getPayAmt()));
                } else {
                    helper.setText(R.id.tv_rechargeMoney, StringUtil.getIntOrDoubleString(bean.getRechargeAmt())+StringUtil.getNotNullDefaultText(rechargeName,""))
                            .setText(R.id.tv_needMoney, "￥" + StringUtil.getIntOrDoubleString(bean.getPayAmt()));
                }
                if (bean.isChoose()) {
                    llRecharge.setBackground(getResources().getDrawable(R.drawable.bt_bg_choose));
                    helper.setTextColor(R.id.tv_rechargeMoney, chooseColor);
                    helper.setTextColor(R.id.tv_needMoney, chooseColor);
                } else {
                    llRecharge.setBackground(getResources().getDrawable(R.drawable.bt_bg_nochoose));
                    helper.setTextColor(R.id.tv_rechargeMoney, normalColor);
                    helper.setTextColor(R.id.tv_needMoney, normalColor);
                }
                // Only one tile stays chosen: every flag is cleared first, then the clicked bean
                // is marked and notifyDataSetChanged redraws all tiles.
                llRecharge.setOnClickListener(view -> {
                    for (RechargeBean rechargeBean : rechargeBeanList) {
                        rechargeBean.setChoose(false);
                    }
                    if (position == 0) {
                        // The free-amount tile has no tier, so its branch comes from the logged-in
                        // admin and id is emptied.
                        dcBranchNo = Constant.getAdmin().getDbBranchNo();
                        bean.setChoose(true);
                        payAmt = bean.getPayAmt();
                        rechargeAmt = bean.getRechargeAmt();
                        id = "";
                        // The callback runs after the notifyDataSetChanged below, so it writes the
                        // new price straight into this holder; typing 50 sets payAmt, rechargeAmt
                        // and both bean amounts to 50.0, while empty text keeps the previous
                        // amount.
                        new Dialog_InputText(activity, (text, type) -> {
                            if (!StringUtil.isEmpty(text)) {
                                payAmt = Double.parseDouble(text);
                                rechargeAmt= Double.parseDouble(text);
                                bean.setPayAmt(Double.parseDouble(text));
                                bean.setRechargeAmt( Double.parseDouble(text));
                                helper.setText(R.id.tv_needMoney, "￥" + StringUtil.getIntOrDoubleString(bean.getPayAmt()));
                            }
                        }).show("请输入金额", 2, bean.getPayAmt() + "");
                    } else {
                        // A tier tile takes its price, credited amount, branch and id from the
                        // server bean, so rechargeAmt may differ from payAmt.
                        bean.setChoose(true);
                        payAmt = bean.getPayAmt();
                        rechargeAmt = bean.getRechargeAmt();
                        dcBranchNo = bean.getDcBranchNo();
                        id = bean.getId();
                    }
                    notifyDataSetChanged();
                });
            }
        };
        rcyRecharge.setAdapter(adapter);
        // Footer with the withdrawal notice; it uses the configured balance name when one is set.
        View view = LayoutInflater.from(this).inflate(R.layout.item_recharge_bottom, null);
        TextView tv_recharge_explain = (TextView) view.findViewById(R.id.tv_recharge_explain);
        if(!StringUtil.isEmpty(Constant.getCommonSetting().getRechargeName())){
            tv_recharge_explain.setText(rechargeName + "不可以提现\n"+rechargeName+"仅限在"+getResources().getString(R.string.app_name)+"APP内使用");
        }else{
            tv_recharge_explain.setText( "余额不可以提现\n余额仅限在"+getResources().getString(R.string.app_name)+"APP内使用");
        }

        adapter.addAlreadyFootView(view);
    }

    /**
     * Set by tile clicks and read only by the WeChat mini-program path.
     */
    private String dcBranchNo;

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_wx:
                // Both amounts start at 0, so before any tile is chosen this toast asks for an
                // amount.
                if (payAmt > 0 && rechargeAmt > 0) {
                    AppSetting.PAY_STATE = "1";
                    // A getWxPayWay of "1" selects the mini-program route; any other value opens
                    // WXPayEntryActivity with the tier id, the real pay amount and the current
                    // balance.
                    if ("1".equals(Constant.getCommonSetting().getWxPayWay())) {
                        presenter.wxMiniPay(dcBranchNo, payAmt, id);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("recharge_id",this.id);
                        bundle.putString("body","充值");
                        bundle.putDouble("realPayAmt",payAmt);
                        bundle.putDouble("czAmt",czAmt);

                        openActivity(WXPayEntryActivity.class, bundle);
                    }
                } else {
                    ToastUtils.showToast("请选择充值金额");
                }
                break;
            case R.id.tv_zfb:
                // Like tv_wx, the Alipay path only sends payAmt and id once a positive amount is
                // chosen.
                if (payAmt > 0 && rechargeAmt > 0) {
                    presenter.getRechargePayParameters(id, payAmt);
                } else {
                    ToastUtils.showToast("请选择充值金额");
                }
                break;
        }
    }


    @Override
    public void setRechargeData(List<RechargeBean> rechargeBeanList) {
        this.rechargeBeanList = rechargeBeanList;
        // Receives the presenter's list: the blank entry from init followed by the server tiers.
        // Another empty bean is appended at the end before the adapter gets the list. When
        // ArrayUtil.isHaveData rejects the list, the type 4 dialog leads onDismiss to finish the
        // screen.
        if (ArrayUtil.isHaveData(this.rechargeBeanList)) {
            this.rechargeBeanList.add(new RechargeBean());
            adapter.setData(this.rechargeBeanList);
        } else {
            new Dialog_Custom(this, "暂无充值等级，敬请期待~", "我知道了", 4).showDialog();
        }
    }


    @Override
    public void onAlipay(String msg, int isSuccess) {
        //支付成功才增加余额
        if (isSuccess == 1) {
            // Credits rechargeAmt, not payAmt: with a balance of 20 and a tier that costs 100 and
            // credits 110, the display becomes 130. Results 2 and 0 leave it unchanged.
            czAmt += rechargeAmt;
            tvBalance.setText(StringUtil.getIntOrDoubleString(czAmt));
        }
        new Dialog_Custom(activity, msg, "确定", isSuccess).showDialog();
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在提交...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void onDismiss(int i) {
        // Only type 4, the no-tiers dialog, closes the screen; Alipay result dialogs use types 0,
        // 1 and 2 and leave it open.
        if (i == 4) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same page name so the statistics SDK can pair them.
        StatService.onPageStart(this, "余额-充值");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "余额-充值");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
