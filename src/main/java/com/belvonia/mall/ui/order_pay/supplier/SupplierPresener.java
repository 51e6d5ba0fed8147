/*
 * Loads a supplier's data in a chain of server calls: promotions first, then goods categories,
 * with goods fetched per category by a separate call. getSupplierAllPromotion moves on to
 * searchItemCls from each of its callbacks, whether or not promotions were saved, and
 * searchItemCls passes the category list to the view from each of its callbacks.
 * supplierItemSearch refills the shared goodses list, normalizes each item's quantity limits,
 * applies buy counts and promotions, and hands the list to the view. The searchSeq counter lets
 * only the newest goods search reach the view.
 */
package com.belvonia.mall.ui.order_pay.supplier;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.SupplierGoodsCls;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.MatchSupplierPromotion;
import com.belvonia.mall.constant.SupplierPromotion;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierPresener extends BasePresenter<ISupplierView> {

    /**
     * Goods from the latest search; cleared when each search starts and then replaced by the list
     * MatchGoods.setBuyCount returns.
     */
    private List<Goods> goodses  = new ArrayList<>();

    /**
     * Nothing in the class changes this or pageIndex, so each request asks for page 1 of up to
     * 1000 records.
     */
    private int pageSize = 1000;//每页查询的记录数
    private int pageIndex = 1;//当前查询的页数
    private int searchSeq = 0;//最近一次商品查询的序号

    private RxAppCompatActivity activity;

    public SupplierPresener(RxAppCompatActivity activity) {
        this.activity=activity;
    }


    /**
     * 获取供货商所有的促销信息，完成后查询商品分类
     */
    public void getSupplierAllPromotion(final List<SupplierGoodsCls> goodsClses, final String supplierNo){
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("supplierNo", supplierNo);

        OpickLoader.onPost(activity, RequestsURL.getSupplierAllPromotion(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The response data goes through Gson into a JSONObject; a JSONException is
                    // only printed, and the category query still runs.
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    SupplierPromotion.savePromotion(jsonObject,supplierNo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after savePromotion, so promotions are stored before the category request
                // is sent.
                searchItemCls(goodsClses,supplierNo);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                searchItemCls(goodsClses,supplierNo);
                LogUtils.i("获取供应商商品类别错误");
            }

            @Override
            public void onException(int i, String s) {
                searchItemCls(goodsClses,supplierNo);
                LogUtils.i("获取供应商商品类别失败");
            }

        });
    }

    /**
     * 查询供应商商品分类
     */
    public void searchItemCls(final List<SupplierGoodsCls> goodsClses, final String supplierNo) {
        Map<String,String> map = RequestsURL.getBaseMap();
        // This endpoint takes the supplier under the key supcustNo, while the promotion call uses
        // supplierNo.
        map.put("supcustNo", supplierNo);

        OpickLoader.onPost(activity, RequestsURL.searchItemCls(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    JSONArray jsonArray = jsonObject.getJSONArray("maintainCls");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject js = jsonArray.getJSONObject(i);
                        SupplierGoodsCls goodsCls = Tools.getGson().fromJson(js.toString(),SupplierGoodsCls.class);
                        // Only categories whose isDisPlay is exactly "1" are kept; they are
                        // appended to the caller's list, so entries it already held stay in front.
                        if ("1".equals(goodsCls.getIsDisPlay())){
                            goodsClses.add(goodsCls);
                        }
                    }
                    mView.setClsAdapter(goodsClses);
                }catch (JSONException e){
                    e.printStackTrace();
                    // The view still gets the list, holding the categories added before the entry
                    // that failed to parse.
                    mView.setClsAdapter(goodsClses);
                    LogUtils.i("获取供应商商品类别解析错误");
                }

            }

            @Override
            public void onFail(BaseBean baseBean) {
                // Failure paths also call setClsAdapter, possibly with the caller's list
                // unchanged, so the view is not left waiting.
                mView.setClsAdapter(goodsClses);
                LogUtils.i("获取供应商商品类别错误");
            }

            @Override
            public void onException(int i, String s) {
                mView.setClsAdapter(goodsClses);
                LogUtils.i("获取供应商商品类别失败");
            }

        });
    }

    /**
     * 获取供应商商品
     */
    public void supplierItemSearch(final String supplierNo, String itemClsNo){
        // Cleared before the request goes out, so the list is empty while the search runs.
        goodses.clear();
        // Example: searches 1 and 2 start in that order; if the response for 1 arrives after
        // search 2 began, 1 != 2 and it is dropped.
        final int seq = ++searchSeq;
        mView.showLoading();
        Map<String,String> map = RequestsURL.getBaseMap();

        map.put("supcustNo", supplierNo);//供应商编号
        map.put("itemClsNo", itemClsNo);//商品分类编号
        map.put("pageIndex", "" + pageIndex);//当前查询的页数
        map.put("pageSize", "" + pageSize);//每页查询的记录数
        map.put("condition", "");//查询条件
        map.put("modifyDate", "");//最后一次修改的日期

        OpickLoader.onPost(activity, RequestsURL.supplierItemSearch(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                 // Stale responses return before touching goodses, so old items never mix into the
                 // newest search.
                 if (seq != searchSeq) {
                     return;
                 }
                 try {
                        JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                        JSONArray jsonArray = jsonObject.getJSONArray("itemData");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject js = jsonArray.getJSONObject(i);
                            Goods goods = Tools.getGson().fromJson(js.toString(),Goods.class);

                            // supplySpec is raised to 1 only for goods with status "1" whose
                            // shopStewardDisplay is not "0"; other goods keep a zero or negative
                            // spec.
                            if ("1".equals(goods.getStatus()) && !"0".equals(goods.getShopStewardDisplay())) {
                                if(goods.getSupplySpec() <= 0){
                                    goods.setSupplySpec(1);
                                }
                            }
                            // A non-positive minimum becomes 1 and a non-positive maximum becomes
                            // Integer.MAX_VALUE, so min 0 and max 0 turn into a range of 1 to
                            // 2147483647.
                            if(goods.getMinSupplyQty() <= 0){
                                goods.setMinSupplyQty(1);
                            }
                            if(goods.getMaxSupplyQty() <= 0){
                                goods.setMaxSupplyQty(Integer.MAX_VALUE);
                            }

                            //这些情况下不限制库存
                            if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType()) ||
                                    "0".equals(Constant.getCommonSetting().getIsStock()) || "2".equals(goods.getSpecType())){
                                goods.setStockQty(Integer.MAX_VALUE);
                            }

                            // Each item is tagged with this supplier and source type "1" before
                            // buy counts and promotions are matched by supplier.
                            goods.setSourceNo(supplierNo);
                            goods.setSourceType("1");
                            goodses.add(goods);
                        }

                 }catch (Exception e){
                      // Any exception stops parsing, yet the items added so far still get buy
                      // counts and promotions and go to the view.
                      e.printStackTrace();
                      LogUtils.i("获取供应商商品解析错误");
                 }

                // goodses is reassigned to the returned list, so later code in this class works on
                // that list.
                goodses = MatchGoods.setBuyCount(supplierNo, goodses);
                MatchSupplierPromotion.setPromotion(goodses, supplierNo);
                mView.setGoodsAdapter(goodses);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // On failure the server message is toasted and the view switches to its empty
                // state through noFind.
                ToastUtils.showToast(baseBean.getMsg());
                mView.hideLoading();
                mView.noFind();
                LogUtils.i("获取供应商商品错误");
            }

            @Override
            public void onException(int i, String s) {
                mView.hideLoading();
                mView.noFind();
                LogUtils.i("获取供应商商品失败");
            }

        });
    }

}
