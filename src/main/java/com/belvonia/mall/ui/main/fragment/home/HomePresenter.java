/*
 * Runs the home screen's network requests and pushes their results into an IHomeView: a supplier
 * lookup by number, the home popup data and a coupon claim by batch. Each call builds a parameter
 * map on RequestsURL.getBaseMap() and posts it through OpickLoader with the held fragment. A
 * DefaultObserver then handles success, failure and exception. The response data arrives as a
 * generic object, so it is turned back into JSON text with Gson and read with org.json before
 * being mapped to beans or plain values.
 */
package com.belvonia.mall.ui.main.fragment.home;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.MainPopBean;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<IHomeView> {
    /**
     * Set once in the constructor and passed to every OpickLoader.onPost call together with the
     * request.
     */
    private RxFragment fragment;
    public HomePresenter(RxFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * supplierNo is sent as the supplierNo parameter; it is also echoed in the not-found toast.
     */
    public void searchSupcust(final String supplierNo){
        // The loading indicator is hidden again in each of the three callbacks below, so any new
        // exit path from the request must also call hideLoding.
        mView.showLoding();
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("supplierNo",supplierNo);
        OpickLoader.onPost(fragment, RequestsURL.searchSupcust(), map, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                mView.hideLoding();
                try{
                   // Data that is not JSON array text makes the JSONArray constructor throw
                   // JSONException, which ends in the error toast in the catch below.
                   JSONArray dataArr = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    if(dataArr.length()==0){
                        ToastUtils.showToast("未找到入驻商信息"+supplierNo);
                        return;
                    }
                    // Only the first match is used and any further entries are ignored; for
                    // example, if two suppliers come back, the view receives the one at index 0.
                    Supplier supplier = Tools.getGson().fromJson(dataArr.getJSONObject(0).toString(),Supplier.class);
                    mView.getSupplier(supplier);
                }catch (JSONException e){
                    e.printStackTrace();
                    ToastUtils.showToast("获取入驻商出错");
                }
            }

            @Override
            public void onFail(BaseBean obj) {
                // The server's message is shown as it is, and the indicator is hidden after the
                // toast is raised.
                ToastUtils.showToast(obj.getMsg());
                mView.hideLoding();
            }

            @Override
            public void onException(int code, String msg) {
                // Transport errors hide the indicator without showing any message.
                mView.hideLoding();
            }
        });
    }

    public void getPopup(){
        OpickLoader.onPost(fragment, RequestsURL.getPopup(), RequestsURL.getBaseMap(), new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean obj) {
                List<MainPopBean> list = new ArrayList<>();
                // This default is kept when the data cannot be parsed, because the view is called
                // after the try block whether parsing succeeded or not.
                String popupType = "0";
                try{
                    JSONObject dataObj = new JSONObject(Tools.getGson().toJson(obj.getData()));
                    // popupType is read before popupData, so a missing popupData keeps the parsed
                    // type with an empty list. A missing popupType stops parsing, leaving type "0"
                    // and no items.
                    popupType = dataObj.getString("popupType");
                    JSONArray jsonArray = dataObj.getJSONArray("popupData");
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject o=jsonArray.getJSONObject(i);
                        MainPopBean mainPopBean= Tools.getGson().fromJson(o.toString(),MainPopBean.class);
                        list.add(mainPopBean);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // This also runs after a parse failure, with only the beans collected before the
                // exception.
                mView.setMainPopBeanList(list,popupType);
            }

            @Override
            public void onFail(BaseBean obj) {
                // Failures are only logged here, and the view gets no call.
                LogUtils.i("获取首页弹框消息错误");
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取首页弹框消息失败");
            }
        });
    }

    public void getCouponsByBatchNo(String batchNo) {
        Map<String,String> map = RequestsURL.getBaseMap();
        // The batch number travels under the giveOutBatch key.
        map.put("giveOutBatch",batchNo);
        OpickLoader.onPost(fragment, RequestsURL.getCouponsByBatchNo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean obj) {

                try{
                    // A blank server message falls back to a fixed success text, so the view gets
                    // readable text either way.
                    String msg = obj.getMsg();
                    if(StringUtil.isEmpty(msg)){
                        msg = "优惠券领取成功";
                    }
                    mView.setCouponSuccess(true,msg);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean obj) {
                // Failure uses the same fallback rule: the server text if present, otherwise a
                // fixed failure text.
                String msg = obj.getMsg();
                if(StringUtil.isEmpty(msg)){
                    msg = "优惠券领取失败";
                }
                mView.setCouponSuccess(false,msg);
                LogUtils.i("领取优惠券错误");
            }

            @Override
            public void onException(int code, String msg) {
                // Transport errors report failure with a fixed text; code and msg are not passed
                // on.
                mView.setCouponSuccess(false,"领取优惠券错误");
                LogUtils.i("领取优惠券错误");
            }
        });
    }
}
