/*
 * Fetches reconciliation bills for a date range, pay status and receipt status, and passes the
 * bills with a non-zero sheet amount to the view. It reuses one list instance for every request
 * and hands that same instance to setBillsDate, so the view and presenter share it.
 */
package com.belvonia.mall.ui.mine.bill;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Bill;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BillPresenter extends BasePresenter<IBillView> {
    private List<Bill> bills = new ArrayList<>();
    private RxAppCompatActivity activity;

    public BillPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void getStoresReconciliation(String startTime, String endTime, String payStauts, String statue, boolean isNeedShowLoading) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("startDate", startTime);
        map.put("endDate", endTime);
        map.put("payStatus", payStauts);
        map.put("receiptStatus", statue);
        // Clears the shared list before the request, so the view's stored unfiltered list is empty
        // until the response refills it.
        bills.clear();
        // hideLoading is called in every callback, whether or not loading was shown here.
        if (isNeedShowLoading) mView.showLoading("");
        OpickLoader.onPost(activity, RequestsURL.getStoresReconciliation(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.hideLoading();
                try {
                    // Re-serialises the untyped data with Gson so it can be read as a JSONArray,
                    // then maps each element to a Bill.
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Bill bill = Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), Bill.class);
                        // Bills whose sheet amount is exactly zero are dropped and never reach the
                        // view.
                        if (bill.getSheetAmt() != 0)
                            bills.add(bill);
                    }
                    mView.setBillsDate(bills);
                } catch (JSONException e) {
                    // A parse error is only logged; the view is not called, and the shared list
                    // keeps any bills added before the error.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                mView.hideLoading();
                ToastUtils.showToast(baseBean.getMsg());
            }

            @Override
            public void onException(int code, String msg) {
                // On an exception, loading is hidden but no message is shown and the view's data
                // is left as it was.
                mView.hideLoading();
            }
        });
    }
}
