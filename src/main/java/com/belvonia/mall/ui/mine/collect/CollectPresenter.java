/*
 * Loads the screen's goods in two requests: searchCollectByBranch gets the item numbers, stores
 * them in Constant's collect list, joins them with commas and passes them to itemSearch(String).
 * That call fetches the goods, applies buy counts, promotions and sorting, and hands the list to
 * the view. The two-argument itemSearch fetches a parent's child goods for the spec dialog, and
 * setMoreSiseGoodsBuyCount sums children's cart quantities into the parent. Failures end in noFind
 * or a toast, with hideLoading called on success, failure and exception paths.
 */
package com.belvonia.mall.ui.mine.collect;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectPresenter extends BasePresenter<ICollectView> {
    /**
     * Both lists are cleared at the start of their request and then replaced by the lists
     * MatchGoods returns.
     */
    private List<Goods> goodses=new ArrayList<>();
    private List<Goods> spaceGoodses=new ArrayList<>();

    /**
     * pageIndex stays 1 in this class, so each search asks for the first page of up to 1000 goods.
     */
    private int pageIndex=1;
    private RxAppCompatActivity activity;
    public CollectPresenter(RxAppCompatActivity activity){
        this.activity=activity;
    }

    public void searchCollectByBranch(boolean isInit){
        if (isInit)
            mView.showLoading();
        // Cleared before the request, so after a failure Constant's collect list is empty rather
        // than stale.
        Constant.getCollectItemNo().clear();

        Map<String,String> map=RequestsURL.getBaseMap();
        OpickLoader.onPost(activity,RequestsURL.searchCollectByBranch(),map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                StringBuffer sb =new StringBuffer();
                try {
                    // Data is turned back into JSON with Gson and read as an array; an element
                    // without "itemNo" throws and ends the loop, keeping the numbers already read.
                    // Items A, B and C give "A,B,C", with no trailing comma.
                    JSONArray array=new JSONArray(Tools.getGson().toJson(result.getData()));
                    for (int i=0;i<array.length();i++){
                        JSONObject object=array.getJSONObject(i);
                        String itemNo=object.getString("itemNo");
                        Constant.getCollectItemNo().add(itemNo);
                        sb.append(itemNo);
                        if (i<array.length()-1)
                            sb.append(",");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("获取收藏商品解析失败");
                }

                // An empty string means no items, or parsing failed on the first one.
                if (StringUtil.isEmpty(sb.toString())){
                    mView.noFind();
                    mView.hideLoading();
                }else {
                    itemSearch(sb.toString());
                }
            }

            @Override
            public void onFail(BaseBean result) {
                LogUtils.i("获取收藏商品错误");
                mView.noFind();
                mView.hideLoading();
            }

            @Override
            public void onException(int code, String errorMsg) {
                LogUtils.i("获取收藏商品失败");
                mView.noFind();
                mView.hideLoading();
            }
        });
    }

    public void itemSearch(String itemNos){
        // Cleared so results from an earlier reload do not pile up in the list.
        goodses.clear();
        Map<String,String> map=RequestsURL.getBaseMap();
        map.put("searchItemNos",itemNos);
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize","1000");
        OpickLoader.onPost(activity,RequestsURL.itemSearch(),map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                try {
                    JSONObject obj=new JSONObject(Tools.getGson().toJson(result.getData()));
                    RequestGoods.getRequestGoods(obj,goodses);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // Buy counts are matched by the admin's DB branch number, then promotions applied,
                // then sorted with false, where child goods use true.
                List<Goods> temp = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);
                goodses=MatchGoods.setPromotion(temp);
                goodses=MatchGoods.sortGoods(goodses,false);
                mView.setGoods(goodses);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean result) {
                ToastUtils.showToast(result.getMsg());
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                mView.noFind();
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    public void itemSearch(String parentItemNo,String goodsName){
        spaceGoodses.clear();
        mView.showLoading();
        Map<String,String> map=RequestsURL.getBaseMap();
        map.put("parentItemNo",parentItemNo);
        map.put("pageIndex",pageIndex+"");
        map.put("pageSize","1000");
        OpickLoader.onPost(activity,RequestsURL.itemSearch(),map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                try {
                    JSONObject obj=new JSONObject(Tools.getGson().toJson(result.getData()));
                    RequestGoods.getRequestGoods(obj,spaceGoodses);
                }catch (Exception e){
                    e.printStackTrace();
                    LogUtils.i("获取商品解析错误");
                }
                // With no children, only a toast shows and no dialog opens.
                if (ArrayUtil.isEmpty(spaceGoodses)){
                    ToastUtils.showToast("对不起，没有找到子商品···");
                }else {
                    List<Goods>temp=MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(),spaceGoodses);
                    spaceGoodses=MatchGoods.setPromotion(temp);
                    spaceGoodses=MatchGoods.sortGoods(spaceGoodses,true);
                    mView.showGoodsDialog(spaceGoodses,goodsName);
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean result) {
                ToastUtils.showToast(result.getMsg());
                // Shows the server's message, then the generic not-found text.
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品错误");
            }

            @Override
            public void onException(int code, String errorMsg) {
                ToastUtils.showToast("对不起，没有找到子商品···");
                mView.hideLoading();
                LogUtils.i("获取商品失败");
            }
        });
    }

    /**
     * Sums realQty of the cart goods whose parentItemNo equals this item number; count is an int,
     * so each += truncates, e.g. 1.5 then 2 gives 1, then 3. An empty cart list leaves realQty
     * unchanged.
     */
    public void setMoreSiseGoodsBuyCount(Goods goods){

        List<Goods> goodses = Constant.getCartGoodses(goods);

        if (ArrayUtil.isEmpty(goodses))
            return;
        int count = 0;
        Goods g;
        for (int i = 0; i < goodses.size(); i++) {
            g = goodses.get(i);
            if (goods.getItemNo().equals(g.getParentItemNo())) {
                count += g.getRealQty();
            }
        }
        goods.setRealQty(count);
    }
    
}
