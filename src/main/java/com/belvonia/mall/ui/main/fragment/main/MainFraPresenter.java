/*
 * Loads the data behind the main fragment and hands it to an IMainFraView: salesman contact, order
 * counts, unused coupon and voucher counts, amounts for a date range, favourite goods and
 * recommended goods. Every request posts a RequestsURL.getBaseMap() map through OpickLoader. Each
 * one re-serializes the response data with Gson so that org.json can read fields by name. The
 * goods paths share the goodses list. searchCollectByBranch clears that list and the shared
 * Constant favourite item numbers, then chains into itemSearch. itemSearch fetches a page, applies
 * MatchGoods.setPromotion and calls setGoods.
 */
package com.belvonia.mall.ui.main.fragment.main;

import android.util.Log;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.OrderCount;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.RequestGoods;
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

public class MainFraPresenter extends BasePresenter<IMainFraView> {
    private RxFragment fragment;
    /**
     * Shared by all goods requests. searchCollectByBranch and getCartRecommend clear it before
     * posting, but itemSearch does not, so RequestGoods receives whatever it already holds. Each
     * successful response replaces it with the list MatchGoods.setPromotion returns.
     */
    private List<Goods> goodses = new ArrayList<>();

    public MainFraPresenter(RxFragment fragment) {
        this.fragment = fragment;
    }

    public void findSalesManInfo(){
        Map<String,String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(fragment, RequestsURL.findSalesManInfo(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean obj) {
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(obj.getData()));
                    // getString throws when name or phone is absent; the catch then logs the error
                    // and the view is left unchanged.
                    String name = jsonObject.getString("name");
                    String phone = jsonObject.getString("phone");
                    mView.setSalesman(name,phone);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("业务员信息解析错误");
                }
            }

            @Override
            public void onFail(BaseBean obj) {
                LogUtils.i("获取业务员错误");
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取业务员失败");
            }
        });
    }

    public void searchOrderCount(){
        OpickLoader.onPost(fragment, RequestsURL.searchOrderCount(), RequestsURL.getBaseMap(), new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean obj) {
                try {
                    // The data is converted to JSON text, parsed, and turned back into text for
                    // Gson to map onto OrderCount. A payload that is not a JSON object throws
                    // JSONException, and no count reaches the view.
                    JSONObject data = new JSONObject(Tools.getGson().toJson(obj.getData()));
                    OrderCount count = Tools.getGson().fromJson(data.toString(), OrderCount.class);
                    mView.setOrderCount(count);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean obj) {
                LogUtils.i("订单数量查询错误");
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("订单数量查询失败");
            }
        });
    }


    /**
     * 获取未使用的优惠券和兑换券数量
     */
    public void getUnusedCouponsSum(){
        Map<String,String> bodyParams = RequestsURL.getBaseMap();
        // The branch number comes from the admin object held by Constant, so getAdmin() must
        // return a value before this call or building the map fails.
        bodyParams.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(fragment, RequestsURL.getUnusedCouponsSum(), bodyParams, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean obj) {
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(obj.getData()));
                    // Both counts are required, and a missing one aborts the update. The server's
                    // vouchersCount is what the view receives as exchangeCount.
                    int couponsCount = jsonObject.getInt("couponsCount");
                    int vouchersCount = jsonObject.getInt("vouchersCount");
                    mView.setCouponAndExchangeCount(couponsCount,vouchersCount);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            // Failures and exceptions leave the view's counts as they were.
            @Override
            public void onFail(BaseBean obj) {

            }

            @Override
            public void onException(int code, String msg) {

            }
        });
    }

    /**
     * 业绩查询
     * 获取到货、退货等金额
     */
    public void sheetAmtSearch(String startDate, String endDate){
        Map<String,String> bodyParams = RequestsURL.getBaseMap();
        bodyParams.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        // Both dates are forwarded as given, and no format check happens here.
        bodyParams.put("startDate", startDate);
        bodyParams.put("endDate", endDate);
        OpickLoader.onPost(fragment, RequestsURL.sheetAmtSearch(), bodyParams, new DefaultObserver() {
            @Override
            public void onSuccess(BaseBean bean) {
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    double diAmt = jsonObject.getDouble("diAmt");
                    double doAmt = jsonObject.getDouble("doAmt");
                    double drAmt = jsonObject.getDouble("drAmt");
                    // memo5 reaches the view as its couponDetail argument. All four fields must be
                    // present; otherwise the JSONException skips the update.
                    String memo5 = jsonObject.getString("memo5");
                    mView.setSheetAmt(diAmt, doAmt, drAmt,memo5);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(BaseBean obj) {
                Log.i("mainFra", "onFail: 获取到货、退货等金额失败");
            }

            @Override
            public void onException(int code, String msg) {

                Log.i("mainFra", "onFail: 获取到货、退货等金额异常");
            }
        });
    }


    public void searchCollectByBranch(final boolean isRefresh, final int pageIndex){
        // Both lists are emptied before the request is sent, so until the response arrives
        // Constant.getCollectItemNo() holds nothing.
        goodses.clear();
        Constant.getCollectItemNo().clear();
        Map<String,String> map = RequestsURL.getBaseMap();
        OpickLoader.onPost(fragment,RequestsURL.searchCollectByBranch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Builds the favourite item numbers as comma-separated text. For example, items
                // A1, B2 and C3 give "A1,B2,C3", because no comma is added after the last index.
                StringBuffer stringBuffer = new StringBuffer();
                try{
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(bean.getData()));
                    for(int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String itemNo = jsonObject.getString("itemNo");
                        // Each number is also kept in the shared Constant collection, refilled on
                        // every call.
                        Constant.getCollectItemNo().add(itemNo);
                        stringBuffer.append(itemNo);
                        if(i<jsonArray.length()-1){
                            stringBuffer.append(",");
                        }
                    }
                }catch (JSONException e){
                    // A parse error partway through keeps the numbers read so far, and those
                    // numbers are still searched below.
                    e.printStackTrace();
                    LogUtils.i("获取收藏商品解析失败");
                }
                // With no favourites, the view gets the emptied list and 0, and no second request
                // is made.
                if(!StringUtil.isEmpty(stringBuffer.toString())){
                    itemSearch(stringBuffer.toString(),isRefresh,pageIndex);
                }else{
                    mView.setGoods(goodses,0);
                }
            }

            @Override
            public void onFail(BaseBean obj) {
                // Failures here only log, and setGoods is not called.
                LogUtils.i("获取收藏商品错误");
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取收藏商品失败");
            }
        });
    }


    public void itemSearch(String searchItemNos,boolean isRefresh,int pageIndex){
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("searchItemNos",searchItemNos);
        // pageIndex is sent as decimal text. The page size is fixed at 20, the same as in
        // getCartRecommend.
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize","20");
        OpickLoader.onPost(fragment, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Stays 0 if parsing fails before itemClsQty is read, so a parse error looks like
                // a successful but empty page.
                int itemClsQty = 0;
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    itemClsQty = jsonObject.getInt("itemClsQty");
                    RequestGoods.getRequestGoods(jsonObject,goodses);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // Promotion matching runs even after a parse error, on whatever goods were parsed.
                goodses = MatchGoods.setPromotion(goodses);
                mView.setGoods(goodses,itemClsQty);
            }

            @Override
            public void onFail(BaseBean obj) {
                ToastUtils.showToast(obj.getMsg());
                LogUtils.i("获取商品错误");
                // A count of -1 tells the view the request failed, unlike the 0 used for an empty
                // favourites list.
                mView.setGoods(goodses,-1);
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取商品失败");
                // Transport errors report the same -1 count, with the list left as it was.
                mView.setGoods(goodses,-1);
            }
        });
    }

    public void getCartRecommend(int pageIndex){
        // Cleared so that each recommendation page starts from an empty list, since the shared
        // list may still hold results from another request.
        goodses.clear();
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize","20");
        OpickLoader.onPost(fragment, RequestsURL.getCartRecommend(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                int itemClsQty = 0;
                try {
                    JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(bean.getData()));
                    itemClsQty = jsonObject.getInt("itemClsQty");
                    RequestGoods.getRequestGoods(jsonObject,goodses);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // As in itemSearch, the list returned by MatchGoods.setPromotion becomes the new
                // shared list.
                goodses = MatchGoods.setPromotion(goodses);
                mView.setGoods(goodses,itemClsQty);
            }

            @Override
            public void onFail(BaseBean obj) {
                ToastUtils.showToast(obj.getMsg());
                LogUtils.i("获取商品错误");
                // Failure uses the same -1 count as itemSearch, so the view can treat both goods
                // sources alike.
                mView.setGoods(goodses,-1);
            }

            @Override
            public void onException(int code, String msg) {
                LogUtils.i("获取商品失败");
                mView.setGoods(goodses,-1);
            }
        });
    }

}
