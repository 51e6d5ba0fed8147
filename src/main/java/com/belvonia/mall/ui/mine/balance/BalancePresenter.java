/*
 * Loads a member's stored-value figures and two transaction lists for the balance screen, and
 * pushes the results to an IBalanceView. Each public method can show a loading indicator first. It
 * then posts the base request map through OpickLoader with the activity. On success it turns the
 * response data back into JSON text with Gson and reads it with org.json. Every callback path ends
 * in hideLoading, even when isShow was false, so the view must accept a hide without a matching
 * show. AppSetting.isNew10 decides which amount field and which flow endpoint are used.
 */
package com.belvonia.mall.ui.mine.balance;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.StoreFlow;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalancePresenter extends BasePresenter<IBalanceView> {
    /**
     * Passed to OpickLoader on every request made by this presenter.
     */
    private RxAppCompatActivity activity;

    public BalancePresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    //获取可用额度
    public void getAccBranchInfoAmt(boolean isShow) {
        if (isShow) {
            mView.showLoading();
        }
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getAccBranchInfoAmt(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // getData() is written back out as JSON text so org.json can read it as an
                    // object; a payload that is not an object throws JSONException and skips
                    // setBalance.
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    double acAmt = object.getDouble("availableCzAmt");
                    double acMin = object.getDouble("minCzAmt");
                    // With isNew10 the balance comes from accAmt, otherwise from czAmt. If any of
                    // these three keys is missing or not numeric, it throws and setBalance is not
                    // called.
                    double accamt = object.getDouble(AppSetting.isNew10 ? "accAmt" : "czAmt");
                    double rebateAmt = 0.0;
                    // rebateAmt is optional: if it is absent or unreadable, this inner catch
                    // leaves it at 0.0, so it never blocks the other three figures.
                    try {
                        rebateAmt = object.getDouble("rebateAmt");
                    } catch (Exception e) {

                    }
                    //设置可用额度
                    mView.setBalance(acAmt, acMin, accamt, rebateAmt);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取余额解析错误");
                }

                // Reached after both the success branch and the parse-error branch.
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取余额错误");
                mView.hideLoading();
            }

            @Override
            public void onException(int ErrCode, String msg) {
                LogUtils.i("获取余额失败");
                mView.hideLoading();
            }
        });
    }

    //获取储值流水
    public void getAccountFlow(boolean isShow) {
        if (isShow) {
            mView.showLoading();
        }
        Map<String, String> map = RequestsURL.getBaseMap();
        // isNew10 switches the endpoint between the stored-value flow and the account flow; both
        // responses are parsed the same way below.
        OpickLoader.onPost(activity, AppSetting.isNew10 ? RequestsURL.getCzFlow() : RequestsURL.getAccountFlow(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                List<StoreFlow> blist = new ArrayList<>();

                try {
                    // Expects a JSON array. Because the catch sits outside the loop, entries
                    // parsed before a bad one are kept.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        StoreFlow storeFlow = Tools.getGson().fromJson(jsonObject.toString(), StoreFlow.class);

                        // Entries whose amount minus frozen amount is exactly zero are dropped.
                        // For example, busiAmt 50 with frozen 50 gives 0 and is skipped, while 50
                        // with 20 gives 30 and is shown.
                        double availableAmt = storeFlow.getBusiAmt() - storeFlow.getBusiFrozenAmt();
                        if (availableAmt != 0) {
                            blist.add(storeFlow);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("储值明细解析错误");
                }

                // An empty result shows the no-find view instead of a list. This includes a
                // payload that failed to parse before its first entry.
                if (ArrayUtil.isEmpty(blist)) {
                    mView.noFind();
                } else {
                    mView.setBalanceData(blist);
                }

                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取储值明细错误");
                mView.noFind();
                mView.hideLoading();
            }

            @Override
            public void onException(int ErrCode, String msg) {
                LogUtils.i("获取储值明细失败");
                mView.noFind();
                mView.hideLoading();
            }
        });
    }

    //获取授信流水
    public void getAccountFrozenFlow(boolean isShow) {
        if (isShow) {
            mView.showLoading();
        }
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getAccountFrozenFlow(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                List<StoreFlow> blist = new ArrayList<>();

                try {
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    LogUtils.i("授信流水 = " + array.length());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        StoreFlow storeFlow = Tools.getGson().fromJson(jsonObject.toString(), StoreFlow.class);
                        // Credit entries are kept when busiAmt alone is non-zero; unlike the
                        // stored-value flow, the frozen amount is not subtracted here.
                        if (storeFlow.getBusiAmt() != 0) {
                            blist.add(storeFlow);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("授信流水解析错误");
                }
                // An empty credit flow leaves the lists as they are: the credit tab shows its
                // no-find view when chosen, and the balance tab keeps its list.
                if (!ArrayUtil.isEmpty(blist)) {
                    mView.setCreditData(blist);
                }

                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取授信流水错误");
                // Unlike an empty successful response, a failed request does call noFind.
                mView.noFind();
                mView.hideLoading();
            }

            @Override
            public void onException(int ErrCode, String msg) {
                LogUtils.i("获取授信流水失败");
                mView.noFind();
                mView.hideLoading();
            }
        });
    }
}
