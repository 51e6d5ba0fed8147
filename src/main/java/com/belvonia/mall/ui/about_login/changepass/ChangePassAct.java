/*
 * Lets a signed-in user change their password. The old password typed in is checked against the
 * one stored in SharedUtil under "pass", and the two new entries must match. Then
 * ChangePassPresenter.modifyPassword posts the username from Constant.getAdmin() together with the
 * new password. Watchers on the two new-password fields keep isPassWordNull1/2 current and call
 * isClick, so the confirm button is enabled only while both have text. On success the presenter
 * calls modifySuccess, and closing its type 1 dialog leads to onDismiss, which stores the new
 * password and goes to LoginAct.
 */
package com.belvonia.mall.ui.about_login.changepass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.utils.system.AppManager;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.view.ToastUtils;

public class ChangePassAct extends BaseMvpActivity<IChangePassView, ChangePassPresenter> implements IChangePassView, Dialog_Custom.ICustomDialog{
    private TextView bt_sure;
    private EditText et_passWord1;
    private EditText et_passWord2;
    private EditText et_oldPassword;
    private ImageView iv_input;
    /**
     * Both flags start true, so the confirm button begins disabled when init calls isClick before
     * any typing.
     */
    private boolean isPassWordNull1 = true;
    private boolean isPassWordNull2 = true;
    /**
     * Read once in init from the "pass" key, and compared against by both old-password checks; a
     * later change to the stored value is not seen here.
     */
    private String oldTruePassword;

    @Override
    public ChangePassPresenter initPresenter() {
        return new ChangePassPresenter(this);
    }
    @Override
    protected int initViewId() {
        return R.layout.act_changepass;
    }

    @Override
    protected void init(Bundle bundle) {
        setTitle("修改密码");
        oldTruePassword = SharedUtil.instance().getString("pass");

        et_passWord1 = (EditText) findViewById(R.id.et_passWord1);
        et_passWord2 = (EditText) findViewById(R.id.et_passWord2);
        et_oldPassword = (EditText) findViewById(R.id.et_oldPassWord);
        bt_sure = (TextView) findViewById(R.id.bt_sure);
        iv_input = (ImageView) findViewById(R.id.iv_input);
        // Runs once so the button starts disabled; it must come after bt_sure is looked up, or
        // bt_sure would still be null.
        isClick();


        et_oldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checked on every edit against the untrimmed text: an exact match shows
                // input_true, and any other text shows input_error.
                if (oldTruePassword.equals(editable.toString())){
                    iv_input.setImageResource(R.mipmap.input_true);
                    et_passWord2.setFocusable(true);
                    et_passWord1.setFocusable(true);
                }else {
                    iv_input.setImageResource(R.mipmap.input_error);
                }
            }
        });


        et_passWord1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only emptiness is tracked here; neither length nor content is checked.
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

        // 按钮设置监听事件
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The old password is trimmed before the comparison, and a mismatch only shows a
                // toast without sending anything.
                if (oldTruePassword.equals(et_oldPassword.getText().toString().trim())){
                    String pass1 = et_passWord1.getText().toString().trim();
                    String pass2 = et_passWord2.getText().toString().trim();
                    // Both entries are trimmed, so "abc " and "abc" count as equal; a mismatch
                    // shows a type 0 dialog, which onDismiss ignores.
                    if (!pass1.equals(pass2)) {
                        Dialog_Custom dialog = new Dialog_Custom(ChangePassAct.this, "两次密码输入不一致", "我知道了", 0);
                        dialog.showDialog();
                    } else {
                        String userName = Constant.getAdmin().getUsername();
                        presenter.modifyPassword(userName, pass1);
                    }
                }else {
                    ToastUtils.showToast("请先输入正确的原始密码");
                }

            }
        });

    }

    /**
     * The old-password field takes no part here; only the two new-password fields decide whether
     * bt_sure is enabled.
     */
    public void isClick() {
        if (isPassWordNull1 || isPassWordNull2){
            bt_sure.setEnabled(false);
        }else {
            bt_sure.setEnabled(true);
        }
    }

    /**
     * Type 1 tags this dialog so that onDismiss finishes the change when it closes.
     */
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

    @Override
    public void onDismiss(int type) {
        // Only the success dialog acts: it saves the trimmed new password under "pass", the key
        // init reads, then calls AppManager.finishAllActivity and opens LoginAct with no extras.
        if (type == 1){
            // 保存一遍账户密码到SP中
            SharedUtil.instance().saveString("pass", et_passWord1.getText().toString().trim());
            AppManager.finishAllActivity();
            openActivity(LoginAct.class , null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same page name is used here and in onPause, so the start and end are paired for the
        // same page.
        StatService.onPageStart(this,"修改密码"); //统计页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"修改密码"); //统计页面
    }
}
