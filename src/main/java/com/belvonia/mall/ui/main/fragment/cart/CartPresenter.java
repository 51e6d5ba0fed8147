/*
 * Drives the shopping-cart screen by calling the server through OpickLoader and reporting results
 * to the view held in mView. Loading the cart is a chain: getAllPromotion, then
 * getSupplierAllPromotion, then getShoppingCartInfo. Each step starts the next one whether it
 * succeeds, fails or throws, so the cart still loads when promotion data is missing. The cart
 * itself lives in the shared map from Constant.getCartGoodsesMap(), which is keyed by source
 * number. getItems turns that map back into the request payload, getShoppingCartInfo rebuilds it,
 * and the delete and empty calls clear it or inspect it. Replenishment checks, keyword and
 * child-item searches, and paged recommendations report through the same view.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.HistoryKeyword;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.MatchSupplierPromotion;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.constant.SupplierPromotion;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartPresenter extends BasePresenter<ICartView> {

    /**
     * Page number sent by both itemSearch overloads, each with a page size of 1000. Nothing in
     * this class changes it, so every search asks for page 1. getCartRecommend has a parameter of
     * the same name that shadows this field.
     */
    private int pageIndex = 1;
    /**
     * Passed to every OpickLoader.onPost call as its lifecycle owner. It also supplies the
     * activity for the error dialog when a cart load fails.
     */
    private RxFragment fragment;

    public CartPresenter(RxFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Results of the keyword search. Each search replaces it with a new list, which searchBDGoods
     * fills first and the server response then extends. getShoppingCartInfo declares a local list
     * with the same name, which does not touch this field.
     */
    private List<Goods> goodses = new ArrayList<>();

    /**
     * Recommendation results. Each getCartRecommend call clears the list, and the success path
     * then reassigns it with the lists returned by MatchGoods.
     */
    private List<Goods> cartRecommendGoods = new ArrayList<>();

    /**
     * First step of the cart-loading chain. It clears the click-time and class-goods maps before
     * the request, so they are empty even if the request fails.
     */
    public void getAllPromotion() {
        mView.showLoding();
        Constant.getClickTimeMap().clear();
        Constant.getClsGoodsMap().clear();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        // All three callbacks go on to getSupplierAllPromotion. The loading indicator shown above
        // stays up until getShoppingCartInfo hides it at the end of the chain.
        OpickLoader.onPost(fragment, RequestsURL.getAllPromotion(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                try {
                    // The response data is serialised back to JSON text with Gson and then parsed
                    // with org.json, because Promotion.savePromotion takes a JSONObject. A parse
                    // failure is only logged, and the chain continues.
                    Promotion.savePromotion(new JSONObject(Tools.getGson().toJson(t.getData())));
                    // The main activity is refreshed only when its static instance exists.
                    if (MainAct.instance != null) {
                        MainAct.instance.refreshUnified();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("促销信息解析失败");
                }
                getSupplierAllPromotion();
            }

            @Override
            public void onFail(BaseBean t) {
                getSupplierAllPromotion();
                LogUtils.i("获取促销信息错误");
            }

            @Override
            public void onException(int code, String msg) {
                getSupplierAllPromotion();
                LogUtils.i("获取促销信息失败");
            }
        });
    }

    /**
     * Sheet numbers filled by getIsCouldReplenishment. Each successful response first resets both
     * to "". A number is set only when the replenish-sheet setting is "1", the matching flag is
     * "0", and its data array is not empty.
     */
    public String normalSheetNo = "";
    public String coldSheetNo = "";

    /**
     * Second step of the chain. It asks for supplier promotions only for the suppliers already in
     * the cart. With no supplier keys, it skips the request and goes straight to
     * getShoppingCartInfo.
     */
    public void getSupplierAllPromotion() {
        // Supplier carts are keyed with a "ZC" prefix before the supplier number
        StringBuffer sb = new StringBuffer();
        for (String key : Constant.getCartGoodsesMap().keySet()) {
            if (key.startsWith("ZC")) {
                sb.append(key.replace("ZC", "") + ",");
            }
        }
        if (StringUtil.isEmpty(sb.toString())) {
            getShoppingCartInfo();
            return;
        }
        // Drops the trailing comma. For example, keys "ZC12" and "ZC34" build "12,34,", which
        // becomes "12,34". The same string is passed to SupplierPromotion.savePromotion, so the
        // saved data is tied to the supplier list that was requested.
        final String supplierNo = sb.substring(0, sb.length() - 1);
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("supplierNo", supplierNo);
        // Every outcome continues to getShoppingCartInfo. A JSON error while saving is printed and
        // not reported to the view.
        OpickLoader.onPost(fragment, RequestsURL.getSupplierAllPromotion(), params, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean t) {
                try {
                    SupplierPromotion.savePromotion(new JSONObject(Tools.getGson().toJson(t.getData())), supplierNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getShoppingCartInfo();
            }

            @Override
            public void onFail(BaseBean t) {
                getShoppingCartInfo();
                LogUtils.i("获取供应商商品类别错误");
            }

            @Override
            public void onException(int code, String msg) {
                getShoppingCartInfo();
                LogUtils.i("获取供应商商品类别失败");
            }
        });
    }

    /**
     * Reports to the view whether replenishment is allowed for the given type. When the common
     * setting's replenish flag is not "1", it reports empty strings without a request. The loading
     * indicator is shown only on first loading, yet the success path hides it every time.
     */
    public void getIsCouldReplenishment(final String type, final boolean isFirstLoading) {
        if (!"1".equals(Constant.getCommonSetting().getReplenishFlag())) {
            mView.setCouldReplenishment(type, "", "");
            return;
        }
        if (isFirstLoading) {
            mView.showLoding();
        }
        Map<String, String> params = RequestsURL.getBaseMap();
        OpickLoader.onPost(fragment, RequestsURL.getCouldReplenishment(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                mView.hideLoging();
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(t.getData()));
                    String cold = jsonObject.getString("cold");
                    String normal = jsonObject.getString("normal");
                    // Reset before parsing, so sheet numbers from an earlier response do not
                    // survive into this one.
                    normalSheetNo = "";
                    coldSheetNo = "";
                    if ("1".equals(Constant.getCommonSetting().getReplenishSheet())) {
                        if ("0".equals(normal)) {
                            JSONArray normalData = jsonObject.getJSONArray("normalData");
                            if (normalData.length() > 0) {
                                // Only the first order in the array supplies the sheet number.
                                Order order = Tools.getGson().fromJson(normalData.getJSONObject(0).toString(), Order.class);
                                normalSheetNo = order.getSheetNo();
                            }
                        }
                        if ("0".equals(cold)) {
                            JSONArray coldData = jsonObject.getJSONArray("coldData");
                            if (coldData.length() > 0) {
                                Order order = Tools.getGson().fromJson(coldData.getJSONObject(0).toString(), Order.class);
                                coldSheetNo = order.getSheetNo();
                            }
                        }
                    }
                    // The raw "cold" and "normal" strings go to the view unchanged, and the view
                    // interprets them.
                    mView.setCouldReplenishment(type, cold, normal);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If parsing fails, the view gets empty strings. The sheet numbers keep
                    // whatever was assigned before the failure.
                    mView.setCouldReplenishment(type, "", "");
                }
            }

            @Override
            public void onFail(BaseBean t) {
                LogUtils.i("是否允许补货获取失败");
                if (isFirstLoading) {
                    mView.hideLoging();
                }
                mView.setCouldReplenishment(type, "", "");
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("是否允许补货获取异常" + msg);
                if (isFirstLoading) {
                    mView.hideLoging();
                }
                mView.setCouldReplenishment(type, "", "");
            }
        });
    }

    /**
     * Last step of the chain, which can also be called on its own to refresh. It sends the
     * selected cart lines from getItems(false) and replaces the shared cart map with the server's
     * answer. When nothing is selected, items is "", and the request is still made.
     */
    public void getShoppingCartInfo() {
        mView.showLoding();
        Map<String, String> params = RequestsURL.getBaseMap();
        String items = getItems(false);
        LogUtils.i(items);
        params.put("items", items);
        OpickLoader.onPost(fragment, RequestsURL.getShoppingCartInfo(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                // A non-empty server message is shown in a dialog even when the call succeeded.
                if (!StringUtil.isEmpty(t.getMsg())) {
                    mView.showCartMsgDialog(t.getMsg());
                }
                // The map is cleared before parsing. If parsing throws partway, the map holds only
                // the groups read so far, and setData below still receives it.
                Constant.getCartGoodsesMap().clear();
                try {
                    // Each array element is one source group. Its header fields (source, branch,
                    // start price, temperature values) are copied onto every goods in that group.
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(t.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String sourceNo = jsonObject.getString("sourceNo");
                        String branchNo = jsonObject.getString("branchNo");
                        String sourceName = jsonObject.getString("sourceName");
                        String sourceType = jsonObject.getString("sourceType");
                        double startPrice = jsonObject.getDouble("startPrice");
                        double normalTemperature = jsonObject.getDouble("normalTemperature");
                        double refrigeration = jsonObject.getDouble("refrigeration");
                        JSONArray datas = jsonObject.getJSONArray("datas");
                        List<Goods> goodses = new ArrayList<>();
                        {
                            for (int j = 0; j < datas.length(); j++) {
                                Goods goods = Tools.getGson().fromJson(datas.getJSONObject(j).toString(), Goods.class);
                                // Goods with promotion type "MS" have their promotion type and
                                // sheet number cleared before matching.
                                if ("MS".equals(goods.getPromotionType())) {
                                    goods.setPromotionType("");
                                    goods.setPromotionSheetNo("");
                                }
                                // The price starts from the original price received, before the
                                // MatchGoods steps below run on the group.
                                goods.setPrice(goods.getOrgiPrice());
                                goods.setSourceNo(sourceNo);
                                goods.setBranchNo(branchNo);
                                goods.setSourceName(sourceName);
                                goods.setSourceType(sourceType);
                                goods.setStartPrice(startPrice);
                                goods.setNormalTemperature(normalTemperature);
                                goods.setRefrigeration(refrigeration);
                                // Integer.MAX_VALUE is used as "unlimited"
                                if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType()) || "0".equals(Constant.getCommonSetting().getIsStock())) {
                                    goods.setStockQty(2.147483647E09);
                                }
                                // A supply spec or minimum quantity of zero or less becomes 1. The
                                // maximum quantity is replaced only when it is exactly 0; a
                                // negative maximum is kept.
                                if (goods.getSupplySpec() <= 0) {
                                    goods.setSupplySpec(1);
                                }
                                if (goods.getMinSupplyQty() <= 0) {
                                    goods.setMinSupplyQty(1);
                                }
                                if (goods.getMaxSupplyQty() == 0) {
                                    goods.setMaxSupplyQty(2.147483647E09);
                                }
                                if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType()) || "0".equals(Constant.getCommonSetting().getIsStock())) {
                                    goods.setStockQty(2.147483647E09);
                                }
                                goodses.add(goods);
                            }
                        }
                        // Every group goes through setBDGoods, then setPromotion, then sortGoods
                        // without the flag. Groups with sourceType "1" also get supplier
                        // promotions and are stored under "ZC" plus the source number. For
                        // example, source "88" is stored as "ZC88", which getSupplierAllPromotion
                        // later reads back as "88".
                        MatchGoods.setBDGoods(goodses);
                        MatchGoods.setPromotion(goodses);
                        MatchGoods.sortGoods(goodses, false);
                        if (!"1".equals(sourceType)) {
                            Constant.getCartGoodsesMap().put(sourceNo, goodses);
                        } else {
                            MatchSupplierPromotion.setPromotion(goodses, sourceNo);
                            Constant.getCartGoodsesMap().put("ZC" + sourceNo, goodses);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("购物车解析失败");
                }
                // Runs after a parse error too, so the view always receives the current map on
                // success.
                mView.setData(Constant.getCartGoodsesMap());
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean t) {
                LogUtils.i("获取购物车错误");
                // Shows the server's failure message in a dialog with a single confirm button,
                // then shows the empty state.
                new Dialog_Custom(fragment.getActivity(), t.getMsg(), "确定", 0).showDialog();
                mView.hideLoging();
                mView.noFind();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取购物车失败");
                mView.hideLoging();
                mView.noFind();
            }
        });
    }

    /**
     * Builds a JSON array string from every goods whose submitState is 1, across all groups, in
     * the map's iteration order. With isSetZero, realQty is sent as the string "0" instead of the
     * current quantity. For example, two selected goods give "[{...},{...}]". When none are
     * selected, the result is "", which deleteCartGoods treats as nothing to send.
     */
    public String getItems(boolean isSetZero) {
        StringBuffer sb = new StringBuffer();
        for (String key : Constant.getCartGoodsesMap().keySet()) {
            List<Goods> goodses = Constant.getCartGoodsesMap().get(key);
            for (int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                if (goods.getSubmitState() == 1) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("itemNo", goods.getItemNo());
                        if (isSetZero) {
                            jsonObject.put("realQty", "0");
                        } else {
                            jsonObject.put("realQty", goods.getRealQty());
                        }
                        jsonObject.put("sourceNo", goods.getSourceNo());
                        jsonObject.put("origPrice", goods.getOrgiPrice());
                        jsonObject.put("validPrice", goods.getPrice());
                        jsonObject.put("sourceType", goods.getSourceType());
                        jsonObject.put("specType", goods.getSpecType());
                        // The branch number comes from the logged-in admin, not from the goods'
                        // own branchNo.
                        jsonObject.put("branchNo", Constant.getAdmin().getBranchNo());
                        jsonObject.put("parentItemNo", goods.getParentItemNo());
                        // Appends the object's JSON text plus a comma; the last comma is stripped
                        // below. An entry that throws is skipped and leaves the rest intact.
                        sb.append(jsonObject + ",");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (!StringUtil.isEmpty(sb.toString())) {
            return "[" + sb.toString().substring(0, sb.toString().length() - 1) + "]";
        }
        return "";
    }

    /**
     * Posts the given items to the same cart-info URL that getShoppingCartInfo uses, and returns
     * without a request when items is empty. With isClear, a success clears the local map and both
     * change buffers, then shows the empty state. Without it, the map is only inspected here, not
     * changed.
     */
    public void deleteCartGoods(String items, boolean isClear) {
        if (StringUtil.isEmpty(items))
            return;
        mView.showLoding();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("items", items);
        OpickLoader.onPost(fragment, RequestsURL.getShoppingCartInfo(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                if (isClear) {
                    Constant.getCartGoodsesMap().clear();
                    AppSetting.changeGoodsRealQty = new StringBuffer();
                    AppSetting.changeGoodsItemNo = new StringBuffer();
                    if (MainAct.instance != null) {
                        MainAct.instance.refreshUnified();
                    }
                    mView.noFind();
                } else {
                    // Stays true when the map has no keys or every group's list is empty. Only
                    // then is the empty state shown.
                    boolean is = true;
                    for (String key : Constant.getCartGoodsesMap().keySet()) {
                        if (!ArrayUtil.isEmpty(Constant.getCartGoodsesMap().get(key))) {
                            is = false;
                            break;
                        }
                    }
                    if (is) {
                        mView.noFind();
                    }
                }
                // The cart badge count is refreshed after both branches.
                MainAct.instance.setCartCount();
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean t) {
                ToastUtils.showToast("获取购物车错误:" + t.getMsg());
                LogUtils.i("获取购物车错误");
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取购物车失败");
                mView.hideLoging();
            }
        });
    }

    /**
     * Empties the whole cart by sending empty item, source and type values. On success, it zeroes
     * realQty on the shared BD goods list, resets both change buffers, refreshes the main
     * activity, and clears the local cart map.
     */
    public void emptyTheShoppingCart() {
        mView.showLoding();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("itemNo", "");
        params.put("sourceNo", "");
        params.put("sourceType", "");

        OpickLoader.onPost(fragment, RequestsURL.emptyTheShoppingCart(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                for (Goods goods : Promotion.getBDGoodses()) {
                    goods.setRealQty(0);
                }
                AppSetting.changeGoodsRealQty = new StringBuffer();
                AppSetting.changeGoodsItemNo = new StringBuffer();
                if (MainAct.instance != null) {
                    MainAct.instance.refreshUnified();
                }
                Constant.getCartGoodsesMap().clear();
                mView.noFind();
                MainAct.instance.setCartCount();
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean t) {
                LogUtils.i("清除购物车错误");
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("清除购物车失败");
                mView.hideLoging();
            }
        });
    }

    /**
     * Removes one line identified by item, source and type. On success the local map is not
     * changed here. The empty-cart check runs only when all three arguments are non-empty;
     * otherwise only the badge and loading indicator are updated.
     */
    public void emptyTheShoppingCart(String itemNo, String sourceNo, String sourceType) {
        mView.showLoding();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("itemNo", itemNo);
        params.put("sourceNo", sourceNo);
        params.put("sourceType", sourceType);

        OpickLoader.onPost(fragment, RequestsURL.emptyTheShoppingCart(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                if (!StringUtil.isEmpty(itemNo) && !StringUtil.isEmpty(sourceNo) && !StringUtil.isEmpty(sourceType)) {
                    boolean is = true;
                    for (String key : Constant.getCartGoodsesMap().keySet()) {
                        if (!ArrayUtil.isEmpty(Constant.getCartGoodsesMap().get(key))) {
                            is = false;
                            break;
                        }
                    }
                    if (is) {
                        mView.noFind();
                    }
                }
                MainAct.instance.setCartCount();
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean t) {
                LogUtils.i("清除购物车错误");
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("清除购物车失败");
                mView.hideLoging();
            }
        });
    }

    /**
     * Forwards straight to the view, which does the renumbering.
     */
    public void changeOrderNumber() {
        mView.changeOrderNumber();
    }

    /**
     * Searches by keyword or barcode. searchBDGoods first adds the matching BD goods to the fresh
     * list before the request. The server results are then appended to that same list by
     * RequestGoods, so BD matches come first until sorting. The keyword is saved to history only
     * when isSave is set and something was found.
     */
    public void itemSearch(final String keyword, final boolean isSave) {
        mView.showLoding();
        goodses = new ArrayList<>();
        searchBDGoods(keyword);
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        params.put("itemSubno", keyword);
        OpickLoader.onPost(fragment, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                try {
                    RequestGoods.getRequestGoods(new JSONObject(Tools.getGson().toJson(t.getData())), goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                mView.hideLoging();
                if (ArrayUtil.isEmpty(goodses)) {
                    ToastUtils.showToast("没有找到条码为" + keyword + "的商品");
                } else {
                    // Each MatchGoods step returns the list it produced, so the field is
                    // reassigned at each step: buy counts for the admin's branch, then promotions,
                    // then sorting.
                    goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                    goodses = MatchGoods.setPromotion(goodses);
                    goodses = MatchGoods.sortGoods(goodses, false);
                    mView.addPDAGoods(goodses);
                    if (isSave) {
                        HistoryKeyword historyKeyword = new HistoryKeyword();
                        historyKeyword.setHistoryKeyword(keyword);
                        historyKeyword.save();
                    }
                }
            }

            @Override
            public void onFail(BaseBean t) {
                ToastUtils.showToast("获取商品错误" + t.getMsg());
                mView.hideLoging();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int code, String msg) {
                mView.hideLoging();
                ToastUtils.showToast("获取商品失败");
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * Adds the shared BD goods whose itemNo equals the keyword or whose name contains it, and only
     * while now is within the start and end timestamps, both inclusive. For example, a window of
     * 1000 to 2000 with now at 2000 is included. An empty keyword matches every name through
     * contains. Matches are changed in place, to type "BD" with isBind 2, so the shared Promotion
     * list is changed too.
     */
    public void searchBDGoods(String keyword) {
        List<Goods> bdGoodses = Promotion.getBDGoodses();
        long currentTimeMillis = System.currentTimeMillis();
        for (Goods goods : bdGoodses) {
            long startTimeMillis = DateUtils.getDateTimestamp(goods.getStartDate());
            long endTimeMillis = DateUtils.getDateTimestamp(goods.getEndDate());
            if (keyword.equals(goods.getItemNo()) || goods.getItemName().contains(keyword)) {
                if (currentTimeMillis >= startTimeMillis && currentTimeMillis <= endTimeMillis) {
                    goods.setPromotionType("BD");
                    goods.setIsBind(2);
                    goodses.add(goods);
                }
            }
        }
    }

    /**
     * Child goods of one parent. Each child-item search recreates the list, and its result is
     * shown in a dialog.
     */
    private List<Goods> spaceGoodses;

    /**
     * Loads the child goods of a parent item, sorts them with the flag set, and shows them in a
     * dialog titled with goodsName. The loading indicator is hidden after either outcome.
     */
    public void itemSearch(String parentItemNo, final String goodsName) {
        mView.showLoding();
        spaceGoodses = new ArrayList<>();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("parentItemNo", parentItemNo);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        OpickLoader.onPost(fragment, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                try {
                    RequestGoods.getRequestGoods(new JSONObject(Tools.getGson().toJson(t.getData())), spaceGoodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                if (ArrayUtil.isEmpty(spaceGoodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                } else {
                    spaceGoodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), spaceGoodses);
                    spaceGoodses = MatchGoods.setPromotion(spaceGoodses);
                    spaceGoodses = MatchGoods.sortGoods(spaceGoodses, true);
                    mView.showGoodsDialog(spaceGoodses, goodsName);
                }
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean t) {
                // Two toasts follow each other: the server message, then the fixed not-found text.
                ToastUtils.showToast(t.getMsg());
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoging();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int code, String msg) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoging();
                LogUtils.i("获取商品失败");
            }
        });
    }

    public void setBottomView() {
    }

    /**
     * Sets a parent goods' quantity to the sum of realQty over the goods from
     * Constant.getCartGoodses whose parentItemNo equals its itemNo. For example, children with 2
     * and 3 give 5. When that list is empty, it returns and the quantity is left unchanged.
     */
    public void setMoreSiseGoodsBuyCount(Goods goods) {
        List<Goods> goodses = Constant.getCartGoodses(goods);
        int count = 0;
        if (ArrayUtil.isEmpty(goodses)) {
            return;
        }
        for (int i = 0; i < goodses.size(); i++) {
            Goods g = goodses.get(i);
            if (goods.getItemNo().equals(g.getParentItemNo())) {
                count += g.getRealQty();
            }
        }
        goods.setRealQty(count);
    }

    /**
     * Loads one page of 20 recommendations. The total comes from itemClsQty. If parsing throws
     * after that field is read, the parsed total is kept, and the buy-count and promotion steps
     * still run on whatever was added.
     */
    public void getCartRecommend(final int pageIndex) {
        cartRecommendGoods.clear();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "20");
        OpickLoader.onPost(fragment, RequestsURL.getCartRecommend(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                int count = 0;
                try {
                    JSONObject object = new JSONObject(Tools.getGson().toJson(t.getData()));
                    count = object.getInt("itemClsQty");
                    RequestGoods.getRequestGoods(object, cartRecommendGoods);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                cartRecommendGoods = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), cartRecommendGoods);
                cartRecommendGoods = MatchGoods.setPromotion(cartRecommendGoods);
                mView.setRecommendGoods(cartRecommendGoods, count);
            }

            @Override
            public void onFail(BaseBean t) {
                ToastUtils.showToast(t.getMsg());
                LogUtils.i("获取商品错误");
                // A count of -1 tells the view the request failed. The list passed with it was
                // cleared at the start of this call.
                mView.setRecommendGoods(cartRecommendGoods, -1);
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取商品失败");
                mView.setRecommendGoods(cartRecommendGoods, -1);
            }
        });
    }

}
