/*
 * Loads one page of a supplier's goods, fills in defaults for each item and hands the list to a
 * view. supplierItemSearch clears the shared list, calls showLoading and posts the request. In
 * onSuccess it parses data.itemData into Goods objects, fixes spec, order limits and stock, stamps
 * each item's source and merges saved buy counts through MatchGoods before calling
 * setGoodsAdapter. On failure or exception the view gets hideLoading and noFind instead. mView
 * comes from BasePresenter and must be attached before a search.
 */
package com.belvonia.mall.ui.home.activitydealer;

import android.text.TextUtils;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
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

public class ActivityDealerPresenter extends BasePresenter<IActivityDealerView> {
    private RxAppCompatActivity activity;
    /**
     * Shared by every search: cleared at the start of each call and possibly replaced by the list
     * MatchGoods returns.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * The page size and index never change, so each search asks only for the first page of up to
     * 1000 items.
     */
    private  int pageSize = 1000;
    private  int pageIndex = 1;

    public ActivityDealerPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * An empty supplierNo searches across suppliers, and each item's own supcustNo then becomes
     * its source number.
     */
    public void supplierItemSearch(String supplierNo, String itemNo) {
        goodses.clear();
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("supcustNo", supplierNo);
        params.put("itemClsNo", "");
        params.put("searchItemNos", itemNo);//搜索的商品编码
        params.put("pageIndex", pageIndex+"");
        params.put("pageSize",pageSize+"");
        params.put("condition", "");//筛选条件
        params.put("modifyDate", "");//上次同步时间
        OpickLoader.onPost(activity, RequestsURL.supplierItemSearch(), params, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The response data is re-serialised with Gson so org.json can pull out the
                    // itemData array; each element then goes back through Gson into a Goods.
                    String jsonString = Tools.getGson().toJson(baseBean.getData());
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray jsonArray = jsonObject.getJSONArray("itemData");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String jsonValue = jsonArray.getJSONObject(i).toString();
                        Goods goods = Tools.getGson().fromJson(jsonValue, Goods.class);

                        // 状态为1且未隐藏的商品，规格不大于0时默认为1
                        if ("1".equals(goods.getStatus())
                                && !"0".equals(goods.getShopStewardDisplay())
                                && goods.getSupplySpec() <= 0) {
                            // Only active, displayed items get this floor: status "1" with spec 0
                            // becomes 1, while a hidden item keeps 0.
                            goods.setSupplySpec(1);
                        }
                        // 起订量
                        if (goods.getMinSupplyQty() <= 0) {
                            goods.setMinSupplyQty(1);
                        }
                        // 最大订量
                        if (goods.getMaxSupplyQty() <= 0) {
                            // A maximum of zero or below means no limit, so -3 becomes
                            // Integer.MAX_VALUE, just as a minimum of 0 became 1 above.
                            goods.setMaxSupplyQty(Integer.MAX_VALUE);
                        }
                        // 配送类型为1或3、不使用库存或多规格商品时不限库存
                        if ("1".equals(goods.getDeliveryType())
                                || "3".equals(goods.getDeliveryType())
                                || "0".equals(Constant.getCommonSetting().getIsStock())
                                || "2".equals(goods.getSpecType())) {
                            // Items whose stock is not tracked get Integer.MAX_VALUE, so stock
                            // comparisons treat them as unlimited.
                            goods.setStockQty(Integer.MAX_VALUE);
                        }
                        if (TextUtils.isEmpty(supplierNo)) {
                            goods.setSourceNo(goods.getSupcustNo());
                        } else {
                            goods.setSourceNo(supplierNo);
                        }
                        goods.setSourceType("1");
                        goodses.add(goods);
                    }
                } catch (JSONException e) {
                    // A parse error ends the loop, but the items already added still go through
                    // the merge and on to the view.
                    e.printStackTrace();
                    LogUtils.i("获取供应商商品解析错误");
                }


                // With one supplier the whole list is matched in one call; otherwise each non-null
                // item is matched on its own source number.
                if (!TextUtils.isEmpty(supplierNo)) {
                    goodses = MatchGoods.setBuyCount(supplierNo, goodses);
                } else {
                    for (int i = 0; i < goodses.size(); i++) {
                        Goods goods = goodses.get(i);
                        if (goods != null) {
                            goodses.set(i, MatchGoods.setBuyCount(goods.getSourceNo(), goods));
                        }
                    }
                }
                mView.setGoodsAdapter(goodses);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                mView.hideLoading();
                mView.noFind();
                LogUtils.i("获取供应商商品错误");
            }

            @Override
            public void onException(int type, String msg) {
                mView.hideLoading();
                mView.noFind();
                LogUtils.i("获取供应商商品失败");
            }
        });

    }
}
