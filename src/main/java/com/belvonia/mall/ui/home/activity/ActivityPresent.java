/*
 * Loads the goods shown on an activity page from the item-search endpoint and passes them to an
 * IActivityView. The two itemSearch overloads share pageIndex, and each fills its own list:
 * goodses holds the main list, and spaceGoodses holds the child goods of one parent item, shown in
 * a dialog. After a successful parse, each list gets buy counts for the admin's branch and
 * promotions, and is then sorted before the view receives it. Failure paths show a toast or the
 * empty state and hide the loading indicators. setMoreSiseGoodsBuyCount adds up the cart
 * quantities of child items onto their parent.
 */
package com.belvonia.mall.ui.home.activity;

import android.text.TextUtils;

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

public class ActivityPresent extends BasePresenter<IActivityView> {

    /**
     * Reassigned to whatever the MatchGoods helpers return after each successful main search.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * Child goods for the dialog, kept apart so that a child lookup does not disturb the main
     * list.
     */
    private List<Goods> spaceGoodses = new ArrayList<>();
    /**
     * Nothing in this class changes it, so every request asks for page 1 with pageSize 1000.
     */
    private int pageIndex = 1;
    private RxAppCompatActivity activity;

    public ActivityPresent(RxAppCompatActivity activity) {
        this.activity = activity;
    }
    /**
     * 获取活动商品列表
     */
    public void itemSearch(String itemNos, String brandNos, final boolean isFirst) {
        // Cleared before the request because the parser is handed this list to fill, so results
        // from an earlier call are not mixed in.
        goodses.clear();
        // isFirst picks both the loading indicator and, in onSuccess, the view callback:
        // setAdapter on the first load and setCurGoodsList on later ones.
        if(isFirst){
            mView.showLoading();
        }else{
            mView.showNewLoading();
        }
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("searchItemNos", itemNos);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", "1000");
        // The brand filter is sent only when brandNos is non-empty; a null or empty value searches
        // without it.
        if(!TextUtils.isEmpty(brandNos)) {
            map.put("itemBrandnos", brandNos);
        }
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean t) {
                try {
                    // The data is serialised back to JSON text with Gson so the parser can read it
                    // as an org.json object. A parse error is only logged, and the steps below
                    // still run on whatever was added to the list.
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(t.getData()));
                    RequestGoods.getRequestGoods(jsonObject, goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // The order is buy counts first, then promotions, then sorting; the main list
                // sorts with false, while the child list sorts with true.
                goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                goodses = MatchGoods.setPromotion(goodses);
                goodses = MatchGoods.sortGoods(goodses, false);
                if(isFirst) {
                    mView.setAdapter(goodses);
                }else{
                    mView.setCurGoodsList(goodses);
                }
                // Both indicators are hidden, whichever one was shown.
                mView.hideLoading();
                mView.hideNewLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                // Besides the server message, the empty state replaces the list.
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int responseCode, String msg) {
                mView.noFind();
                mView.hideLoading();
                mView.hideNewLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * 获取子商品列表
     *
     * @param parentItemNo --母商品编码
     */
    public void itemSearch(String parentItemNo, final String goodsName) {
        // Searches by parentItemNo alone, with no brand filter, and always uses the full-screen
        // loading indicator.
        spaceGoodses.clear();
        mView.showLoading();
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("parentItemNo", parentItemNo);
        map.put("pageIndex", pageIndex + "");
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
                // An empty result only shows a toast, skips enrichment and opens no dialog.
                if (ArrayUtil.isEmpty(spaceGoodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                } else {
                    spaceGoodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), spaceGoodses);
                    spaceGoodses = MatchGoods.setPromotion(spaceGoodses);
                    spaceGoodses = MatchGoods.sortGoods(spaceGoodses, true);
                    mView.showGoodsDialog(spaceGoodses, goodsName);
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                // Two toasts are shown: the server message, then the fixed not-found text.
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int responseCode, String msg) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * 设置同规格商品数量
     */
    public void setMoreSiseGoodsBuyCount(Goods item) {
        // This local list hides the field of the same name. When the cart has nothing for this
        // item, the method returns early and leaves item's existing realQty unchanged.
        List<Goods> goodses = Constant.getCartGoodses(item);
        if (ArrayUtil.isEmpty(goodses))
            return;
        int count = 0;
        Goods goods1;
        // Only cart entries whose parentItemNo equals this item's itemNo count; for example,
        // children in the cart with 2 and 3 give the parent a realQty of 5.
        for (int i = 0; i < goodses.size(); i++) {
            goods1 = goodses.get(i);
            if (item.getItemNo().equals(goods1.getParentItemNo()))
                count += goods1.getRealQty();
        }
        item.setRealQty(count);
    }

}
