/*
 * Account balance screen that shows several amounts and two switchable lists of account flows, a
 * balance list and a credit list. The presenter loads the amounts and both lists in init and again
 * in onRestart, and sends results back through setBalance, setBalanceData and setCreditData.
 * detailType selects the visible tab. initColor repaints both tab headers, highlights the selected
 * one, and shows its list, or the no-find view when that list is empty. The czAmt kept from
 * setBalance is handed to the recharge screen. Page start and end are reported to StatService in
 * onResume and onPause.
 */
package com.belvonia.mall.ui.mine.balance;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.StoreFlow;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.ui.mine.bill.BillActivity;
import com.belvonia.mall.ui.mine.recharge.Act_Recharge;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Act_Balance extends BaseMvpActivity<IBalanceView,BalancePresenter> implements IBalanceView {
    /**
     * Two icons, each tinted once in the normal and the chosen colour by initDrawable, then
     * swapped in by initViewColor when the tab changes.
     */
    private Drawable normalBalanceDrawable,normalCreditBalanceDrawable,
            chooseBalanceDrawable,chooseCreditBalanceDrawable;
    /**
     * Kept so initColor can test emptiness on every tab switch. Each stays null until its setter
     * runs.
     */
    private List<StoreFlow> balanceFlows,creditFlows;
    private BaseRecyclerAdapter<StoreFlow> balanceAdapter,creditAdapter;
    private RecyclerView rcv_balanceDetail,rcv_creditDetail;
    private View view_balanceDetail,view_creditDetail;
    private ImageView iv_balanceDetailLeft,iv_creditDetailLeft;
    private TextView tv_balanceMoney,tv_creditDetail,tv_availableMoney,tv_creditMoney,tv_balanceDetail,
            tv_balanceMoneyAlone,tv_balanceMoneyText,tv_availableMoneyText,tv_creditMoneyText,tv_recharge,tv_rebateAmt;
    private LinearLayout ll_creditMoney,ll_showMoney,ll_balanceAlone,ll_creditDetail,ll_rebateAmt;
    private View topLine1,topLine2;
    /**
     * detailType 0 selects the balance tab and 1 the credit tab. The colours are resource ids,
     * resolved through ContextCompat.getColor only when applied.
     */
    private int detailType = 0 , normalColor = R.color.gray_dcdcdc,chooseColor = R.color.white;
    /**
     * The last value passed to setBalance, stored even when it is negative, and forwarded to
     * Act_Recharge.
     */
    private double czAmt;

    @Override
    protected int initViewId() {
        return R.layout.act_balance;
    }

    @Override
    public BalancePresenter initPresenter() {
        return new BalancePresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("账户余额");
        initTopRightText("账单");
        setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(BillActivity.class,null);
            }
        });
        tv_balanceMoney =  findViewById(R.id.tv_balanceMoney);
        tv_availableMoney =  findViewById(R.id.tv_availableMoney);
        tv_creditMoney =  findViewById(R.id.tv_creditMoney);
        tv_rebateAmt =  findViewById(R.id.tv_rebateAmt);
        tv_balanceDetail =  findViewById(R.id.tv_balanceDetail);
        tv_creditDetail =  findViewById(R.id.tv_creditDetail);
        tv_balanceMoneyText =  findViewById(R.id.tv_balanceMoneyText);
        view_balanceDetail = findViewById(R.id.view_balanceDetail);
        iv_creditDetailLeft =  findViewById(R.id.iv_creditDetailLeft);
        view_creditDetail = findViewById(R.id.view_creditDetail);
        iv_balanceDetailLeft =  findViewById(R.id.iv_balanceDetailLeft);
        tv_balanceMoneyAlone =  findViewById(R.id.tv_balanceMoneyAlone);
        tv_availableMoneyText =  findViewById(R.id.tv_availableMoneyText);
        tv_creditMoneyText =  findViewById(R.id.tv_creditMoneyText);
        tv_recharge =  findViewById(R.id.tv_recharge);
        ll_creditMoney =  findViewById(R.id.ll_creditMoney);
        ll_showMoney =  findViewById(R.id.ll_showMoney);
        ll_balanceAlone =  findViewById(R.id.ll_balanceAlone);
        ll_creditDetail =  findViewById(R.id.ll_creditDetail);
        ll_rebateAmt =  findViewById(R.id.ll_rebateAmt);
        rcv_balanceDetail =  findViewById(R.id.rcv_balanceDetail);
        rcv_creditDetail =  findViewById(R.id.rcv_creditDetail);
        topLine1 =  findViewById(R.id.topLine_1);
        topLine2 =  findViewById(R.id.topLine_2);
        // The three labels are replaced only when the common settings supply a recharge name.
        if(!StringUtil.isEmpty(Constant.getCommonSetting().getRechargeName())){
            tv_balanceMoneyText.setText("账户余额(" + Constant.getCommonSetting().getRechargeName() + ")");
            tv_availableMoneyText.setText("可订货额度");
            tv_creditMoneyText.setText("信用额度");
        }
        // initDrawable must run before initColor, because initColor applies the tinted drawables.
        // Both lists are still null at this point, so the first initColor shows the no-find view
        // until data arrives.
        initDrawable();
        initColor();
        initRecyclerView();
        presenter.getAccBranchInfoAmt(true);
        presenter.getAccountFlow( true);
        presenter.getAccountFrozenFlow( false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the same three loads as init, so amounts and flows are refreshed whenever the
        // activity comes back from another screen, such as the bill or recharge page.
        presenter.getAccBranchInfoAmt(true);
        presenter.getAccountFlow( true);
        presenter.getAccountFrozenFlow( false);
    }

    private void initDrawable(){
        normalBalanceDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(this, R.mipmap.balance_1), normalColor, this);
        normalCreditBalanceDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(this, R.mipmap.balance_2), normalColor, this);
        chooseBalanceDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(this, R.mipmap.balance_1), chooseColor, this);
        chooseCreditBalanceDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(this, R.mipmap.balance_2), chooseColor, this);
    }

    private void initRecyclerView(){
        RecyManager.setBase(this, rcv_balanceDetail, 2);
        balanceAdapter = new BaseRecyclerAdapter<StoreFlow>(this, R.layout.adapter_storedetail) {
            @Override
            public void convert(BaseRecyclerHolder holder, StoreFlow item, int position, boolean b) {
                holder.setText(R.id.tv_sheetNo,item.getSheetNo());
                holder.setText(R.id.tv_memo,item.getMemo());
                String createDate = item.getCreateDate();
                // Drops the last four characters of the date text, so a 23-character value shows
                // its first 19.
                holder.setText(R.id.tv_createDate,createDate.substring(0,createDate.length()-4));
                // A balance row shows busiAmt minus busiFrozenAmt, passed through
                // MathUtil.getDouble2. For example, 100 minus 30 gives 70, which is positive, so
                // it gets a "+" and black text. Zero or a negative result shows without "+" in
                // red.
                double amt = MathUtil.getDouble2(item.getBusiAmt() - item.getBusiFrozenAmt());
                if(amt > 0){
                    holder.setText(R.id.tv_busiamt,"+" + amt);
                    holder.setTextColor(R.id.tv_busiamt,R.color.black);
                }else{
                    holder.setText(R.id.tv_busiamt,"" + amt);
                    holder.setTextColor(R.id.tv_busiamt,R.color.red);
                }
            }
        };
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(balanceAdapter);
        // With firstOnly false, rows fade in over 200 ms each time they are bound, not only on
        // their first appearance.
        alphaInAnimationAdapter.setFirstOnly(false);
        alphaInAnimationAdapter.setDuration(200);
        rcv_balanceDetail.setAdapter(alphaInAnimationAdapter);

        RecyManager.setBase(this, rcv_creditDetail, 2);
        creditAdapter = new BaseRecyclerAdapter<StoreFlow>(this, R.layout.adapter_storedetail) {
            @Override
            public void convert(BaseRecyclerHolder holder, StoreFlow item, int position, boolean b) {
                holder.setText(R.id.tv_sheetNo,item.getSheetNo());
                holder.setText(R.id.tv_memo,item.getMemo());
                String createDate = item.getCreateDate();
                holder.setText(R.id.tv_createDate,createDate.substring(0,createDate.length()-4));
                // A credit row shows busiAmt negated, so a busiAmt of 50 appears as -50.0 in red
                // and -50 appears as +50.0 in black.
                double amt = MathUtil.getDouble2(item.getBusiAmt()) * -1;
                if(amt > 0){
                    holder.setText(R.id.tv_busiamt,"+" + amt);
                    holder.setTextColor(R.id.tv_busiamt,R.color.black);
                }else{
                    holder.setText(R.id.tv_busiamt,"" + amt);
                    holder.setTextColor(R.id.tv_busiamt,R.color.red);
                }
            }
        };
        AlphaInAnimationAdapter alphaInAnimationAdapter1 = new AlphaInAnimationAdapter(creditAdapter);
        alphaInAnimationAdapter1.setFirstOnly(false);
        alphaInAnimationAdapter1.setDuration(200);
        rcv_creditDetail.setAdapter(alphaInAnimationAdapter1);
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void noFind() {
        // Hides both lists and shows the no-find view. Its retry reloads the amounts and only the
        // flow list of the selected tab, with false as the argument.
        rcv_balanceDetail.setVisibility(View.GONE);
        rcv_creditDetail.setVisibility(View.GONE);
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getAccBranchInfoAmt( false);
                if(detailType == 0)
                    presenter.getAccountFlow( false);
                if(detailType == 1)
                    presenter.getAccountFrozenFlow( false);
            }
        });
    }

    @Override
    public void setBalance(double availableAmt,double creditAmt,double czAmt,double rebateAmt) {
        this.czAmt = czAmt;
        // The balance texts change only when czAmt is not below zero, but czAmt is always stored
        // for the recharge page.
        if(czAmt >= 0){
            tv_balanceMoney.setText("" + czAmt);
            tv_balanceMoneyAlone.setText("" + czAmt);
        }
        // Unlike the balance texts, these three amounts are always written, whatever their sign.
        tv_creditMoney.setText("" + creditAmt);
        tv_availableMoney.setText("" + availableAmt);
        tv_rebateAmt.setText("" + rebateAmt);
    }

    @Override
    public void setBalanceData(List<StoreFlow> data) {
        this.balanceFlows = data;
        // After the adapter gets the list, initColor re-evaluates the selected tab. A list
        // arriving for the other tab still refreshes the current tab's visibility, and an empty
        // list for the current tab brings back the no-find view.
        balanceAdapter.setData(data);
        bHideNofindLoading();
        initColor();
    }

    @Override
    public void setCreditData(List<StoreFlow> data) {
        this.creditFlows = data;
        creditAdapter.setData(data);
        bHideNofindLoading();
        initColor();
    }

    /**
     * Not registered here: Act_Balance_ViewBinding attaches it to the two tab rows and the
     * recharge button. Tabs repaint only when the selection actually changes.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_balanceDetail:
                if(detailType != 0){
                    detailType = 0;
                    initColor();
                }
                break;
            case R.id.ll_creditDetail:
                if(detailType != 1){
                    detailType = 1;
                    initColor();
                }
                break;
            case R.id.tv_recharge:
                Bundle bundle = new Bundle();
                // The stored balance travels under the key "czAmt" for Act_Recharge to read.
                bundle.putDouble("czAmt",czAmt);
                openActivity(Act_Recharge.class,bundle);
                break;
        }
    }

    //显示画面的一些颜色和加载
    private void initColor(){
        // Both headers are reset to the normal colour and icon first, so after the switch only the
        // selected tab looks chosen.
        initViewColor(tv_balanceDetail,view_balanceDetail,iv_balanceDetailLeft,normalColor,normalBalanceDrawable);
        initViewColor(tv_creditDetail,view_creditDetail,iv_creditDetailLeft,normalColor,normalCreditBalanceDrawable);
        switch (detailType){
            case 0:
                initViewColor(tv_balanceDetail,view_balanceDetail,iv_balanceDetailLeft,chooseColor,chooseBalanceDrawable);
                // An empty or not-yet-loaded list for the chosen tab shows the no-find view.
                // Otherwise its list is shown and the other tab's list is hidden.
                if(ArrayUtil.isEmpty(balanceFlows))
                    noFind();
                else{
                    rcv_balanceDetail.setVisibility(View.VISIBLE);
                    rcv_creditDetail.setVisibility(View.GONE);
                    bHideNofindLoading();
                }
                break;
            case 1:
                initViewColor(tv_creditDetail,view_creditDetail,iv_creditDetailLeft,chooseColor,chooseCreditBalanceDrawable);
                if(ArrayUtil.isEmpty(creditFlows))
                    noFind();
                else{
                    rcv_creditDetail.setVisibility(View.VISIBLE);
                    rcv_balanceDetail.setVisibility(View.GONE);
                    bHideNofindLoading();
                }
                break;
        }
    }

    /**
     * @param tv 需要改变颜色的textview
     * @param view1 需要改变颜色的view
     * @param iv 需要改变图片的imageView
     * @param color 目标颜色
     * @param drawable 目标图片
     */
    private void initViewColor(TextView tv,View view1,ImageView iv,int color,Drawable drawable){
        // The text and the underline view take the same colour, so the header and its indicator
        // always match.
        tv.setTextColor(ContextCompat.getColor(this,color));
        view1.setBackgroundColor(ContextCompat.getColor(this,color));
        iv.setImageDrawable(drawable);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Start and end use the same page name, so each resume is paired with the following pause
        // in the statistics.
        StatService.onPageStart(this,"我的余额");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"我的余额");
    }
}
