/*
 * Runs the two lookups behind the batch screen: a product search by free text, and a batch query
 * by item number. Each lookup is posted through OpickLoader and its result is reported to
 * IBatchView. Each method first clears its own result list and shows loading. On every outcome it
 * passes that same list to the view, which is empty after a failed request. Responses are decoded
 * by writing the data back out with Gson, reading it with org.json, and mapping each element to a
 * bean.
 */
package com.belvonia.mall.ui.mine.batch;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.GoodsBatch;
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
import org.json.JSONObject;

public class BatchPresenter extends BasePresenter<IBatchView> {
    private RxAppCompatActivity activity;

    public BatchPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The same list instances are handed to the view on every call, so the next clear also empties
     * any reference the view kept.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private List<GoodsBatch> goodsBatchList = new ArrayList<>();

    //获取商品
    public void itemSearch(String condition) {
        // Because the list is cleared first, a failed request reports no products instead of the
        // previous results.
        goodsList.clear();

        mView.showLoading();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("condition", condition);
        // Asks for the first page, with a page size of 1000, in a single request.
        map.put("pageIndex", "1");
        map.put("pageSize", "1000");

        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // Products are read from the itemData array of the response object. A bad
                    // element stops the loop, but products added before it are kept and delivered.
                    JSONArray jsonArray = jsonObject.getJSONArray("itemData");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        Goods goods = Tools.getGson().fromJson(object.toString(), Goods.class);
                        goodsList.add(goods);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }

                mView.hideLoading();
                mView.setGoodsList(goodsList);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // When the server reports a failure, its message is shown as a toast before the
                // empty list is delivered.
                ToastUtils.showToast(baseBean.getMsg());
                mView.setGoodsList(goodsList);
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int ErrCode, String msg) {
                mView.setGoodsList(goodsList);
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    //获取批次查询
    public void queryItemBatch(String itemNo) {
        goodsBatchList.clear();

        mView.showLoading();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("itemNo", itemNo);

        OpickLoader.onPost(activity, RequestsURL.queryItemBatch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // Batch data is read as a top-level array, unlike the product search, which
                    // reads an array inside an object.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        GoodsBatch goodsBatch = Tools.getGson().fromJson(object.toString(), GoodsBatch.class);
                        goodsBatchList.add(goodsBatch);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }

                mView.hideLoading();
                mView.setGoodsBatchList(goodsBatchList);
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                mView.setGoodsBatchList(goodsBatchList);
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int ErrCode, String msg) {
                mView.setGoodsBatchList(goodsBatchList);
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }
}
