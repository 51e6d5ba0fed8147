/*
 * Loads, in order, the two data sets the tabbed supplier screen needs. searchItemCls fetches
 * supplier categories, replaces the local LitePal ModularCls table with an "all" entry followed by
 * the server's list, and then always calls setTabData, which leads the view to call searchSupcust.
 * searchSupcust clears the shared suppliers list, parses the response into it and passes that same
 * list to setSupplierList on success, failure and exception alike. Both requests go through
 * OpickLoader, bound to the RxFragment given to the constructor.
 */
package com.belvonia.mall.ui.main.fragment.rection;

import android.widget.EditText;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.ModularCls;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class RectionNewPresenter extends BasePresenter<IRectionNewView> {
    private RxFragment fragment;
    private EditText et_supplier;
    private List<Supplier> suppliers = new ArrayList<>();

    public RectionNewPresenter(RxFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 获取供应商经营品类总信息
     */
    public void searchItemCls() {
        Map<String, String> params = RequestsURL.getBaseMap();
        OpickLoader.onPost(fragment, RequestsURL.searchItemCls(), params, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The old table is deleted before parsing, so on a parse error it is left empty
                // and the view builds no tabs.
                DataSupport.deleteAll(ModularCls.class);
                try {
                    // bean.getData() is re-serialized with Gson so org.json can reach its
                    // "modularCls" array.
                    JSONObject object = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    JSONArray array = object.getJSONArray("modularCls");
                    List<ModularCls> clses = new ArrayList<>();
                    // A synthetic entry with code "all" is put first so the first tab shows every
                    // supplier.
                    ModularCls clsAll = new ModularCls();
                    clsAll.setSupcustName("全部");
                    clsAll.setSupcustCls("all");
                    clses.add(clsAll);
                    for (int i = 0; i < array.length(); i++) {
                        ModularCls cls = Tools.getGson().fromJson(array.getJSONObject(i).toString(), ModularCls.class);
                        clses.add(cls);
                    }
                    // Saved in list order, with "全部" first, so it can be read back ahead of the
                    // server categories.
                    DataSupport.saveAll(clses);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("类别数据错误");
                }
                // setTabData is called after success, failure or exception, so the supplier
                // request always follows the category request.
                mView.setTabData();
            }

            @Override
            public void onFail(BaseBean bean) {
                mView.setTabData();
            }

            @Override
            public void onException(int errorCode, String Message) {
                mView.setTabData();
            }
        });
    }

    /**
     * 获取供应商
     */
    public void searchSupcust() {
        Map<String, String> params = RequestsURL.getBaseMap();
        // Clearing before each request keeps repeated calls from piling up suppliers; the view
        // always receives this same list instance.
        suppliers.clear();
        OpickLoader.onPost(fragment, RequestsURL.searchSupcust(), params, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    // The data must be a JSON array; if parsing fails partway, the suppliers
                    // parsed so far are still passed on.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        Supplier supplier = Tools.getGson().fromJson(array.getJSONObject(i).toString(), Supplier.class);
                        suppliers.add(supplier);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取供应商解析出错");
                }
                mView.setSupplierList(suppliers);
            }

            @Override
            public void onFail(BaseBean bean) {
                LogUtils.i("获取供应商出错");
                // On failure the view receives the list cleared at the start, so it is empty.
                mView.setSupplierList(suppliers);
            }

            @Override
            public void onException(int errorCode, String Message) {
                mView.setSupplierList(suppliers);
                LogUtils.i("获取供应商失败");
            }
        });
    }
}
