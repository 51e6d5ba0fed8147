/*
 * Loads the promotion set from the server, stores it with Promotion.savePromotion, then keeps only
 * the stored bundle goods whose promotion sheet number is in the requested list and whose date
 * window contains the current time. getAllPromotion calls getBDGoods from its success callback, so
 * filtering runs after the save. getBDGoods can also be called on its own to filter whatever
 * Promotion already holds. Results and empty states go to the IBundleGoodsView in mView.
 */
package com.belvonia.mall.ui.goods_sheet.bundlegoods;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 促销捆绑商品
 */

public class BundleGoodsPresenter extends BasePresenter<IBundleGoodsView> {
    /**
     * Passed to OpickLoader.onPost as the host of the request.
     */
    private RxAppCompatActivity activity;
    /**
     * Reused result list: the same object is passed to setData on each call, and the next
     * getBDGoods clears it.
     */
    private List<Goods> bdGoodses = new ArrayList<>();

    public BundleGoodsPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取所有捆绑信息参数
     */
    public void getAllPromotion(final String promotionSheetNos) {
        mView.showLoading();
        // Both shared maps in Constant are emptied before the request starts, whatever its
        // outcome.
        Constant.getClickTimeMap().clear();
        Constant.getClsGoodsMap().clear();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(activity, RequestsURL.getAllPromotion(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The response data goes through Gson into an org.json object for
                    // savePromotion. A parse failure is only logged, and filtering still runs on
                    // whatever Promotion holds.
                    Promotion.savePromotion(new JSONObject(Tools.getGson().toJson(bean.getData())));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("促销信息解析失败");
                }
                // Filtering runs even if saving failed. It reports noFind or setData itself, and
                // only then is the loading indicator hidden.
                getBDGoods(promotionSheetNos);

                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                // Both failure paths hide loading and show the empty state; neither runs
                // getBDGoods.
                LogUtils.i("获取促销信息错误");
                mView.hideLoading();
                mView.noFind();
            }

            @Override
            public void onException(int code, String desc) {
                LogUtils.i("获取促销信息失败");
                mView.hideLoading();
                mView.noFind();
            }
        });
    }

    /**
     * 获取捆绑商品
     */
    public void getBDGoods(String promotionSheetNos) {
        bdGoodses.clear();
        List<Goods> allGoodses = Promotion.getBDGoodses();
        // A null or empty sheet list, or no stored bundle goods, ends at noFind before any dates
        // are read.
        if (StringUtil.isEmpty(promotionSheetNos) || ArrayUtil.isEmpty(allGoodses)) {
            mView.noFind();
            return;
        }
        long nowTime = System.currentTimeMillis();
        // With a comma the input is split into several sheet numbers, each trimmed before
        // comparing; without one, the whole string is trimmed and compared once. For example "S1,
        // S2" matches goods on sheet S1 or S2, while "S1" matches only S1.
        if (promotionSheetNos.contains(",")) {
            String[] sheets = promotionSheetNos.split(",");
            for (int i = 0; i < allGoodses.size(); i++) {
                Goods goods = allGoodses.get(i);
                long startTime = DateUtils.getDateTimestamp(goods.getStartDate());
                long endTime = DateUtils.getDateTimestamp(goods.getEndDate());
                for (int j = 0; j < sheets.length; j++) {
                    // Both ends of the window are inclusive: a goods item matches only when now
                    // lies in [startTime, endTime] and one entry equals its sheet number exactly.
                    // If a sheet number appears twice in the input, the goods item is added twice.
                    if (sheets[j].trim().equals(goods.getPromotionSheetNo()) && nowTime >= startTime && nowTime <= endTime) {
                        bdGoodses.add(goods);
                    }
                }
            }
        } else {
            for (int i = 0; i < allGoodses.size(); i++) {
                Goods goods = allGoodses.get(i);
                long startTime = DateUtils.getDateTimestamp(goods.getStartDate());
                long endTime = DateUtils.getDateTimestamp(goods.getEndDate());
                if (promotionSheetNos.trim().equals(goods.getPromotionSheetNo()) && nowTime >= startTime && nowTime <= endTime) {
                    bdGoodses.add(goods);
                }
            }
        }

        // An empty filtered list means no goods passed both the sheet and the date checks.
        if (ArrayUtil.isEmpty(bdGoodses)) {
            mView.noFind();
        } else {
            mView.setData(bdGoodses);
        }
    }
}
