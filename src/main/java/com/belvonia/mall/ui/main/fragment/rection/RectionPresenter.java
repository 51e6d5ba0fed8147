/*
 * Loads item categories and suppliers from the server, then narrows the supplier list for a
 * fragment's view. searchItemCls fetches categories, stores them with LitePal and then always
 * calls searchSupcust. searchSupcust reloads every supplier and always ends in filterSupplier,
 * which keeps those whose management type contains the category and hides the loading started in
 * searchItemCls. Once setEditText is called, each text edit runs filterSupplierName, which narrows
 * the category result by supplier name. The three lists are shared state and each one feeds the
 * next.
 */
package com.belvonia.mall.ui.main.fragment.rection;

import android.text.Editable;
import android.text.TextWatcher;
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
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class RectionPresenter extends BasePresenter<IRectionView> {
    /**
     * Three stages of one pipeline: suppliers holds the full server result, filterSuppliers holds
     * the category matches from suppliers, and showSuppliers holds the name matches from
     * filterSuppliers. Each stage is cleared and rebuilt from the one before it.
     */
    private List<Supplier> suppliers = new ArrayList<>();
    private List<Supplier> filterSuppliers = new ArrayList<>();
    private List<Supplier> showSuppliers = new ArrayList<>();
    private RxFragment fragment;
    private EditText et_supplier;
    /**
     * Starts empty, so filterSupplierName shows every category match until the user types.
     */
    private String supplierName = "";

    public RectionPresenter(RxFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Shows loading here; the matching hideLoading comes later from filterSupplier, after the
     * supplier request also finishes.
     */
    public void searchItemCls(String cls) {
        mView.showLoading();
        final Map<String, String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(fragment, RequestsURL.searchItemCls(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                // The stored categories are wiped before parsing, so a JSON error leaves the table
                // empty, not stale.
                DataSupport.deleteAll(ModularCls.class);
                try {
                    JSONObject res = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    JSONArray array = res.getJSONArray("modularCls");
                    List<ModularCls> clss = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        ModularCls cls = Tools.getGson().fromJson(
                                item.toString(), ModularCls.class);
                        clss.add(cls);
                    }
                    DataSupport.saveAll(clss);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("类别数据错误");
                }
                // Success, fail and exception all end with these same two calls, so the category
                // adapter is always set and the supplier chain always runs.
                mView.setClsAdapter();
                searchSupcust(cls);
            }

            @Override
            public void onFail(BaseBean bean) {
                mView.setClsAdapter();
                searchSupcust(cls);
            }

            @Override
            public void onException(int code, String msg) {
                mView.setClsAdapter();
                searchSupcust(cls);
            }
        });
    }

    /**
     * Must be called before typing can filter by name; each edit uses whatever filterSuppliers
     * holds at that moment.
     */
    public void setEditText(EditText et_supplier) {
        this.et_supplier = et_supplier;
        et_supplier.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every keystroke, so the name filter is rebuilt live from the current
                // text.
                supplierName = charSequence.toString();
                filterSupplierName();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void searchSupcust(final String cls) {
        Map<String, String> map = RequestsURL.getBaseMap();
        // Cleared before the request is sent, so until a response arrives the supplier list is
        // empty.
        suppliers.clear();
        OpickLoader.onPost(fragment, RequestsURL.searchSupcust(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONArray array = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        Supplier supplier = Tools.getGson().
                                fromJson(item.toString(), Supplier.class);
                        suppliers.add(supplier);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取供应商解析出错");
                } finally {
                    // Runs in finally, so suppliers parsed before a JSON error stay in the list
                    // and still get filtered.
                    filterSupplier(cls);
                }
            }

            @Override
            public void onFail(BaseBean bean) {
                filterSupplier(cls);
                LogUtils.i("获取供应商出错");
            }

            @Override
            public void onException(int code, String msg) {
                filterSupplier(cls);
                LogUtils.i("获取供应商失败");
            }
        });

    }

    /*过滤供应商*/
    public void filterSupplier(String cls) {
        // cls must be non-null. After trim, an empty cls matches every supplier, since
        // contains("") is always true. For example, cls "fruit" keeps a supplier whose management
        // type is "fruit,veg".
        filterSuppliers.clear();
        for (int i = 0; i < suppliers.size(); i++) {
            Supplier supplier = suppliers.get(i);
            if (supplier.getManagementType().contains(cls.trim())) {
                filterSuppliers.add(supplier);
            }
        }
        if (ArrayUtil.isEmpty(filterSuppliers)) {
            mView.noFind();
        } else {
            mView.setSupplierAdapter(filterSuppliers);
        }
        // Hides the loading indicator shown by searchItemCls, whichever branch ran above.
        mView.hideLoading();
    }

    /*过滤搜索供应商*/
    public void filterSupplierName() {
        showSuppliers.clear();
        // The empty check uses trimmed text but the match below does not. A name of "  " shows
        // every supplier, while " a" only matches names that contain " a". The match is
        // case-sensitive.
        if (StringUtil.isEmpty(supplierName.trim())) {
            showSuppliers.addAll(filterSuppliers);
        } else {
            for (int i = 0; i < filterSuppliers.size(); i++) {
                Supplier supplier = filterSuppliers.get(i);
                if (supplier.getSupcustName().contains(supplierName)) {
                    showSuppliers.add(supplier);
                }
            }
        }
        if (ArrayUtil.isEmpty(showSuppliers)) {
            mView.noFind();
        } else {
            mView.setSupplierAdapter(showSuppliers);
        }
        mView.hideLoading();
    }
}
