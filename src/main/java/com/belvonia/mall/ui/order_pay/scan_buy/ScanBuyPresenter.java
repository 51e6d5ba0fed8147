/*
 * Looks up goods by a sub-number through one POST and hands the resulting list to the view.
 * itemSearch shows a loading state, clears the shared goodses list and asks for page 1 with size
 * 1000. On success the response data is parsed into goodses, and a non-empty list then gets buy
 * counts for the admin's branch, promotions and sorting. Every outcome hides loading and passes
 * goodses to the view, so the failure paths deliver the list cleared at the start.
 */
package com.belvonia.mall.ui.order_pay.scan_buy;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ScanBuyPresenter extends BasePresenter<IScanBuyView> {
    private RxAppCompatActivity activity;
    /**
     * Reused across searches: it is cleared at the start of each itemSearch and may be replaced by
     * the list MatchGoods returns.
     */
    private List<Goods> goodses = new ArrayList<>();

    public ScanBuyPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void itemSearch(String unitName) {
        mView.showLoding();
        goodses.clear();
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("pageIndex", "1");
        params.put("pageSize", "1000");
        params.put("itemSubno", unitName);

        OpickLoader.onPost(activity, RequestsURL.itemSearch(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean value) {
                mView.hideLoading();
                try {
                    // The data object is turned back into JSON with Gson so it can be read as an
                    // org.json object; a parse error is only printed, and whatever was already
                    // added stays in the list.
                    JSONObject po = new JSONObject(Tools.getGson().toJson(value.getData()));
                    RequestGoods.getRequestGoods(po, goodses);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Skipped for an empty result, so in that case the view receives an empty list.
                if (!ArrayUtil.isEmpty(goodses)) {
                    goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                    goodses = MatchGoods.setPromotion(goodses);
                    goodses = MatchGoods.sortGoods(goodses, true);
                }

                mView.setData(goodses);
            }

            @Override
            public void onFail(BaseBean value) {
                mView.hideLoading();
                // goodses was cleared before the request, so the view gets an empty list and the
                // server's message appears as a toast.
                mView.setData(goodses);
                ToastUtils.showToast(value.getMsg());
            }

            @Override
            public void onException(int code, String message) {
                mView.hideLoading();
                mView.setData(goodses);
            }
        });
    }

}
