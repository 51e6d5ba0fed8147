/*
 * Requests a verification code for a phone number and hands the returned code to the view. The
 * number is encrypted before sending, and a signature is computed over a string containing the
 * encrypted number. Every outcome ends with setCodeStr, given an empty string when no code came
 * back, followed by hideLoading.
 */
package com.belvonia.mall.ui.about_login.registerPhone;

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

public class RegisterPhonePresenter extends BasePresenter<IRegisterPhoneView> {

    private RxAppCompatActivity activity;
    public RegisterPhonePresenter(RxAppCompatActivity activity){
        this.activity=activity;
    }

    public void sendVerifyCode(String number) {
        mView.showLoading();
        String phone = AESUtils.AES_Encrypt(number);
        Map map = new HashMap<>();
        map.put("phone", phone);
        // The signature is the MD5 of this fixed-layout string built from the already encrypted
        // phone, so the string and the phone entry must use the same encrypted value.
        String str = "code=SIGN_CODE_PLACEHOLDER&phone=" + phone + "&version=1.0";
        map.put("sign", AESUtils.md5(str));
        map.put("type", "3");
        OpickLoader.onPost(activity, RequestsURL.sendVerifyCode(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // An empty code is handled like a failure: a toast is shown and the view still
                // receives an empty string.
                String codeStr = (String) data.getData();
                if (StringUtil.isEmpty(codeStr)) {
                    ToastUtils.showToast("获取验证码失败");
                    mView.setCodeStr("");
                } else {
                    mView.setCodeStr(codeStr);
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean data) {
                ToastUtils.showToast(data.getMsg());
                mView.setCodeStr("");
                mView.hideLoading();
            }

            @Override
            public void onException(int i, String msg) {
                ToastUtils.showToast(msg);
                mView.setCodeStr("");
                mView.hideLoading();
            }
        });
    }
}
