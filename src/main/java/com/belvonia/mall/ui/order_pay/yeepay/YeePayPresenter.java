/*
 * Queries the server for an order's YSZFB payment state and reports it to the view; Act_YeePay
 * calls it from its result button and on restart.
 */
package com.belvonia.mall.ui.order_pay.yeepay;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

import org.json.JSONObject;

public class YeePayPresenter extends BasePresenter<IYeePayView> {

    private RxAppCompatActivity activity;

    public YeePayPresenter(RxAppCompatActivity activity) {
        this.activity=activity;
    }

    /**
     * 查询支付宝支付结果
     */
    public void getYseZfbPayResult(String sheetNo){
        // Loading is shown before the request and hidden in each callback.
        mView.showLoading("正在支查询支付结果");
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("sheetNo",sheetNo);

        OpickLoader.onPost(activity, RequestsURL.getYseZfbPayResult(), map, new DefaultObserver() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // A missing orderState throws and the catch only prints it, so the view then
                    // gets no result, only hideLoading.
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    String orderState = jsonObject.getString("orderState");
                    mView.onYseZfbPayResult(orderState);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // Failure shows the server message; an exception shows the error text passed to
                // the observer.
                ToastUtils.showToast(baseBean.getMsg());
                mView.hideLoading();
            }

            @Override
            public void onException(int i, String s) {
                ToastUtils.showToast(s);
                mView.hideLoading();
            }

        });
    }
}
