/*
 * Runs the main screen's network requests through OpickLoader and writes the results into shared
 * static stores on Constant, Promotion and SupplierPromotion before calling back into mView. The
 * cart flow depends on key naming: getShoppingCartInfo stores supplier groups under "ZC"-prefixed
 * keys, and getSupplierAllPromotion reads those same keys back to build its supplier list. Notices
 * are throttled to one successful fetch every three minutes through Constant.getClickTimeMap(),
 * which getAllPromotion clears, so a promotion refresh also lets the next notice fetch through.
 * updateNoticeState finishes by calling getCount, so the unread badge follows each state change.
 */
package com.belvonia.mall.ui.main;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.Notice;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.SupplierPromotion;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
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

public class MainPresenter extends BasePresenter<IMainView> {
    /**
     * Key under which findIndexNotice records the time of its last successful fetch in the shared
     * click-time map.
     */
    private static final String KEY_FIND_INDEX_NOTICE = "findIndexNotice";

    /**
     * Passed to every OpickLoader call made in this presenter.
     */
    private RxAppCompatActivity activity;

    public MainPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
        // Created here because findIndexNotice and updateNoticeState call clear() on it without a
        // null check.
        notices = new ArrayList<>();
    }

    /**
     * 签到
     */
    public void searchSignIn() {
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.signIn(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Only response code "0" shows the message; any other code reaching onSuccess is
                // ignored silently.
                if ("0".equals(bean.getCode())) {
                    mView.showSignMessage(bean.getMsg());
                }
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.d("签到获取失败");
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.d("签到获取出错");
            }
        });
    }

    /**
     * 加载我收藏的商品条码
     */
    public void searchCollectByBranch() {
        // Cleared before the request is sent, so the set stays empty while the request is pending
        // and after a failure.
        Constant.getCollectItemNo().clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.searchCollectByBranch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // Data is turned back into JSON text with Gson and reparsed with org.json; an
                    // element without itemNo throws JSONException, which ends the loop but keeps
                    // the numbers already added.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String itemNo = object.getString("itemNo");
                        Constant.getCollectItemNo().add(itemNo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取收藏商品解析失败");
                }
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取收藏商品错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.i("获取收藏商品失败");
            }
        });
    }

    /**
     * 获取供应商促销
     */
    public void getSupplierAllPromotion() {
        // Collects supplier numbers from cart keys starting with "ZC"; keys "ZC101", "ZC205" and
        // "300" give "101,205," here.
        StringBuffer supplierNo = new StringBuffer();
        for (String key : Constant.getCartGoodsesMap().keySet()) {
            if (key.startsWith("ZC")) {
                supplierNo.append(key.replace("ZC", "") + ",");
            }
        }
        // With no "ZC" keys in the cart, no request is sent and the stored supplier promotions are
        // left as they were.
        if (StringUtil.isEmpty(supplierNo.toString())) {
            return;
        }
        // Drops the trailing comma, turning "101,205," into "101,205".
        final String supplierNo1 = supplierNo.substring(0, supplierNo.length() - 1);
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("supplierNo", supplierNo1);
        OpickLoader.onPost(activity, RequestsURL.getSupplierAllPromotion(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The supplier list sent is passed along too, so the store knows which
                    // suppliers the response covers.
                    SupplierPromotion.savePromotion(new JSONObject(Tools.getGson().toJson(bean.getData())), supplierNo1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取供应商商品类别错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.i("获取供应商商品类别失败");
            }
        });
    }

    /**
     * 获取列表
     */
    public void getShoppingCartInfo(boolean noMext) {
        Map<String, String> map;
        // true sends only the submitted cart lines as an "items" JSON array and returns without a
        // request when there are none; false sends the base parameters alone.
        if (noMext) {
            String items = getItems();
            if (StringUtil.isEmpty(items)) {
                return;
            }
            map = RequestsURL.getBaseMap();
            map.put("items", items);
        } else {
            map = RequestsURL.getBaseMap();
        }

        OpickLoader.onPost(activity, RequestsURL.getShoppingCartInfo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean base) {
                try {
                    JSONArray array = new JSONArray(Tools.getGson().toJson(base.getData()));
                    // Each element is one source group; its group-level fields are copied onto
                    // every Goods parsed from its "datas" array.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String sourceNo = object.getString("sourceNo");// 供应商ID
                        String branchNo = object.getString("branchNo");
                        String sourceName = object.getString("sourceName");
                        String sourceType = object.getString("sourceType");
                        double startPrice = object.getDouble("startPrice");
                        double normalTemperature = object.getDouble("normalTemperature");
                        double refrigeration = object.getDouble("refrigeration");
                        JSONArray datas = object.getJSONArray("datas");
                        List<Goods> gs = new ArrayList<>();
                        for (int j = 0; j < datas.length(); j++) {
                            JSONObject itemObj = datas.getJSONObject(j);
                            Goods g = Tools.getGson().fromJson(itemObj.toString(), Goods.class);
                            g.setSourceNo(sourceNo);
                            g.setBranchNo(branchNo);
                            g.setSourceName(sourceName);
                            g.setSourceType(sourceType);
                            g.setStartPrice(startPrice);
                            g.setNormalTemperature(normalTemperature);
                            g.setRefrigeration(refrigeration);
                            gs.add(g);
                        }
                        // Supplier groups (sourceType "1") are stored under "ZC" plus sourceNo, so
                        // sourceNo "101" becomes key "ZC101"; a supplier promotion request is then
                        // issued once per such group, each one re-reading all "ZC" keys. Other
                        // groups use the bare sourceNo.
                        if ("1".equals(sourceType)) {
                            Constant.getCartGoodsesMap().put("ZC" + sourceNo, gs);
                            getSupplierAllPromotion();
                        } else {
                            // put replaces a key's list; keys absent from this response keep their
                            // old lists in the map.
                            Constant.getCartGoodsesMap().put(sourceNo, gs);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("购物车解析失败");
                }
                // Runs even after a JSONException, so the badge reflects whatever groups were
                // stored before parsing stopped.
                mView.setCartCount();
            }

            @Override
            public void onFail(BaseBean bean) {
                ToastUtils.showToast("获取购物车错误:" + bean.getMsg());
                LogUtils.i("获取购物车错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.i("获取购物车失败");
            }
        });
    }

    /**
     * 促销信息刷新时间
     */
    private long refreshTime = 0;

    public void getAllPromotion() {
        // Captured before the request, so refreshTime records when the request was sent, not when
        // the reply arrived.
        final long nowTime = System.currentTimeMillis();

        // Clearing the click-time map also drops the notice throttle key, letting the next
        // findIndexNotice call send a request at once.
        Constant.getClickTimeMap().clear();
        Constant.getClsGoodsMap().clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(activity, RequestsURL.getAllPromotion(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean base) {
                try {
                    JSONObject gsonObject = new JSONObject(Tools.getGson().toJson(base.getData()));
                    Promotion.savePromotion(gsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("促销信息解析失败");
                }
                refreshTime = nowTime;
            }

            @Override
            public void onFail(BaseBean base) {
                LogUtils.i("获取促销信息错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.i("获取促销信息失败");
            }
        });
    }

    /**
     * Builds a JSON array string of every cart line whose submitState is 1, across all source
     * groups; returns "" when there are none, which makes getShoppingCartInfo skip its request.
     */
    private String getItems() {
        StringBuffer items = new StringBuffer();
        for (String key : Constant.getCartGoodsesMap().keySet()) {
            List<Goods> lg = Constant.getCartGoodsesMap().get(key);
            for (int i = 0; i < lg.size(); i++) {
                Goods goods = lg.get(i);
                if (goods.getSubmitState() != 1) {
                    continue;
                }
                JSONObject o = new JSONObject();
                try {
                    o.put("itemNo", goods.getItemNo());
                    o.put("realQty", goods.getRealQty());
                    o.put("sourceNo", goods.getSourceNo());
                    o.put("origPrice", goods.getOrgiPrice());
                    o.put("validPrice", goods.getPrice());
                    o.put("sourceType", goods.getSourceType());
                    o.put("specType", goods.getSpecType());
                    // branchNo comes from the signed-in account, not from the Goods, so every line
                    // carries the current branch.
                    o.put("branchNo", Constant.getAdmin().getBranchNo());
                    o.put("parentItemNo", goods.getParentItemNo());
                } catch (Exception e) {
                }

                // Appends the object's JSON text and a comma; two lines give "{...},{...}," before
                // trimming.
                items.append(o + ",");
            }
        }
        if (!StringUtil.isEmpty(items.toString())) {
            // Strips the trailing comma and wraps the result, turning "{a},{b}," into "[{a},{b}]".
            return "[" + items.toString().substring(0, items.toString().length() - 1) + "]";
        }
        return "";
    }


    /**
     * 获取是否可以更新
     */
    public void getVersion(final int type) {
        // Each failure path (parse error, onFail, onException) reports empty strings with the same
        // type so the view can proceed; when AppSetting.isTest is true, the view is never called.
        OpickLoader.onGet(activity, RequestsURL.getVersion(), new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean base) {
                try {
                    JSONObject object = new JSONObject(Tools.getGson().toJson(base.getData()));
                    String version = object.getString("shanghuVersion");
                    String info = object.getString("shanghuVersionInfo");
                    String url = object.getString("shanghuDownload");
                    if (!AppSetting.isTest) {
                        mView.setVersion(version, info, url, type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!AppSetting.isTest) {
                        mView.setVersion("", "", "", type);
                    }
                }

            }

            @Override
            public void onFail(BaseBean base) {
                if (!AppSetting.isTest) {
                    mView.setVersion("", "", "", type);
                }
            }

            @Override
            public void onException(int code, String msg) {
                if (!AppSetting.isTest) {
                    mView.setVersion("", "", "", type);
                }
            }
        });
    }

    /**
     * 首页消息显示频率限制
     */
    private Notice mNotice;
    /**
     * Notices with noticeWay "1" from the last successful fetch, sorted by creation date;
     * updateNoticeState clears it as well.
     */
    private List<Notice> notices;
    /**
     * While true, findIndexNotice returns without a request; every callback resets it to false.
     */
    public boolean isRequestIndexNotice = false;

    public void findIndexNotice() {
        // A missing key counts as 0, so the first call always passes the time check.
        Long beforeTime = Constant.getClickTimeMap().get(KEY_FIND_INDEX_NOTICE);
        if (beforeTime == null) {
            beforeTime = 0l;
        }
        long nowTime = System.currentTimeMillis();
        // Three-minute throttle of 180000 ms: a call 120000 ms after the last successful fetch
        // returns here.
        if (nowTime - beforeTime < 1000 * 60 * 3) {
            return;
        }
        if (isRequestIndexNotice) {
            return;
        }
        // Cleared before the request, so a failed fetch leaves the list empty rather than stale.
        notices.clear();
        // Written to the click-time map only on success, so failures do not start a new
        // three-minute wait.
        final long nowMillis = nowTime;
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("sendType", "1");
        map.put("receiveNo", Constant.getAdmin().getBranchNo());
        OpickLoader.onPost(activity, RequestsURL.findIndexNotice(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean base) {
                try {
                    mNotice = null;
                    JSONArray array = new JSONArray(Tools.getGson().toJson(base.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Notice notice = Tools.getGson().fromJson(object.toString(), Notice.class);
                        // Only notices with state "1" and type "4" count; the first with noticeWay
                        // "0" becomes the dialog notice, and each with noticeWay "1" joins the
                        // list.
                        if ("1".equals(notice.getState()) && "4".equals(notice.getNoticeType())) {
                            if (mNotice == null && "0".equals(notice.getNoticeWay())) {
                                mNotice = notice;
                            }
                            if ("1".equals(notice.getNoticeWay())) {
                                notices.add(notice);
                            }
                        }
                    }
                    if (!ArrayUtil.isEmpty(notices)) {
                        Collections.sort(notices, new Comparator<Notice>() {
                            @Override
                            public int compare(Notice notice1, Notice notice2) {
                                // Compares createDate as strings, so the order is lexical on the
                                // string form; a null date compares as "null".
                                return String.valueOf(notice1.getCreateDate()).compareTo(String.valueOf(notice2.getCreateDate()));
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("消息解析错误");
                }
                // Both views are updated after parsing, even after a JSONException, using whatever
                // was collected before the error.
                if (mNotice != null) {
                    mView.showNotice(mNotice);
                }
                if (!ArrayUtil.isEmpty(notices)) {
                    mView.showNotificationNotice(notices);
                }

                isRequestIndexNotice = false;
                // Stores the time the request was sent, so the next allowed fetch is three minutes
                // after that moment.
                Constant.getClickTimeMap().put(KEY_FIND_INDEX_NOTICE, nowMillis);
            }

            @Override
            public void onFail(BaseBean base) {
                isRequestIndexNotice = false;
                LogUtils.i("获取首页消息错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                isRequestIndexNotice = false;
                LogUtils.i("获取消息失败");
            }
        });
    }

    /**
     * 修改状态
     */
    public void updateNoticeState(String state, String noticeNo) {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("receiveNo", Constant.getAdmin().getBranchNo());
        map.put("state", state);
        map.put("noticeNo", noticeNo);
        OpickLoader.onPost(activity, RequestsURL.updateNoticeState(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(final BaseBean base) {
                // On success the cached notice list is dropped and the unread count is fetched
                // again so the badge matches the new state.
                notices.clear();
                getCount();
            }

            @Override
            public void onFail(BaseBean base) {
                LogUtils.i("修改首页消息状态错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.i("修改首页消息状态失败");
            }
        });
    }

    /**
     * 消息数量
     */
    public void getCount() {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("receiveNo", Constant.getAdmin().getBranchNo());
        map.put("sendType", "1");
        OpickLoader.onPost(activity, RequestsURL.getCount(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean base) {
                try {
                    // Reads the data through its string form as a double, so "3.0" becomes 3; null
                    // or unparsable data lands in the catch and sets the count to 0.
                    double count = Double.valueOf(base.getData().toString());
                    mView.setMsgCount((int) count);
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.setMsgCount(0);
                }
            }

            @Override
            public void onFail(BaseBean base) {
                LogUtils.i("获取未读消息数量错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.i("获取未读消息数量失败");
            }
        });
    }

}
