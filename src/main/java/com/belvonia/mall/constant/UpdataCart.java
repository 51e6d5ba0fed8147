/*
 * Collects every cart goods flagged with submitState 1, posts them as one JSON array string to the
 * shopping-cart endpoint, and on success sets those goods back to 0. getItems records the
 * collected goods in the static sbmitGoodses list, and the success callback reads that list, so
 * the two share state across the request and its response.
 */
package com.belvonia.mall.constant;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 同步购物车
 */
public class UpdataCart {

    /**
     * 记录同步的商品 同步完成后改为未同步
     */
    private static List<Goods> sbmitGoodses = new ArrayList<>();

    /**
     * 跟新购物车
     */
    public static void updata(RxAppCompatActivity mActivity) {
        //获取要同步的商品
        String item = getItems();
        // With nothing flagged, no request is sent.
        if (StringUtil.isEmpty(item)) {
            return;
        }
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("items", item);
        OpickLoader.onPost(mActivity, RequestsURL.getShoppingCartInfo(),map, new DefaultObserver<BaseBean>() {
            // Only success resets the flags; after onFail or onException the goods stay at 1 and
            // are collected again by the next updata.
            @Override
            public void onSuccess(BaseBean data) {
                // 购物车同步成功，将同步状态置为未同步
                setSubmitGoodsesState();
                LogUtils.i("同步购物车成功");
            }

            @Override
            public void onFail(BaseBean bean) {
                ToastUtils.showToast("同步购物车错误:" + bean.getMsg());
                LogUtils.i("同步购物车错误");
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("同步购物车失败");
            }
        });
    }

    /**
     * 获取要同步的购物车数据
     */
    private static String getItems() {
        // Cleared first so the recorded goods are exactly those serialized in this pass.
        sbmitGoodses.clear();
        StringBuffer items = new StringBuffer();
        Iterator<String> iKID = Constant.getCartGoodsesMap().keySet().iterator();
        while (iKID.hasNext()) {
            String key = iKID.next();
            List<Goods> mList = Constant.getCartGoodsesMap().get(key);
            for (int j = 0; j < mList.size(); j++) {
                Goods g = mList.get(j);
                if (g.getSubmitState() == 1) {//1-需要同步状态
                    sbmitGoodses.add(g);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("itemNo", g.getItemNo());
                        json.put("realQty", g.getRealQty());
                        json.put("sourceNo", g.getSourceNo());
                        json.put("origPrice", g.getOrgiPrice());
                        json.put("validPrice", g.getPrice());
                        json.put("sourceType", g.getSourceType());
                        json.put("specType", g.getSpecType());
                        // branchNo comes from Constant.getAdmin(), not from the goods.
                        json.put("branchNo", Constant.getAdmin().getBranchNo());
                        json.put("parentItemNo", g.getParentItemNo());
                    } catch (Exception e) {
                    }
                    // Each object is followed by a comma; the trailing one is removed below.
                    items.append(json + ",");
                }
            }
        }
        if (!StringUtil.isEmpty(items.toString())) {
            // Example: two goods give "{...},{...}," and this returns "[{...},{...}]"; with no
            // goods the buffer is empty and an empty string is returned, which updata treats as
            // nothing to send.
            return "[" + items.toString().substring(0, items.toString().length() - 1) + "]";
        }
        return "";
    }

    /**
     * 将同步状态置为未同步
     */
    private static void setSubmitGoodsesState() {
        if (!ArrayUtil.isEmpty(sbmitGoodses)) {
            for (Goods goods : sbmitGoodses) {
                goods.setSubmitState(0); //0-不需要同步状态
            }
            sbmitGoodses.clear();
        }
    }
}
