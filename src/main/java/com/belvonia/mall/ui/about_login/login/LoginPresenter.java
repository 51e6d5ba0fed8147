/*
 * Runs the login screen. It enables the login button only while both inputs are non-empty, posts
 * the credentials, and after success fills caches of settings, suppliers and item categories
 * before telling the view that login succeeded. setTextChangedListener must run before login,
 * because it takes the two EditText fields that login reads. A successful login fires
 * getCommonSetting and searchSupcust together. getCommonSetting then calls searchItemCls whatever
 * its own outcome, and searchItemCls calls mView.loginSuccess in each of its three callbacks.
 * getVersion and getUserAgreementInfo are separate requests, and dismissal of the dialogs this
 * class shows reaches onDismiss, which does nothing.
 */
package com.belvonia.mall.ui.about_login.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Admin;
import com.belvonia.mall.bean.CommonSetting;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.ModularCls;
import com.belvonia.mall.bean.SecondCls;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.SystemUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.system.VersionUpdate_;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class LoginPresenter extends BasePresenter<ILoginView> implements Dialog_Custom.ICustomDialog {
    /**
     * Emptiness flags shared by both text watchers; they start true so the button stays disabled
     * until real text is seen.
     */
    private boolean isUserEmpty = true;
    private boolean isPassEmpty = true;
    private EditText et_user;
    private EditText et_pass;
    private RxAppCompatActivity activity;
    /**
     * The activity is passed to every OpickLoader request and to the dialogs and version updater
     * created here.
     */
    public LoginPresenter(RxAppCompatActivity act){
        this.activity=act;
    }
    public void setTextChangedListener(){
        // These two fields are assigned only here, so login and the watchers depend on this call
        // having run.
        et_user=mView.getUserInput();
        et_pass =mView.getPass();
        isUserEmpty= StringUtil.isEmpty(et_user.getText().toString());
        isPassEmpty=StringUtil.isEmpty(et_pass.getText().toString());
        if (!StringUtil.isEmpty(et_pass.getText().toString().trim()) && !StringUtil.isEmpty(et_user.getText().toString().trim()))
            mView.setBtnClickable(true);
        else
            mView.setBtnClickable(false);
        // Each watcher updates only its own flag and then re-checks both flags, so the button
        // reflects the latest state of both fields after any keystroke.
        et_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isUserEmpty = StringUtil.isEmpty(s.toString());
                setBtnClickable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_pass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                isPassEmpty = StringUtil.isEmpty(s.toString());
                setBtnClickable();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
    }
    /**
     * Enabled only when both flags are false, for example user "a" and password "" leaves the
     * button disabled.
     */
    private void setBtnClickable(){
        if(isPassEmpty ||isUserEmpty){
            mView.setBtnClickable(false);
        }else{
            mView.setBtnClickable(true);
        }
    }

    public void login() {
        AppSetting.isNoPop=false;
        // Only the failure paths hide this indicator; on success it stays up through the follow-up
        // requests.
        mView.showLoading(true,"正在登录...");
        // Both values are trimmed before sending and before being saved, so "  bob " is sent as
        // "bob".
        final String username=et_user.getText().toString().trim();
        final String pass=et_pass.getText().toString().trim();
        String deviceId= SystemUtils.getUniquePseudoID();
        Map<String,String> map=new HashMap<>();
        map.put("username",username);
        map.put("password",pass);
        map.put("platform","1");
        map.put("mobilePlatform","Android");
        map.put("version", "9.1.200801");
        map.put("deviceId",deviceId);
        OpickLoader.onPost(activity, RequestsURL.userLogin(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The data object is serialized and read back as an Admin. Gson yields null when
                // the data is JSON null, which takes the toast branch.
                Admin admin= Tools.getGson().fromJson(Tools.getGson().toJson(bean.getData()), Admin.class);
                if(admin==null){
                    ToastUtils.showToast("解析错误");
                    mView.hideLoading();
                }else{
                    // Deleting every stored Admin before saving keeps at most one admin row in the
                    // local database.
                    DataSupport.deleteAll(Admin.class);
                    admin.save();
                    Constant.setAdmin(admin);
                    // Stores the trimmed credentials and sets automaticLogin to true for later
                    // use.
                    SharedUtil.instance().saveString("username",username);
                    SharedUtil.instance().saveString("pass",pass);
                    SharedUtil.instance().saveBoolean("automaticLogin",true);
                    // Both requests start without waiting on each other, so their replies can
                    // arrive in either order.
                    getCommonSetting();
                    searchSupcust();
                }
            }
            @Override
            public void onFail(BaseBean bean) {
                ToastUtils.showToast(bean.getMsg());
                mView.hideLoading();
            }
            @Override
            public void onException(int code, String msg) {
                ToastUtils.showToast(msg);
                mView.hideLoading();
            }
        });
    }

    public void searchSupcust() {
        Map<String,String> baseParams = RequestsURL.getBaseMap();
        // Promotion.suppliers is replaced only after every element parses; a JSONException midway
        // leaves the previous list in place.
        final ArrayList<Supplier> suppliers=new ArrayList<>();
        OpickLoader.onPost(activity, RequestsURL.searchSupcust(), baseParams, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The data is round-tripped through Gson into an org.json array, and each
                    // element is then parsed back into a Supplier.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        Supplier s = Tools.getGson().fromJson(array.getJSONObject(i).toString(), Supplier.class);
                        suppliers.add(s);
                    }
                    Promotion.suppliers = suppliers;
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取供应商解析出错");
                }
            }
            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取供应商出错");
            }
            @Override
            public void onException(int code,String msg) {
                LogUtils.i("获取供应商失败");
            }
        });
    }
    public void searchItemCls(){
        Map<String,String> baseParams = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.searchItemCls(), baseParams, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                // All three tables are emptied before parsing, so a parse error partway leaves
                // them empty or partly filled. For example, a missing "secondCls" key leaves
                // first-level categories saved while the second-level and modular tables stay
                // empty.
                DataSupport.deleteAll(FirstCls.class);
                DataSupport.deleteAll(SecondCls.class);
                DataSupport.deleteAll(ModularCls.class);
                try {
                    JSONObject jo=new JSONObject(Tools.getGson().toJson(bean.getData()));
                    //获取一级类别
                    List<FirstCls> list = new ArrayList<>();
                    JSONArray array = jo.getJSONArray("firstCls");
                    for (int i = 0; i < array.length(); i++) {
                        FirstCls c = Tools.getGson().fromJson(array.getJSONObject(i).toString(), FirstCls.class);
                        list.add(c);
                    }
                    // In merge mode, supplier categories are appended to the same list, and their
                    // keys may be absent; "firstCls", "secondCls" and "modularCls" are required,
                    // and a missing one throws.
                    if(AppSetting.isMerge()){
                        if(jo.has("firstSupplierCls")){
                            JSONArray array2 = jo.getJSONArray("firstSupplierCls");
                            for (int i = 0; i < array2.length(); i++) {
                                FirstCls c = Tools.getGson().fromJson(array2.getJSONObject(i).toString(), FirstCls.class);
                                list.add(c);
                            }
                        }
                    }

                    DataSupport.saveAll(list);
                    //二级类别
                    List<SecondCls> list2 = new ArrayList<>();
                    JSONArray array2 = jo.getJSONArray("secondCls");
                    for (int i = 0; i < array2.length(); i++) {
                        SecondCls c = Tools.getGson().fromJson(array2.getJSONObject(i).toString(), SecondCls.class);
                        list2.add(c);
                    }
                    if(AppSetting.isMerge()){
                        if(jo.has("secondSupplierCls")){
                            JSONArray array3 = jo.getJSONArray("secondSupplierCls");
                            for (int i = 0; i < array3.length(); i++) {
                                SecondCls c = Tools.getGson().fromJson(array3.getJSONObject(i).toString(), SecondCls.class);
                                list2.add(c);
                            }
                        }
                    }
                    DataSupport.saveAll(list2);
                    //模块类别
                    JSONArray array3 = jo.getJSONArray("modularCls");
                    List<ModularCls> list3 = new ArrayList<>();
                    for (int i = 0; i < array3.length(); i++) {
                        ModularCls c = Tools.getGson().fromJson(array3.getJSONObject(i).toString(), ModularCls.class);
                        list3.add(c);
                    }
                    DataSupport.saveAll(list3);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("类别数据错误");
                    // After this the code still falls through to loginSuccess below.
                    mView.hideLoading();
                }
                // Reached both after a full save and after a caught parse error, so the view is
                // told login succeeded in either case.
                mView.loginSuccess();
            }
            @Override
            public void onFail(BaseBean bean) {
                ToastUtils.showToast(bean.getMsg());
                // A failed category request still finishes the login flow after showing the
                // server's message.
                mView.loginSuccess();
                mView.hideLoading();
            }
            @Override
            public void onException(int code,String msg) {
                ToastUtils.showToast(msg);
                mView.loginSuccess();
                mView.hideLoading();
            }
        });
    }
    //获取系统设置信息
    public void getCommonSetting(){
        Map<String,String> baseParams = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getCommonSetting(), baseParams, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject object=new JSONObject(Tools.getGson().toJson(bean.getData()));
                    CommonSetting cs= Tools.getGson().fromJson(object.toString(), CommonSetting.class);
                    // The stored setting is replaced only when parsing yields an object; otherwise
                    // the previous CommonSetting row and the Constant value are kept.
                    if(cs!=null){
                        DataSupport.deleteAll(CommonSetting.class);
                        cs.save();
                        Constant.setCommonSetting(cs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取系统设置解析错误");
                }
                // Every callback continues to searchItemCls, so the chain after login always goes
                // on to the category step.
                searchItemCls();
            }
            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取系统设置失败");
                searchItemCls();
            }
            @Override
            public void onException(int code,String msg) {
                LogUtils.i("获取系统设置失败");
                searchItemCls();
            }
        });

    }

    //获取版本信息
    public void getVersion() {
        mView.showLoading(true,"正在查询...");

        OpickLoader.onGet(activity, RequestsURL.getVersion(), new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                mView.hideLoading();
                try {
                    // getString throws if any of the three keys is missing, which the outer catch
                    // turns into a toast.
                    JSONObject jo = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    String version = jo.getString("shanghuVersion");
                    String desc = jo.getString("shanghuVersionInfo");
                    String downloadUrl = jo.getString("shanghuDownload");
                    // In test mode nothing is shown after the loading indicator is hidden.
                    if (!AppSetting.isTest) {
                        if (StringUtil.isEmpty(version)) {
                            new Dialog_Custom(activity, LoginPresenter.this, "没有找到新的版本号~~~","确定",0).showDialog();
                        }else if (StringUtil.isEmpty(downloadUrl)) {
                            new Dialog_Custom(activity, LoginPresenter.this, "没有找到下载地址~~~","确定",0).showDialog();
                        }else if (SystemUtils.getAppVersonName(activity).equals(version)) {
                            new Dialog_Custom(activity, LoginPresenter.this, "已经是最新版本啦~~~","确定",0).showDialog();
                        } else {
                            VersionUpdate_ versionUpdate = new VersionUpdate_(activity);
                            boolean autoupdate = false;
                            try {
                                // Auto-update is on only when the setting equals "1"; any
                                // exception, such as no setting loaded yet, leaves it false.
                                autoupdate = "1".equals(Constant.getCommonSetting().getAutoUpdate()) ? true : false;
                            }catch (Exception e){
                            }
                            versionUpdate.upDataApp(downloadUrl, desc,autoupdate,version);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("获取APP版本号出错");
                }
            }
            @Override
            public void onFail(BaseBean bean) {
                mView.hideLoading();
                ToastUtils.showToast(bean.getMsg());
            }
            @Override
            public void onException(int code, String msg) {
                mView.hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }
    /**
     * Dialogs created in getVersion pass this presenter as their callback, and this method ignores
     * their dismissal.
     */
    @Override
    public void onDismiss(int level) {
    }
    public void getUserAgreementInfo() {
        // This request sends only the agreement type, without the base parameter map the other
        // requests use.
        HashMap<String,String> map =new HashMap<>();
        map.put("agreementType","1");
        OpickLoader.onPost(activity, RequestsURL.getUserAgreementInfo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject jo = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    String  agreementValue = jo.getString("agreementValue");
                    // Only a non-empty agreement text reaches the view; a missing key throws and
                    // is only printed.
                    if(!StringUtil.isEmpty(agreementValue))
                        mView.getAgreementValue(agreementValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取门店区域析失败");
            }
            @Override
            public void onException(int code,String msg) {
                LogUtils.i("获取门店区域析错误");
            }
        });
    }
}
