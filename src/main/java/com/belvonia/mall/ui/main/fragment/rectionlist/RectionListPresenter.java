/*
 * Loads supplier data and filters a supplier list for IRectionListView. searchSupcust only fetches
 * suppliers and stores them with LitePal; it does not call the view. filterSupplier runs on the
 * caller's list and always passes the view a new list, which may be empty.
 */
package com.belvonia.mall.ui.main.fragment.rectionlist;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class RectionListPresenter extends BasePresenter<IRectionListView> {
    private RxFragment fragment;

    public RectionListPresenter(RxFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing unless ischeck is true. Suppliers go into a new list for each call.
     */
    public void searchSupcust(boolean ischeck) {
        if (ischeck) {
            Map<String, String> map = RequestsURL.getBaseMap();
            final List<Supplier> suppliers = new ArrayList<Supplier>();
            OpickLoader.onPost(fragment, RequestsURL.searchSupcust(), map, new DefaultObserver() {
                @Override
                public void onSuccess(BaseBean bean) {
                    // After this try, every supplier parsed so far is saved in one saveAll, even
                    // if a later item caused a JSON error. The fail and exception callbacks only
                    // log.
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
                    }
                    //将数据全部存起来
                    DataSupport.saveAll(suppliers);
                }

                @Override
                public void onFail(BaseBean bean) {
                    LogUtils.i("获取供应商出错");
                }

                @Override
                public void onException(int code, String msg) {
                    LogUtils.i("获取供应商失败");
                }
            });

        }
    }

    /**
     * Builds a fresh list each call, so the caller's list is never changed.
     */
    public void filterSupplier(List<Supplier> suppliers, String key) {
        List<Supplier> filterSuppliers = new ArrayList<>();
        // A null or empty input skips filtering, and the view receives an empty list, which
        // setSupplierList turns into the no-find state.
        if (!ArrayUtil.isEmpty(suppliers) && suppliers.size() > 0) {
            // The key "all" keeps every supplier. Any other key must be non-null and keeps a
            // supplier when its managementType contains the trimmed key, for example "drink"
            // within "food,drink".
            if ("all".equals(key)) {
                filterSuppliers.addAll(suppliers);
            } else {
                for (int i = 0; i < suppliers.size(); i++) {
                    Supplier supplier = suppliers.get(i);
                    if (supplier.getManagementType().contains(key.trim())) {
                        filterSuppliers.add(supplier);
                    }
                }
            }
        }
        mView.setSupplierList(filterSuppliers);
    }
}
