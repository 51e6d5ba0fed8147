/*
 * Loads a branch's coupons and sorts them into unused, used and overdue lists, which the view
 * receives together through setData. There are two paths. searchSupplyCoupons makes one request
 * and sorts each coupon by its status and end date. searchCouponList makes one request per status
 * and chains status 1, then 2, then 3 before the lists are handed over. Both paths fill the same
 * three list fields and pass those same list objects to the view. hideLoading runs whenever a
 * search ends, whether its requests succeed or fail.
 */
package com.belvonia.mall.ui.mine.coupon;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Coupon;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CouponPresenter extends BasePresenter<ICouponView> {

    /**
     * Shared by both searches and passed to the view as-is. They are cleared when a new search
     * begins: always in searchSupplyCoupons, and only for status 1 in searchCouponList.
     */
    private List<Coupon> overdueCoupons = new ArrayList<>();
    private List<Coupon> unusedCoupons = new ArrayList<>();
    private List<Coupon> usedCoupons = new ArrayList<>();

    private RxAppCompatActivity activity;

    public CouponPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * sup接口 获取优惠券列表
     */
    public void searchSupplyCoupons(boolean isFirst) {
        // Loading shows only on the first load, but hideLoading still runs on every outcome below.
        if (isFirst) {
            mView.showLoading();
        }

        // Clearing before the request makes the results replace the previous ones instead of
        // appending to them.
        unusedCoupons.clear();
        usedCoupons.clear();
        overdueCoupons.clear();

        Map<String, String> httpParams = RequestsURL.getBaseMap();
        httpParams.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        httpParams.put("data","");

        OpickLoader.onPost(activity, RequestsURL.searchSupplyCoupons(), httpParams, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // bean.getData() is serialized back to JSON text with Gson so it can be walked
                    // as a JSONArray. Each element is then read twice: once into a Coupon, and
                    // once to copy its raw filterData array as a string.
                    JSONArray coupons = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    LogUtils.i("优惠券数量=" + coupons.length());
                    long curTimeMilils = System.currentTimeMillis();
                    for (int i = 0; i < coupons.length(); i++) {
                        Coupon coupon = Tools.getGson().fromJson(coupons.getJSONObject(i).toString(), Coupon.class);
                        // A missing or non-array filterData throws JSONException, which ends the
                        // loop. Coupons added before that point stay in the lists and are still
                        // shown.
                        coupon.setFilterDatas(coupons.getJSONObject(i).getJSONArray("filterData").toString());
                        // Status "2" is split by end date and status "3" counts as used. Coupons
                        // with any other status are not added to any list.
                        if ("2".equals(coupon.getStatus())){
                            long registTime = DateUtils.getDateTimestamp(coupon.getEndDate());
                            // The comparison is inclusive, so a coupon is still unused at the
                            // exact end instant. After that, 30L keeps the sum in long: 30 days is
                            // 2,592,000,000 ms, which is beyond int's range. A coupon that ended
                            // 10 days ago lands in overdue; one that ended 40 days ago falls
                            // through and is dropped.
                            if (curTimeMilils <= registTime) {
                                unusedCoupons.add(coupon);
                            } else if (curTimeMilils <= (new Date(registTime + 30L * 24 * 60 * 60 * 1000)).getTime()) {
                                overdueCoupons.add(coupon);
                            }else {
                                //直接废弃
                            }
                        }else if ("3".equals(coupon.getStatus())){
                            usedCoupons.add(coupon);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("优惠券解析错误");
                }

                // This runs after the catch, so the view always receives the lists, even when
                // parsing stopped early.
                mView.setData(unusedCoupons, usedCoupons, overdueCoupons);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取优惠券错误");
                // Both failure kinds report no result. The lists were already cleared, so the view
                // is given nothing stale.
                mView.noFind();
                mView.hideLoading();
            }

            @Override
            public void onException(int code, String message) {
                LogUtils.i("获取优惠券失败");
                mView.noFind();
                mView.hideLoading();
            }
        });
    }

    /**
     * 获取优惠券列表
     */
    public void searchCouponList(final int status, final String startDate, final String endDate) {
        // Status 1 starts the chain, and only it shows loading and clears the lists. A direct call
        // with 2 or 3 adds to whatever the lists already hold.
        if (status == 1) {
            mView.showLoading();
            unusedCoupons.clear();
            usedCoupons.clear();
            overdueCoupons.clear();
        }
        Map<String, String> httpParams = RequestsURL.getBaseMap();
        httpParams.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        httpParams.put("status", status + "");
        // Status 2 is sent without a date range, while statuses 1 and 3 carry startDate and
        // endDate.
        if (status != 2) {
            httpParams.put("startDate", startDate);
            httpParams.put("endDate", endDate);
        }

        OpickLoader.onPost(activity, RequestsURL.searchCouponList(), httpParams, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONArray coupons = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for (int i = 0; i < coupons.length(); i++) {
                        Coupon coupon = Tools.getGson().fromJson(coupons.getJSONObject(i).toString(), Coupon.class);
                        // The requested status alone decides the target list: 1 fills overdue, 2
                        // unused, 3 used. Each coupon's own status field is not checked here.
                        if (status == 1) {
                            overdueCoupons.add(coupon);
                        } else if (status == 2) {
                            unusedCoupons.add(coupon);
                        } else if (status == 3) {
                            usedCoupons.add(coupon);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("优惠券解析错误");
                }
                // Success, failure and exception all advance the chain the same way, so one failed
                // status leaves its list empty without stopping the others. Only status 3 hides
                // loading and delivers all three lists.
                if (status == 3) {
                    mView.hideLoading();
                    mView.setData(unusedCoupons, usedCoupons, overdueCoupons);
                } else if (status == 1) {
                    // The next step reuses the same date range. Because status is not 1, the lists
                    // are not cleared again.
                    searchCouponList(2, startDate, endDate);
                } else if (status == 2) {
                    searchCouponList(3, startDate, endDate);
                }
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取优惠券错误");
                if (status == 3) {
                    mView.hideLoading();
                    mView.setData(unusedCoupons, usedCoupons, overdueCoupons);
                } else if (status == 1) {
                    searchCouponList(2, startDate, endDate);
                } else if (status == 2) {
                    searchCouponList(3, startDate, endDate);
                }
            }

            @Override
            public void onException(int code, String message) {
                LogUtils.i("获取优惠券失败");
                if (status == 3) {
                    mView.hideLoading();
                    mView.setData(unusedCoupons, usedCoupons, overdueCoupons);
                } else if (status == 1) {
                    searchCouponList(2, startDate, endDate);
                } else if (status == 2) {
                    searchCouponList(3, startDate, endDate);
                }
            }
        });
    }

}
