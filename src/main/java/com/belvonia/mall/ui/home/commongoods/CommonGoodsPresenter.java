/*
 * Loads goods for a home-screen list in two chained requests. getHotItem fetches hot entries,
 * joins their itemNo values into one comma-separated string and passes it to itemSearch(String).
 * That method fetches full goods data into goodses, applies buy counts, promotions and sorting,
 * and hands the list to the view. itemSearch(String, String) is a separate path that loads child
 * goods under a parent item into spaceGoodses and shows them in a titled dialog.
 * setMoreSiseGoodsBuyCount works from cart contents alone, totalling the cart quantities of a
 * multi-spec item's single-spec children.
 */
package com.belvonia.mall.ui.home.commongoods;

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
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonGoodsPresenter extends BasePresenter<ICommonGoodsView> {

    /**
     * Goods for the main list. getHotItem clears it and itemSearch(String) appends to it, so
     * calling that search on its own adds to whatever was already there.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * Child goods for the dialog, cleared at the start of each itemSearch(String, String) call.
     */
    private List<Goods> spaceGoodses = new ArrayList<>();
    private RxAppCompatActivity activity;
    /**
     * Sent as pageIndex by both search methods; with a pageSize of 1000, a single page carries the
     * whole result.
     */
    private int pageIndex = 1;

    public CommonGoodsPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void getHotItem() {
        goodses.clear();
        // Loading stays visible through the follow-up itemSearch call, whose callbacks hide it;
        // only the empty and failure paths here hide it directly.
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getHotItem(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                StringBuffer sb = new StringBuffer();
                try {
                    // The data is re-serialised with Gson and parsed as a JSON array so each
                    // element's itemNo can be read. For example, items A, B and C join as "A,B,C",
                    // with a comma only between entries.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        sb.append(array.getJSONObject(i).getString("itemNo"));
                        if (i < array.length() - 1) {
                            sb.append(",");
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; whatever was appended before it is still
                    // used below.
                    e.printStackTrace();
                }
                // No item numbers means nothing to search, so the empty state is shown instead of
                // making a second request.
                if (StringUtil.isEmpty(sb.toString())) {
                    mView.noFind();
                    mView.hideLoading();
                } else {
                    itemSearch(sb.toString());
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int responeCode, String msg) {
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * Second step of getHotItem: searches by the comma-separated item numbers and shows the
     * result. It neither shows loading nor clears goodses itself.
     */
    public void itemSearch(String itemNo) {
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("searchItemNos", itemNo);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // Parsed goods are appended to goodses. On a parse error the steps below still
                    // run, and the view gets whatever was added.
                    RequestGoods.getRequestGoods(object, goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // Enrichment runs in a fixed order: buy counts for the admin's branch, then
                // promotions, then sorting with false. Each step's returned list replaces goodses.
                goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                goodses = MatchGoods.setPromotion(goodses);
                goodses = MatchGoods.sortGoods(goodses, false);
                mView.setGoods(goodses);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                // Unlike getHotItem's failure path, a failed search also switches the view to the
                // empty state.
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int responeCode, String msg) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * Loads the children of parentItemNo and shows them in a dialog titled parentName. It shows
     * loading itself and keeps its results apart from goodses.
     */
    public void itemSearch(String itemNo, final String parentName) {
        spaceGoodses.clear();
        mView.showLoading();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("parentItemNo", itemNo);
        params.put("pageIndex", pageIndex + "");
        params.put("pageSize", "1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject object = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    RequestGoods.getRequestGoods(object, spaceGoodses);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // An empty result shows a toast instead of an empty dialog. The child list is
                // sorted with true, unlike the main list.
                if (ArrayUtil.isEmpty(spaceGoodses)) {
                    ToastUtils.showToast("对不起，没有找到子商品···");
                } else {
                    spaceGoodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), spaceGoodses);
                    spaceGoodses = MatchGoods.setPromotion(spaceGoodses);
                    spaceGoodses = MatchGoods.sortGoods(spaceGoodses, true);
                    mView.showGoodsDialog(spaceGoodses, parentName);
                }
                // Runs after both branches, so the loading indicator is hidden on every successful
                // response.
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                // Shows the server message and then the not-found message, one toast after the
                // other.
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int responeCode, String msg) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /** 设置多规格商品的数量 */
    public void setMoreSiseGoodsBuyCount(Goods goods) {
        //1.拿到购物车中添加的单规格商品
        List<Goods> tempGoods = Constant.getCartGoodses(goods);
        //2.如果多规格商品未添加入购物车则直接返回
        if (ArrayUtil.isEmpty(tempGoods))
            return;
        //遍历购物车单规格商品有无匹配到此多规格商品
        int buyCount = 0;
        // Sums realQty over cart entries whose parentItemNo equals this item's itemNo and whose
        // specType is "1". For example, matching entries with quantities 2 and 3 give 5.
        for (int i = 0; i < tempGoods.size(); i++) {
            Goods temp = tempGoods.get(i);
            if (goods.getItemNo()
                    .equals(temp.getParentItemNo())
                    && "1".equals(temp.getSpecType()))
                buyCount += temp.getRealQty();
        }
        // Overwrites the quantity even when no entry matched, giving 0; only an empty cart list
        // leaves it untouched, through the early return.
        goods.setRealQty(buyCount);
    }
}
