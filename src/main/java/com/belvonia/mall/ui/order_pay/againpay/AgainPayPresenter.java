/*
 * Backs the repeat-payment screen by fetching the account balance, submitting a payment and
 * looking up a store's prepaid money. Each result is pushed to the view held in mView by
 * BasePresenter. Balance and payment go through OpickLoader.onPost with callback objects. The
 * prepaid lookup instead runs a plain HTTP GET on a new thread and passes the result to the
 * handler as message 1, which calls setPrepayMoney. mView must be attached before any callback
 * arrives, because every callback dereferences it.
 */
package com.belvonia.mall.ui.order_pay.againpay;

import android.os.Handler;
import android.os.Message;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AgainPayPresenter extends BasePresenter<IAgainPayView> {
    private RxAppCompatActivity activity;

    public AgainPayPresenter(RxAppCompatActivity context) {
        activity = context;
    }

    /**
     * The balance is shown as-is when positive and as 0 otherwise, so -3.5 becomes 0 and 12.8
     * stays 12.8.
     */
    public void getAccBranchInfoAmt() {
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getAccBranchInfoAmt(), map,
                new DefaultObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean response) {
                        try {
                            // The response data is written back to JSON with Gson and reparsed, so
                            // its fields can be read by key whatever Java type getData returns.
                            JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(response
                                    .getData()));
                            // The key depends on AppSetting.isNew10. A missing or non-numeric key
                            // throws JSONException, which is only logged, and the view keeps its
                            // old balance.
                            double balance = jsonObject.getDouble(AppSetting.isNew10 ? "accAmt" : "czAmt");
                            if (balance > 0) {
                                mView.setBalance(balance);
                            } else {
                                mView.setBalance(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.i("获取余额解析错误");
                        }
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        LogUtils.i("获取余额错误");
                    }

                    @Override
                    public void onException(int code, String error) {
                        LogUtils.i("获取余额失败");
                    }
                });
    }

    /**
     * The caller supplies the full request map. Every outcome hides loading, but only onFail hands
     * a server message to the view.
     */
    public void orderpay(Map<String, String> map) {

        OpickLoader.onPost(activity, RequestsURL.orderpay(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                mView.toOrderOK();
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("再支付错误");
                mView.orderFail(bean.getMsg());
                mView.hideLoading();
            }

            @Override
            public void onException(int code, String error) {
                LogUtils.i("再支付失败");
                // No error text reaches the view here; the user sees the loading indicator
                // disappear and nothing else.
                mView.hideLoading();
            }
        });
    }

    public void searchInvoice() {
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * handleMessage runs there and not on the worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:   //子线程完成HTTP访问后,发送消息给主线程进行UI更新.
                    // msg.obj holds the boxed Double from httpUrlConnGet; the cast unboxes it.
                    mView.setPrepayMoney((Double) msg.obj);
                    break;
            }
        }
    };

    /**
     * @param obj 门店id，用于查询预存款
     */
    public void getPrepayMoney(String obj) {
        // With no store id, no request is made and setPrepayMoney is never called.
        if (StringUtil.isEmpty(obj)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("store_id", obj);
        // The id is appended unencoded right after the user_account() string; for example, "12"
        // gives that string followed by "store_id=12".
        final String httpUrl = RequestsURL.user_account() + "store_id=" + obj;
        // The request needs its own thread because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpUrlConnGet(httpUrl);
            }
        }).start();
    }

    private void httpUrlConnGet(String urlStr) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // Any other status code sends no message, so the view is left unchanged.
            if (connection.getResponseCode() == 200) {
                InputStream inStream = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuffer sb = new StringBuffer();
                String line;
                // readLine strips line breaks, so the body lines are joined directly; this is
                // harmless for JSON.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                inStream.close();
                reader.close();
                String listString = sb.toString();
                JSONObject json = new JSONObject(listString);
                // The value reported to the view is the response's "status" field read as a
                // double; for example, a status of 1 arrives as 1.0.
                double status = json.getDouble("status");
                Message message = new Message();        //增加一个消息
                message.what = 1;
                message.obj = status;
                handler.sendMessage(message);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs even when opening the connection failed; connection is then still null and
            // there is nothing to disconnect.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
