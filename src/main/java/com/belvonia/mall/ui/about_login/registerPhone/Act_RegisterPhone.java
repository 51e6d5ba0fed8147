/*
 * Collects a phone number and a verification code, asks the presenter to send a code, and opens
 * the registration screen once the typed code matches the one the server returned for that same
 * number. The get-code label doubles as a lock: while it shows a countdown, clicks on it are
 * ignored, and the Handler restores the label after sixty one-second ticks. setCodeStr, called
 * back by the presenter, records the code and the number it was requested for and starts the
 * countdown.
 */
package com.belvonia.mall.ui.about_login.registerPhone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.ui.about_login.register.Act_Register;
import com.belvonia.mall.utils.view.ToastUtils;

public class Act_RegisterPhone extends BaseMvpActivity<IRegisterPhoneView, RegisterPhonePresenter>
        implements IRegisterPhoneView, View.OnClickListener {

    private EditText ed_phone, ed_code;
    private TextView tv_getCode, tv_next;
    /**
     * code holds the server's last code; requestPhone is the number of the pending request and is
     * copied into codePhone only when the reply arrives, so editing the number afterwards makes
     * the check fail.
     */
    private String code = "";
    private String requestPhone = "";
    private String codePhone = "";
    private int count = 60;
    private Handler handler = new Handler() {// handler 处理
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick decrements and reschedules itself; starting from 60 the label reads 59秒
            // after one second and returns to the get-code text after the sixtieth tick, which
            // unlocks the button.
            if (msg.what == 0) {
                count--;
                if (count == 0) {
                    tv_getCode.setText("获取验证码");
                } else {
                    tv_getCode.setText(count + "秒");
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    @Override
    public RegisterPhonePresenter initPresenter() {
        return new RegisterPhonePresenter(this);
    }

    @Override
    protected void init(Bundle bundle) {
        setTitle("手机号码验证");

        ed_phone = (EditText) findViewById(R.id.ed_phone);
        ed_code = (EditText) findViewById(R.id.ed_code);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_getCode = (TextView) findViewById(R.id.tv_getCode);

        tv_next.setOnClickListener(this);
        tv_getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode://获取验证码
                // Only the exact idle label passes, so clicks during a countdown do nothing; the
                // phone check counts characters only.
                if ("获取验证码".equals(tv_getCode.getText().toString().trim())) {
                    String phone = ed_phone.getText().toString().trim();
                    if (phone.length() != 11) {
                        ToastUtils.showToast("请输入正确的手机号~");
                        return;
                    }
                    StatService.onEvent(Act_RegisterPhone.this, "getCode", "获取验证码");
                    requestPhone = phone;
                    presenter.sendVerifyCode(phone);
                }
                break;
            case R.id.tv_next:
                String cd = ed_code.getText().toString().trim();
                String phone = ed_phone.getText().toString().trim();
                if (phone.length() != 11) {
                    ToastUtils.showToast("请输入正确的手机号~");
                    return;
                }
                // An empty entry is rejected first, which also stops a blank stored code, set
                // after a failed request, from matching.
                if (TextUtils.isEmpty(cd)) {
                    ToastUtils.showToast("请填写验证码！");
                } else if (code.equals(cd) && phone.equals(codePhone)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNum", phone);//电话号码
                    openActivity(Act_Register.class, bundle);
                    finish();
                } else {
                    ToastUtils.showToast("验证码输入错误！");
                }
                break;
        }
    }

    /**
     * Runs even with an empty code after a failure, so every reply binds the code to the requested
     * number and restarts the countdown at 60.
     */
    @Override
    public void setCodeStr(String codeStr) {
        code = codeStr;
        codePhone = requestPhone;
        count = 60;
        tv_getCode.setText(count + "秒");
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "注册-获取验证码");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "注册-获取验证码");

    }

    @Override
    protected int initViewId() {
        return R.layout.act_register_phone;
    }
}
