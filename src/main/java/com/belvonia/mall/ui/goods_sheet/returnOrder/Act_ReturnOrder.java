/*
 * Shows the details of one return sheet, a ReturnOrderList passed in the launching intent. init
 * reads the sheet and fills the header views. It turns the operation code into a status label
 * through getTHState and shows the refund views only when a refund state exists. initRcy then
 * binds the sheet's line items into the list. onResume and onPause report page start and end to
 * Baidu statistics under one page name.
 */
package com.belvonia.mall.ui.goods_sheet.returnOrder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.ReturnOrderDetail;
import com.belvonia.mall.bean.ReturnOrderList;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

public class Act_ReturnOrder extends BaseMvpActivity<IReturnOrderView,ReturnOrderPresenter> {

    private TextView tv_orderNo;
    private TextView tv_date;
    private TextView tv_time;
    private TextView tv_returnNum;
    private TextView tv_returnMoney;
    private TextView tv_refundState;
    //退货状态
    private TextView tv_returnState;

    private RecyclerView rcy_returnOrder;
    private BaseRecyclerAdapter<ReturnOrderDetail> adapter;
    //数据
    private ReturnOrderList returnOrderList;

    @Override
    public ReturnOrderPresenter initPresenter() {
        // The presenter takes this activity as an RxAppCompatActivity, so this activity must be
        // one through BaseMvpActivity.
        return new ReturnOrderPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_return_order;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // Expects a Bundle extra named "bundle" that holds the sheet under key "data". When "data"
        // is absent, returnOrderList is null, and each later use checks for null.
        returnOrderList = (ReturnOrderList) getIntent().getBundleExtra("bundle").getSerializable("data");

        //设置标题
        setTitle("退货单详情");
        //获取控件
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_returnNum = (TextView) findViewById(R.id.tv_returnNum);
        tv_returnMoney = (TextView) findViewById(R.id.tv_returnMoney);
        tv_refundState = (TextView) findViewById(R.id.tv_refundState);
        tv_returnState = (TextView) findViewById(R.id.tv_returnState);

        rcy_returnOrder = (RecyclerView) findViewById(R.id.rcy_returnOrder);

        //设置数据
        if(returnOrderList != null){
            tv_orderNo.setText(returnOrderList.getSheetNo());
            // createDate must have at least 19 characters. The first 10 go to the date view and
            // characters 11 to 18 go to the time view, skipping index 10. A shorter string throws
            // StringIndexOutOfBoundsException.
            tv_date.setText(returnOrderList.getCreateDate().substring(0,10));
            tv_time.setText(returnOrderList.getCreateDate().substring(11,19));

            StringUtil.setIntOrDoubleText(tv_returnNum, returnOrderList.getSheetQty());
            tv_returnMoney.setText("" + MathUtil.getDouble2(Double.valueOf(returnOrderList.getSheetAmt())));

                // Any code outside "2" to "9" shows the unknown-state label.
                tv_returnState.setText(getTHState(returnOrderList.getOperType()));

        }
        // Both refund views keep their layout visibility unless the refund state is non-empty. In
        // that case they become visible and show the state.
        if(returnOrderList != null && !StringUtil.isEmpty(returnOrderList.getRefundState())){
            findViewById(R.id.v_refundState).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_refundState).setVisibility(View.VISIBLE);
            tv_refundState.setText(returnOrderList.getRefundState());
        }

        initRcy();

    }

    /**
     * 获取单据退货状态
     */
    private String getTHState(String operType) {
        // Maps the code to a label: for example, "5" gives the agreed-application label and "1"
        // falls to the default. operType must be non-null, since a switch on a null String throws
        // NullPointerException.
        String operTypeString;
        switch (operType) {
            case "2":
                operTypeString = "保存";
                break;
            case "3":
                operTypeString = "已提交申请";
                break;
            case "4":
                operTypeString = "退货申请打回";
                break;
            case "5":
                operTypeString = "同意申请";
                break;
            case "6":
                operTypeString = "已指配给司机";
                break;
            case "7":
                operTypeString = "退货回收中";
                break;
            case "8":
                operTypeString = "退货完成";
                break;
            case "9":
                operTypeString = "退货取消";
                break;
            default:
                operTypeString = "未知状态";
                break;
        }
        return operTypeString;
    }

    private void initRcy() {
        RecyManager.setBase(this,rcy_returnOrder,10);

        // Each row binds one ReturnOrderDetail. Quantity goes through setIntOrDoubleText, and the
        // average price gets a yuan prefix.
        adapter = new BaseRecyclerAdapter<ReturnOrderDetail>(this,R.layout.item_return_order) {

            @Override
            public void convert(BaseRecyclerHolder helper, ReturnOrderDetail qualityApplyInfo, int pos, boolean isScrolling) {

                helper.setText(R.id.tv_goodsName, qualityApplyInfo.getItemName());
                helper.setText(R.id.tv_goodsNo, qualityApplyInfo.getItemNo());
                helper.setText(R.id.tv_goodsSize, qualityApplyInfo.getItemSize());
                StringUtil.setIntOrDoubleText(((TextView) helper.getView(R.id.tv_goodsReturnNum)),qualityApplyInfo.getRealQty());
                helper.setText(R.id.tv_goodsAvgPrice,"￥"+qualityApplyInfo.getAvgPrice());
                // Line total is avgPrice times realQty, rounded to two decimals like the sheet total.
                helper.setText(R.id.tv_goodsPrice,"￥"+MathUtil.getDouble2(qualityApplyInfo.getAvgPrice()*qualityApplyInfo.getRealQty()));

            }

        };

        rcy_returnOrder.setAdapter(adapter);

        // The adapter is already attached, so a sheet without details just shows an empty list.
        if(returnOrderList!= null && returnOrderList.getReturnOrderDetails() != null){
            adapter.setData(returnOrderList.getReturnOrderDetails());
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        //统计页面开始
        StatService.onPageStart(this,"退货单详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计页面结束
        StatService.onPageEnd(this,"退货单详情");
    }
}
