/*
 * Drives a goods-category screen. It loads first- and second-level categories from the local
 * LitePal database into an expandable list, tracks the selected group and child, and fetches the
 * goods of the selected child from the server. A full refresh runs in this order: getAllPromotion
 * stores promotions, searchItemCls replaces the stored category tables and rebinds the list, then
 * itemSearch loads the current selection. Categories carrying a supplier number take a separate
 * path: supplier promotions are fetched first, goods come from a supplier endpoint and are matched
 * with supplier promotions. Goods lists are cached in shared maps on Constant with their fetch
 * time and reused for three minutes.
 */
package com.belvonia.mall.ui.main.fragment.unified;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.SecondCls;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.MatchSupplierPromotion;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.constant.RequestGoods;
import com.belvonia.mall.constant.SupplierPromotion;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Presenter for IUnifiedView; mView is inherited from BasePresenter and is called from every
 * network callback below.
 */
public class UnifiedPrensenter extends BasePresenter<IUnifiedView>{
    /**
     * Passed to every OpickLoader.onPost call and used for getActivity when the category adapter
     * is built.
     */
    private RxFragment fragment;
    public List<FirstCls> firstClses;//一级类别
    /**
     * Index into both firstClses and secondClsArray; it survives reloads and is clamped in
     * setExpandableListViewData.
     */
    public int firstClsIndex = 0;//当前选中第几个一级类别
    /**
     * Index into secondClsArray.get(firstClsIndex); every group change resets it to 0.
     */
    public int secondClsIndex = 0;//当前选中第几个二级类别

    public FragmentGoodsClsAdapter clsAdapter;
    /**
     * Parallel to firstClses: entry i holds the children of first-level category i, in the same
     * order.
     */
    public List<List<SecondCls>> secondClsArray = new ArrayList<>();
    /**
     * Goods of the selected child. Several paths replace the list object rather than clearing it,
     * so a list handed to the view earlier is left as it was.
     */
    private List<Goods> goodses = new ArrayList<>();
    /**
     * Child goods of one parent item, filled by the parentItemNo overload of itemSearch and shown
     * in a dialog.
     */
    private List<Goods> spaceGoodses = new ArrayList<>();
    /**
     * Only read, never changed here, so every request sends page 1.
     */
    private int pageIndex = 1;

    /**
     * Assigned only in setExpandableListViewData; searchItemCls callbacks and toCls use it after
     * calling that method.
     */
    ExpandableListView elv_goodsCls;
    /**
     * Must be set through setTopView before the list scrolls, because the scroll listener reaches
     * setTopVisibilityAndGone, which dereferences it.
     */
    private TextView tv_firstClsTop;

    private Boolean isClose = false;//记录更多组开关状态

    public UnifiedPrensenter(RxFragment fragment){
        this.fragment = fragment;
    }

    /**
     * 初始化并设置类别列表数据
     * @param expandableListView 类别列表控件
     */
    public void setExpandableListViewData(ExpandableListView expandableListView){
        // Kept so other methods and callbacks can collapse, expand and scroll the same list.
        this.elv_goodsCls = expandableListView;
        // Rebuilt on each call so the children line up with the freshly read firstClses.
        secondClsArray = new ArrayList<>();
        expandableListView.setGroupIndicator(null);//以展开收缩的方式取消图片的显示
        // Rows come back in stored order, and that order becomes the group order of the list.
        firstClses = DataSupport.findAll(FirstCls.class);
        // With no stored first-level rows the method returns before creating an adapter or any
        // listener, so the list keeps whatever adapter it had.
        if (ArrayUtil.isEmpty(firstClses)) return;

        for (int i = 0; i < firstClses.size(); i++) {
            FirstCls fc =firstClses.get(i);
            // Platform categories find children by clsNo prefix, so a parent "01" matches "0101"
            // and "0102". Supplier categories match on both supplierNo and clsParent.
            if(StringUtil.isEmpty(fc.getSupplierNo()))
                secondClsArray.add(DataSupport.where("clsNo like ?",firstClses.get(i).getClsNo()+"%").find(SecondCls.class));
            else
                secondClsArray.add(DataSupport.where("supplierNo = ? and clsParent = ?",fc.getSupplierNo()
                        ,fc.getClsNo()).find(SecondCls.class));
        }
        // A kept secondClsIndex may point past the children of the group after a reload. It is
        // reset to 0 here, and a firstClsIndex past the new group count is reset to 0 as well.
        if(firstClsIndex >= firstClses.size()) firstClsIndex = 0;
        if(secondClsArray.get(firstClsIndex).size() <= secondClsIndex) secondClsIndex = 0;

        // The adapter receives these same list objects, and setIndex drives which group and child
        // it highlights.
        clsAdapter = new FragmentGoodsClsAdapter(firstClses,secondClsArray, fragment.getActivity());
        expandableListView.setAdapter(clsAdapter);
        // Only the selected group starts expanded; the scroll arithmetic below depends on that.
        expandableListView.expandGroup(firstClsIndex);
        clsAdapter.setIndex(firstClsIndex,secondClsIndex);
        //类别列表一级点击事件
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            // Switching group collapses the old one, selects its first child, refreshes the
            // promotion strip, then fetches goods. For a supplier group that fetch goes through
            // getSupplierAllPromotion.
            if(groupPosition != firstClsIndex){
                expandableListView.collapseGroup(firstClsIndex);
                firstClsIndex = groupPosition;
                secondClsIndex = 0;
                clsAdapter.setIndex(groupPosition,secondClsIndex);
                expandableListView.expandGroup(firstClsIndex);
                // Scrolls the newly selected group to the top of the list.
                expandableListView.setSelectedGroup(groupPosition);
                setClsPromotionGoodses();
                if(!StringUtil.isEmpty(firstClses.get(firstClsIndex).getSupplierNo()))
                    getSupplierAllPromotion(firstClses.get(firstClsIndex).getSupplierNo());
                else itemSearch("",false);
                isClose = false;
            }else {
                // Tapping the group that is already selected only toggles its expansion.
                if(parent.isGroupExpanded(firstClsIndex)) {
                    expandableListView.collapseGroup(firstClsIndex);
                    isClose = false;
                }else {
                    expandableListView.expandGroup(firstClsIndex);
                    isClose = true;
                }
            }
            return true;
        });

        //滑动列表事件
        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // i is the first visible flat position. With only the selected group expanded, its
                // header sits at position firstClsIndex and its children follow. Example: with
                // firstClsIndex 2 and 3 children, the header shows for i from 2 to 5 and hides
                // otherwise.
                if(i == 0 || i < firstClsIndex || i > firstClsIndex + secondClsArray.get(firstClsIndex).size()){
                    setTopVisibilityAndGone(false);
                }else
                    setTopVisibilityAndGone(true);
            }
        });

        //类别列表二级点击事件
        expandableListView.setOnChildClickListener((expandableListView1, view, groupPosition, childPosition, l) -> {
            if(childPosition != secondClsIndex){
                secondClsIndex = childPosition;
                clsAdapter.setIndex(firstClsIndex,secondClsIndex);
                // Collapsing and re-expanding the group redraws its child rows with the new
                // highlight.
                expandableListView1.collapseGroup(firstClsIndex);
                expandableListView1.expandGroup(firstClsIndex);
                // Both of these calls read secondClsIndex, which was updated just above.
                itemSearch("",false);
                setClsPromotionGoodses();
            }
            return false;
        });
    }

    /**
     * 最顶层显示/隐藏更多组展开/收起按钮
     * @param isShow 是否显示
     */
    private void setTopVisibilityAndGone(boolean isShow){
        // The click listener is assigned again on every call, which happens on every scroll
        // callback. Each click toggles the selected group and flips isClose.
        tv_firstClsTop.setOnClickListener(v -> {
            if(isClose){
                elv_goodsCls.expandGroup(firstClsIndex);
                isClose = false;
            }else {
                elv_goodsCls.collapseGroup(firstClsIndex);
                isClose = true;
            }
        });
        if(isShow) {
            tv_firstClsTop.setVisibility(View.VISIBLE);
            // The floating header carries the selected group's name.
            tv_firstClsTop.setText(firstClses.get(firstClsIndex).getClsName());
        }
        else tv_firstClsTop.setVisibility(View.GONE);
    }


    /**
     * 最顶层更多组按钮控件设置
     * @param top 更多组按钮控件
     */
    public void setTopView(TextView top){
        this.tv_firstClsTop = top;
    }

    /**
     * 请求所有的数据接口
     * @param isFirstLoading 最初是否因无缓存而弹出等待动画
     */
    public void getAllPromotion(final boolean isFirstLoading){
        // isFirstLoading only picks which loading indicator the view shows.
        if(isFirstLoading){
            mView.showLoding();
        }else {
            mView.showNewLoading();
        }
        // Clearing both caches makes every category's goods be fetched again after a refresh.
        Constant.getClickTimeMap().clear();
        Constant.getClsGoodsMap().clear();
        Map<String,String> formBody = RequestsURL.getBaseMap();
        // Promotions are requested for the logged-in admin's dbBranchNo.
        formBody.put("dbranchNo",Constant.getAdmin().getDbBranchNo());
        OpickLoader.onPost(fragment, RequestsURL.getAllPromotion(), formBody,
                new DefaultObserver<BaseBean>(){
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        try {
                            // The Gson-typed data is serialized and parsed again as org.json,
                            // since Promotion.savePromotion takes a JSONObject.
                            JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                            Promotion.savePromotion(jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                            LogUtils.i("促销信息解析失败");
                        }
                        // Category loading continues whatever the outcome: all three callbacks
                        // call searchItemCls.
                        searchItemCls(isFirstLoading);
                    }

                    @Override
                    public void onFail(BaseBean baseBean) {
                        LogUtils.i("获取促销信息错误");
                        searchItemCls(isFirstLoading);
                    }

                    @Override
                    public void onException(int code, String message) {
                        LogUtils.i("获取促销信息失败");
                        searchItemCls(isFirstLoading);
                    }
                });
    }

    /**
     * 根据供应商编号获取供应商促销信息
     * @param supcustNo 供应商编号
     */
    public void getSupplierAllPromotion(final String supcustNo){
        // With no supplier number there are no supplier promotions to fetch, so goods load at
        // once.
        if(StringUtil.isEmpty(supcustNo)){
            itemSearch("",false);
            return;
        }
        long nowTime = System.currentTimeMillis();//获取当前时间
        //判断是否超过了缓存时间（3分钟）
        Long lastTime = SupplierPromotion.timeMap.get(supcustNo);
        // A missing entry counts as time 0, so the first call for a supplier always fetches.
        if(lastTime == null) lastTime = 0L;
        // Promotions fetched less than 180000 ms ago are reused. Example: a fetch 100 s ago gives
        // 100000 < 180000, so this goes straight to itemSearch.
        if ((nowTime - lastTime) < 3 * 60 * 1000){
            itemSearch("",false);
            return;
        }
        // The three maps are cleared for every supplier before the request, so they are empty
        // while it runs.
        SupplierPromotion.bfMap.clear();
        SupplierPromotion.mjMap.clear();
        SupplierPromotion.sdMap.clear();
        Map<String,String> formBody = RequestsURL.getBaseMap();
        formBody.put("supplierNo",supcustNo);
        OpickLoader.onPost(fragment, RequestsURL.getSupplierAllPromotion(), formBody,
                new DefaultObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        try {
                            JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                            SupplierPromotion.savePromotion(jsonObject,supcustNo);
                            // Goods load only after the promotions are saved, so matching sees the
                            // new data. A JSON error here still requests the goods.
                            itemSearch("",false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            itemSearch("",false);
                        }
                    }
                    @Override
                    public void onFail(BaseBean baseBean) {
                        itemSearch("",false);
                        LogUtils.i("获取供应商商品类别错误");
                    }

                    @Override
                    public void onException(int code, String message) {
                        itemSearch("",false);
                        LogUtils.i("获取供应商商品类别失败");
                    }
                });
    }

    /**
     * 获取当前选中的二级类别
     * @return 二级类别
     */
    public SecondCls getSelectCls(){
        // Returns null when secondClsArray or the selected group's child list is empty.
        SecondCls secondCls = null;
        if (!ArrayUtil.isEmpty(secondClsArray)&&secondClsArray.size() >= firstClsIndex){
            List<SecondCls> clses = secondClsArray.get(firstClsIndex);
            if (!ArrayUtil.isEmpty(clses)&&clses.size() >= secondClsIndex)
                secondCls = clses.get(secondClsIndex);
        }
        return secondCls;
    }

    /**
     * 根据类别请求商品
     * @param isFirstLoading 是否是重新获取数据时的网络请求
     */
    public void itemSearch(String brandNos,final boolean isFirstLoading) {
        final SecondCls secondCls = getSelectCls();
        // With no usable child selected, the view gets nofind and no request is sent.
        if (secondCls == null || StringUtil.isEmpty(secondCls.getClsNo())) {
            mView.nofind(brandNos);
            ToastUtils.showToast("没有找到二级类别");
            return;
        }
        long nowTime = System.currentTimeMillis();//获取当前时间
        // Cache keys are clsNo for platform categories and supplierNo followed by clsNo for
        // supplier ones. For example, "S1" and "02" give "S102".
        if (StringUtil.isEmpty(secondCls.getSupplierNo())) {
            Long clickTime = Constant.getClickTimeMap().get(secondCls.getClsNo());
            if (clickTime == null) clickTime = 0L;
            if (TextUtils.isEmpty(brandNos)) {
                //判断是否在缓存时间内（三分钟）
                if ((nowTime - clickTime) < 3 * 60 * 1000) {
                    List<Goods> list = Constant.getClsGoodsMap().get(secondCls.getClsNo());
                    // An empty cached list falls through to a network fetch.
                    if (!ArrayUtil.isEmpty(list)) {
                        goodses.clear();
                        goodses.addAll(list);
                        // matchPromotion appends locally matched goods to the copied list and
                        // shows the result.
                        matchPromotion(brandNos);//设置Promotion
                        return;
                    }
                }
                // Reached on an unfiltered cache miss; a brand-filtered platform search skips
                // groupClick.
                mView.groupClick();
            }
        } else {
            Long clickTime = Constant.getClickTimeMap().get(secondCls.getSupplierNo() + secondCls.getClsNo());
            if (clickTime == null) clickTime = 0L;
            if (TextUtils.isEmpty(brandNos) && (nowTime - clickTime) < 3 * 60 * 1000) {
                List<Goods> list = Constant.getClsGoodsMap().get(secondCls.getSupplierNo() + secondCls.getClsNo());
                if (!ArrayUtil.isEmpty(list)) {
                    goodses.clear();
                    goodses.addAll(list);
                    MatchSupplierPromotion.setPromotion(goodses, secondCls.getSupplierNo());//设置供应商商品促销
                    mView.setAdapter(goodses, false);
                    return;
                }
            }
            // For supplier categories groupClick runs on every cache miss, filtered or not.
            mView.groupClick();
        }
        if(isFirstLoading) mView.showLoding();
        else mView.showNewLoading();
        Map<String,String> formBody = RequestsURL.getBaseMap();
        formBody.put("itemClsNo",secondCls.getClsNo());
        if(!StringUtil.isEmpty(secondCls.getSupplierNo())) {
            formBody.put("supcustNo",secondCls.getSupplierNo());
            // The supplier endpoint also receives empty condition and modifyDate fields.
            formBody.put("condition","");
            formBody.put("modifyDate","");
        }
        formBody.put("pageIndex",pageIndex+"");
        formBody.put("pageSize","1000");
        // Only page pageIndex is requested; no further pages are fetched here.
        if(!TextUtils.isEmpty(brandNos))
            formBody.put("itemBrandnos",brandNos);
        OpickLoader.onPost(fragment, StringUtil.isEmpty(secondCls.getSupplierNo()) ?
                        RequestsURL.itemSearch() : RequestsURL.supplierItemSearch()
                , formBody,
                new DefaultObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        try {
                            // A new list is created, so goods from this response never mix with
                            // those shown before.
                            goodses = new ArrayList<>();
                            JSONObject jsonObject;
                            if(StringUtil.isEmpty(secondCls.getSupplierNo())) {
                                jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                                RequestGoods.getRequestGoods(jsonObject, goodses);
                            }else {
                                jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                                // Supplier goods are parsed one by one from itemData so defaults
                                // can be applied to each.
                                JSONArray itemData = jsonObject.getJSONArray("itemData");//获取数据列表
                                for (int i = 0; i < itemData.length(); i++) {
                                    Goods goods = Tools.getGson().fromJson(itemData.getJSONObject(i).toString(),Goods.class);
                                    // Items meeting the status and display checks with a
                                    // non-positive supplySpec get 1.0 instead.
                                    if("1".equals(goods.getStatus())
                                            && !"0".equals(goods.getShopStewardDisplay()) && goods.getSupplySpec() <= 0){
                                        goods.setSupplySpec(1.0d);
                                    }
                                    // A non-positive minimum becomes 1 and a non-positive maximum
                                    // becomes Integer.MAX_VALUE, which removes the upper limit.
                                    if (goods.getMinSupplyQty() <= 0)goods.setMinSupplyQty(1d);
                                    if (goods.getMaxSupplyQty() <= 0)goods.setMaxSupplyQty(Integer.MAX_VALUE);
                                    // Any one of these four conditions sets stock to
                                    // Integer.MAX_VALUE, so stock never limits those items.
                                    if("1".equals(goods.getDeliveryType())
                                            || "3".equals(goods.getDeliveryType())
                                            || "0".equals(Constant.getCommonSetting().getIsStock())
                                            || "2".equals(goods.getSpecType())){
                                        goods.setStockQty(Integer.MAX_VALUE);
                                    }
                                    // Each item is tagged with its supplier number and source type
                                    // "1".
                                    goods.setSourceNo(secondCls.getSupplierNo());
                                    goods.setSourceType("1");
                                    goodses.add(goods);
                                }
                            }
                        }catch (Exception e){
                            // Items parsed before an exception stay in goodses and are still
                            // cached and shown below.
                            e.printStackTrace();
                            LogUtils.i("获取商品解析错误");
                        }
                        if(StringUtil.isEmpty(secondCls.getSupplierNo())){
                            if(!ArrayUtil.isEmpty(goodses)&&TextUtils.isEmpty(brandNos)) {
                                // The cache stores a copy of the list, though the Goods objects in
                                // it are shared.
                                Constant.getClsGoodsMap().put(secondCls.getClsNo(), new ArrayList<Goods>(goodses));//添加缓存值
                                Constant.getClickTimeMap().put(secondCls.getClsNo(), nowTime);
                            }
                            matchPromotion(brandNos);
                        }else {
                            // Unfiltered supplier results are cached even when empty, which suppresses a
                            // refetch for 3 minutes.
                            if(TextUtils.isEmpty(brandNos)) {
                                Constant.getClsGoodsMap().put(secondCls.getSupplierNo() + secondCls.getClsNo(), new ArrayList<Goods>(goodses));
                                Constant.getClickTimeMap().put(secondCls.getSupplierNo() + secondCls.getClsNo(), nowTime);
                            }
                            // Supplier goods match buy counts under the supplier number; platform
                            // goods use dbBranchNo in matchPromotion.
                            goodses = MatchGoods.setBuyCount(secondCls.getSupplierNo(),goodses);
                            MatchSupplierPromotion.setPromotion(goodses,secondCls.getSupplierNo());
                            mView.setAdapter(goodses,false);
                        }
                    }


                    @Override
                    public void onFail(BaseBean baseBean) {
                        // Shows the server's message before the view reports nothing found.
                        ToastUtils.showToast(baseBean.getMsg());
                        mView.nofind(brandNos);
                        LogUtils.i("获取商品错误");
                    }

                    @Override
                    public void onException(int code, String message) {
                        mView.nofind(brandNos);
                        LogUtils.i("获取商品失败");
                    }
                });
    }

    /**
     * 设置商品当前购物车中的数量
     * @param brandNo 品牌id
     */
    public synchronized void matchPromotion(String brandNo){
        // Goods from MatchGoods.getBDGoodsForCls are appended before the empty check, so a
        // category whose only goods come from there still shows them.
        SecondCls secondCls = getSelectCls();
        goodses.addAll(MatchGoods.getBDGoodsForCls(secondCls.getClsNo()));
        if(ArrayUtil.isEmpty(goodses)){
            mView.nofind(brandNo);
            return;//如果空了，说明没有数据
        }
        // Buy counts, then promotions, then sorting; each step may return a new list, which
        // replaces goodses. setAdapter's flag is true only for brand-filtered results.
        goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(),goodses);
        goodses = MatchGoods.setPromotion(goodses);//设置促销
        goodses = MatchGoods.getSortGoods(goodses);
        mView.setAdapter(goodses,!TextUtils.isEmpty(brandNo));
    }

    public void searchItemCls(boolean isFirstLoading){
        // These local lists shadow the firstClses field; the field changes only when
        // setExpandableListViewData reads the saved rows.
        final Map<String,String> formBody = RequestsURL.getBaseMap();
        final List<FirstCls> firstClses = new ArrayList<>();
        final List<SecondCls> secondClses = new ArrayList<>();
        // The delete and save calls run after a successful response, all chained in callbacks.
        // A failed request therefore keeps the stored class tables as they were.
        OpickLoader
                .onPost(fragment, RequestsURL.searchItemCls(), formBody, new DefaultObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        try {
                            JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                            JSONArray firstClsUnMerge = jsonObject.getJSONArray("firstCls");
                            for (int i = 0; i < firstClsUnMerge.length(); i++) {
                                FirstCls firstCls = Tools.getGson()
                                        .fromJson(firstClsUnMerge.getJSONObject(i).toString(),
                                                FirstCls.class);
                                firstClses.add(firstCls);
                            }
                            // Supplier categories are merged in only when AppSetting.isMerge() is
                            // on and the response has the key.
                            if(AppSetting.isMerge() && jsonObject.has("firstSupplierCls")){
                                JSONArray firstSupplierCls = jsonObject.getJSONArray("firstSupplierCls");
                                for (int i = 0; i < firstSupplierCls.length(); i++) {
                                    FirstCls firstCls = Tools.getGson()
                                            .fromJson(firstSupplierCls.getJSONObject(i).toString(),
                                                    FirstCls.class);
                                    firstClses.add(firstCls);
                                }
                            }
                            JSONArray secondClsUnMerge =  jsonObject.getJSONArray("secondCls");
                            for (int i = 0; i < secondClsUnMerge.length(); i++) {
                                SecondCls secondCls = Tools.getGson()
                                        .fromJson(secondClsUnMerge.getJSONObject(i).toString(),
                                                SecondCls.class);
                                secondClses.add(secondCls);
                            }
                            if(AppSetting.isMerge() && jsonObject.has("secondSupplierCls")){
                                JSONArray secondSupplierCls =  jsonObject.getJSONArray("secondSupplierCls");
                                for (int i = 0; i < secondSupplierCls.length(); i++) {
                                    SecondCls secondCls = Tools.getGson()
                                            .fromJson(secondSupplierCls.getJSONObject(i).toString(),
                                                    SecondCls.class);
                                    secondClses.add(secondCls);
                                }
                            }
                        } catch (JSONException e) {
                            // After a JSON error the lists keep the rows parsed so far, and the
                            // delete-and-save chain below still stores them. An error inside
                            // secondCls therefore saves all first-level rows but only part of the
                            // children.
                            e.printStackTrace();
                            ToastUtils.showToast("类别数据错误");
                        }

                        // Steps run strictly in sequence: delete FirstCls, delete SecondCls, save
                        // first-level rows, save second-level rows, then rebind, so the list reads
                        // only after both saves finish.
                        DataSupport.deleteAllAsync(FirstCls.class).listen(rowsDeleted1 -> DataSupport.deleteAllAsync(SecondCls.class).listen(rowsDeleted -> DataSupport.saveAllAsync(firstClses).listen(rowsAffected -> DataSupport.saveAllAsync(secondClses)
                                .listen(rowsAffected1 -> {
                                    setExpandableListViewData(mView.getExpandableListView());
                                    // On a refresh the promotion strip is rebuilt and the selected
                                    // group is expanded and scrolled into view again.
                                    if(!isFirstLoading && !ArrayUtil.isEmpty(secondClsArray)){
                                        setClsPromotionGoodses();
                                        elv_goodsCls.collapseGroup(firstClsIndex);
                                        clsAdapter.setIndex(firstClsIndex,secondClsIndex);
                                        elv_goodsCls.expandGroup(firstClsIndex);
                                        elv_goodsCls.setSelectedGroup(firstClsIndex);
                                    }

                                    // A goods search for the current selection follows on every
                                    // path.
                                    itemSearch("",false);//默认选择一个类别跳转
                                }))));
                    }
                    @Override
                    public void onFail(BaseBean baseBean) {
                        // A failed request leaves the stored tables as they were, so the list
                        // rebinds with the previous rows.
                        setExpandableListViewData(mView.getExpandableListView());
                        if(!isFirstLoading && !ArrayUtil.isEmpty(secondClsArray)){
                            setClsPromotionGoodses();
                            elv_goodsCls.collapseGroup(firstClsIndex);
                            clsAdapter.setIndex(firstClsIndex,secondClsIndex);
                            elv_goodsCls.expandGroup(firstClsIndex);
                            elv_goodsCls.setSelectedGroup(firstClsIndex);
                        }
                        itemSearch("",false);//默认选择一个类别跳转
                    }

                    @Override
                    public void onException(int code, String message) {
                        // Same recovery as onFail: rebind from the stored rows and search again.
                        setExpandableListViewData(mView.getExpandableListView());
                        if(!isFirstLoading && !ArrayUtil.isEmpty(secondClsArray)){
                            setClsPromotionGoodses();
                            elv_goodsCls.collapseGroup(firstClsIndex);
                            clsAdapter.setIndex(firstClsIndex,secondClsIndex);
                            elv_goodsCls.expandGroup(firstClsIndex);
                            elv_goodsCls.setSelectedGroup(firstClsIndex);
                        }
                        itemSearch("",false);//默认选择一个类别跳转
                    }
                });

    }

    /**
     * 根据二级类别id（若无，一级类别id）跳转到指定类别
     * @param supplierNo 供应商id
     * @param clsNo 类别id
     */
    public void toCls(String supplierNo, String clsNo){
        // A group matches by supplierNo plus clsNo, or by clsNo alone when supplierNo equals the
        // admin's dbBranchNo. The first match wins. supplierNo and clsNo must be non-null, since
        // equals is called on them.
        for (int i = 0; i <firstClses.size() ; i++) {
            if(     (supplierNo.equals(firstClses.get(i).getSupplierNo()) && clsNo.equals(firstClses.get(i).getClsNo())) ||
                    (Constant.getAdmin().getDbBranchNo().equals(supplierNo) && clsNo.equals(firstClses.get(i).getClsNo()))){
                // If the match is already selected, nothing is reloaded.
                if(firstClsIndex != i){
                    firstClsIndex = i;
                    secondClsIndex = 0;
                    // Rebinding builds a new adapter and listeners that pick up the new indices.
                    setExpandableListViewData(mView.getExpandableListView());

                    setClsPromotionGoodses();

                    elv_goodsCls.collapseGroup(firstClsIndex);
                    secondClsIndex = 0;
                    clsAdapter.setIndex(firstClsIndex,secondClsIndex);
                    elv_goodsCls.expandGroup(firstClsIndex);
                    elv_goodsCls.setSelectedGroup(firstClsIndex);
                    if(!StringUtil.isEmpty(firstClses.get(i).getSupplierNo()))
                        getSupplierAllPromotion(firstClses.get(i).getSupplierNo());
                    else itemSearch("",false);
                    isClose = false;
                }
                return;
            }
        }
        // Reached only when no group matched.
        ToastUtils.showToast("未找到类别");
    }

    /**
     * 请求子商品列表接口
     * @param parentItemNo 父商品id
     */
    public void itemSearch(String parentItemNo,final String toast){
        // Cleared first because the success path appends into this list through RequestGoods.
        spaceGoodses.clear();
        mView.showLoding();
        Map<String,String> formBody = RequestsURL.getBaseMap();
        formBody.put("parentItemNo",parentItemNo);
        formBody.put("pageIndex",pageIndex+"");
        formBody.put("pageSize","1000");
        OpickLoader.onPost(fragment, RequestsURL.itemSearch(), formBody,
                new DefaultObserver<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        try {
                            JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                            RequestGoods.getRequestGoods(jsonObject,spaceGoodses);
                        }catch (Exception e){
                            e.printStackTrace();
                            LogUtils.i("获取商品解析错误");
                        }
                        if(ArrayUtil.isEmpty(spaceGoodses)){
                            ToastUtils.showToast("对不起，没有找到子商品···");
                        }else {
                            spaceGoodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(),spaceGoodses);
                            spaceGoodses = MatchGoods.setPromotion(spaceGoodses);
                            // Child goods are sorted with sortGoods(…, true) rather than
                            // getSortGoods, which the category list uses.
                            spaceGoodses = MatchGoods.sortGoods(spaceGoodses,true);
                            mView.showGoodsDialog(spaceGoodses,toast);
                        }
                        // The loading indicator is hidden on every outcome.
                        mView.hideLoging();
                    }

                    @Override
                    public void onFail(BaseBean baseBean) {
                        ToastUtils.showToast(baseBean.getMsg());
                        ToastUtils.showToast("对不起，没有找到子商品···");
                        mView.hideLoging();
                        LogUtils.i("获取商品错误");
                    }

                    @Override
                    public void onException(int code, String message) {
                        ToastUtils.showToast("对不起，没有找到子商品···");
                        mView.hideLoging();
                        LogUtils.i("获取商品失败");
                    }
                });
    }

    /**
     * 根据对象大小规格对获取到的数据进行加减
     * @param goods 大小规格的商品
     */
    public void setMoreSiseGoodsBuyCount(Goods goods){
        // Sums the cart quantities of every child whose parentItemNo equals this item's itemNo;
        // other cart entries are ignored. Example: children with 2 and 3 give realQty 5. The local
        // goodses shadows the field.
        int realQty = 0;
        List<Goods> goodses = Constant.getCartGoodses(goods);
        if(ArrayUtil.isEmpty(goodses)) {
            goods.setRealQty(0);
            return;
        }
        for (int i = 0; i < goodses.size(); i++) {
            Goods goods1 =goodses.get(i);
            if(goods.getItemNo().equals(goods1.getParentItemNo())){
                realQty += goods1.getRealQty();
            }
        }
        goods.setRealQty(realQty);
    }

    /**
     * 设置分类左侧供应商起送价或当前类别正在参与促销的商品
     */
    public void setClsPromotionGoodses(){
        // Supplier groups show only their minimum delivery price with an empty goods list. Other
        // groups gather promotion goods for both the first-level and the selected second-level
        // clsNo.
        FirstCls clsData = firstClses.get(firstClsIndex);
        String firstClsNo = clsData.getClsNo();
        if(!StringUtil.isEmpty(clsData.getSupplierNo())){
            String supplierMsg = "起送价：";
            supplierMsg += clsData.getMinDeliveryMomey();
            List<BGGoods> clsGoodses = new ArrayList<>();
            mView.showClsMsg(supplierMsg,clsGoodses);
        }else {
            // Stays empty when no child can be read, so only the first-level lookup can add goods.
            String secondClsNo = "";
            if(!ArrayUtil.isEmpty(secondClsArray) && secondClsArray.size() >= firstClsIndex){
                List<SecondCls> secondClses = secondClsArray.get(firstClsIndex);
                if(!ArrayUtil.isEmpty(secondClses) && secondClsArray.size() >= secondClsIndex){
                    SecondCls secondCls = secondClses.get(secondClsIndex);
                    if(null != secondCls)
                        secondClsNo = secondCls.getClsNo();
                }
            }
            List<BGGoods> clsGoodses = new ArrayList<>();
            List<BGGoods> clses = Promotion.getClsMap().get(firstClsNo);
            if(!ArrayUtil.isEmpty(clses)){
                long nowDate = System.currentTimeMillis();
                for (BGGoods goods:clses){
                    long startDate = DateUtils.getDateTimestamp(goods.getStartDate());
                    long endDate = DateUtils.getDateTimestamp(goods.getEndDate());
                    // Keeps only promotions whose window includes now; both ends are inclusive.
                    if(nowDate >= startDate && nowDate <= endDate)
                        clsGoodses.add(goods);
                }
            }
            clses = Promotion.getClsMap().get(secondClsNo);
            if(!ArrayUtil.isEmpty(clses)){
                long nowDate = System.currentTimeMillis();
                for (BGGoods goods:clses){
                    long startDate = DateUtils.getDateTimestamp(goods.getStartDate());
                    long endDate = DateUtils.getDateTimestamp(goods.getEndDate());
                    if(nowDate >= startDate && nowDate <= endDate)
                        clsGoodses.add(goods);
                }
            }
            if (!ArrayUtil.isEmpty(clsGoodses) && clsGoodses.size()>0){
                Collections.sort(clsGoodses, new Comparator<BGGoods>() {
                    @Override
                    public int compare(BGGoods bgGoods, BGGoods t1) {
                        // Sorts ascending by buyQty. Example: 1 versus 3 gives -200, so the item
                        // with 1 comes first.
                        double a = (bgGoods.getBuyQty() - t1.getBuyQty())*100;
                        return MathUtil.doubleToInt(a);
                    }
                });
            }
            // The message is empty for platform categories; only the goods list is shown.
            mView.showClsMsg("",clsGoodses);
        }
    }
}
