/*
 * Fetches one order's details from the server and hands its account flag to the bound view.
 * getOrderDetail posts the sheet number together with the base request parameters. On success the
 * response data is serialized with Gson, reparsed as a JSONObject and mapped into Order, and then
 * setPayState is called.
 */
package com.belvonia.mall.wxapi;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryPresenter extends BasePresenter<IWXEntryView> {
    private RxAppCompatActivity activity;

    public WXEntryPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void getOrderDetail(String sheetNo) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("sheetNo", sheetNo);
        // Failures and exceptions are only logged, so the view keeps whatever pay-state text it
        // already had.
        OpickLoader.onPost(activity, RequestsURL.getOrderDetail(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The Gson round trip turns the untyped data object into JSON text that can
                    // then be mapped to Order.
                    JSONObject orderDetailObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    Order order = Tools.getGson().fromJson(orderDetailObject.toString(), Order.class);
                    mView.setPayState(order.getAcctFlag());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取订单详情出错");
            }

            @Override
            public void onException(int status, String msg) {
                LogUtils.i("获取订单详情出错");
            }
        });
    }
}
