/*
 * Drives the automatic-login chain started from the splash screen. login posts the saved
 * credentials. On success the returned Admin replaces every stored Admin row and is kept in
 * Constant, and then getCommonSetting and searchSupcust are fired without waiting for each other.
 * getCommonSetting stores the settings and calls searchItemCls, which rebuilds the three category
 * tables and opens MainAct. A failure in the login, settings or category step opens LoginAct,
 * while a supplier failure is only logged. No method here finishes the hosting activity.
 */
package com.belvonia.mall.ui.about_login.welcome;

import android.os.Bundle;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.bean.Admin;
import com.belvonia.mall.bean.CommonSetting;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.ModularCls;
import com.belvonia.mall.bean.SecondCls;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.SystemUtils;
import com.belvonia.mall.utils.system.Tools;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class WelcomePresenter {
    /**
     * Serves as the request owner passed to OpickLoader and as the context from which LoginAct or
     * MainAct is opened.
     */
    private RxAppCompatActivity activity;

    public WelcomePresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void login(String username, String pass) {
        // A device identifier sent with the credentials; platform is always "1" from this client.
        final String deviceId= SystemUtils.getUniquePseudoID();
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", pass);
        map.put("platform", "1");
        map.put("deviceId", deviceId);

        OpickLoader.onPost(activity, RequestsURL.userLogin(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // A reply that does not report success returns the user to the login screen.
                if(baseBean.succeed()){
                    // The data payload is serialized and parsed again as Admin. A null payload
                    // parses to null, which also leads back to login.
                    Admin admin = Tools.getGson().fromJson(Tools.getGson().toJson(baseBean.getData()),Admin.class);
                    if (admin==null){
                        Tools.openActivity(activity, LoginAct.class,null);
                    }else {
                        // Clearing first leaves only the Admin just returned in storage.
                        DataSupport.deleteAll(Admin.class);
                        admin.save();
                        Constant.setAdmin(admin);
                        // Both requests start at once, so the supplier list may arrive after
                        // MainAct has already opened.
                        getCommonSetting();//跳转到首页
                        searchSupcust();
                    }
                }else{
                    Tools.openActivity(activity, LoginAct.class,null);
                }

            }

            @Override
            public void onFail(BaseBean baseBean) {
                Tools.openActivity(activity, LoginAct.class,null);
            }

            @Override
            public void onException(int code, String meg) {
                Tools.openActivity(activity, LoginAct.class,null);
            }
        });

    }
    /**
     * 获取供应商
     */
    public void searchSupcust() {
        Map<String, String> baseMap = RequestsURL.getBaseMap();
        // A fresh list is made on each call. It is published to Promotion.suppliers only after
        // every item has parsed, so a parse error leaves the previous list in place.
        final ArrayList<Supplier> supplierList = new ArrayList<>();
        OpickLoader.onPost(activity, RequestsURL.searchSupcust(), baseMap, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(baseBean.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Supplier supplier = Tools.getGson().fromJson(jsonArray.getJSONObject(i).toString(), Supplier.class);
                        supplierList.add(supplier);
                    }
                    Promotion.suppliers=supplierList;
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取供应商解析出错");
                }

            }

            @Override
            public void onFail(BaseBean baseBean) {
                // Supplier failures do not block navigation; only a log line is written.
                LogUtils.i("获取供应商出错");
            }

            @Override
            public void onException(int code, String meg) {
                LogUtils.i("获取供应商失败");
            }
        });
    }


    /**
     * 获取商品分类
     */
    public void searchItemCls() {
        Map<String, String> baseMap = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.searchItemCls(), baseMap, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The tables are cleared before parsing, so a malformed reply can leave them empty
                // while the user is sent to login.
                DataSupport.deleteAll(FirstCls.class);
                DataSupport.deleteAll(SecondCls.class);
                DataSupport.deleteAll(ModularCls.class);
                try {
                    JSONObject obj = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    List<FirstCls> firstClsList = new ArrayList<>();
                    // firstCls, secondCls and modularCls are required, and a missing one throws
                    // JSONException. The supplier arrays are read only when present.
                    JSONArray array = obj.getJSONArray("firstCls");
                    for (int i = 0; i < array.length(); i++) {
                        FirstCls firstCls = Tools.getGson().fromJson(array.getJSONObject(i).toString(), FirstCls.class);
                        firstClsList.add(firstCls);
                    }
                    //判断是否有合并的一级标签要展示
                    if (AppSetting.isMerge() && obj.has("firstSupplierCls")) {
                        JSONArray firstSupplierClsList = obj.getJSONArray("firstSupplierCls");
                        for (int i = 0; i < firstSupplierClsList.length(); i++) {
                            FirstCls firstCls = Tools.getGson().fromJson(firstSupplierClsList.getJSONObject(i).toString(), FirstCls.class);
                            firstClsList.add(firstCls);
                        }
                    }
                    // Saved before the later arrays are read, so a failure in secondCls leaves the
                    // first-level categories stored but the other two tables empty.
                    DataSupport.saveAll(firstClsList);
                    List<SecondCls> secondClsList = new ArrayList<>();
                    array = obj.getJSONArray("secondCls");
                    for (int i = 0; i < array.length(); i++) {
                        SecondCls secondCls = Tools.getGson().fromJson(array.getJSONObject(i).toString(), SecondCls.class);
                        secondClsList.add(secondCls);
                    }
                    //判断是否有合并的二级标签要展示
                    if (AppSetting.isMerge() && obj.has("secondSupplierCls")) {
                        JSONArray secondSupplierClsList = obj.getJSONArray("secondSupplierCls");
                        for (int i = 0; i < secondSupplierClsList.length(); i++) {
                            SecondCls secondCls = Tools.getGson().fromJson(secondSupplierClsList.getJSONObject(i).toString(), SecondCls.class);
                            secondClsList.add(secondCls);
                        }
                    }
                    DataSupport.saveAll(secondClsList);

                    array = obj.getJSONArray("modularCls");
                    List<ModularCls> modularClsList = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        ModularCls modularCls = Tools.getGson().fromJson(array.getJSONObject(i).toString(), ModularCls.class);
                        modularClsList.add(modularCls);
                    }
                    DataSupport.saveAll(modularClsList);
                    Bundle b = new Bundle();
                    b.putBoolean("isShowPas", false);
                    // MainAct opens only after all three tables have been saved.
                    Tools.openActivity(activity, MainAct.class, b);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tools.openActivity(activity, LoginAct.class,null);
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // A failed or erroring category request falls back to the login screen.
                Tools.openActivity(activity, LoginAct.class,null);
            }

            @Override
            public void onException(int code, String meg) {
                Tools.openActivity(activity, LoginAct.class,null);
            }
        });
    }


    /**
     * 获取系统设置
     */
    public void getCommonSetting() {
        Map<String, String> baseMap = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.getCommonSetting(), baseMap, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                try {
                    JSONObject obj = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    // Data that is not a JSON object throws here and leads to the login screen.
                    CommonSetting commonSetting = Tools.getGson().fromJson(obj.toString(), CommonSetting.class);
                    // A null setting keeps whatever is already stored and still continues to the
                    // category request.
                    if (commonSetting != null) {
                        DataSupport.deleteAll(CommonSetting.class);
                        commonSetting.save();
                        Constant.setCommonSetting(commonSetting);
                    }
                    // Category loading is chained here, so MainAct opens only after the settings
                    // reply has been handled.
                    searchItemCls();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Tools.openActivity(activity, LoginAct.class,null);
                    LogUtils.i("获取系统设置解析错误");
                }
            }

            @Override
            public void onFail(BaseBean baseBean) {
                LogUtils.i("获取系统设置失败");
                // Unlike the supplier request, a settings failure abandons the chain and opens the
                // login screen.
                Tools.openActivity(activity, LoginAct.class,null);
            }

            @Override
            public void onException(int code, String meg) {
                LogUtils.i("获取系统设置失败");
                Tools.openActivity(activity, LoginAct.class,null);
            }
        });
    }


}
