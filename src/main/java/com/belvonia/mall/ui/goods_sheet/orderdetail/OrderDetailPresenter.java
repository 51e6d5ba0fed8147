/*
 * Drives the order detail screen. Each public method posts a request through OpickLoader and
 * passes parsed results or errors to mView. getOrderFlow returns status records sorted by creation
 * date, newest first. getOrderDetail parses the order header, invoice and delivery rating fields,
 * then the goods lines. cancelOrder and submitReceiveOrder report success to the view or show the
 * server message. againOrder rebuilds the order's lines into a JSON array string and hands it to
 * addItemToCar, which clears the loading indicator that againOrder turned on.
 */
package com.belvonia.mall.ui.goods_sheet.orderdetail;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.bean.OrderGoods;
import com.belvonia.mall.bean.OrderState;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenter extends BasePresenter<IOrderDetailView> {

    /**
     * Every request passes this activity to OpickLoader.onPost.
     */
    private RxAppCompatActivity activity;

    public OrderDetailPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取order状态
     *
     * @param sheetNo
     */
    public void getOrderFlow(String sheetNo) {

        Map<String, String> commMap = RequestsURL.getBaseMap();
        commMap.put("sheetNo", sheetNo);
        OpickLoader.onPost(activity, RequestsURL.getOrderFlow(), commMap,
                new DefaultObserver() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        List<OrderState> orderStates = new ArrayList<>();
                        try {
                            // The response data is serialized back to JSON text with Gson so
                            // org.json can walk it as an array and turn each element into an
                            // OrderState. If the data is not an array, the JSONException is only
                            // printed and an empty or partial list goes on to the view.
                            JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(bean.getData()));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                orderStates.add(Tools.getGson().fromJson(jsonObject.toString(), OrderState.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Swapping o2 and o1 gives a descending order, so the latest record comes
                        // first. Dates compare as strings, character by character, so they sort
                        // numerically only when they have the same length. For example, 200 and
                        // 100 give "200".compareTo("100") > 0, which puts 200 first.
                        Collections.sort(orderStates, new Comparator<OrderState>() {
                            @Override
                            public int compare(OrderState o1, OrderState o2) {
                                String x = String.valueOf(o2.getCreateDate());
                                String y = String.valueOf(o1.getCreateDate());
                                return x.compareTo(y);

                            }
                        });
                        // The view receives the list even if parsing stopped partway.
                        mView.setOrderState(orderStates);
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        // Failures here are only logged, and the view gets no status list.
                        LogUtils.i("获取订单状态出错");
                    }

                    @Override
                    public void onException(int statuCode, String msg) {
                        LogUtils.i("获取订单状态失败");
                    }
                });
    }

    /**
     * 获取order商品
     *
     * @param sheetNo
     */
    public void getOrderDetail(String sheetNo) {
        // Each callback below hides the loading indicator again, including the parse-failure path.
        mView.showLoading();
        Map<String, String> commMap = RequestsURL.getBaseMap();
        commMap.put("sheetNo", sheetNo);
        OpickLoader.onPost(activity, RequestsURL.getOrderDetail(), commMap,
                new DefaultObserver() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        List<OrderGoods> orderGoodses = new ArrayList<>();
                        try {
                            // The data is turned into a JSONObject so that key presence can be
                            // tested with has(). The same text is then mapped to Order by Gson.
                            JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(bean.getData()));
                            Order order = Tools.getGson().fromJson(jsonObject.toString(), Order.class);
                            // payWay为3时 应付金额取实付金额
                            if ("3".equals(order.getPayWay())) {
                                // A payWay of "3" replaces doAmt with realPayAmt before the view
                                // sees the order.
                                order.setDoAmt(order.getRealPayAmt());
                            }
                            //没有返回stockType时按2处理
                            if(!jsonObject.has("stockType")){

                                // The view is told "2" only when the key is absent; when the key
                                // is present this method sends no stock type. The adapter uses "2"
                                // to choose the bdSupplierItem image folder.
                                mView.setStockType("2");
                            }
                            //获取订单发票信息
                            if (jsonObject.has("ticketInvoices")) {
                                // org.json throws JSONException if ticketInvoices is not an
                                // object. That jumps to the catch, skips setView and leaves the
                                // goods list empty.
                                JSONObject ticketInvoices = jsonObject.getJSONObject("ticketInvoices");
                                if (ticketInvoices != null) {
                                    if(ticketInvoices.has("taxpayer")){
                                        order.setTaxpayer(ticketInvoices.getString("taxpayer"));
                                    }
                                    if(ticketInvoices.has("taxNumber")){
                                        order.setTaxNumber(ticketInvoices.getString("taxNumber"));
                                    }
                                }
                            }
                            //获取配送评价信息

                            if(jsonObject.has("distributionEvaluationRecord")){
                                // evaluationLanguage and starNum are read with getString and
                                // getDouble, which throw if either is missing. The catch then
                                // skips setView and the goods parsing. Only
                                // writeEvaluationLanguage is checked before reading.
                                JSONObject distributionEvaluationRecordObj=jsonObject.getJSONObject("distributionEvaluationRecord");
                                String evaluationLanguage=distributionEvaluationRecordObj.getString("evaluationLanguage");
                                float starNum=(float)distributionEvaluationRecordObj.getDouble("starNum");

                                order.setEvaluationLanguage(evaluationLanguage);
                                order.setStarNum(starNum);
                                //获取手写评价信息
                               if (distributionEvaluationRecordObj.has("writeEvaluationLanguage")){
                                   order.setWriteEvaluationLanguage(distributionEvaluationRecordObj.getString("writeEvaluationLanguage"));
                               }
                            }

                            // setView runs only if every earlier step succeeded. A JSONException
                            // above means the view never gets the order.
                            if(order!=null){
                                mView.setView(order);
                            }
                            // orderDetails is required. If it is missing, the order has already
                            // been shown but the goods list stays empty.
                            JSONArray jsonArray2 = (JSONArray) jsonObject.getJSONArray("orderDetails");
                            for (int i = 0; i < jsonArray2.length(); i++) {
                                JSONObject jsonObject1 = jsonArray2.getJSONObject(i);
                                OrderGoods orderGoods= Tools.getGson().fromJson(jsonObject1.toString(), OrderGoods.class);
                                orderGoodses.add(orderGoods);
                            }

                        } catch (JSONException e) {
                            // Loading is hidden here and hidden again below, because control falls
                            // through to deliver whatever goods were parsed.
                            e.printStackTrace();
                            mView.hideLoading();
                        }
                        // This runs on both the success path and the parse-failure path, so the
                        // view always gets a list, possibly an empty one.
                        mView.setOrderGoods(orderGoodses);
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        LogUtils.i("获取订单商品出错");
                        mView.hideLoading();
                    }

                    @Override
                    public void onException(int statuCode, String msg) {
                        LogUtils.i("获取订单商品失败");
                        mView.hideLoading();

                    }
                });
    }

    /**
     * 取消订单
     *
     * @param sheetNo
     */
    public void cancelOrder(String sheetNo) {
        mView.showLoading();
        Map<String, String> commMap = RequestsURL.getBaseMap();
        commMap.put("sheetNo", sheetNo);
        OpickLoader.onPost(activity, RequestsURL.cancelOrder(), commMap,
                new DefaultObserver() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        mView.cancelOrderSuccess();
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        LogUtils.i("取消订单出错");
                        // A code of "-1" sends the server message to the view's cancelOrderFail.
                        // Any other failure code shows the message as a toast.
                        if("-1".equals(bean.getCode())){
                            mView.cancelOrderFail(bean.getMsg());
                        }else{
                            ToastUtils.showToast(bean.getMsg());
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onException(int statuCode, String msg) {
                        LogUtils.i("取消订单失败");
                        ToastUtils.showToast(msg);
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 完成收货
     *
     * @param sheetNo
     */
    public void submitReceiveOrder(String sheetNo) {
        mView.showLoading();
        Map<String, String> commMap = RequestsURL.getBaseMap();
        commMap.put("sheetNo", sheetNo);
        OpickLoader.onPost(activity, RequestsURL.submitReceiveOrder(), commMap,
                new DefaultObserver() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        mView.submitReceiveOrderSuccess();
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        LogUtils.i("完成收货出错");
                        // The server message is shown as is; the view gets no separate failure
                        // call.
                        ToastUtils.showToast(bean.getMsg());
                        mView.hideLoading();
                    }

                    @Override
                    public void onException(int statuCode, String msg) {
                        LogUtils.i("完成收货失败");
                        ToastUtils.showToast(msg);
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 重下此单
     *
     * @param yhSheetNo
     */
    public void againOrder(String yhSheetNo) {
        // Loading stays on until addItemToCar finishes or the empty-result branch below hides it.
        mView.showLoading();
        Map<String, String> commMap = RequestsURL.getBaseMap();
        // The key here is yhSheetNo, not the sheetNo used by the other requests.
        commMap.put("yhSheetNo", yhSheetNo);
        OpickLoader.onPost(activity, RequestsURL.againOrder(), commMap,
                new DefaultObserver() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        StringBuffer stringBuffers = new StringBuffer();
                        try {
                            // Each returned line becomes a cart item object. Optional fields are
                            // copied under new names: itemQty becomes realQty, oldPrice becomes
                            // origPrice, and price becomes validPrice.
                            JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(bean.getData()));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                JSONObject subObject = new JSONObject();
                                // itemNo is required. If it is missing, the exception reaches the
                                // outer catch and stops the loop, keeping the items already
                                // appended.
                                subObject.put("itemNo", jsonObject.getString("itemNo"));
                                if(jsonObject.has("itemQty")){
                                    // itemQty is read as an int and stored as a string.
                                    subObject.put("realQty", jsonObject.getInt("itemQty") + "");
                                }
                                if(jsonObject.has("oldPrice")){
                                    subObject.put("origPrice", jsonObject.getString("oldPrice"));
                                }
                                if(jsonObject.has("price")){
                                    subObject.put("validPrice", jsonObject.getString("price"));
                                }
                                if(jsonObject.has("sourceType")){
                                    // sourceType is always written as "0", whatever value the
                                    // source holds. It is also set to "0" when isBind is "0", even
                                    // if the source has no sourceType.
                                    subObject.put("sourceType", "0");
                                }
                                if(jsonObject.has("specType")){
                                    subObject.put("specType", jsonObject.getString("specType"));
                                }
                                if (jsonObject.has("isBind") && "0".equals(jsonObject.getString("isBind"))) {

                                    subObject.put("sourceType", "0");
                                }

                                // Both values come from the current admin returned by
                                // Constant.getAdmin().
                                subObject.put("branchNo", Constant.getAdmin().getBranchNo());
                                subObject.put("sourceNo", Constant.getAdmin().getDbBranchNo());
                                // If parentItemNo is missing, getString throws and the catch
                                // stores an empty string instead.
                                try {
                                    subObject.put("parentItemNo", jsonObject.getString("parentItemNo"));
                                } catch (Exception e) {
                                    subObject.put("parentItemNo", "");
                                }

                                stringBuffers.append(subObject.toString());
                                if (i != jsonArray.length() - 1) {
                                    stringBuffers.append(",");
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("订单商品解析出错");
                        }
                        String allItems = stringBuffers.toString();
                        // If the buffer is empty because the data had no lines or parsing failed
                        // on the first one, no cart request is made and loading ends here.
                        if (!StringUtil.isEmpty(allItems)) {
                            addItemToCar("[" + allItems + "]");

                        } else {
                            ToastUtils.showToast("没有获取到订单商品");
                            mView.hideLoading();

                        }
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        LogUtils.i("重下此出错");
                        ToastUtils.showToast(bean.getMsg());

                        mView.hideLoading();
                    }

                    @Override
                    public void onException(int statuCode, String msg) {
                        LogUtils.i("重下此失败");

                        ToastUtils.showToast(msg);
                        mView.hideLoading();
                    }
                });
    }


    /**
     * Expects allItems to be JSON array text and sends it as the "items" field. It does not call
     * showLoading; the caller turns loading on, and every callback here turns it off.
     */
    public void addItemToCar(String allItems) {
        Map<String, String> commMap = RequestsURL.getBaseMap();
        LogUtils.i(allItems);
        commMap.put("items", allItems);

        OpickLoader.onPost(activity, RequestsURL.addItemToCar(), commMap,
                new DefaultObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // againOrderSuccess is reported only after the cart request succeeds.
                        mView.againOrderSuccess();
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        // Cart failures are only logged, so the user sees the loading indicator
                        // close with no message.
                        LogUtils.i("获取购物车错误");
                        mView.hideLoading();
                    }

                    @Override
                    public void onException(int statuCode, String msg) {
                        LogUtils.i("获取购物车失败");
                        mView.hideLoading();
                    }
                });
    }

}
