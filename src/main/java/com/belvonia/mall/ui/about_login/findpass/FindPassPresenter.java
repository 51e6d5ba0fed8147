/*
 * Makes the two find-password requests through OpickLoader.onPost and reports to IFindPassView.
 * sendVerifyCode encrypts the phone with AESUtils and signs it with an MD5 over a fixed code, the
 * encrypted phone and the version. It passes the returned code to setCode, and each of its failure
 * paths calls sendFail to end the countdown. modifyPassword wraps its request in showLoading and
 * hideLoading.
 */
package com.belvonia.mall.ui.about_login.findpass;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.AESUtils;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class FindPassPresenter extends BasePresenter<IFindPassView>{
    private RxAppCompatActivity activity;

    public FindPassPresenter(RxAppCompatActivity activity){
        this.activity = activity;
    }

    /**
     * 发送验证码
     * @param tel
     */
    public void sendVerifyCode(String tel){
        Map<String, String> maps = new HashMap<>();

        // The same encrypted value goes into both the phone field and the signed string, so the
        // signature covers the value actually sent.
        String encryptedPhone = AESUtils.AES_Encrypt(tel);
        maps.put("phone", encryptedPhone); // phone
        String sign = AESUtils.md5("code=YOUR_SIGN_CODE&phone=" + encryptedPhone + "&version=1.0");
        maps.put("sign", sign);  // sign
        maps.put("type", 2+"");// type

        OpickLoader.onPost(activity, RequestsURL.sendVerifyCode(), maps, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // The data is cast to String; a value StringUtil.isEmpty accepts counts as a
                // failure, showing a toast and calling sendFail so the countdown stops.
                String code_json = (String) data.getData();
                if (!StringUtil.isEmpty(code_json)){
                    mView.setCode(code_json);
                }else {
                    ToastUtils.showToast("获取验证码失败");
                    mView.sendFail();
                }
            }

            @Override
            public void onFail(BaseBean data) {
                ToastUtils.showToast(data.getMsg());
                mView.sendFail();
            }

            @Override
            public void onException(int code, String msg) {
                ToastUtils.showToast(msg);
                mView.sendFail();
            }
        });
    }

    /**
     * 修改密码
     */
    public void modifyPassword(String phone, String password){
        // Shown before the request; each of the three callbacks calls hideLoading, so the loading
        // view closes on success, failure and exception alike.
        mView.showLoading();
        Map<String, String> maps = new HashMap();
        maps.put("username", phone);
        maps.put("password", password);

        OpickLoader.onPost(activity, RequestsURL.modifyPassword(), maps, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mView.modifySuccess();
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean data) {
                ToastUtils.showToast(data.getMsg());
                mView.hideLoading();
            }

            @Override
            public void onException(int code, String msg) {
                ToastUtils.showToast(msg);
                mView.hideLoading();
            }
        });
    }
}
