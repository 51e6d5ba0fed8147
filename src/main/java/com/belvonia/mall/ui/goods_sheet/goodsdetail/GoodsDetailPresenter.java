/*
 * Drives a goods-detail screen: each request method posts a parameter map from
 * RequestsURL.getBaseMap() through OpickLoader and sends the outcome to callbacks on mView, and
 * all but the sales-volume query wrap the request in showLoading and hideLoading. The single-item
 * search cleans up supply limits and stock before attaching cart quantity and promotions. The spec
 * and buy-gift searches fill the shared goodses or goodsData list, then apply cart counts,
 * promotions and sorting. The promotion getters run synchronously over in-memory maps from
 * Promotion, keep only entries active at the current time, and return null for goods whose source
 * type is "1".
 */
package com.belvonia.mall.ui.goods_sheet.goodsdetail;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.MJGoods;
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
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailPresenter extends BasePresenter<IGoodsDetailView> {

    /**
     * Host activity handed to every OpickLoader.onPost call.
     */
    private RxAppCompatActivity activity;

    /**
     * Child-spec results of the multi-spec search; cleared at the start of each call and
     * reassigned after matching.
     */
    private List<Goods> goodses = new ArrayList<>();

    /**
     * Buy-gift results; cleared at the start of each buy-gift search.
     */
    private List<Goods> goodsData = new ArrayList<>();

    /**
     * Sent as pageIndex by both list searches; nothing in this class changes it, so it stays 1.
     */
    private int pageIndex = 1;

    public GoodsDetailPresenter(RxAppCompatActivity activity) {

        this.activity = activity;
    }

    /**
     * 查询总销量
     */
    public void searchSalesVolume(String branchNo, String itemNo) {
        // No loading indicator is shown for this request, so a failure only resets the text.
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("branchNo", branchNo);
        params.put("itemNo", itemNo);
        OpickLoader.onPost(this.activity,
                RequestsURL.getBranchSlae(),
                params, new DefaultObserver() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        // A null bean or null data falls back to "", so the view receives a value
                        // on every path, including onFail and onException.
                        if (bean == null || (String) bean.getData() == null) {
                            mView.showSalesVolume("");
                            LogUtils.i("总销量解析失败");
                        } else {
                            mView.showSalesVolume((String) bean.getData());
                        }
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        mView.showSalesVolume("");
                        LogUtils.i("总销量解析失败");
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        mView.showSalesVolume("");
                        LogUtils.i("总销量解析出错");
                    }
                });
    }

    /**
     * 商品搜索
     *
     * @param searchItemNos 商品号/条码
     */
    public void itemSearch(String searchItemNos) {
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("searchItemNos", searchItemNos);
        // A page of up to 500 rows is requested, but only the first element of itemData is used.
        params.put("pageIndex", "1");
        params.put("pageSize", "500");
        OpickLoader.onPost(activity,
                RequestsURL.itemSearch(),
                params, new DefaultObserver<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        try {
                            // The data object is serialised back to JSON with Gson and parsed with
                            // org.json so that the itemData array can be read.
                            JSONObject object = new JSONObject(Tools.getGson().toJson(bean.getData()));
                            JSONArray array = object.getJSONArray("itemData");
                            // An empty itemData array calls noFind, so the view shows its
                            // not-found state.
                            if (array.length() > 0) {
                                Goods goods = Tools.getGson().fromJson(array.getJSONObject(0).toString(), Goods.class);
                                // An item is shown only when pubStatus is "0" and
                                // shopStewardDisplay is not "0"; any other combination is treated
                                // as not found.
                                if (goods == null || !"0".equals(goods.getPubStatus()) || "0".equals(goods.getShopStewardDisplay())) {
                                    mView.noFind();
                                } else {
                                    // Non-positive limits are replaced with defaults: a spec or
                                    // minimum of 0 becomes 1, and a maximum of 0 becomes
                                    // Integer.MAX_VALUE, so it imposes no upper bound.
                                    if (goods.getSupplySpec() <= 0) {//供货规格
                                        goods.setSupplySpec(1);
                                    }
                                    if (goods.getMinSupplyQty() <= 0) {//最小供货数量
                                        goods.setMinSupplyQty(1);
                                    }
                                    if (goods.getMaxSupplyQty() <= 0) {//最大供货数量
                                        goods.setMaxSupplyQty(Integer.MAX_VALUE);
                                    }
                                    // When the common setting isStock is "0", stock is treated as
                                    // unlimited.
                                    if ("0".equals(Constant.getCommonSetting().getIsStock()))//是否区分库存  0：不区分
                                        goods.setStockQty(Integer.MAX_VALUE);//库存数量
                                    // Delivery types "1" and "3" and spec type "2" also make stock
                                    // unlimited. The isStock check is repeated here, so either
                                    // condition sets the same value.
                                    if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType()) || "0".equals(Constant.getCommonSetting().getIsStock()) || "2".equals(goods.getSpecType())) {//送货方式
                                        goods.setStockQty(Integer.MAX_VALUE);//库存数量
                                    }
                                    // Stamps the admin's db branch and source type "0". The
                                    // promotion getters below skip only source type "1", so goods
                                    // from this search reach them.
                                    goods.setSourceNo(Constant.getAdmin().getDbBranchNo());
                                    goods.setSourceType("0");

                                    // Cart quantity is matched first, against the source branch,
                                    // and promotions are applied to that result.
                                    Goods newGoods = MatchGoods.setPromotion(MatchGoods.setBuyCount(goods.getSourceNo(), goods));
                                    mView.initData(newGoods);
                                }
                            } else {
                                mView.noFind();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.noFind();
                            LogUtils.i("获取商品解析错误");
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        ToastUtils.showToast(bean.getMsg());
                        mView.noFind();
                        mView.hideLoading();
                        LogUtils.i("获取商品错误");
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        mView.noFind();
                        mView.hideLoading();
                        LogUtils.i("获取商品失败");
                    }
                });
    }

    /**
     * 买赠商品ItemNos
     */
    public void searchBuyGiftGoods(String buyGiftItemNos) {
        // Clearing first keeps results from earlier buy-gift searches from piling up in the shared
        // list.
        goodsData.clear();
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("searchItemNos", buyGiftItemNos);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        OpickLoader.onPost(activity,
                RequestsURL.itemSearch(),
                params, new DefaultObserver<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        // Parse failures are only logged. Processing goes on with whatever
                        // goodsData holds, possibly nothing, so the view still receives a list.
                        try {
                            JSONObject object = new JSONObject(Tools.getGson().toJson(bean.getData()));
                            RequestGoods.getRequestGoods(object, goodsData);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("获取商品解析错误");
                        }
                        goodsData = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodsData);// 购物车数量
                        goodsData = MatchGoods.setPromotion(goodsData);
                        // Sorted with flag false, unlike the multi-spec search, which passes true.
                        goodsData = MatchGoods.sortGoods(goodsData, false);
                        mView.buyGiftData(goodsData);
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        ToastUtils.showToast(bean.getMsg());
                        mView.noFind();
                        mView.hideLoading();
                        LogUtils.i("获取商品错误");
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        mView.noFind();
                        mView.hideLoading();
                        LogUtils.i("获取商品失败");
                    }
                });
    }

    /**
     * 多规格搜索
     */
    public void itemSearch(String items, String title) {
        goodses.clear();
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        // Filters by parentItemNo rather than searchItemNos, so the result is the child specs of
        // the given parent item.
        params.put("parentItemNo", items);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        OpickLoader.onPost(activity,
                RequestsURL.itemSearch(),
                params, new DefaultObserver<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        try {
                            JSONObject object = new JSONObject(Tools.getGson().toJson(bean.getData()));
                            RequestGoods.getRequestGoods(object, goodses);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.i("获取商品解析错误");
                        }
                        // With no children, only a toast appears and no dialog is opened.
                        if (ArrayUtil.isEmpty(goodses)) {
                            ToastUtils.showToast("对不起，没有找到子商品···");
                        } else {
                            goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);// 购物车数量
                            goodses = MatchGoods.setPromotion(goodses);// 促销活动
                            goodses = MatchGoods.sortGoods(goodses, true);
                            mView.showGoodsDialog(goodses, title);
                        }
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        ToastUtils.showToast(bean.getMsg());
                        // The server message and the fixed not-found text are shown as two
                        // separate toasts.
                        ToastUtils.showToast("对不起，没有找到子商品···");
                        mView.hideLoading();
                        LogUtils.i("获取商品错误");
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        ToastUtils.showToast("对不起，没有找到子商品···");
                        mView.hideLoading();
                        LogUtils.i("获取商品失败");
                    }
                });
    }

    /**
     * 将购物车中该商品各子规格的购买数量合计到该商品
     */
    public void setMoreSiseGoodsBuyCount(Goods goods) {
        // Cart entries are fetched for this goods; the name suggests its sub-spec lines, but the
        // lookup is not shown here.
        List<Goods> currentGoodses = Constant.getCartGoodses(goods);
        // An empty cart returns early and leaves realQty unchanged, whereas a cart with no
        // matching children sets realQty to 0.
        if (ArrayUtil.isEmpty(currentGoodses)) {
            return;
        }
        int buyCount = 0;
        for (int i = 0; i < currentGoodses.size(); i++) {
            Goods g = currentGoodses.get(i);
            // Sums realQty over cart entries whose parent item number equals this item's number.
            // For example, children with 2 and 3 give a total of 5. goods.getItemNo() must be
            // non-null.
            if (goods.getItemNo().equals(g.getParentItemNo())) {
                buyCount += g.getRealQty();
            }
        }
        goods.setRealQty(buyCount);
    }

    /**
     * 收藏或取消商品
     */
    public void supplyCollect(final int status, String itemNo) {
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("status", status + "");
        params.put("itemNo", itemNo);
        OpickLoader.onPost(activity,
                RequestsURL.supplyCollect(),
                params, new DefaultObserver<BaseBean>() {

                    @Override
                    public void onSuccess(BaseBean bean) {
                        mView.collect(status);
                        mView.hideLoading();
                    }

                    @Override
                    public void onFail(BaseBean bean) {
                        ToastUtils.showToast(bean.getMsg());
                        mView.hideLoading();
                        LogUtils.i("收藏商品错误");
                    }

                    @Override
                    public void onException(int errorCode, String errorMsg) {
                        mView.hideLoading();
                        LogUtils.i("收藏商品失败");
                    }
                });
    }

    /**
     * 查询商品的品类促销活动,品类前缀和完整品类号
     */
    public List<BGGoods> getClsPromotionGoodses(Goods goods) {
        // Goods with source type "1" get no promotions from this or the other getters.
        if ("1".equals(goods.getSourceType()))
            return null;
        // A class number needs at least two characters, because its two-character prefix is used
        // as a lookup key.
        if (StringUtil.isEmpty(goods.getItemClsno()) || goods.getItemClsno().length() < 2)
            return null;

        // For a class number such as "0102", promotions registered under the prefix "01" and under
        // the full "0102" are both gathered into one list.
        String sub = goods.getItemClsno().substring(0, 2);
        String item = goods.getItemClsno();
        List<BGGoods> promotions = new ArrayList<>();
        List<BGGoods> bggoodses = Promotion.getClsMap().get(sub);
        if (!ArrayUtil.isEmpty(bggoodses)) {
            long currentTime = System.currentTimeMillis();
            for (BGGoods bg : bggoodses) {
                long sTime = DateUtils.getDateTimestamp(bg.getStartDate());
                long eTime = DateUtils.getDateTimestamp(bg.getEndDate());
                // Both bounds are inclusive: a promotion counts as active from the start timestamp
                // through the end timestamp.
                if (currentTime >= sTime && currentTime <= eTime) {
                    promotions.add(bg);
                }
            }
        }

        List<BGGoods> bggoodses1 = Promotion.getClsMap().get(item);
        if (!ArrayUtil.isEmpty(bggoodses1)) {
            long currentTime = System.currentTimeMillis();
            for (BGGoods bg : bggoodses1) {
                long sTime = DateUtils.getDateTimestamp(bg.getStartDate());
                long eTime = DateUtils.getDateTimestamp(bg.getEndDate());
                if (currentTime >= sTime && currentTime <= eTime) {
                    promotions.add(bg);
                }
            }
        }

        // Returns an empty list, not null, when neither key has active entries. The brand and
        // full-gift getters return null when their key has no entry at all.
        return promotions;
    }

    /**
     * 查询商品的品牌促销活动
     */
    public List<BGGoods> getBrandPromotionGoodses(Goods goods) {
        // Goods without a brand number have no brand promotions.
        if (StringUtil.isEmpty(goods.getItemBrandno()) || "1".equals(goods.getSourceType()))
            return null;

        String key = goods.getItemBrandno();
        List<BGGoods> bggoodses = Promotion.getPpMap().get(key);
        if (!ArrayUtil.isEmpty(bggoodses)) {
            List<BGGoods> promotions = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (BGGoods bg : bggoodses) {
                long sTime = DateUtils.getDateTimestamp(bg.getStartDate());
                long eTime = DateUtils.getDateTimestamp(bg.getEndDate());
                if (currentTime >= sTime && currentTime <= eTime) {
                    promotions.add(bg);
                }
            }
            // Only brand promotions within their date range are returned.
            return promotions;
        }
        // A missing or empty map entry yields null, while entries that exist but are all inactive
        // yield an empty list.
        return null;
    }

    /**
     * 查询商品的满赠活动
     */
    public List<BGGoods> getMzPromotionGoodses(Goods goods) {
        if ("1".equals(goods.getSourceType()))
            return null;

        // Full-gift promotions are keyed by the item's own item number.
        List<BGGoods> bggoodses = Promotion.getMzMap().get(goods.getItemNo());
        if (!ArrayUtil.isEmpty(bggoodses)) {
            List<BGGoods> promotions = new ArrayList<>();
            long currentTime = System.currentTimeMillis();
            for (BGGoods bg : bggoodses) {
                long sTime = DateUtils.getDateTimestamp(bg.getStartDate());
                long eTime = DateUtils.getDateTimestamp(bg.getEndDate());
                // The same inclusive time window as the class and brand promotions.
                if (currentTime >= sTime && currentTime <= eTime) {
                    promotions.add(bg);
                }
            }
            // Only full-gift promotions within their date range are returned.
            return promotions;
        }
        return null;
    }

    /**
     * 查询商品的满减活动
     */
    public List<MJGoods> getMjPromotionGoodses(Goods goods) {
        if ("1".equals(goods.getSourceType()))
            return null;

        // No date filtering is done here; the list carried on the goods is returned as it is.
        return goods.getMjGoodsList();
    }
}
