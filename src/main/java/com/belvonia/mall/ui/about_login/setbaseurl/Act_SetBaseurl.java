package com.belvonia.mall.ui.about_login.setbaseurl;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseActivity;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;

/**
 * <p>desc:设置baseUrl</p>
 */

public class Act_SetBaseurl extends BaseActivity {


    EditText et_baseUrl;
    RadioButton rb_https;
    /**
     * Mirrors the https button's state. The click handler flips it and pushes it back to the
     * button, because clicking a checked RadioButton does not uncheck it by itself.
     */
    private boolean isChecked;//是否选中

    @Override
    protected int initViewId() {
        return R.layout.act_setbaseurl;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setTitle("设置服务器地址");
        isChecked = false;
        et_baseUrl.setText(SharedUtil.instance().getString("baseUrl", RequestsURL.getSimpleBaseUrl()));
        if (!AppSetting.isChangeHttp) {
            rb_https.setChecked(true);
            isChecked = true;
        }
        if ("https://".equals(AppSetting.getHttpData())) {
            rb_https.setChecked(true);
            isChecked = true;
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sure) {
            String replace = et_baseUrl.getText().toString().trim().replace("http://", "").replace("https://", "");
            // Blank input keeps the previously saved address.
            if (!StringUtil.isEmpty(replace)) {
                SharedUtil.instance().saveString("baseUrl", replace);
            }
            // Across all four flag combinations isChangeHttp ends up true. It is set when
            // isChecked is true or when both flags are false, and it is left alone when it was
            // already true.
            if (AppSetting.isChangeHttp || isChecked) {
                if (!isChecked) {
                } else {
                    AppSetting.isChangeHttp = true;
                }
            } else {
                AppSetting.isChangeHttp = true;
            }
            if (rb_https.isChecked()) {
                AppSetting.setHttpData("https://");
            } else {
                AppSetting.setHttpData("http://");
            }
            finish();
        }else if(id==R.id.rb_https){
            isChecked = !isChecked;
            rb_https.setChecked(isChecked);
        }
    }

    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "修改base地址");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "修改base地址");
    }
}
