/*
 * Shows an agreement text fetched from the server. The intent's "bundle" extra supplies a type:
 * "1" titles the screen as the privacy agreement, and any other value as the user agreement. The
 * same type is posted as agreementType. The reply's agreementValue is written into the text view,
 * and failures are only logged, so the view stays empty.
 */
package com.belvonia.mall.ui.about_login.useragreement;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseActivity;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * desc : 用户协议
 */
public class UserAgreementAct extends BaseActivity {
    private TextView tv_agreementContent;
    private String type;

    @Override
    protected int initViewId() {
        return R.layout.act_useragreement;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Requires the starting intent to carry a Bundle extra named "bundle". type may be null,
        // which falls through to the user-agreement title.
        type=getIntent().getBundleExtra("bundle").getString("type");
        if("1".equals(type)){
            setTitle("隐私协议");
        }else {
            setTitle("用户协议");
        }
        // Looked up before the request starts, because the success callback writes into it.
        tv_agreementContent = (TextView) findViewById(R.id.tv_agreementContent);

        searchBranchArea();
    }

    /**
     * 获取协议内容
     */
    public void searchBranchArea() {

        Map<String, String> map = new HashMap<>();
        map.put("agreementType", type);

        OpickLoader.onPost(UserAgreementAct.this, RequestsURL.getUserAgreementInfo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    // The data payload is turned back into JSON text through Gson so org.json can
                    // read it. A missing agreementValue key throws and is caught, so the text
                    // stays unchanged.
                    JSONObject obj = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    String agreementValue=obj.getString("agreementValue");
                    tv_agreementContent.setText(agreementValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // The failure and exception paths only log, so the user sees an empty page.
                LogUtils.i("获取门店区域析失败");
            }

            @Override
            public void onException(int code, String meg) {
                LogUtils.i("获取门店区域析错误");
            }
        });
    }
    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "查看用户协议");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "查看用户协议");
    }
}
