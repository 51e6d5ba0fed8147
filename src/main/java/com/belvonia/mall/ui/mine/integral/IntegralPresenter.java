/*
 * Loads the store's point balance and then its point history, in that order, and pushes both to
 * the view. getBranchPoint is the entry point. Each of its three callbacks goes on to
 * findSupplyAcclist, so the history is requested even when the balance request fails. The loading
 * indicator is shown once at the start, when asked for, and hidden only by the history request's
 * callbacks, so it covers both requests.
 */
package com.belvonia.mall.ui.mine.integral;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.IntegralFlow;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class IntegralPresenter extends BasePresenter<IIntegralView> {
    /**
     * Passed to OpickLoader.onPost for both requests.
     */
    private RxAppCompatActivity activity;
    public IntegralPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void getBranchPoint(final boolean bShow) {
        if (bShow)
            mView.showLoading();
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getBranchPoint(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // data is read through its string form and cast to int, which truncates, so
                    // 128.9 becomes 128. Null or non-numeric data throws; the exception is caught
                    // and the balance is left unset.
                    double d = Double.valueOf(bean.getData().toString());
                    int integral = (int) d;
                    mView.setIntegral(integral);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("解析门店积分解析错误");
                }
                findSupplyAcclist(bShow);
            }
            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取门店积分错误");
                findSupplyAcclist(bShow);
            }
            @Override
            public void onException(int i, String e) {
                LogUtils.i("获取门店积分失败");
                findSupplyAcclist(bShow);
            }
        });
    }

    public void findSupplyAcclist(final boolean bShow) {
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.findSupplyAcclist(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                List<IntegralFlow> integrals = new ArrayList<>();
                try {
                    // Gson turns data back into JSON text for org.json. If that text is not an
                    // array, the JSONException is caught and the empty list leads to noFind.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        IntegralFlow integral = Tools.getGson().fromJson(array.getJSONObject(i).toString(), IntegralFlow.class);
                        // Entries with a zero amount are left out, so a history of only zero
                        // amounts also ends in noFind.
                        if (integral.getAccNum() != 0)
                            integrals.add(integral);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("解析门店积分记录错误");
                }
                if (!ArrayUtil.isEmpty(integrals)) {
                    // Sorts newest first by comparing operDate as strings. This matches time order
                    // only while all dates share one zero-padded format such as yyyy-MM-dd
                    // HH:mm:ss, and a null date compares as the text "null".
                    Collections.sort(integrals, new Comparator<IntegralFlow>() {
                        @Override
                        public int compare(IntegralFlow o1, IntegralFlow o2) {
                            String date2 = String.valueOf(o2.getOperDate());
                            String date1 = String.valueOf(o1.getOperDate());
                            return date2.compareTo(date1);
                        }
                    });
                    mView.setAdapter(integrals);
                } else
                    mView.noFind();
                // Runs after either branch and closes the indicator opened in getBranchPoint.
                mView.hideLoading();
            }
            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取门店积分记录错误");
                mView.noFind();
                mView.hideLoading();
            }
            @Override
            public void onException(int i, String e) {
                LogUtils.i("获取门店积分记录失败");
                mView.noFind();
                mView.hideLoading();
            }
        });
    }
}
