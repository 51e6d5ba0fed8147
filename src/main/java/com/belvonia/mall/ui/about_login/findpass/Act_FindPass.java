/*
 * Resets a forgotten password by phone. The user requests a code for an 11-character phone number,
 * then enters that code and the new password twice, and the screen posts the phone and password
 * through FindPassPresenter.modifyPassword. Requesting a code starts a one-second Timer whose
 * ticks pass through handler to count down on tv_sendCode; sendFail stops it and restores the
 * button. The code the server returns arrives through setCode and must equal the typed code before
 * the reset is sent. When the success dialog closes, onDismiss returns the phone and password with
 * result code 100 and finishes.
 */
package com.belvonia.mall.ui.about_login.findpass;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class Act_FindPass extends BaseMvpActivity<IFindPassView, FindPassPresenter> implements IFindPassView, Dialog_Custom.ICustomDialog {

    private EditText et_tel;
    private EditText et_passWord1;
    private EditText et_passWord2;
    private EditText et_code;
    private TextView tv_sendCode;
    private Button bt_sure;

    /**
     * All four flags start true; isClick enables the confirm button only after each matching field
     * has text.
     */
    private boolean isTelNull = true;
    private boolean isPassWordNull1 = true;
    private boolean isPassWordNull2 = true;
    private boolean isVerificationCodeNull = true;
    /**
     * Set only by setCode after a successful send. Until then it is null, so the code check in
     * onClick never matches.
     */
    private String code;
    private String tel;

    private Timer timer;
    /**
     * Seconds left in the resend countdown; sendFail puts it back to 60.
     */
    private int count = 60;

    /**
     * Timer ticks run on a background thread, so each is posted as message 1 and tv_sendCode is
     * updated on the thread that created this handler. count is lowered first, so the first tick
     * shows 59, and when it reaches 0 sendFail re-enables sending.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    count--;
                    if (count > 0) {
                        tv_sendCode.setText(count + "秒后重试");
                    } else {
                        sendFail();
                    }
                    break;
            }
        }
    };

    @Override
    public FindPassPresenter initPresenter() {
        return new FindPassPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_findpass;
    }

    @Override
    protected void init(Bundle bundle) {
        setTitle("找回密码");
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_passWord1 = (EditText) findViewById(R.id.et_passWord1);
        et_passWord2 = (EditText) findViewById(R.id.et_passWord2);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_sendCode = (TextView) findViewById(R.id.tv_sendCode);
        bt_sure = (Button) findViewById(R.id.bt_sure);




        et_tel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isTelNull = (charSequence.length() == 0);
                isClick();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_passWord1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isPassWordNull1 = (charSequence.length() == 0);
                isClick();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_passWord2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isPassWordNull2 = (charSequence.length() == 0);
                isClick();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                isVerificationCodeNull = (charSequence.length() == 0);
                isClick();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // 如果传入手机号则自动填上
        tel = getIntent().getStringExtra("tel");
        // A missing extra becomes an empty string, so isPhoneNumber gets a non-null value.
        if (tel == null) {
            tel = "";
        }
        // Only a value StringUtil.isPhoneNumber accepts is filled in; the et_tel watcher added
        // above also runs for this setText and calls isClick.
        if (StringUtil.isPhoneNumber(tel)) {
            et_tel.setText(tel);
            isTelNull = false;
        }
    }

    @OnClick({R.id.bt_sure, R.id.tv_sendCode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_sure:
                tel = et_tel.getText().toString().trim();
                String pass1 = et_passWord1.getText().toString().trim();
                // Checks run in order: phone length, then password match, then code. The first
                // failure shows its dialog and nothing is sent. Only length is checked, so any 11
                // characters pass.
                if (tel.length() != 11) {
                    Dialog_Custom dialog = new Dialog_Custom(Act_FindPass.this, "手机号输入错误", "我知道了", 0);
                    dialog.showDialog();
                } else if (!pass1.equals(et_passWord2.getText().toString().trim())) {
                    Dialog_Custom dialog = new Dialog_Custom(Act_FindPass.this, "两次密码输入不一致", "我知道了", 0);
                    dialog.showDialog();
                } else if (!et_code.getText().toString().trim().equals(code)) {
                    Dialog_Custom dialog = new Dialog_Custom(Act_FindPass.this, "验证码输入错误", "我知道了", 0);
                    dialog.showDialog();
                } else {
                    presenter.modifyPassword(tel, pass1);
                }
                break;
            case R.id.tv_sendCode:
                tel = et_tel.getText().toString().trim();
                if (tel.length() != 11) {
                    Dialog_Custom dialog = new Dialog_Custom(Act_FindPass.this, "手机号输入错误", "我知道了", 0);
                    dialog.showDialog();
                } else {
                    // The send view is disabled and greyed before the request so it cannot be
                    // pressed during the countdown; sendFail undoes all three steps.
                    tv_sendCode.setEnabled(false);
                    tv_sendCode.setBackgroundResource(R.drawable.bt_bg_false);
                    time(); // 按钮变为计时状态
                    StatService.onEvent(this, "getCode", "获取验证码");
                    presenter.sendVerifyCode(tel);
                }
                break;
        }
    }

    /**
     * The background drawable follows the enabled state: bt_bg_false while any field is empty,
     * bt_bg_xml once all four have text.
     */
    public void isClick() {
        if (isTelNull || isPassWordNull1 || isPassWordNull2 || isVerificationCodeNull) {
            bt_sure.setEnabled(false);
            bt_sure.setBackgroundResource(R.drawable.bt_bg_false);
        } else {
            bt_sure.setEnabled(true);
            bt_sure.setBackgroundResource(R.drawable.bt_bg_xml);
        }
    }

    /**
     * Schedules a tick at once and then every 1000 ms. A new Timer is made on each send, and
     * sendFail cancels the current one.
     */
    public void time() {
        // 开始计时
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        }, 0, 1000);
    }

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Reached both from the countdown at 0 and from the presenter when sending fails. It restores
     * the send view, cancels timer and resets count to 60 for the next try.
     */
    @Override
    public void sendFail() {
        tv_sendCode.setText("发送验证码");
        tv_sendCode.setEnabled(true);
        tv_sendCode.setBackgroundResource(R.drawable.bt_bg_xml);
        timer.cancel();
        count = 60;
    }

    @Override
    public void modifySuccess() {
        Dialog_Custom dialog = new Dialog_Custom(this , "密码修改成功", "重新登录", 1);
        dialog.showDialog();
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在上传数据...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    /**
     * Only the success dialog (type 1) acts. It returns the untrimmed phone and first password
     * under "tel" and "password" with result code 100, then finishes.
     */
    @Override
    public void onDismiss(int type) {
        if (type == 1){
            Intent data = new Intent();
            data.putExtra("tel", et_tel.getText().toString());
            data.putExtra("password", et_passWord1.getText().toString());
            setResult(100, data);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used here and in onPause, so the start and end are paired for the
        // same page.
        StatService.onPageStart(this,"找回密码"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"找回密码"); //统计页面
    }
}
