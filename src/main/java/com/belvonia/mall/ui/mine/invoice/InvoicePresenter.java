/*
 * Runs the invoice-header requests behind InvoiceView: load, add, update and delete. Each method
 * shows the loading indicator, starts from RequestsURL.getBaseMap, adds its own fields, and posts
 * through OpickLoader with the stored activity; every callback path hides the indicator again.
 * Load hands the parsed first header to setInvoiceData. Add and update report through
 * updateInvoiceSuccess or updateInvoiceFail, and delete reports nothing beyond the indicator
 * change.
 */
package com.belvonia.mall.ui.mine.invoice;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Invoice;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoicePresenter extends BasePresenter<InvoiceView> {


    /**
     * Passed to every OpickLoader.onPost call as the request's context.
     */
    private RxAppCompatActivity activity;


    public InvoicePresenter(RxAppCompatActivity activity) {
        this.activity = activity;

    }


    /**
     * 查询发票信息
     */
    public void searchInvoice() {
        mView.showLoding("");
        Map<String, String> paramsMap = RequestsURL.getBaseMap();
        OpickLoader.onPost(activity, RequestsURL.selectInvoiceHead(), paramsMap, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean success) {
                // Loading is hidden before the null check, so an empty response still clears the
                // indicator and leaves the form fields as they are.
                mView.hideLoging();
                if (success == null || success.getData() == null) {
                    return;
                }
                String id, taxNumber, taxpayer;
                try {
                    // Data is serialized back to JSON and only the first element is read; an empty
                    // array or a missing key throws JSONException.
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(success.getData()));
                    JSONObject jSONObject = jsonArray.getJSONObject(0);
                    id = jSONObject.getString("id");
                    taxNumber = jSONObject.getString("taxNumber");
                    taxpayer = jSONObject.getString("taxpayer");
                    // Only id, taxNumber and taxpayer are read; the view decides which of them
                    // overwrite its fields.
                    Invoice invoice = new Invoice(id, taxNumber, taxpayer);
                    mView.setInvoiceData(invoice);
                } catch (JSONException e) {
                    // Parse errors are only logged, so the form keeps its current contents and no
                    // message is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean fail) {
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String errorMsg) {
                mView.hideLoging();
            }
        });
    }

    /**
     * 更新发票信息
     */
    public void updateInvoiceHead(String id, String taxpayer, String taxNumber) {
        mView.showLoding("");
        Map<String, String> paramsMap = RequestsURL.getBaseMap();
        // The three keys are the server's field names; the screen sends taxNumber as "" when the
        // user left it blank.
        paramsMap.put("id", id);
        paramsMap.put("taxpayer", taxpayer);
        paramsMap.put("taxNumber", taxNumber);
        OpickLoader.onPost(activity, RequestsURL.updateInvoiceHead(), paramsMap, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean success) {
                // updateInvoiceSuccess finishes Act_Invoice before the indicator is hidden; on
                // failure the server message or the exception text is shown instead.
                mView.updateInvoiceSuccess();
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean fail) {
                mView.updateInvoiceFail(fail.getMsg());
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String errorMsg) {
                mView.updateInvoiceFail(errorMsg);
                mView.hideLoging();
            }
        });
    }

    /**
     * 新增发票信息
     */
    public void addInvoice(String taxpayer, String taxNumber) {
        mView.showLoding("");
        Map<String, String> paramsMap = RequestsURL.getBaseMap();
        // Same request shape as updateInvoiceHead but without an id, so the server creates a new
        // header; the view hears back through the same success and fail callbacks.
        paramsMap.put("taxpayer", taxpayer);
        paramsMap.put("taxNumber", taxNumber);
        OpickLoader.onPost(activity, RequestsURL.addInvoiceHead(), paramsMap, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean success) {
                mView.updateInvoiceSuccess();
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean fail) {
                mView.updateInvoiceFail(fail.getMsg());
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String errorMsg) {
                mView.updateInvoiceFail(errorMsg);
                mView.hideLoging();
            }
        });
    }

    /**
     * 删除发票信息
     */
    public void deleteInvoiceHead(String id) {
        mView.showLoding("");
        Map<String, String> paramsMap = RequestsURL.getBaseMap();
        // The single id is sent under the key ids.
        paramsMap.put("ids", id);
        OpickLoader.onPost(activity, RequestsURL.deleteInvoiceHead(), paramsMap, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean success) {
                // Every outcome only hides the indicator, and the view gets no success or failure
                // callback.
                mView.hideLoging();
            }

            @Override
            public void onFail(BaseBean fail) {
                mView.hideLoging();
            }

            @Override
            public void onException(int code, String errorMsg) {
                mView.hideLoging();
            }
        });
    }

}
