/*
 * Loads the user's coupons, sorts them into unused, used and overdue lists, then fetches the goods
 * that the usable coupons refer to before handing everything to the view. getOrderMeetingCoupons
 * is the entry point. On success it fills the coupon lists and then either chains into
 * itemSearch(String) or reports at once, so setData and hideLoading come from whichever request
 * finishes last. The coupon and goods lists are fields shared between these callbacks. The second
 * itemSearch overload is separate: it looks up the child goods of one coupon's item and opens a
 * dialog with them.
 */
package com.belvonia.mall.ui.mine.exchange;

import android.view.View;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.dialog.Dialog_AddExchangeCar;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangePresenter extends BasePresenter<IExchangeView> {

    /**
     * Goods that match the usable coupons, filled by itemSearch(String). This list and the three
     * coupon lists are cleared each time a coupon load succeeds, before the new data is added.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * Child goods of a single coupon's item, filled by itemSearch(Exchange, View); it is cleared
     * at the start of each such lookup, not by the coupon load.
     */
    private List<Goods> spaceGoodses = new ArrayList<>();
    private List<Exchange> unusedExchange = new ArrayList<>();
    private List<Exchange> usedExchange = new ArrayList<>();
    private List<Exchange> overdueExchange = new ArrayList<>();

    /**
     * Passed to OpickLoader.onPost for every request and used as the context of
     * Dialog_AddExchangeCar.
     */
    private RxAppCompatActivity activity;

    public ExchangePresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    // 查询优惠券信息
    public void getOrderMeetingCoupons(boolean bShow) {
        // When false the loading indicator is not shown, yet the callbacks still call hideLoading.
        if (bShow)
            mView.showLoading();
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getOrderMeetingCoupons(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Clearing first stops a reload from appending to the previous results.
                goodses.clear();
                unusedExchange.clear();
                usedExchange.clear();
                overdueExchange.clear();
                JSONObject object = null;
                try {
                    // Gson writes the data object back to JSON text so org.json can read it; if
                    // that fails, the outer catch skips both arrays and all lists stay empty.
                    object = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    // coupons and logs each have their own try, so a missing or bad coupons array
                    // still lets the logs be read, and the reverse.
                    try {
                        JSONArray array = object.getJSONArray("coupons");
                        long time = System.currentTimeMillis();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Exchange exchange = Tools.getGson().fromJson(array.getJSONObject(i).toString(), Exchange.class);
                                long start = DateUtils.getDateTimestamp(exchange.getValidStartDate());
                                long end = DateUtils.getDateTimestamp(exchange.getValidEndDate());
                                // Both bounds are inclusive. A coupon that is valid now but has
                                // quantity 0 is dropped, as is one whose start is still in the
                                // future; only a time past the end makes a coupon overdue,
                                // whatever its quantity.
                                if (time >= start && time <= end) {
                                    if (exchange.getCouponsQnty() > 0)
                                        unusedExchange.add(exchange);
                                } else if (time > end) {
                                    overdueExchange.add(exchange);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        JSONArray array = object.getJSONArray("logs");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Exchange exchange = Tools.getGson().fromJson(array.getJSONObject(i).toString(), Exchange.class);
                                // Every log entry counts as used, with no date check.
                                usedExchange.add(exchange);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("兑换券解析错误");
                }
                // Only usable coupons start a goods lookup. Their item numbers are joined with
                // commas, so A, B and C become "A,B,C" with no trailing comma, and duplicates are
                // kept.
                if (!ArrayUtil.isEmpty(unusedExchange)) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < unusedExchange.size(); i++) {
                        sb.append(unusedExchange.get(i).getItemNo());
                        if (i < unusedExchange.size() - 1)
                            sb.append(",");
                    }
                    // The view is updated later from itemSearch's callbacks, so loading stays
                    // visible until the goods request ends.
                    itemSearch(sb.toString());
                } else {
                    mView.setData(unusedExchange, usedExchange, overdueExchange);
                    mView.hideLoading();
                }
            }
            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取兑换券错误");
                // On failure the view shows its empty state instead of receiving setData.
                mView.noFind();
                mView.hideLoading();
            }
            @Override
            public void onException(int i, String e) {
                LogUtils.i("获取兑换券失败");
                mView.noFind();
                mView.hideLoading();
            }
        });
    }

    /**
     * Returns the whole days left until endDate as text. The millisecond difference is divided
     * down to days and truncated by the int cast: 2.5 days ahead (216,000,000 ms) gives "2". A
     * past date gives a negative count and so "0", as does an empty endDate.
     */
    public String getDay(String endDate) {
        if (StringUtil.isEmpty(endDate)) {
            return "0";
        }
        long end = DateUtils.getDateTimestamp(endDate);
        long curTime = System.currentTimeMillis();
        int day = (int) ((end - curTime) / 1000L / 60L / 60L / 24L);
        return day < 0 ? "0" : day + "";
    }

    /**
     * Requests page 1, with size 1000, for the comma-separated itemNos built in
     * getOrderMeetingCoupons, then completes that coupon load in every callback.
     */
    public void itemSearch(String itemNos) {

        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("searchItemNos", itemNos);
        map.put("pageIndex", "1");
        map.put("pageSize", "1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject result = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    // The parsed result and the goodses list go to RequestGoods.getRequestGoods; a
                    // parse error is only logged, and the coupon data is still delivered.
                    RequestGoods.getRequestGoods(result, goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // setGoodses is called before setData, so the view receives the goods ahead of the
                // coupon lists.
                mView.setGoodses(goodses);
                mView.setData(unusedExchange, usedExchange, overdueExchange);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取商品错误");
                // On failure the coupons are still shown, but setGoodses is not called and goodses
                // stays empty from the coupon load.
                mView.setData(unusedExchange, usedExchange, overdueExchange);
                mView.hideLoading();
            }

            @Override
            public void onException(int i, String e) {
                LogUtils.i("获取商品失败");
                mView.setData(unusedExchange, usedExchange, overdueExchange);
                mView.hideLoading();
            }
        });
    }




    /**
     * Looks up the child goods of one coupon's item, sending its item number as parentItemNo, and
     * offers them in a dialog together with the coupon.
     */
    public void itemSearch(Exchange exchange, View view) {
        spaceGoodses.clear();
        // The view stays disabled until a callback re-enables it, so repeated taps cannot start
        // overlapping lookups that share spaceGoodses.
        view.setEnabled(false);
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("parentItemNo", exchange.getItemNo());
        map.put("pageIndex", "1");
        map.put("pageSize", "1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                view.setEnabled(true);
                try {
                    JSONObject result = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    RequestGoods.getRequestGoods(result, spaceGoodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }

                // An empty result, including one left empty by a parse error, gives a toast
                // instead of the dialog.
                if (ArrayUtil.isEmpty(spaceGoodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                } else {
                    Dialog_AddExchangeCar dialog = new Dialog_AddExchangeCar(activity, spaceGoodses,exchange);
                    dialog.showDialog();
                }


            }

            @Override
            public void onFail(BaseBean bean) {
                // The server message is shown first, then the generic not-found toast.
                ToastUtils.showToast(bean.getMsg());
                ToastUtils.showToast("对不起，没有找到子商品···");
                view.setEnabled(true);
            }

            @Override
            public void onException(int i, String e) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                view.setEnabled(true);
            }
        });
    }
}
