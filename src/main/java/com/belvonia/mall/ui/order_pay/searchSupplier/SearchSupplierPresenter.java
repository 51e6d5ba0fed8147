/*
 * Fetches the supplier list with one POST of the base parameters and reports a list back to the
 * view on every path. On success the response data is turned back into JSON with Gson, read as a
 * JSON array, and each element is parsed into a Supplier. A JSON error is logged and the suppliers
 * parsed so far are kept. The failure and exception paths log a message and deliver the
 * still-empty list, so in both cases the view sees no suppliers.
 */
package com.belvonia.mall.ui.order_pay.searchSupplier;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSupplierPresenter extends BasePresenter<ISearchSupplierView> {
  private RxAppCompatActivity activity;

  public SearchSupplierPresenter(RxAppCompatActivity activity) {
    this.activity = activity;
  }

  public void searchSupcust() {
    Map<String, String> params = RequestsURL.getBaseMap();
    // A new list is made for each call and shared by all three callbacks, so whichever callback
    // runs delivers this same list object.
    ArrayList<Supplier> suppliers = new ArrayList<>();
    OpickLoader.onPost(activity, RequestsURL.searchSupcust(), params, new
        DefaultObserver() {
      @Override
      public void onSuccess(BaseBean value) {
        try {
          JSONArray array = new JSONArray(Tools.getGson().toJson(value.getData()));
          for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Supplier supplier = Tools.getGson().fromJson(object.toString(), Supplier.class);
            suppliers.add(supplier);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          LogUtils.i("获取供应商解析出错");
        }
        mView.setSuppliers(suppliers);
      }

      @Override
      public void onFail(BaseBean value) {
        LogUtils.i("获取供应商出错");
        mView.setSuppliers(suppliers);
      }

      @Override
      public void onException(int code, String message) {
        LogUtils.i("获取供应商失败");
        mView.setSuppliers(suppliers);
      }
    });
  }
}
