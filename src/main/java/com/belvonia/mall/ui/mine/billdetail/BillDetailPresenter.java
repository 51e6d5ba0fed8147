/*
 * Fetches the line items of one bill for the view. It posts transNo and sheetNo with the base
 * request parameters and shows loading, and every outcome hides loading again. Only a successful
 * response that parses as a JSON array reaches setBillsDate.
 */
package com.belvonia.mall.ui.mine.billdetail;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.BillDetail;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class BillDetailPresenter extends BasePresenter<IBillDetailView> {
    private RxAppCompatActivity activity;

    public BillDetailPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    //对账详情
    public void getStoresReconciliationDetail(String transNo, String sheetNo) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("transNo", transNo);
        map.put("sheetNo", sheetNo);
        mView.showLoading("");
        OpickLoader.onPost(activity, RequestsURL.getStoresReconciliationDetail(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mView.hideLoading();
                List<BillDetail> bills = new ArrayList<>();
                try {
                    // Data arrives as a generic object, so it is re-serialized with Gson, read as
                    // a JSONArray, and each element is converted back to a BillDetail; an empty
                    // array yields an empty list.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        bills.add(Tools.getGson().fromJson(array.getJSONObject(i).toString(), BillDetail.class));
                    }
                    mView.setBillsDate(bills);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // The failure and exception paths only clear the loading state and leave the list
                // unchanged.
                mView.hideLoading();
            }

            @Override
            public void onException(int code, String msg) {
                mView.hideLoading();
            }
        });
    }


}
