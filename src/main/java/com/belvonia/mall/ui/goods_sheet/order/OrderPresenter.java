/*
 * Loads order lists and return-order lists from the server for one screen, keeps the raw results,
 * and pushes filtered copies to the view as the user types a sheet number. Each request method
 * clears its list, posts a parameter map built from RequestsURL.getBaseMap(), parses the response
 * into beans, then hands the result to mView and hides whichever loading indicator was shown.
 * Order results go through filterOrder, so the current search text stays applied after a reload.
 * Return orders are filtered only from the text watcher, which picks the list by supply flag.
 */
package com.belvonia.mall.ui.goods_sheet.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.bean.ReturnOrderDetail;
import com.belvonia.mall.bean.ReturnOrderList;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderPresenter extends BasePresenter<IOrderView> {
    private RxAppCompatActivity activity;
    /**
     * Raw orders from the last getOrderList or sheetSearch call. filterOrder reads from it and
     * never changes it.
     */
    private List<Order> orders = new ArrayList<>();
    private List<ReturnOrderList> returnOrderLists = new ArrayList<>();
    private List<Order> showOrder = new ArrayList<>();
    /**
     * Total shown when the search text is blank. getOrderList sums realPayAmt over the parsed
     * orders, while sheetSearch takes the server's sheetAmt instead.
     */
    private double allAmt;
    /**
     * Latest search text from the watcher. Keeping it lets a later reload reapply the same filter.
     */
    private String sheetNo = "";
    private List<ReturnOrderList> showReturnOrder = new ArrayList<>();

    public OrderPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The isWholeLoading flag picks the full-screen or the lighter loading indicator, and every
     * callback hides both, so either choice is cleared.
     */
    public void getOrderList(final String supplyFlag, boolean isWholeLoading) {
        if (isWholeLoading) {
            mView.showLoading();
        } else {
            mView.showNewLoading();
        }
        orders.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("supplyFlag", supplyFlag);
        map.put("condition", "");
        OpickLoader.onPost(activity, RequestsURL.getOrderList(), map, new DefaultObserver() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Reset before summing, so repeated loads do not add to the previous total; for
                // example, orders paying 10.5 and 4.5 give 15.0.
                allAmt = 0;
                try {
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Order order = Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), Order.class);
                        orders.add(order);
                        allAmt += order.getRealPayAmt();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                filterOrder(sheetNo);
                mView.hideLoading();
                mView.hideNewLoading();
            }

            @Override
            public void onFail(BaseBean message) {
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取订单出错");
            }

            @Override
            public void onException(int status, String message) {
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取订单失败");
            }
        });
    }

    public void setEditText(EditText editText, final String supplyFlag) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence searchKey, int start, int before, int count) {
                sheetNo = searchKey.toString();
                // Flags "5" and "8" filter the return-order list. Any other flag filters orders,
                // so the flag must match the list that was loaded.
                if ("5".equals(supplyFlag) || "8".equals(supplyFlag)) {
                    filterReturnOrder(sheetNo);
                } else {
                    filterOrder(sheetNo);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 过滤显示退仓单的
     */
    private void filterReturnOrder(String searchKey) {
        showReturnOrder.clear();
        if (StringUtil.isEmpty(searchKey.trim())) {
            showReturnOrder.addAll(returnOrderLists);
        } else {
            // The match is a case-sensitive substring test on the untrimmed key, so a key with
            // surrounding spaces only matches sheet numbers that contain those spaces.
            for (int i = 0; i < returnOrderLists.size(); i++) {
                ReturnOrderList returnOrderList = returnOrderLists.get(i);
                if (returnOrderList.getSheetNo().contains(searchKey)) {
                    showReturnOrder.add(returnOrderList);
                }
            }
        }
        mView.setReturnOrder(showReturnOrder);
    }


    private void filterOrder(String searchKey) {
        showOrder.clear();
        double sumAmt = 0;
        // A blank or spaces-only key shows every order with the stored total. Otherwise the total
        // is re-summed over matches only; for example, key "12" matches "SO1203" and "SO4412", and
        // their realPayAmt values are added.
        if (StringUtil.isEmpty(searchKey.trim())) {
            showOrder.addAll(orders);
            sumAmt = allAmt;
        } else {
            for (int i = 0; i < orders.size(); i++) {
                Order order = orders.get(i);
                if (order.getSheetNo().contains(searchKey)) {
                    showOrder.add(order);
                    sumAmt += order.getRealPayAmt();
                }
            }
        }
        mView.setOrder(showOrder, sumAmt);
    }

    public void searchReturnOrder(final String supplyFlag, String startDate, String endDate, boolean isWholeLoading) {
        if (isWholeLoading) {
            mView.showLoading();
        } else {
            mView.showNewLoading();
        }
        returnOrderLists.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        // The branch number comes from the logged-in admin, so Constant.getAdmin() must be set
        // before this runs.
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        // Only flag "8" sends a date range; other flags query without dates.
        if ("8".equals(supplyFlag)) {
            map.put("startDate", startDate);
            map.put("endDate", endDate);
        }
        OpickLoader.onPost(activity, RequestsURL.searchReturnOrder(), map, new DefaultObserver() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each element holds a "master" object and a "details" array. The details
                        // are parsed and attached to their master so the view gets them together.
                        ReturnOrderList returnOrderList = Tools.getGson().fromJson(jsonObject.getJSONObject("master").toString(), ReturnOrderList.class);
                        JSONArray jsonArray2 = jsonObject.getJSONArray("details");
                        List<ReturnOrderDetail> returnOrderDetails = new ArrayList<>();
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            returnOrderDetails.add(Tools.getGson().fromJson(jsonArray2.getJSONObject(j).toString(), ReturnOrderDetail.class));
                        }
                        returnOrderList.setReturnOrderDetails(returnOrderDetails);
                        returnOrderLists.add(returnOrderList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The full parsed list goes to the view here, not through filterReturnOrder, so
                // any typed search text is not reapplied until the next keystroke.
                mView.setReturnOrder(returnOrderLists);
                mView.hideLoading();
                mView.hideNewLoading();
            }

            @Override
            public void onFail(BaseBean message) {
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取订单出错");
            }

            @Override
            public void onException(int status, String message) {
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取订单失败");
            }
        });
    }

    public void getStoresReconciliationDetail(String sheetNo, final String transNo) {
        mView.showNewLoading();
        returnOrderLists.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        map.put("transNo", sheetNo);
        map.put("sheetNo", transNo);
        OpickLoader.onPost(activity, RequestsURL.getStoresReconciliationDetail(), map, new DefaultObserver() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Loading is hidden before parsing, and failures here do not call noFind, unlike
                // the other requests.
                mView.hideNewLoading();
                List<ReturnOrderDetail> returnOrderDetails = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        returnOrderDetails.add(Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), ReturnOrderDetail.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.setReturnDetail(returnOrderDetails);
            }

            @Override
            public void onFail(BaseBean message) {
                mView.hideNewLoading();
                LogUtils.i("获取订单出错");
            }

            @Override
            public void onException(int status, String message) {
                mView.hideNewLoading();
                LogUtils.i("获取订单失败");
            }
        });
    }

    public void sheetSearch(String no, String startDate, String endDate, boolean isWholeLoading) {
        if (isWholeLoading) {
            mView.showLoading();
        } else {
            mView.showNewLoading();
        }
        orders.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        // The server type is the screen number minus 5; for example, "6" sends type "1".
        // Integer.valueOf throws NumberFormatException if no is not numeric.
        map.put("type", "" + (Integer.valueOf(no) - 5));
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        OpickLoader.onPost(activity, RequestsURL.sheetSearch(), map, new DefaultObserver() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    JSONArray jsonArray = jsonObject.getJSONArray("sheet");
                    // The array is read before sheetAmt, so if "sheet" is missing, allAmt keeps
                    // its value from the previous load.
                    allAmt = jsonObject.getDouble("sheetAmt");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Order order = Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), Order.class);
                        orders.add(order);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                filterOrder(sheetNo);
                mView.hideLoading();
                mView.hideNewLoading();
            }

            @Override
            public void onFail(BaseBean message) {
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取订单出错");
            }

            @Override
            public void onException(int status, String message) {
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取订单失败");
            }
        });
    }


}
