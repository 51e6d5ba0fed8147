/*
 * Fetches goods over the network for Act_CollectBills and hands the results back through
 * ICollectBillsView. searchItemByPromotionNo loads one page of 20 goods in a promotion, applies
 * the branch's stored buy counts and promotion data, and always answers with setGoods, passing -1
 * as the total when the request fails. itemSearch loads up to 1000 child goods of a parent item
 * and, when any are found, opens the selection dialog through showGoodsDialog. Each call hides the
 * loading indicator in every outcome.
 */
package com.belvonia.mall.ui.order_pay.collectbills;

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

import org.json.JSONObject;

public class CollectBillsPresenter extends BasePresenter<ICollectBillsView> {

    /**
     * Reused for each promotion page and cleared before every request. The activity copies its
     * elements into its own list with addAll.
     */
    private List<Goods> goodses = new ArrayList<>();
    private List<Goods> spaceGoodses = new ArrayList<>();
    /**
     * Never changed here, so child-goods requests always ask for page 1.
     */
    private int pageIndex = 1;
    private RxAppCompatActivity activity;
    public CollectBillsPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 促销
     *
     * @param promotionNo
     * @param pageIndex
     * @param isShow
     */
    public void searchItemByPromotionNo(String promotionNo, int pageIndex,boolean isShow) {
        if (isShow)
        {
            mView.showLoding("");
        }
        // Cleared up front, so onFail and onException pass an empty list to setGoods.
        goodses.clear();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("promotionNo", promotionNo);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "20");
        OpickLoader.onPost(activity, RequestsURL.searchItemByPromotionNo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                // Stays 0 if parsing throws before itemClsQty is read; setGoods then treats any
                // loaded size as the end of paging.
                int allGoodsNum = 0;
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(t.getData()));
                    allGoodsNum = jsonObject.getInt("itemClsQty");
                    RequestGoods.getRequestGoods(jsonObject, goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                goodses = MatchGoods.setPromotion(goodses);
                ((ICollectBillsView)mView).setGoods(goodses,allGoodsNum);
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ((ICollectBillsView)mView).setGoods(goodses,-1);
                mView.hideLoging();
            }

            @Override
            public void onException(int status, String msg) {
                ((ICollectBillsView)mView).setGoods(goodses,-1);
                mView.hideLoging();
            }
        });
    }

    /**
     * 子商品
     *
     * @param parentItemNo
     * @param goodsName
     */
    public void itemSearch(String parentItemNo, final String goodsName) {
        // Cleared first, so a failed parse leaves it empty and leads to the "not found" toast.
        spaceGoodses.clear();
        mView.showLoding("");
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("parentItemNo", parentItemNo);
        map.put("pageIndex", pageIndex + "");
        // A single large page fetches all child goods at once, so the dialog needs no paging.
        map.put("pageSize", "1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(t.getData()));
                    RequestGoods.getRequestGoods(jsonObject, spaceGoodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                if (ArrayUtil.isEmpty(spaceGoodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                } else {
                    spaceGoodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), spaceGoodses);
                    spaceGoodses = MatchGoods.setPromotion(spaceGoodses);
                    // Sorted before display with the sortGoods flag set to true.
                    spaceGoodses = MatchGoods.sortGoods(spaceGoodses, true);
                    ((ICollectBillsView)mView).showGoodsDialog(spaceGoodses, goodsName);
                }
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoging();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int status, String msg) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoging();
                LogUtils.i("获取商品失败");
            }
        });
    }
}
