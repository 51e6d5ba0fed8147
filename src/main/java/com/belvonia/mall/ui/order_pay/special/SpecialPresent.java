/*
 * Loads the promotion goods in two chained requests. getAllPromotion posts the branch number and
 * stores the reply through Promotion.savePromotion. On success, failure or exception it goes on to
 * itemSearch. itemSearch fetches the goods whose item numbers are keys of Promotion's FS map, then
 * sets cart counts, applies promotions, sorts the list and passes it to the view. An empty number
 * list or a failed request shows the not-found state instead.
 */
package com.belvonia.mall.ui.order_pay.special;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.FSGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SpecialPresent extends BasePresenter<ISpecialView>{
    /**
     * Passed to OpickLoader for both requests.
     */
    private RxAppCompatActivity activity;

    /**
     * Sent as pageIndex. With pageSize 1000, all the goods are requested in a single page.
     */
    private int pageIndex=1;
    public SpecialPresent(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    public void getAllPromotion(){
        mView.showLoading();
        // Empties the shared click-time and class-goods maps in Constant before the promotions are
        // loaded again.
        Constant.getClickTimeMap().clear();
        Constant.getClsGoodsMap().clear();
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("dbranchNo", Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(activity, RequestsURL.getAllPromotion(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // A parse failure is only logged. The search still runs with whatever Promotion
                // holds at that point.
                try {
                    JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    Promotion.savePromotion(jsonObject);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("促销信息解析失败");
                }
                itemSearch();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                itemSearch();
                LogUtils.i("获取促销信息错误");
            }

            @Override
            public void onException(int code, String msg) {
                itemSearch();
                LogUtils.i("获取促销信息失败");
            }
        });
    }

    /**
     * Adds a comma after each item number, then cuts off the last character. For entries A1 and B2
     * this gives "A1,B2," and then "A1,B2". An empty map gives "".
     */
    private String getItemNos(){
        StringBuffer itemNos=new StringBuffer();
        for (String key:Promotion.getFSMap().keySet()){
            itemNos.append(((FSGoods) Promotion.getFSMap().get(key)).getItemNo()+",");
        }
        if (!StringUtil.isEmpty(itemNos.toString())){
            return itemNos.toString().substring(0,itemNos.toString().length()-1);
        }
        return "";
    }

    public void itemSearch(){
        String itemNos= getItemNos();
        // With no promotion items, no request is sent. The empty state and the end of loading are
        // signalled straight away.
        if (StringUtil.isEmpty(itemNos)){
            mView.noFind();
            mView.hideLoading();
            return;
        }
        Map<String,String> map=RequestsURL.getBaseMap();
        map.put("searchItemNos",itemNos);
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize","1000");
        OpickLoader.onPost(activity, RequestsURL.itemSearch(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // If parsing fails, the list may be empty or only partly filled. It still goes
                // through the matching steps to setData, which shows the not-found state when the
                // list is empty.
                List<Goods> goodses=new ArrayList<>();
                try {
                    JSONObject jsonObject=new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                    RequestGoods.getRequestGoods(jsonObject,goodses);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // Order of steps: cart counts for the branch, then promotions, then sorting. Each
                // step returns the list that the next one uses.
                goodses=MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(),goodses);
                goodses=MatchGoods.setPromotion(goodses);
                goodses=MatchGoods.sortGoods(goodses,true);
                mView.setData(goodses);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                ToastUtils.showToast(baseBean.getMsg());
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int code, String msg) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * Sets realQty of a multi-spec item to the total realQty of the cart goods whose parentItemNo
     * equals its item number. For example, children with 2 and 3 give 5. If the cart list for the
     * item is empty, the method returns and realQty is left unchanged.
     */
    public void setMoreSiseGoodsBuyCount(Goods moreGoods) {
        List<Goods> goodsesList = Constant.getCartGoodses(moreGoods);
        if (ArrayUtil.isEmpty(goodsesList)){
            return;
        }
        int parentCount=0;
        for (int i = 0; i <goodsesList.size() ; i++) {
            Goods goods=goodsesList.get( i );
            if (moreGoods.getItemNo().equals( goods.getParentItemNo() )){
                // parentCount is an int, so each compound addition cuts the result down to a whole
                // number. Children of 1.5 and 2.5 add up to 3, not 4.
                parentCount+=goods.getRealQty();
            }
        }
        moreGoods.setRealQty(parentCount);
    }
}
