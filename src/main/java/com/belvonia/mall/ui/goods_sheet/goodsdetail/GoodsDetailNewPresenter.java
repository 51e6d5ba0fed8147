/*
 * Backs a goods detail screen over HTTP. It fetches a goods item's total sales, its detail, the
 * goods of a buy-gift promotion, the child goods of a set item, and the collect state, each
 * through OpickLoader.onPost with parameters from RequestsURL.getBaseMap. Success callbacks parse
 * the response, apply cart counts and promotions through MatchGoods, and pass results to the
 * IGoodsDetailNewView in mView. Every request except the sales one shows loading first and hides
 * it on each outcome. setMoreSiseGoodsBuyCount works only on local cart data.
 */
package com.belvonia.mall.ui.goods_sheet.goodsdetail;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */

public class GoodsDetailNewPresenter extends BasePresenter<IGoodsDetailNewView> {

    private RxAppCompatActivity activity;
    /**
     * Child goods of a set item; cleared at the start of the two-argument itemSearch and replaced
     * by each MatchGoods step.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * Buy-gift goods; cleared at the start of searchBuyGiftGoods and replaced by each MatchGoods
     * step.
     */
    private List<Goods> goodsData = new ArrayList<>();
    /**
     * Not changed anywhere in this class, so the buy-gift and child-goods requests always ask for
     * page 1.
     */
    private int pageIndex = 1;

    public GoodsDetailNewPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取商品总销量
     */
    public void searchSalesVolume(String branchNo, String itemNo) {
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("branchNo", branchNo);
        params.put("itemNo", itemNo);
        // A failed response, an exception, or missing data all give an empty string, so the view
        // is never left without a sales value.
        OpickLoader.onPost(activity, RequestsURL.getBranchSlae(), params, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                if (bean != null && bean.getData() != null) {
                    mView.showSalesVolume((String) bean.getData());
                } else {
                    mView.showSalesVolume("");
                    LogUtils.i("总销量解析失败");
                }
            }

            @Override
            public void onFail(BaseBean bean) {
                mView.showSalesVolume("");
                LogUtils.i("总销量解析失败");
            }

            @Override
            public void onException(int code, String desc) {
                mView.showSalesVolume("");
                LogUtils.i("总销量解析出错");
            }
        });
    }

    /**
     * 根据商品编号获取商品
     *
     * @param itemNos 商品编号
     */
    public void searchBuyGiftGoods(String itemNos) {
        // Cleared before loading starts; RequestGoods.getRequestGoods then refills it from the
        // response data.
        goodsData.clear();
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("searchItemNos", itemNos);//商品编号
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    RequestGoods.getRequestGoods(new JSONObject(Tools.getGson().toJson(bean.getData())), goodsData);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // These steps run even when parsing threw, so buyGiftData is still called with
                // whatever the list held after parsing.
                goodsData = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodsData);
                goodsData = MatchGoods.setPromotion(goodsData);
                goodsData = MatchGoods.sortGoods(goodsData, false);//完成排序等操作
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
            public void onException(int code, String desc) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * 获取商品详情
     */
    public void itemSearch(String itemNos) {
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("searchItemNos", itemNos);//商品编号
        params.put("pageIndex", "1");
        // Asks for up to 500 goods, though only the first one is read below.
        params.put("pageSize", "500");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject object = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    JSONArray array = object.getJSONArray("itemData");
                    // Only the first item is used; an empty itemData array calls noFind.
                    if (array.length() > 0) {
                        Goods goods = Tools.getGson().fromJson(array.getJSONObject(0).toString(), Goods.class);
                        // The item is shown only when pubStatus is "0" and shopStewardDisplay is
                        // anything but "0", null included; otherwise the screen gets noFind.
                        if (goods != null && "0".equals(goods.getPubStatus()) && !"0".equals(goods.getShopStewardDisplay())) {
                            //默认设置
                            if (goods.getSupplySpec() <= 0) {
                                // Non-positive supply settings get defaults: spec and minimum
                                // become 1, and the maximum becomes Integer.MAX_VALUE. A goods
                                // item with 0 for all three ends with spec 1, minimum 1 and no
                                // practical upper limit.
                                goods.setSupplySpec(1);
                            }
                            if (goods.getMinSupplyQty() <= 0) {
                                goods.setMinSupplyQty(1);
                            }
                            if (goods.getMaxSupplyQty() <= 0) {
                                goods.setMaxSupplyQty(Integer.MAX_VALUE);
                            }
                            //不校验库存时库存设为最大值
                            if ("0".equals(Constant.getCommonSetting().getIsStock())) {
                                // Together with the check below, stock becomes Integer.MAX_VALUE
                                // when isStock is "0", delivery type is "1" or "3", or spec type
                                // is "2"; otherwise the server's stock value is kept.
                                goods.setStockQty(Integer.MAX_VALUE);
                            }
                            //满足以下任一条件时设置库存为最大值，不进行判断
                            if ("1".equals(goods.getDeliveryType()) || "3".equals(goods.getDeliveryType()) || "0".equals(Constant.getCommonSetting().getIsStock()) || "2".equals(goods.getSpecType())) {
                                goods.setStockQty(Integer.MAX_VALUE);
                            }
                            // The source is set to the admin's dbBranchNo with type "0" before
                            // setBuyCount, which receives that same branch number.
                            goods.setSourceNo(Constant.getAdmin().getDbBranchNo());
                            goods.setSourceType("0");
                            goods = MatchGoods.setBuyCount(goods.getSourceNo(), goods);
                            goods = MatchGoods.setPromotion1(goods);
                            mView.initData(goods);
                        } else {
                            mView.noFind();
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
            public void onException(int code, String desc) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * 获取套餐子商品
     *
     * @param parentItemNo 套餐商品
     * @param goodsName    商品名称
     */
    public void itemSearch(String parentItemNo, String goodsName) {
        // Child goods are requested by parentItemNo rather than by item numbers. goodses is
        // cleared first so results from a previous set item don't mix in.
        goodses.clear();
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("parentItemNo", parentItemNo);//商品编号
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    RequestGoods.getRequestGoods(new JSONObject(Tools.getGson().toJson(bean.getData())), goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // An empty result, from no children or from a parse failure, shows a toast instead
                // of opening the dialog.
                if (ArrayUtil.isEmpty(goodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                } else {
                    // Only a non-empty list is matched against cart counts and promotions and
                    // sorted before showGoodsDialog receives it along with the set's name.
                    goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                    goodses = MatchGoods.setPromotion(goodses);
                    goodses = MatchGoods.sortGoods(goodses, true);//完成排序等操作
                    mView.showGoodsDialog(goodses, goodsName);
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                ToastUtils.showToast(bean.getMsg());
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int code, String desc) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * 收藏商品
     *
     * @param collectState 收藏状态
     */
    public void supplyCollect(final int collectState, String itemNo) {
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("status", collectState + "");
        params.put("itemNo", itemNo);
        OpickLoader.onPost(activity, RequestsURL.supplyCollect(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The view gets the requested collectState only after the server accepts it; on
                // failure or exception collect is not called.
                mView.collect(collectState);
                ToastUtils.showToast(bean.getMsg());
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                ToastUtils.showToast(bean.getMsg());
                mView.hideLoading();
                LogUtils.i("收藏商品错误");
            }

            @Override
            public void onException(int code, String desc) {
                mView.hideLoading();
                LogUtils.i("收藏商品失败");
            }
        });
    }

    /**
     * 更新套餐商品已有数量
     *
     * @param parentGoods 套餐商品
     */
    public void setMoreSiseGoodsBuyCount(Goods parentGoods) {
        // Sums getRealQty over cart entries whose parentItemNo equals the set item's itemNo and
        // writes the total to the set item; for example, children with 2 and 3 in the cart give 5.
        List<Goods> cartGoodses = Constant.getCartGoodses(parentGoods);
        // With no cart entries the set item's realQty is left as it was, not set to 0.
        if (ArrayUtil.isEmpty(cartGoodses)) {
            return;
        }
        int count = 0;
        for (int i = 0; i < cartGoodses.size(); i++) {
            Goods childGoods = cartGoodses.get(i);
            if (parentGoods.getItemNo().equals(childGoods.getParentItemNo())) {
                count += childGoods.getRealQty();
            }
        }
        parentGoods.setRealQty(count);
    }
}
