/*
 * Posts a username and new password through OpickLoader.onPost and reports back to the
 * change-password view. A success response calls modifySuccess, while a failure response or an
 * exception only shows a toast with the message.
 */
package com.belvonia.mall.ui.about_login.changepass;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class ChangePassPresenter extends BasePresenter<IChangePassView> {

    /**
     * Handed to OpickLoader.onPost with each request.
     */
    private RxAppCompatActivity activity;

    public ChangePassPresenter(RxAppCompatActivity activity){
        this.activity = activity;
    }

    /**
     * Unlike FindPassPresenter.modifyPassword, this never calls showLoading or hideLoading around
     * the request.
     */
    public void modifyPassword(String phone, String password){
        Map<String, String> maps = new HashMap();
        maps.put("username", phone);
        maps.put("password", password);

        OpickLoader.onPost(activity, RequestsURL.modifyPassword(), maps, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mView.modifySuccess();
            }

            @Override
            public void onFail(BaseBean data) {
                ToastUtils.showToast(data.getMsg());
            }

            @Override
            public void onException(int code, String msg) {
                ToastUtils.showToast(msg);
            }
        });
    }
}
