/*
 * Drives the order settlement screen: it loads the balance, promotions, the goods being settled,
 * exchange coupons and supply coupons, and then builds the JSON strings that order submission
 * sends. Loading is a callback chain. getAllPromotion or getSupplierAllPromotion leads to
 * getSettlementPageInfo. Unless stockType is "2", that leads to getOrderMeetingCoupons, then
 * matchExchange, then searchSupplyCoupons, which hands coupons and goods to the view. The fields
 * goodses, exchanges, coupons, buyGifts, bfOrSzGoods, mjs and mqGoodsList are shared state:
 * network callbacks fill them, and the matching and payload methods read them afterwards. Most
 * quantity calculations subtract the counts recorded in each goods' exchange list, so units
 * covered by an exchange coupon are left out of the paid quantity.
 */
package com.belvonia.mall.ui.order_pay.pay;

import android.os.Handler;
import android.os.Message;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.BfOrSzGoods;
import com.belvonia.mall.bean.Coupon;
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.GoodsPromotionBean;
import com.belvonia.mall.bean.MJQ;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.SupplierPromotion;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results reach the screen through mView, which comes from BasePresenter; every network call is
 * issued through OpickLoader.onPost with the activity given to the constructor.
 */
public class PayPresenter extends BasePresenter<IPayView> {
    /**
     * Passed to every OpickLoader.onPost call so that each request is tied to this activity.
     */
    private RxAppCompatActivity activity;
    /**
     * Supply coupons kept by searchSupplyCoupons: status "2", inside their date window, and sorted
     * by limitAmt from high to low; matchCoupon picks from this list.
     */
    private List<Coupon> coupons = new ArrayList<>();
    /**
     * Exchange coupons kept by getOrderMeetingCoupons: inside their date window and with
     * couponsQnty above zero; matchExchange spreads them over goodses.
     */
    private List<Exchange> exchanges = new ArrayList<>();
    /**
     * Settlement goods parsed by getSettlementPageInfo, each carrying the source fields of its
     * group; getCouponsData, matchExchange and the view all read this same list.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * Gift goods built from "BG" promotion entries in getPromotionSuccess; the promotion request
     * methods clear it first.
     */
    private List<Goods> buyGifts = new ArrayList<>();
    /**
     * One inner list per "BF", "RBF" or "SZ" promotion entry, holding that promotion's selectable
     * gift goods.
     */
    private List<List<BfOrSzGoods>> bfOrSzGoods = new ArrayList<>();
    /**
     * "MQ" promotion entries from the last promotion response, serialized by getMQGoodsData.
     */
    public List<MJQ> mqGoodsList = new ArrayList<>();
    /**
     * "MJ" and "RMJ" promotion entries from the last promotion response; public so callers can
     * read them.
     */
    public List<MJQ> mjs = new ArrayList<>();
    public PayPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    // 获取金额
    public void getAccBranchInfoAmt() {
        // The amount field read depends on AppSetting.isNew10: "accAmt" when it is set, "czAmt"
        // otherwise.
        Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getAccBranchInfoAmt(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject obj = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    double money = obj.getDouble(AppSetting.isNew10 ? "accAmt" : "czAmt");
                    // A zero or negative amount is shown as 0.00, e.g. -3.5 becomes 0.00; when
                    // parsing fails, setBalance is not called at all.
                    if (money > 0) {
                        mView.setBalance(money);
                    } else {
                        mView.setBalance(0.00);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取余额解析错误");
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取余额错误");
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取余额失败");
            }
        });
    }

    //获取促销信息
    public void getAllPromotion(String items, String itemNos, String stockType) {
        // Both Constant maps are emptied before the new promotions are saved, so entries from an
        // earlier load do not survive.
        Constant.getClickTimeMap().clear();
        Constant.getClsGoodsMap().clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(activity, RequestsURL.getAllPromotion(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    //收集每次响应期间获取到的商品促销数据
                    JSONObject obj = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // Promotion.savePromotion also fills the gift map that getPromotionSuccess
                    // later reads for "BG" gifts.
                    Promotion.savePromotion(obj);
                    //刷新首页促销提示信息
                    if (MainAct.instance != null) {
                        MainAct.instance.refreshUnified();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("促销信息解析失败");
                }
                // Placed after the try block, so the settlement goods are still requested when
                // promotion parsing throws.
                getSettlementPageInfo(items, itemNos, stockType);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // Failure and exception paths still continue to the settlement goods, so the page
                // loads without promotion data.
                getSettlementPageInfo(items, itemNos, stockType);
                LogUtils.i("获取促销信息错误");
            }

            @Override
            public void onException(int code, String msg) {
                getSettlementPageInfo(items, itemNos, stockType);
                LogUtils.i("获取促销信息失败");
            }
        });
    }

    //获取供应商商品类别
    public void getSupplierAllPromotion(final String branchNo, final String items, final String itemNos, final String stockType) {
        // Same flow as getAllPromotion, but the promotions are saved under the given supplier
        // number, and the Constant maps are not cleared.
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("supplierNo", branchNo);
        OpickLoader.onPost(activity, RequestsURL.getSupplierAllPromotion(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    SupplierPromotion.savePromotion(new JSONObject(Tools.getGson().toJson(baseBean.getData())), branchNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after a JSON error as well, so loading continues in every outcome.
                getSettlementPageInfo(items, itemNos, stockType);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                getSettlementPageInfo(items, itemNos, stockType);
                LogUtils.i("获取供应商商品类别错误");
            }

            @Override
            public void onException(int code, String msg) {
                getSettlementPageInfo(items, itemNos, stockType);
                LogUtils.i("获取供应商商品类别失败");
            }
        });
    }

    // 获取购物车商品
    public void getSettlementPageInfo(String items, String itemNos, final String stockType) {
        // The loading indicator started here is hidden by the stockType "2" branch, by
        // searchSupplyCoupons at the end of the coupon chain, or by the failure handlers below.
        mView.showLoding("正在加载...");
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("items", items);
        map.put("itemNos", itemNos);
        // promotionType "1" is sent only when both AppSetting.isNew91 and AppSetting.isNewCart are
        // set.
        if (AppSetting.isNew91&&AppSetting.isNewCart) {
            map.put("promotionType","1");
        }
        OpickLoader.onPost(activity, RequestsURL.getSettlementPageInfo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Stays 0 when parsing fails before sheetAmt is read, so the view is then given 0.
                double sheetAmt = 0;
                try {
                    if (!StringUtil.isEmpty(baseBean.getMsg())) {
                        ToastUtils.showToast(baseBean.getMsg());
                    }

                    JSONObject json = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    sheetAmt = json.getDouble("sheetAmt");
                    JSONArray array = json.getJSONArray("items");
                    // Each entry is one source group; its sourceNo, branchNo, name, type, start
                    // price and temperature values are copied onto every goods in its "datas".
                    // deleteCartGoods relies on the copied sourceNo and sourceType.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String sourceNo = obj.getString("sourceNo");
                        String branchNo = obj.getString("branchNo");
                        String sourceName = obj.getString("sourceName");
                        String sourceType = obj.getString("sourceType");
                        double startPrice = obj.getDouble("startPrice");
                        double normalTemperature = obj.getDouble("normalTemperature");
                        double refrigeration = obj.getDouble("refrigeration");
                        JSONArray datas = obj.getJSONArray("datas");
                        for (int j = 0; j < datas.length(); j++) {
                            Goods goods = Tools.getGson().fromJson(datas.getJSONObject(j).toString(), Goods.class);
                            goods.setSourceNo(sourceNo);
                            goods.setBranchNo(branchNo);
                            goods.setSourceName(sourceName);
                            goods.setSourceType(sourceType);
                            goods.setStartPrice(startPrice);
                            goods.setNormalTemperature(normalTemperature);
                            goods.setRefrigeration(refrigeration);
                            // Goods are appended to the shared goodses list; this method does not
                            // clear it, so repeated calls on one presenter add to the goods
                            // already there.
                            goodses.add(goods);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("结算商品解析失败");
                }

                mView.setSheetAmt(sheetAmt);

                // With stockType "2" the goods go straight to the view and the coupon chain is
                // skipped. Otherwise the goods are registered with MatchGoods and
                // getOrderMeetingCoupons continues the load, ending in searchSupplyCoupons.
                if ("2".equals(stockType)) {
                    mView.setGoodses(goodses);
                    mView.initGoods();
                    mView.hideLoging();
                } else {
                    MatchGoods.setBDGoods(goodses);
                    getOrderMeetingCoupons();
                }


                if (!StringUtil.isEmpty(baseBean.getMsg())) {
                    ToastUtils.showToast(baseBean.getMsg());
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // On failure only the indicator is hidden; the view gets no goods and no sheet
                // amount.
                LogUtils.i("获取结算商品错误");
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取结算商品失败");
                mView.hideLoging();
            }
        });
    }

    //获取加价购、满赠、赠品促销信息
    public void getSettlementPromotion(List<Goods> goodses, String stockType) {
        // All four result lists are emptied before the request, so a failed request leaves them
        // empty while the view is still told to refresh.
        buyGifts.clear();
        bfOrSzGoods.clear();
        mjs.clear();
        mqGoodsList.clear();
        // Collects the prompt text for every promotion entry that carries a message;
        // getPromotionSuccess fills it and shows it.
        final StringBuffer promptMsg = new StringBuffer();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        // getPromotionParameter returns "" for an empty goods list, and "[]" when no goods
        // qualify.
        map.put("data", getPromotionParameter(goodses));
        map.put("stockType", stockType);
        OpickLoader.onPost(activity, RequestsURL.getSettlementPromotion(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The success handler is shared with the supplier variant and
                // getSettlementPromotionNew, so all three parse responses the same way.
                getPromotionSuccess(baseBean, promptMsg);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("解析结算页促销信息（满赠、首赠、满减）错误");
                mView.onRefreshPromotion();
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取结算页促销信息（满赠、首赠、满减）失败");
                mView.onRefreshPromotion();
                mView.hideLoging();
            }
        });
    }

    //获取供应商加价购、满赠、赠品促销信息
    public void getSupplierSettlementPromotion(String branchNo, List<Goods> goodses) {
        // Same as getSettlementPromotion, except that the request carries supplierNo and no
        // stockType.
        buyGifts.clear();
        bfOrSzGoods.clear();
        mjs.clear();
        mqGoodsList.clear();
        final StringBuffer promptMsg = new StringBuffer();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        map.put("supplierNo", branchNo);
        map.put("data", getPromotionParameter(goodses));
        OpickLoader.onPost(activity, RequestsURL.getSupplierSettlementPromotion(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                getPromotionSuccess(baseBean, promptMsg);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("解析结算页促销信息（满赠、首赠、满减）错误");
                mView.onRefreshPromotion();
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取结算页促销信息（满赠、首赠、满减）失败");
                mView.onRefreshPromotion();
                mView.hideLoging();
            }
        });
    }

    /**
     * 按商品当前促销单号获取结算页促销信息
     */
    public void getSettlementPromotionNew(List<Goods> goodses, String stockType) {
        // The four result lists are cleared before the early return below, so a skipped request
        // leaves the view refreshing against empty lists.
        buyGifts.clear();
        bfOrSzGoods.clear();
        mjs.clear();
        mqGoodsList.clear();
        final StringBuffer promptMsg = new StringBuffer();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        map.put("stockType", stockType);
        String data = getPromotionParameterNew(goodses);
        // An empty string means no goods qualified for any of the listed promotion prefixes; no
        // request is sent and the page is refreshed directly.
        if (StringUtil.isEmpty(data)) {
            mView.onRefreshPromotion();
            mView.hideLoging();
            return;
        }
        map.put("data", data);
        OpickLoader.onPost(activity, RequestsURL.getSettlementPromotionNew(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                getPromotionSuccess(baseBean, promptMsg);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("解析结算页促销信息（满赠、首赠、满减）错误");
                mView.onRefreshPromotion();
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取结算页促销信息（满赠、首赠、满减）失败");
                mView.onRefreshPromotion();
                mView.hideLoging();
            }
        });
    }

    /**
     * Sorts each promotion entry into a shared list by promotionType: "MJ"/"RMJ" go to mjs,
     * "BF"/"RBF"/"SZ" go to one bfOrSzGoods group, "BG" gifts go to buyGifts, and "MQ" goes to
     * mqGoodsList. Any other type only adds its message. The view is updated after the try block,
     * so a parse error part-way keeps the entries read so far.
     */
    private void getPromotionSuccess(BaseBean baseBean, StringBuffer promptMsg) {
        try {
            JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
            //解析数据
            for (int i = 0; i < jsonArray.length(); i++) {
                String promotionType = jsonArray.getJSONObject(i).getString("promotionType");
                String promotionSheetNo = jsonArray.getJSONObject(i).getString("promotionSheetNo");
                String message = "";
                // message is optional; when it is missing it stays "", and the entry adds nothing
                // to the prompt.
                if (jsonArray.getJSONObject(i).has("message")) {
                    message = jsonArray.getJSONObject(i).getString("message");
                }
                if ("MJ".equals(promotionType) || "RMJ".equals(promotionType)) {
                    mjs.add(Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), MJQ.class));

                } else if ("BF".equals(promotionType) || "RBF".equals(promotionType) || "SZ".equals(promotionType)) {
                    List<BfOrSzGoods> goodsList = new ArrayList<BfOrSzGoods>();
                    JSONArray list = jsonArray.getJSONObject(i).getJSONArray("items");
                    for (int j = 0; j < list.length(); j++) {
                        JSONObject jsonObject = list.getJSONObject(j);
                        BfOrSzGoods bfOrSzGoods = Tools.getGson().fromJson(jsonObject.toString(), BfOrSzGoods.class);
                        bfOrSzGoods.setPromotionSheetNo(promotionSheetNo);
                        bfOrSzGoods.setPromotionType(promotionType);
                        bfOrSzGoods.setMessage(message);
                        // memo is read from the parent entry with getString, so an entry without
                        // "memo" throws and stops the parsing.
                        bfOrSzGoods.setMemo(jsonArray.getJSONObject(i).getString("memo"));
                        // With AppSetting.szIsAutoChoose set, the first gift of each group is
                        // pre-selected; the others are left unselected.
                        if (AppSetting.szIsAutoChoose && j == 0) {
                            bfOrSzGoods.setChoose(true);
                        }

                        goodsList.add(bfOrSzGoods);
                    }
                    // bfOrSzGoods is cleared in the request methods, so it holds only the lists
                    // from this response.
                    bfOrSzGoods.add(goodsList);
                } else if ("BG".equals(promotionType)) {
                    // "BG" entries nest two levels deep: items of items, where each inner object
                    // is one gift line.
                    JSONArray array = jsonArray.getJSONObject(i).getJSONArray("items");
                    for (int j = 0; j < array.length(); j++) {
                        JSONArray items = array.getJSONObject(j).getJSONArray("items");
                        for (int k = 0; k < items.length(); k++) {
                            JSONObject jsonObject = items.getJSONObject(k);
                            Goods gift = new Goods();
                            // Gift details come from Promotion.getGiftMap, filled earlier by
                            // savePromotion, and are looked up by the "id" in the response; name,
                            // sheet number, price, image and size are taken from that map entry.
                            BGGoods giftGoods = (BGGoods) Promotion.getGiftMap().get(jsonObject.getString("id"));
                            gift.setId(giftGoods.getId());
                            gift.setItemName(giftGoods.getGiftName());
                            gift.setItemNo(jsonObject.getString("itemNo"));
                            gift.setRealQty(jsonObject.getInt("qty"));
                            if (jsonObject.has("unitNo")) {
                                gift.setDeliveryUnit(jsonObject.getString("unitNo"));
                            }
                            gift.setPromotionSheetNo(giftGoods.getSheetNo());
                            gift.setGiftFlag(1);
                            gift.setPrice(giftGoods.getPrice());
                            // Stored as "giftQty:orderedQty"; for example gift quantity 1 and
                            // ordered quantity 10 give "1:10".
                            gift.setParentItemQty(giftGoods.getGiftQty() + ":" + giftGoods.getOrderedQty());
                            gift.setPicUrl(giftGoods.getGiftImgName());
                            gift.setItemSize(giftGoods.getItemSize());
                            //遍历获取母商品编码parentItemNo
                            StringBuffer pNos = new StringBuffer();
                            JSONArray pItems = jsonObject.getJSONArray("parentItemNoSet");
                            if (pItems != null && pItems.length() > 0) {
                                for (int m = 0; m < pItems.length(); m++) {
                                    pNos.append(pItems.getString(m));
                                    if (m < pItems.length() - 1) {
                                        pNos.append(",");
                                    }
                                }
                            }
                            gift.setParentItemNo(pNos.toString());
                            gift.setGiftFlag(1);
                            buyGifts.add(gift);
                        }
                    }
                } else if ("MQ".equals(promotionType)) {
                    mqGoodsList.add(Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), MJQ.class));
                }

                if (!StringUtil.isEmpty(message)) {
                    // "首赠" is the default title, so every type other than BF, RBF and BG that has
                    // a message, including SZ, MJ and MQ, is shown under it.
                    String promptTitle = "首赠";
                    if ("BF".equals(promotionType) || "RBF".equals(promotionType)) {
                        promptTitle = "买满赠";
                    } else if ("BG".equals(promotionType)) {
                        promptTitle = "买赠";
                    }

                    // Each message block is the title, the sheet number and a line break, followed
                    // by the message text.
                    promptMsg.append(promptTitle + "促销 单号：");
                    promptMsg.append(promotionSheetNo + "\n");
                    promptMsg.append(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When a prompt exists, the header is prepended and the groups go to the view together
        // with the text; otherwise only the groups are passed. Both calls pass false.
        if (promptMsg.length() > 0) {
            promptMsg.insert(0, "温馨提示:\n");
            mView.setPromptMsg(promptMsg.toString().trim(), bfOrSzGoods, false);
        } else {
            mView.initBfOrSzList(bfOrSzGoods, false);
        }
        mView.setBuyGifts(buyGifts);
        mView.onRefreshPromotion();
        mView.hideLoging();
    }

    /**
     * Builds a JSON object keyed by each goods' current promotion number, e.g.
     * {"MJ001":[{"itemNo":"A","qty":"3","price":"9.5"}]}. It returns "" for an empty list or when
     * no goods qualify, and getSettlementPromotionNew treats "" as nothing to send.
     */
    private String getPromotionParameterNew(List<Goods> goodses) {
        StringBuffer data = new StringBuffer("");
        if (ArrayUtil.isEmpty(goodses)) {
            return data.toString();
        }

        Map<String, List<GoodsPromotionBean>> promotionMap = new HashMap<>();
        for (int i = 0; i < goodses.size(); i++) {
            Goods goods = goodses.get(i);
            String promotionSheetNo = goods.getCurrentPromotionNo();
            // Only non-gift goods (giftFlag 0) whose current promotion number starts with MJ, BF,
            // SZ, BG or MQ are included.
            if (goods.getGiftFlag() == 0 && !StringUtil.isEmpty(promotionSheetNo)
                    && (promotionSheetNo.startsWith("MJ") || promotionSheetNo.startsWith("BF") || promotionSheetNo.startsWith("SZ") ||
                    promotionSheetNo.startsWith("BG") || promotionSheetNo.startsWith("MQ"))) {

                int count = 0;
                //商品可兑换数量
                for (int j = 0; j < goods.getExchangeList().size(); j++) {
                    Exchange exchange = goods.getExchangeList().get(j);
                    count += exchange.getExchangCount();
                }
                GoodsPromotionBean bean = new GoodsPromotionBean();
                bean.setItemNo(goods.getItemNo());
                // clsNo is added only for goods whose isBind is 2.
                if (goods.getIsBind() == 2) {
                    bean.setClsNo(goods.getItemClsno());
                }
                // Goods whose units are all covered by exchange are left out, e.g. realQty 3 with
                // 3 exchanged gives 0 and is skipped; realQty 5 with 2 exchanged sends qty "3".
                if (goods.getRealQty() - count > 0) {
                    bean.setQty(goods.getRealQty() - count + "");
                    bean.setPrice(goods.getPrice() + "");
                    // Goods that share a sheet number are collected into the same list under that
                    // key.
                    if (promotionMap.containsKey(promotionSheetNo)) {
                        promotionMap.get(promotionSheetNo).add(bean);
                    } else {
                        List<GoodsPromotionBean> list = new ArrayList<>();
                        list.add(bean);
                        promotionMap.put(promotionSheetNo, list);
                    }
                }
            }
        }
        if (ArrayUtil.isHaveData(promotionMap)) {
            return Tools.getGson().toJson(promotionMap);
        } else {
            return "";
        }
    }

    //构造获取促销信息参数
    private String getPromotionParameter(List<Goods> goodses) {
        StringBuffer data = new StringBuffer("");
        if (ArrayUtil.isEmpty(goodses)) {
            return data.toString();
        }

        for (int i = 0; i < goodses.size(); i++) {
            Goods g = goodses.get(i);
            if (g.getGiftFlag() == 0) {
                try {
                    int count = 0;
                    //商品可兑换数量
                    for (Exchange e : g.getExchangeList()) {
                        count += e.getExchangCount();
                    }
                    JSONObject obj = new JSONObject();
                    obj.put("itemNo", g.getItemNo());
                    if (g.getRealQty() - count > 0) {
                        obj.put("qty", (g.getRealQty() - count) + "");
                        obj.put("price", g.getPrice() + "");
                        if (g.getIsBind() == 2) {
                            obj.put("clsNo", g.getItemClsno());
                        }
                        // data holds only appended objects, so a length above 1 means one is
                        // already there; the comma therefore goes before every object except the
                        // first one appended.
                        if (i > 0 && data.length() > 1) {
                            data.append(",");
                        }
                        data.append(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "[" + data.toString() + "]";
    }

    //获取大会券信息列表
    public void getOrderMeetingCoupons() {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(activity, RequestsURL.getOrderMeetingCoupons(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Emptied before parsing, so after a parse error only the coupons read before the
                // error are kept.
                exchanges.clear();
                try {
                    JSONObject json = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    JSONArray array = json.getJSONArray("coupons");
                    long currentTime = System.currentTimeMillis();
                    for (int i = 0; i < array.length(); i++) {
                        Exchange exchange = Tools.getGson().fromJson(array.getJSONObject(i).toString(), Exchange.class);

                        //优惠券有效期
                        boolean effectiveTime = false;
                        long startTime = DateUtils.getDateTimestamp(exchange.getValidStartDate());
                        long endTime = DateUtils.getDateTimestamp(exchange.getValidEndDate());
                        // Both ends of the window are inclusive: a coupon is valid when start ≤
                        // now ≤ end, compared in milliseconds.
                        if (currentTime >= startTime && currentTime <= endTime) {
                            effectiveTime = true;
                        }

                        // Coupons that are out of date, or have no remaining quantity, are
                        // dropped.
                        if (effectiveTime && exchange.getCouponsQnty() > 0) {
                            exchanges.add(exchange);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("兑换券解析错误");
                }

                mView.initExchange(exchanges);

                // Matching runs before the supply-coupon request, because getCouponsData sends the
                // goods after exchange counts have been added.
                matchExchange();

                searchSupplyCoupons();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取兑换券错误");
                // The failure paths skip initExchange and matchExchange but still load supply
                // coupons, so the goods are still shown.
                searchSupplyCoupons();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取兑换券失败");
                searchSupplyCoupons();
            }
        });
    }

    //构造获取优惠券信息参数
    public String getCouponsData() {
        StringBuffer data = new StringBuffer("");
        try {
            for (int i = 0; i < goodses.size(); i++) {
                Goods g = goodses.get(i);
                JSONObject obj = new JSONObject();
                obj.put("itemNo", g.getItemNo());
                obj.put("qty", g.getRealQty() + "");
                obj.put("price", g.getPrice() + "");
                if ("BD".equals(g.getPromotionType())) {
                    obj.put("clsNo", g.getItemClsno());
                    obj.put("brandNo", g.getItemBrandno());
                }
                data.append(obj.toString());
                // A comma follows every object except the last, e.g. two goods give
                // "[{...},{...}]".
                if (i != goodses.size() - 1) {
                    data.append(",");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String result = "[]";
        if (!StringUtil.isEmpty(data.toString())) {
            result = "[" + data.toString() + "]";
        }

        LogUtils.i(result);
        return result;
    }

    //获取优惠券信息列表
    public void searchSupplyCoupons() {
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("data", getCouponsData());
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(activity, RequestsURL.searchSupplyCoupons(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // Cleared on success only, so the failure paths leave the coupons from an earlier
                // load in place.
                coupons.clear();
                try {
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    long currentTime = System.currentTimeMillis();
                    for (int i = 0; i < array.length(); i++) {
                        Coupon coupon = Tools.getGson().fromJson(array.getJSONObject(i).toString(), Coupon.class);

                        //优惠券有效期
                        boolean effectiveTime = false;
                        long startTime = DateUtils.getDateTimestamp(coupon.getStartDate());
                        long endTime = DateUtils.getDateTimestamp(coupon.getEndDate());
                        if (currentTime >= startTime && currentTime <= endTime) {
                            effectiveTime = true;
                        }
                        // The raw "filterData" array is stored as a string; an entry without it
                        // throws JSONException, which ends parsing and keeps the coupons read so
                        // far.
                        coupon.setFilterDatas(array.getJSONObject(i).getJSONArray("filterData").toString());
                        //用券状态为可以使用的状态
                        if ("2".equals(coupon.getStatus()) && effectiveTime) {
                            coupons.add(coupon);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("优惠券解析错误");
                }

                //按优惠券使用门槛金额降序排序
                Collections.sort(coupons, (lhs, rhs) -> Double.valueOf(rhs.getLimitAmt()).compareTo(lhs.getLimitAmt()));

                // The view gets the coupons first and then the goods, so initGoods runs with the
                // coupon list already set.
                mView.initCoupon(coupons);
                mView.setGoodses(goodses);
                mView.initGoods();
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取优惠券错误");
                mView.hideLoging();
                mView.setGoodses(goodses);
                mView.initGoods();
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取优惠券失败");
                mView.hideLoging();
                mView.setGoodses(goodses);
                mView.initGoods();
            }
        });
    }

    //匹配优惠券
    public Coupon matchCoupon(double payMoney) {
        if (ArrayUtil.isEmpty(coupons)) {
            return null;
        }
        //1.匹配订单金额大于优惠券金额门槛的优惠券
        List<Coupon> list = new ArrayList<>();
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).getLimitAmt() <= payMoney) {
                list.add(coupons.get(i));
            }
        }

        // Null is also returned when every coupon's threshold is above payMoney.
        if (ArrayUtil.isEmpty(list)) {
            return null;
        }

        //2.排序优惠券(优惠券面值从高到低排序)
        Collections.sort(list, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon lhs, Coupon rhs) {
                return Double.valueOf(rhs.getSubAmt()).compareTo(Double.valueOf(lhs.getSubAmt()));
            }
        });

        //3.1 返回列表的第一项
        return list.get(0);
    }

    // 匹配兑换券
    public void matchExchange() {
        if (ArrayUtil.isEmpty(exchanges)) {
            return;
        }

        for (Goods g : goodses) {
            for (Exchange expend : exchanges) {
                //优惠券可用数量
                double count = expend.getCouponsQnty();
                //商品已用兑换券数量
                //计算拆分后的子商品已合并的兑换券数量
                if (!"2".equals(expend.getSpecType())) {
                    for (Exchange e : g.getExchangeList()) {
                        if (expend.getBatchNo().equals(e.getBatchNo()) && expend.getFlowNo().equals(e.getFlowNo())) {
                            count -= e.getExchangCount();
                            break;
                        }
                    }
                } else {//捆绑商品，查找所有主商品及拆分后的子商品同批次号同流水号的兑换券使用情况
                    // For specType "2", the first matching record of every goods in the list is
                    // subtracted, so usage by split child goods counts against the same coupon.
                    for (Goods goods : goodses) {
                        for (Exchange e : goods.getExchangeList()) {
                            if (expend.getBatchNo().equals(e.getBatchNo()) && expend.getFlowNo().equals(e.getFlowNo())) {
                                count -= e.getExchangCount();
                                break;
                            }
                        }
                    }
                }

                if (g.getItemNo().equals(expend.getItemNo()) || g.getParentItemNo().equals(expend.getItemNo())) {
                    // Capped at the units not yet exchanged; e.g. couponsQnty 5, realQty 3,
                    // exchangeCount 0 gives count 3, and exchangeCount becomes 3.
                    if (count > (g.getRealQty() - g.getExchangeCount())) {
                        count = (g.getRealQty() - g.getExchangeCount());
                    }
                    g.setExchangeCount(g.getExchangeCount() + count);
                    // A record is appended on every match, even when count has fallen to 0; the
                    // payload builders skip records with a count of 0.
                    Exchange ex = new Exchange();
                    // The double count is cast to int, so any fractional part is dropped in the
                    // record, while exchangeCount above keeps the full value.
                    ex.setExchangCount((int) count);
                    ex.setBatchNo(expend.getBatchNo());
                    ex.setFlowNo(expend.getFlowNo());
                    ex.setPrice(expend.getPrice());
                    g.getExchangeList().add(ex);
                }
            }
        }
    }

    //获取兑换券兑换的商品
    public List<Goods> getExchangeGoodses(List<Goods> list) {
        List<Goods> goodses = new ArrayList<>();
        for (Goods g : list) {
            for (Exchange e : g.getExchangeList()) {
                //兑换数量大于0，则创建兑换商品
                if (e.getExchangCount() > 0) {
                    Goods exchangeGoods = new Goods();
                    exchangeGoods.setRealQty(e.getExchangCount());
                    exchangeGoods.setItemNo(g.getItemNo());
                    exchangeGoods.setItemName(g.getItemName());
                    exchangeGoods.setGiftFlag(4);
                    exchangeGoods.setPrice(e.getPrice());
                    exchangeGoods.setItemSize(g.getItemSize());
                    goodses.add(exchangeGoods);
                }
            }
        }
        return goodses;
    }

    //获取支付总金额
    public double getPayMoney(List<Goods> goodses) {
        if (ArrayUtil.isEmpty(goodses)) {
            return 0;
        }

        double result = 0;

        for (int i = 0; i < goodses.size(); i++) {
            Goods g = goodses.get(i);
            int exchangeCount = 0;  //商品兑换数量
            for (Exchange e : g.getExchangeList()) {
                exchangeCount += e.getExchangCount();
            }

            //商品数量-商品兑换数量
            double qty = g.getRealQty() - exchangeCount;
            double price = g.getPrice();
            // A negative quantity, where more units are exchanged than bought, is clamped to 0 so
            // the line adds nothing.
            if (qty < 0) {
                qty = 0;
            }
            result += MathUtil.getDouble2(price * qty);
        }

        return MathUtil.getDouble2(result);
    }

    /**
     * Adds the coupon's subAmt and the MJ bonus. When payType is 5, the coupon counts only if
     * autoCoupons is "1", and the MJ bonus only if codPayMjFlag is "1". For example, payType 5
     * with autoCoupons "0", codPayMjFlag "1", coupon 10 and bonus 5 gives 5.
     */
    public double getDiscountsMoney(Coupon coupon, MJQ mj, int payType) {
        double result = 0;
        if (null != coupon) {
            //立即支付或者货到付款优惠券金额是否可用
            if (payType != 5 || "1".equals(Constant.getCommonSetting().getAutoCoupons())) {
                result += coupon.getSubAmt();
            }
        }
        if (null != mj) {
            //立即支付或者货到付款满减金额是否可用
            if (payType != 5 || "1".equals(Constant.getCommonSetting().getCodPayMjFlag())) {
                result += mj.getBonousAmt();
            }
        }
        return result;
    }

    /**
     * Same rules as the overload above, but the MJ amount is passed in directly and is added even
     * when it is 0.
     */
    public double getDiscountsMoney(Coupon coupon, double selectedMjAmount, int payType) {
        double result = 0;
        if (null != coupon) {
            //立即支付或者货到付款优惠券金额是否可用
            if (payType != 5 || "1".equals(Constant.getCommonSetting().getAutoCoupons())) {
                result += coupon.getSubAmt();
            }
        }
        //立即支付或者货到付款满减金额是否可用
        if (payType != 5 || "1".equals(Constant.getCommonSetting().getCodPayMjFlag())) {
            result += selectedMjAmount;
        }
        return result;
    }

    //提交订单
    public void saveOrder(Map<String, String> map) {
        OpickLoader.onPost(activity, RequestsURL.saveOrder(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The response data is passed on as a string for the success screen; the failure
                // paths show the server message or a fixed text.
                mView.toOrderOK(baseBean.getData().toString());
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("提交订单错误");
                mView.orderFail(baseBean.getMsg());
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String erroMsg) {
                LogUtils.i("提交订单失败");
                mView.orderFail("订单提交失败");
                mView.hideLoging();
            }
        });
    }

    /**
     * 生成提交订单data数据
     */
    public String getData(String style, List<Goods> goodses, List<Goods> buyGifts, List<Goods> bfOrSzGoods) {
        StringBuffer data = new StringBuffer("");
        System.currentTimeMillis();

        for (Goods g : goodses) {
            //主商品 数量大于0，则加入提交商品列表
            int count = 0; //商品兑换数量
            for (Exchange e : g.getExchangeList()) {
                count += e.getExchangCount();
            }
            // Goods whose units are all covered by exchange coupons are left out here;
            // getOrderMeetingData lists those units separately.
            if (g.getRealQty() - count > 0) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("itemNo", g.getItemNo());
                    obj.put("isGift", "0");
                    obj.put("qty", (g.getRealQty() - count) + "");
                    obj.put("price", g.getPrice());
                    obj.put("memo", g.getMemo());
                    obj.put("itemType", "1");
                    // The extra fields depend on the sheet number prefix: SD/RSD add the old price
                    // and limit, BD switches itemType to "0", FS sends the number as
                    // fsPromotionSheetNo, and ZK adds the discount.
                    if (!StringUtil.isEmpty(g.getPromotionSheetNo())) {
                        if (g.getPromotionSheetNo().startsWith("SD") || g.getPromotionSheetNo().startsWith("RSD")) {
                            obj.put("oldPrice", g.getOrgiPrice());
                            obj.put("limitedQty", g.getLimitedQty() + "");
                            obj.put("promotionSheetNo", g.getPromotionSheetNo());
                        } else if (g.getPromotionSheetNo().startsWith("BD")) {
                            obj.put("itemType", "0");
                            obj.put("promotionSheetNo", g.getPromotionSheetNo());
                        } else if (g.getPromotionSheetNo().startsWith("FS")) {
                            obj.put("fsPromotionSheetNo", g.getPromotionSheetNo());
                            obj.put("oldPrice", g.getOrgiPrice());
                        } else if (g.getPromotionSheetNo().startsWith("ZK")) {
                            obj.put("promotionSheetNo", g.getPromotionSheetNo());
                            obj.put("discount", g.getDiscount() + "");
                        }
                    }

                    // MS is checked on its own; an MS number matches none of the prefixes above,
                    // so the two blocks never both apply.
                    if (!StringUtil.isEmpty(g.getPromotionSheetNo()) && g.getPromotionSheetNo().startsWith("MS")) {
                        obj.put("promotionSheetNo", g.getPromotionSheetNo());
                        obj.put("limitedQty", g.getMsQty() + "");
                        obj.put("oldPrice", g.getOrgiPrice() + "");
                    }

                    data.append(obj + ",");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!ArrayUtil.isEmpty(buyGifts)) {
            for (Goods gifts : buyGifts) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("id", gifts.getId());
                    obj.put("itemNo", gifts.getItemNo());
                    obj.put("qty", gifts.getRealQty() + "");
                    // preNo carries the comma-joined parent item numbers built for "BG" gifts in
                    // getPromotionSuccess.
                    obj.put("preNo", gifts.getParentItemNo());
                    obj.put("promotionSheetNo", gifts.getPromotionSheetNo());
                    obj.put("memo", gifts.getMemo());
                    obj.put("itemType", "2");
                    obj.put("parentItemQty", gifts.getParentItemQty());
                    obj.put("isGift", "1");
                    obj.put("price", "0");
                    data.append(obj + ",");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!ArrayUtil.isEmpty(bfOrSzGoods)) {
            for (Goods gifts : bfOrSzGoods) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("isGift", "1");
                    obj.put("itemNo", gifts.getItemNo());
                    // Gifts from "SZ" promotions go under szPromotionSheetNo; "BF" and "RBF" gifts
                    // go under promotionSheetNo.
                    if (gifts.getPromotionSheetNo().startsWith("SZ")) {
                        obj.put("szPromotionSheetNo", gifts.getPromotionSheetNo());
                    } else {
                        obj.put("promotionSheetNo", gifts.getPromotionSheetNo());
                    }
                    obj.put("itemType", "2");
                    obj.put("qty", gifts.getRealQty() + "");
                    obj.put("groupNo", gifts.getGroupNo());
                    obj.put("price", "0");
                    obj.put("memo", gifts.getMemo());
                    obj.put("reachVal", gifts.getReachVal() + "");
                    obj.put("id", gifts.getId() + "");
                    obj.put("giftType", gifts.getGiftType() + "");
                    data.append(obj + ",");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        String result = "[]";
        if (!StringUtil.isEmpty(data.toString())) {
            // Cuts off the trailing comma; with no objects at all, "[]" is returned.
            result = "[" + data.toString().substring(0, data.toString().length() - 1) + "]";
        }

        LogUtils.i(result);
        return result;
    }

    /**
     * Lists the exchanged units: one object per exchange record with a count above 0, priced with
     * the coupon's price. It returns "" (not "[]") for an empty list or when no record qualifies.
     * For example, two records with counts 2 and 0 give a single object with qty "2".
     */
    public String getOrderMeetingData(List<Goods> goodses) {
        if (ArrayUtil.isEmpty(goodses)) {
            return "";
        }
        StringBuffer data = new StringBuffer("");
        for (Goods g : goodses) {
            for (Exchange e : g.getExchangeList()) {
                if (e.getExchangCount() > 0) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("itemNo", g.getItemNo() + "");
                        obj.put("qty", e.getExchangCount() + "");
                        obj.put("price", e.getPrice() + "");
                        obj.put("batchNo", e.getBatchNo());
                        obj.put("memo", g.getMemo());
                        obj.put("flowNo", e.getFlowNo());
                        data.append(obj + ",");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        String result = "";
        if (data.length() > 0) {
            result = "[" + data.toString().substring(0, data.toString().length() - 1) + "]";
        }
        return result;
    }

    //生成满减赠送商品json
    public String getMQGoodsData() {
        JSONArray array = new JSONArray();
        for (MJQ mq : mqGoodsList) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("sheetNo", mq.getPromotionSheetNo());
                obj.put("promotionId", mq.getPromotionId());
                // orderQty is converted with toString, so a null value throws, and that entry is
                // skipped by the catch.
                obj.put("orderQty", mq.getOrderQty().toString());
                obj.put("mjAmt", mq.getBonousAmt() + "");
                obj.put("promotionItemNo", mq.getPromotionItemNo());
                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * 生成提交订单items参数数据
     *
     * @param buyGifts  买赠促销商品编码
     * @param bfOrSzGoods 买满赠促销商品编码
     */
    public String getItems(List<Goods> goodses, List<Goods> buyGifts, List<Goods> bfOrSzGoods) {
        StringBuffer data = new StringBuffer("");

        if (!ArrayUtil.isEmpty(goodses)) {
            for (int i = 0; i < goodses.size(); i++) {
                Goods goods = goodses.get(i);
                data.append(goods.getItemNo() + ",");
                if ("BD".equals(goods.getPromotionType())) {
                    try {
                        // If itemDetails does not parse as a JSON array, the bundle's children are
                        // skipped and its own item number stays in the list.
                        JSONArray array = new JSONArray(goods.getItemDetails());
                        for (int j = 0; j < array.length(); j++) {
                            data.append(array.getJSONObject(j).getString("itemNo") + ",");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (!ArrayUtil.isEmpty(buyGifts)) {
            for (int i = 0; i < buyGifts.size(); i++) {
                data.append(buyGifts.get(i).getItemNo() + ",");
            }
        }

        if (!ArrayUtil.isEmpty(bfOrSzGoods)) {
            for (int i = 0; i < bfOrSzGoods.size(); i++) {
                data.append(bfOrSzGoods.get(i).getItemNo() + ",");
            }
        }
        // Cuts off the trailing comma, or returns "" when nothing was appended.
        return (!StringUtil.isEmpty(data.toString().trim())) ? data.toString().substring(0, data.toString().length() - 1) : "";
    }

    //结算后删除已结算购物车商品
    public void deleteCartGoods(List<Goods> data) {
        if (ArrayUtil.isEmpty(data)) {
            return;
        }

        String id = data.get(0).getSourceNo();
        if ("1".equals(data.get(0).getSourceType())) {
            // Source type "1" carts are stored under a "ZC" prefix, e.g. sourceNo "123" becomes
            // key "ZC123".
            id = "ZC" + id;
        }
        List<Goods> goodses = (List) Constant.getCartGoodsesMap().get(id);

        if (ArrayUtil.isEmpty(goodses)) {
            return;
        }

        for (int j = 0; j < goodses.size(); j++) {
            Goods cartGoods = goodses.get(j);
            for (int k = 0; k < data.size(); k++) {
                Goods g = data.get(k);
                if (cartGoods.getItemNo().equals(g.getItemNo())) {
                    AppSetting.getChangeGoodsItemNo().append(g.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(0).append(",");
                    // After removal the next element moves into index j, so j-- makes the outer
                    // loop look at it; break stops after the first match in data.
                    goodses.remove(j);
                    j--;
                    break;
                }
            }
        }

        // Set after the loop, and only when the cart list exists and is not empty.
        AppSetting.isChangeGoodsCount = true;
    }

    /**
     * Created when the presenter is built, so it handles messages on that thread's Looper; it
     * hands the status read by httpUrlConnGet from the worker thread to setPrepayMoney.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and it carries the parsed status as a Double.
            if (msg.what == 1) {
                double status = (double) msg.obj;
                mView.setPrepayMoney(status);
            }
        }
    };

    public void getPrepayMoney(String store_id) {
        // A blank store_id returns before the loading indicator is shown.
        if (StringUtil.isEmpty(store_id)) {
            return;
        }
        mView.showLoding("");
        Map<String, String> map = new HashMap<>();
        map.put("store_id", store_id);
        // The store id is appended to the base URL from RequestsURL.user_account().
        final String httpUrl = RequestsURL.user_account() + "store_id=" + store_id;
        // The request runs on a new thread because HttpURLConnection blocks; the result comes back
        // through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                httpUrlConnGet(httpUrl);
            }
        }).start();
    }

    /**
     * Sends a plain request to url and, only for HTTP 200, reads the whole body, parses its
     * "status" as a double and posts it to handler. Other status codes post nothing. The finally
     * block disconnects and hides the loading indicator.
     */
    private void httpUrlConnGet(String url) {
        HttpURLConnection httpUrlConnection = null;
        try {
            URL localURL = new URL(url);
            httpUrlConnection = (HttpURLConnection) localURL.openConnection();
            httpUrlConnection.connect();

            if (httpUrlConnection.getResponseCode() == 200) {
                //获取输入流
                InputStream inputStream = httpUrlConnection.getInputStream();
                //读取流
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuffer sb2 = new StringBuffer();
                String lineString = null;
                // readLine drops the line breaks, so the lines are joined directly; that is fine
                // for a JSON body.
                while ((lineString = reader.readLine()) != null) {
                    sb2.append(lineString);
                }

                inputStream.close();
                reader.close();

                String result = sb2.toString();
                // A body without a numeric "status" throws JSONException, and no message is
                // posted.
                double status = new JSONObject(result).getDouble("status");
                Message message = new Message();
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
            httpUrlConnection.disconnect();
            mView.hideLoging();
        }
    }

    /**
     * 生成满减促销数据
     */
    public String getMjData(List<MJQ> mjs) {
        StringBuffer data = new StringBuffer("");
        if (ArrayUtil.isEmpty(mjs)) {
            return data.toString();
        }
        for (int i = 0; i < mjs.size(); i++) {
            MJQ mj = mjs.get(i);
            try {
                // The comma goes before every object after the first one, the same scheme as
                // getPromotionParameter.
                if (i > 0 && data.length() > 1) {
                    data.append(",");
                }
                JSONObject obj = new JSONObject();
                obj.put("sheetNo", mj.getPromotionSheetNo() + "");
                obj.put("promotionId", mj.getPromotionId() + "");
                obj.put("mjAmt", mj.getBonousAmt() + "");
                obj.put("mjReachVal", mj.getReachVal() + "");
                obj.put("orderAmt", mj.getOrderAmt() + "");
                if (StringUtil.isEmpty(mj.getPromotionItemNo())) {
                    obj.put("promotionItemNo", "");
                } else {
                    obj.put("promotionItemNo", mj.getPromotionItemNo() + "");
                }
                data.append(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "[" + data.toString() + "]";
    }

    /**
     * 提交订单参数中大会券的金额
     */
    public double getMeetingCouponsAmt(List<Goods> goods) {
        double couponAmt = 0;
        for (Goods g : goods) {
            for (Exchange e : g.getExchangeList()) {
                double count = e.getExchangCount();
                couponAmt += g.getPrice() * count;
            }
        }
        return couponAmt;
    }
}
