/*
 * Sends a collect or uncollect request for one item and reports the outcome to the attached
 * IBDGoodsDetailView. supplyCollect shows loading, adds status and itemNo to the shared base
 * parameter map, and posts it. Each callback hides loading. Only success passes status on to
 * setCollect, and only a failure reply shows its message as a toast.
 */
package com.belvonia.mall.ui.goods_sheet.bdgoodsdetail;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

public class BDGoodsDetailPresenter extends BasePresenter<IBDGoodsDetailView> {

    private RxAppCompatActivity activity;

    public BDGoodsDetailPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    //收藏商品
    public void supplyCollect(final int status, String itemNo){
        mView.showLoading();
        Map map = RequestsURL.getBaseMap();
        // status goes out as its decimal string, e.g. 1 becomes "1".
        map.put("status", "" + status);
        map.put("itemNo", itemNo);
        OpickLoader.onPost(activity, RequestsURL.supplyCollect(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean objectBaseBean) {
                // setCollect receives the same status that was sent, not a value read from the
                // reply.
                mView.setCollect(status);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean objectBaseBean) {
                ToastUtils.showToast(objectBaseBean.getMsg());
                mView.hideLoading();
                LogUtils.i("收藏商品错误");
            }

            @Override
            public void onException(int i, String s) {
                mView.hideLoading();
                LogUtils.i("收藏商品失败");
            }
        });
    }
}
