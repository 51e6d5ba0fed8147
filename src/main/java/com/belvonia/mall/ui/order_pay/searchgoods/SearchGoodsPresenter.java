/*
 * Runs goods searches for the search screen and pushes the results to an ISearchGoodsView.
 * supplierItemSearch clears the shared searchGoodsMap, fetches supplier goods (unless searchType
 * is 1) and corrects their order limits and stock. It merges those goods into groups matched by
 * supplier name, then either shows them (searchType 2) or chains into the four-argument
 * itemSearch. That method adds one unified-distribution group built from in-date BD promotion
 * goods plus server results. The two-argument itemSearch loads the sub-goods of one parent item
 * into a selection dialog. A keyword is written to the LitePal history table only after a search
 * with results, and only if it is not already stored.
 */
package com.belvonia.mall.ui.order_pay.searchgoods;

import android.text.TextUtils;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.HistoryKeyword;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SearchGoodsPresenter extends BasePresenter<ISearchGoodsView> {

    /**
     * Passed to OpickLoader with every request.
     */
    private RxAppCompatActivity activity;
    /**
     * Emptied at the start of each four-argument itemSearch, then filled with BD matches and the
     * parsed response.
     */
    private List<Goods> goodses = new ArrayList<>(); //查询的所有商品
    /**
     * Replaced by the MatchGoods results on each successful sub-goods search.
     */
    private List<Goods> spaceGoodses = new ArrayList<>(); //商品的多规格商品
    /**
     * Shared by both search paths and handed to the view as is, so the view holds this same map
     * object.
     */
    private Map<Supplier, List<Goods>> searchGoodsMap = new HashMap<>(); //商品清单
    /**
     * Never reassigned in this class, so every request asks for page 1 with a page size of 1000.
     */
    private int pageIndex = 1;// 页数

    public SearchGoodsPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 请求商品的多规格子商品
     *
     * @param keyWord 父商品编号
     */
    public void itemSearch(String keyWord, String inputMark) {
        // Cleared first, so a failed parse leaves the list empty and the "not found" toast is
        // shown.
        spaceGoodses.clear();
        mView.showLoding();

        Map map = RequestsURL.getBaseMap();
        map.put("parentItemNo", keyWord);
        map.put("pageIndex", pageIndex+"");
        map.put("pageSize", "1000");

        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {

                try {
                    // The response data is serialized back to JSON with Gson so that RequestGoods
                    // can read it as a JSONObject.
                    final JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    RequestGoods.getRequestGoods(object, spaceGoodses);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }

                if (ArrayUtil.isEmpty(spaceGoodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                } else {

                    // Buy counts for the admin's branch, promotions and sorting (with true here)
                    // are applied in that order, and each step's returned list replaces the field.
                    spaceGoodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), spaceGoodses);
                    spaceGoodses = MatchGoods.setPromotion(spaceGoodses);
                    spaceGoodses = MatchGoods.sortGoods(spaceGoodses, true);

                    mView.showGoodsDialog(spaceGoodses, inputMark);
                }

                // 隐藏缓冲框
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // A failure shows the server message and then the generic "no sub-goods" toast.
                ToastUtils.showToast(baseBean.getMsg());
                ToastUtils.showToast("对不起，没有找到子商品···");
                // 隐藏缓冲框
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int exception, String error) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                // 隐藏缓冲框
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * Sets the parent item's realQty to the total realQty of the cart goods whose parentItemNo
     * equals its itemNo. For example, with cart lines A (parent P, 2), B (parent P, 3) and C
     * (parent Q, 1), item P gets 5. When the cart list is empty the method returns early and
     * leaves realQty unchanged rather than setting it to 0.
     */
    public void setMoreSiseGoodsBuyCount(Goods lisGood) {
        List<Goods> buyGoods = Constant.getCartGoodses(lisGood);
        int count = 0;
        if (ArrayUtil.isEmpty(buyGoods)) {
            return;
        }
        for (int i = 0; i < buyGoods.size(); i++) {
            if (lisGood.getItemNo().equals(buyGoods.get(i).getParentItemNo())) {
                count += buyGoods.get(i).getRealQty();
            }
        }
        lisGood.setRealQty(count);
    }

    /**
     * 请求商品清单
     * 统配商品信息
     *
     * @param isSave     是否需要保存搜索历史
     * @param keyWord    搜索内容
     * @param searchType 搜索类型，为1时清空已有数据
     * @param isSubNo    是否为子商品搜索
     */
    public void itemSearch(String keyWord, final boolean isSave, final int searchType, final boolean isSubNo) {
        // BD matches are added to goodses before the request, so they sit in the same list that
        // RequestGoods is given to fill.
        goodses.clear();
        // For any other searchType, the supplier groups already merged by supplierItemSearch are
        // kept, and the unified group is added beside them.
        if (searchType == 1)//清空已有数据
            searchGoodsMap.clear();
        mView.showLoding();
        searchBDGoods(keyWord);
        Map map = RequestsURL.getBaseMap();
        String url = RequestsURL.itemSearch();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "1000");
        // A sub-number search sends itemSubno, and a plain search sends condition.
        if (isSubNo)//为子商品搜索
            map.put("itemSubno", keyWord);
        else
            map.put("condition", keyWord);

        // Unless AppSetting.isNew91 is true, condition is always set, so a sub-number search then
        // carries both itemSubno and condition.
        if (!AppSetting.isNew91)
        map.put("condition", keyWord);
        OpickLoader.onPost(activity, url, map, new DefaultObserver<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {

                try {
                    final JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    RequestGoods.getRequestGoods(object, goodses);

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }

                // With no goods, no unified group is added and no history is saved, but the map
                // still goes to the view below.
                if (!ArrayUtil.isEmpty(goodses)) {
                    goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                    goodses = MatchGoods.setPromotion(goodses);
                    goodses = MatchGoods.sortGoods(goodses, false);
                    // isSupplier 0 marks this group as the unified-distribution group, while
                    // supplier groups use 1 and an empty picture URL.
                    Supplier supplier = new Supplier();
                    supplier.setSupplierName("统配商品");
                    //自定义规则，用于区分供应商数据
                    supplier.setIsSupplier(0);
                    supplier.setPicUrl("");
                    searchGoodsMap.put(supplier, goodses);
                    // The keyword is saved only if no stored HistoryKeyword equals it exactly, so
                    // repeated searches add no duplicates.
                    if (isSave) {
                        List<HistoryKeyword> keywords = DataSupport.findAll(HistoryKeyword.class);
                        boolean isExist = false;
                        for (HistoryKeyword keyword : keywords) {
                            if (keyword.getHistoryKeyword().equals(keyWord)) {
                                isExist = true;
                                break;
                            }
                        }
                        if (!isExist) {
                            HistoryKeyword keyword = new HistoryKeyword();
                            keyword.setHistoryKeyword(keyWord);
                            keyword.save();
                        }
                    }
                }
                mView.setGoodsMap(searchGoodsMap);
                // 隐藏缓冲框
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // On failure, the view still gets whatever groups the map already holds.
                mView.setGoodsMap(searchGoodsMap);
                // 隐藏缓冲框
                mView.hideLoading();
                ToastUtils.showToast(baseBean.getMsg());
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int exception, String error) {
                mView.setGoodsMap(searchGoodsMap);
                // 隐藏缓冲框
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }


    /**
     * 查找与关键字匹配且在有效期内的BD商品
     */
    public void searchBDGoods(String keyWord) {
        // Each match is tagged with promotion type "BD" and isBind 2 on the Goods object that
        // Promotion returned, then appended to goodses. An empty keyWord is contained in every
        // name, so every in-date BD item matches. For example, with the keyword "milk", an item
        // named "fresh milk" whose dates span now is added.
        List<Goods> bdGoods = Promotion.getBDGoodses();
        long currentTime = System.currentTimeMillis();
        for (Goods goods : bdGoods) {
            long startTime = DateUtils.getDateTimestamp(goods.getStartDate());
            long endTime = DateUtils.getDateTimestamp(goods.getEndDate());
            // A goods item matches when its itemNo is the search text or its name contains it,
            // and only while the current time is within its start and end dates, both inclusive.
            if (((keyWord.equals(goods.getItemNo())) || goods.getItemName().contains(keyWord)) && (currentTime >= startTime && currentTime <= endTime)) {
                goods.setPromotionType("BD");
                goods.setIsBind(2);
                goodses.add(goods);
            }
        }
    }

    /**
     * 根据供应商分组，请求商品清单
     *
     * @param isSave     是否需要保存搜索历史
     * @param keyWord    搜索内容
     * @param searchType 搜索类型
     * @param isSubNo    是否为子商品搜索
     */
    public void supplierItemSearch(final String keyWord, final boolean isSave, final int searchType, final boolean isSubNo) {
        // This clear runs before either branch, so results from the previous search never carry
        // over.
        searchGoodsMap.clear();
        if (searchType == 1) {//不需要搜索供应商商品
            itemSearch(keyWord, isSave, searchType, isSubNo);
            return;
        }
        // Searching on the supplier endpoint sends modifyDate as empty and always passes the
        // keyword as condition, whatever isSubNo is.
        mView.showLoding();
        Map map = RequestsURL.getBaseMap();
        String url = RequestsURL.supplierItemSearch();
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "1000");
        map.put("modifyDate", "");
        map.put("condition", keyWord);

        OpickLoader.onPost(activity, url, map, new DefaultObserver<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                // Loading is hidden before parsing, and a chained itemSearch shows it again.
                mView.hideLoading();
                try {
                    final JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    JSONArray jsonArray = object.getJSONArray("itemData");
                    // This local map shadows the field. Each entry pairs a fresh Supplier with
                    // exactly one goods item, and getSearchGoodsMap later groups them by name.
                    Map<Supplier, Goods> searchGoodsMap = new HashMap<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Goods goods = Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), Goods.class);
                        // Supply spec defaults to 1 only for items with status "1", a display flag
                        // other than "0" and a non-positive spec.
                        if ("1".equals(goods.getStatus()) && !("0".equals(goods.getShopStewardDisplay())) && goods.getSupplySpec() <= 0) {//供应商售卖规格校正
                            goods.setSupplySpec(1);
                        }
                        if (goods.getMinSupplyQty() <= 0) { //供应商起订量校正
                            goods.setMinSupplyQty(1);
                        }
                        // A non-positive maximum order quantity is treated as having no limit.
                        if (goods.getMaxSupplyQty() <= 0) { //供应商限订量校正
                            goods.setMaxSupplyQty(Integer.MAX_VALUE);
                        }
                        // Stock becomes unlimited when the delivery type is "1" or "3", the common
                        // setting isStock is "0", or the spec type is "2".
                        if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType()) || "0".equals(Constant.getCommonSetting().getIsStock()) || "2".equals(goods.getSpecType())) {
                            goods.setStockQty(Integer.MAX_VALUE);//不限制库存量
                        }
                        // sourceNo and sourceType "1" mark the item as supplier-sourced.
                        goods.setSourceNo(goods.getSupcustNo());//用于匹配商品集
                        goods.setSourceType("1");//商品来源
                        //自定义规则，用于区分供应商数据
                        Supplier supplier = new Supplier();
                        supplier.setIsSupplier(1);
                        if (jsonObject.has("supplierName"))
                            supplier.setSupplierName(jsonObject.getString("supplierName"));
                        if (jsonObject.has("supplierPicUrl"))
                            supplier.setPicUrl(jsonObject.getString("supplierPicUrl"));
                        searchGoodsMap.put(supplier, goods);
                    }
                    // History is saved only when at least one supplier item was parsed.
                    if (searchGoodsMap.size() > 0) {
                        if (isSave) {
                            List<HistoryKeyword> keywords = DataSupport.findAll(HistoryKeyword.class);
                            boolean isExist = false;
                            for (HistoryKeyword keyword : keywords) {
                                if (keyword.getHistoryKeyword().equals(keyWord)) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                HistoryKeyword keyword = new HistoryKeyword();
                                keyword.setHistoryKeyword(keyWord);
                                keyword.save();
                            }
                        }
                    }
                    getSearchGoodsMap(searchGoodsMap);
                    // searchType 2 shows supplier results only. Any other type reaching this point
                    // (type 1 returned earlier) chains into itemSearch, which adds the unified
                    // group without clearing the map.
                    if (searchType == 2)
                        mView.setGoodsMap(SearchGoodsPresenter.this.searchGoodsMap);
                    else
                        itemSearch(keyWord, isSave, searchType, isSubNo);
                } catch (JSONException e) {
                    if (searchType == 2)
                        mView.setGoodsMap(SearchGoodsPresenter.this.searchGoodsMap);
                    else
                        itemSearch(keyWord, isSave, searchType, isSubNo);
                    e.printStackTrace();
                    LogUtils.i("获取供应商商品解析错误");
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // Here searchGoodsMap is the field, which was cleared at the start, so with
                // searchType 2 the view gets an empty map.
                if (searchType == 2)
                    mView.setGoodsMap(searchGoodsMap);
                else
                    itemSearch(keyWord, isSave, searchType, isSubNo);
                ToastUtils.showToast(baseBean.getMsg());
                // 隐藏缓冲框
                mView.hideLoading();
                LogUtils.i("获取供应商商品错误");
            }

            @Override
            public void onException(int exception, String error) {
                if (searchType == 2)
                    mView.setGoodsMap(searchGoodsMap);
                else
                    itemSearch(keyWord, isSave, searchType, isSubNo);
                // 隐藏缓冲框
                mView.hideLoading();
                LogUtils.i("获取供应商商品失败");
            }
        });
    }

    /**
     * 按供应商名称把请求回来的商品并入商品清单
     */
    private void getSearchGoodsMap(Map<Supplier, Goods> searchGoods) {
        // Merges each new supplier item into the field map by supplier name. When the field map is
        // empty, the item gets its own new group. Otherwise an unnamed supplier's item goes into
        // goodsList, and a named one is appended to the first existing group with the same name,
        // or else gets a new group. searchSupplierSet is the live key set, so groups added earlier
        // in the loop are matched by later items. For example, with an empty map and entries A:g1,
        // A:g2, B:g3 visited in that order, the result is A:[g1,g2] and B:[g3]. Visiting order
        // follows the HashMap and is not fixed.
        Set<Supplier> supplierSet = searchGoods.keySet();
        Set<Supplier> searchSupplierSet = this.searchGoodsMap.keySet();
        List<Goods> goodsList = new ArrayList<>();
        Supplier suppSupplier = null;
        for (Supplier supplier : supplierSet) {
            boolean isSave = false;
            // The else below belongs to this if, not to the inner for loop.
            if (searchSupplierSet != null && searchSupplierSet.size() > 0)
                for (Supplier searchSupplier : searchSupplierSet) {
                    Goods goods = searchGoods.get(supplier);
                    // This test depends only on the outer supplier, so it fires on the first inner
                    // pass whenever the map has any key.
                    if (TextUtils.isEmpty(supplier.getSupplierName())) {
                        goodsList.add(goods);
                        isSave = true;
                        suppSupplier = supplier;
                        break;
                    }
                    if (supplier.getSupplierName().equals(searchSupplier.getSupplierName())) {
                        List<Goods> tempGoodsList = this.searchGoodsMap.get(searchSupplier);
                        tempGoodsList.add(goods);
                        this.searchGoodsMap.put(searchSupplier, tempGoodsList);
                        isSave = true;
                        break;
                    }
                }
            else {
                List<Goods> tempGoodsList = new ArrayList<>();
                tempGoodsList.add(searchGoods.get(supplier));
                this.searchGoodsMap.put(supplier, tempGoodsList);
                isSave = true;
            }
            if (!isSave) {
                List<Goods> tempGoodsList = new ArrayList<>();
                tempGoodsList.add(searchGoods.get(supplier));
                this.searchGoodsMap.put(supplier, tempGoodsList);
            }
        }
        // All unnamed items are stored under the last unnamed supplier seen, replacing any list
        // held under that key.
        if (suppSupplier != null)
            searchGoodsMap.put(suppSupplier, goodsList);
    }
}
