/*
 * Shows one category's goods in a scrolling list, with a category tree beside it, sort and brand
 * filter buttons above it, and per-item quantity controls that write straight into the cart. The
 * presenter fetches goods and calls back into setAdapter, nofind, showClsMsg and the loading
 * methods. The full result is kept in goodses and the displayed subset in curShowGoods. Quantity
 * taps append item numbers and quantities to the shared AppSetting change logs. refreshGoods later
 * replays those logs, or the cart map, onto both lists and then clears the logs.
 */
package com.belvonia.mall.ui.main.fragment.unified;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.Brand;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.searchgoods.Act_SearchGoods;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.AnimGoods;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.PopChooseBrand;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 统配
 */
public class UnifiedFragment extends BaseMVPFragment<IUnifiedView, UnifiedPrensenter> implements IUnifiedView
        , Dialog_Goods.ISelectMoreSizeGoods, PopChooseBrand.OnItemClickListener {
    /**
     * Full result of the last setAdapter call made with isReLoad false; the default sort restores
     * curShowGoods from it, and refreshGoods and onFinish update its quantities.
     */
    private List<Goods> goodses = new ArrayList<>();
    private BaseRecyclerAdapter<Goods> goodsAdapter;

    private ImageView iv_chooseSales, iv_choosePrice;

    private TextView tv_chooseNormal, tv_choosePrice, tv_chooseSales, tv_chooseBrand, tv_firstClsTop;
    private View v_bottom;
    private ExpandableListView elv_goodsCls;
    private RecyclerView rcv_goods;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout rl_layout;//加入购物车的动画布局

    private View view;
    private TextView tv_clsMsg;
    private LinearLayout ll_choose;
    private int chooseType = 0;//0默认 1 价格降序 2 价格升序 3 销量降序 4 销量升序 5 品牌
    private List<Goods> curShowGoods = new ArrayList<>();//当前显示的列表
    /**
     * Brands in the current full result keyed by brand number, rebuilt only when a non-reload
     * result arrives; goods sharing a brand number collapse to one entry, the last one seen.
     */
    private Map<String, Brand> brandMap = new HashMap<>();
    private PopChooseBrand popChooseBrand;
    private FrameLayout frame_goods;

    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_unified, null);
        return view;
    }

    @Override
    public UnifiedPrensenter initPresenter() {
        return new UnifiedPrensenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with onPageEnd in onHiddenChanged and onDestroyView so the page timer matches
        // what the user actually sees.
        StatService.onPageStart(getContext(), "统配界面");//统计分析
        // Registration is undone in onDestroyView; registering twice without that would make
        // EventBus throw.
        EventBus.getDefault().register(this);
        setTitle("分类");
        initTopRightImg(R.mipmap.search_goods);
        hideBack();
        rl_layout = view.findViewById(R.id.rl_layout);
        v_bottom = view.findViewById(R.id.v_bottom);
        elv_goodsCls = view.findViewById(R.id.elv_goodsCls);
        swipeRefresh = view.findViewById(R.id.swipeRefresh);
        rcv_goods = view.findViewById(R.id.rcv_goods);
        tv_clsMsg = view.findViewById(R.id.tv_clsMsg);
        tv_chooseNormal = view.findViewById(R.id.tv_chooseNormal);
        tv_choosePrice = view.findViewById(R.id.tv_choosePrice);
        tv_chooseSales = view.findViewById(R.id.tv_chooseSales);
        tv_chooseBrand = view.findViewById(R.id.tv_chooseBrand);
        iv_choosePrice = view.findViewById(R.id.iv_choosePrice);
        iv_chooseSales = view.findViewById(R.id.iv_chooseSales);
        ll_choose = view.findViewById(R.id.ll_choose);
        frame_goods = view.findViewById(R.id.frame_goods);
        tv_clsMsg.setSelected(true);
        tv_firstClsTop = (TextView) view.findViewById(R.id.tv_firstClsTop);//滑动到顶部的一级类别文字显示
        tv_firstClsTop.setOnClickListener(null);
        swipeRefresh.setColorSchemeColors(Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE);
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setOnRefreshListener(() -> refreshListener());
        // The header view and the expandable list are handed to the presenter before the first
        // search, because its callbacks fill them in.
        presenter.setTopView(tv_firstClsTop);//给集合便签头部设置控件
        presenter.setExpandableListViewData(elv_goodsCls);//给ExpandableListView设置数据
        initRecyclerView();//设置商品列表显示
        // The adapter must exist before this search, since setAdapter calls goodsAdapter.setData
        // on the result.
        presenter.itemSearch("", true);//初始搜索
    }

    /**
     * Pull-to-refresh and the no-result view's retry both land here: promotions are reloaded and
     * the sort bar goes back to the default state with the default button highlighted.
     */
    private void refreshListener() {

        presenter.getAllPromotion(false);
        chooseType=0;
        initChooseView();
        tv_chooseNormal.setTextColor(getResources().getColor(R.color.normal));
    }


    /**
     * Passes a category selection from outside the fragment through to the presenter unchanged.
     */
    public void toCls(String firstclsno, String secondClsNo) {
        presenter.toCls(firstclsno, secondClsNo);
    }

    /**
     * Quantities come from the cart list keyed by the current top category's supplier, or by the
     * admin's branch number when there is no supplier. For example supplier number 0012 gives the
     * key ZC0012. With no cart entry under that key every shown quantity drops to 0.
     */
    public void refreshGoods() {
        String sourceNo = "";
        if (!ArrayUtil.isEmpty(presenter.firstClses)) {
            // firstClsIndex is read without a bounds check, so it must already point into
            // firstClses whenever that list is non-empty.
            sourceNo = presenter.firstClses.get(presenter.firstClsIndex).getSupplierNo();
        }
        Map<String, List<Goods>> mapGoods = Constant.getCartGoodsesMap();
        String cartBranchNo = StringUtil.isEmpty(sourceNo) ? Constant.getAdmin().getDbBranchNo() : "ZC" + sourceNo;
        List<Goods> goodsList = mapGoods.get(cartBranchNo);
        if (ArrayUtil.isHaveData(goodsList)) {
            if (ArrayUtil.isHaveData(curShowGoods)) {
                // Both lists are synchronised because curShowGoods can hold a sorted or filtered
                // copy rather than the same objects as goodses.
                synchronizeGoods(goodsList, curShowGoods);
            }
            if (ArrayUtil.isHaveData(goodses)) {
                synchronizeGoods(goodsList, goodses);
            }
        } else {
            for (Goods goods : curShowGoods) {
                goods.setRealQty(0);
            }
            for (Goods goods : goodses) {
                goods.setRealQty(0);
            }
        }
        // The change logs are reset only after both lists were synchronised; leaving them would
        // make the next refresh replay the same edits again.
        AppSetting.changeGoodsRealQty = new StringBuffer();
        AppSetting.changeGoodsItemNo = new StringBuffer();
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * Two ways to bring quantities up to date: if the AppSetting change log holds entries, only
     * the items named there are updated and the rest keep their old quantity; otherwise every
     * item found in the cart list is copied across and goods not in the cart are set to 0.
     */
    private void synchronizeGoods(List<Goods> goodsList, List<Goods> curGoodsList) {
        if (AppSetting.getChangeGoodsItemNo().length() > 0) {
            StringBuffer sbItemno = AppSetting.getChangeGoodsItemNo();
            // Each append in setHolderClick leaves a trailing comma, so the last character is cut
            // before splitting: "A1,B2," becomes "A1,B2" and then ["A1","B2"].
            String strItemno = sbItemno.substring(0, AppSetting.getChangeGoodsItemNo().length() - 1);
            StringBuffer sbRealqty = AppSetting.getChangeGoodsRealQty();
            String strRealqty = sbRealqty.substring(0, AppSetting.getChangeGoodsRealQty().length() - 1);
            String[] strItemnos = strItemno.split(",");
            String[] strRealqtys = strRealqty.split(",");
            // The two logs are read as parallel arrays, so entry i of the quantity log must belong
            // to entry i of the item log; a later entry for the same item overwrites an earlier
            // one.
            for (int i = 0; i < strItemnos.length; i++) {
                String itemno = strItemnos[i];
                // Quantities were appended as doubles, for example 3.0, so they are parsed back
                // with Double.valueOf.
                double realqty = Double.valueOf(strRealqtys[i]);
                for (Goods goodsSrc : curGoodsList) {
                    String itemnoSrc = goodsSrc.getItemNo();
                    if (itemno.equals(itemnoSrc)) {
                        goodsSrc.setRealQty(realqty);
                        break;
                    }
                }
            }
        } else {
            // Zeroing first means anything no longer in the cart ends at 0, and goods still in the
            // cart get their cart quantity below.
            for (Goods goodsSrc : curGoodsList) {
                goodsSrc.setRealQty(0);
            }
            for (Goods goods : goodsList) {
                for (Goods goodsSrc : curGoodsList) {
                    String itemNo = goods.getItemNo();
                    String itemNoSrc = goodsSrc.getItemNo();
                    if (itemNo.equals(itemNoSrc)) {
                        goodsSrc.setRealQty(goods.getRealQty());
                        break;
                    }
                }
            }

        }
    }

    /**
     * 显示 适配商品列表
     */
    private void initRecyclerView() {
        // The adapter is built only once; later calls only rebind it to the RecyclerView.
        RecyManager.setBase(getActivity(), rcv_goods, 10);
        if (goodsAdapter == null) {
            goodsAdapter = new BaseRecyclerAdapter<Goods>(getActivity(), R.layout.adapter_goods) {
                @Override
                public void convert(BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                    ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                    RelativeLayout rl_changeGoodsNo = (RelativeLayout) holder.getView(R.id.rl_changeGoodsNo);
                    String itemPicurl = goods.getPicUrl();
                    // A comma separated picture field holds several file names; only the first is
                    // used, so "a.jpg,b.jpg" loads a.jpg.
                    if (!StringUtil.isEmpty(itemPicurl) && itemPicurl.contains(",")) {
                        itemPicurl = itemPicurl.split(",")[0];
                    }
                    // The global source number is taken from the first item bound while it is
                    // still empty, and is not changed by later items.
                    if (StringUtil.isEmpty(Constant.getSourceNo())) {
                        Constant.setSourceNo(goods.getSourceNo());
                    }
                    String strUrl;
                    // The image folder depends on source type "1" first, and otherwise on whether
                    // the promotion type is "BD"; the item number and file name are appended in
                    // every case.
                    if ("1".equals(goods.getSourceType())) {
                        strUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + itemPicurl;
                    } else {
                        if ("BD".equals(goods.getPromotionType())) {
                            strUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + goods.getItemNo() + "/" + itemPicurl;
                        } else {
                            strUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + itemPicurl;
                        }
                    }
                    Glide.with(UnifiedFragment.this).load(strUrl).error(R.mipmap.default_picture).into(iv_goodsPic);
                    setHolderClick(holder, goods, iv_goodsPic, rl_changeGoodsNo);
                    setHolderUsualText(holder, goods);
                    StringUtil.setProduction(holder, goods);
                    String unitName = goods.getUnit();
                    setPriceText(holder, goods, unitName, goods.getPrice());
                    StringUtil.setPromotion(holder, goods);
                    StringUtil.setPromotionPrice(holder, goods);
                    // Goods with spec type "2" have no single quantity of their own, so the
                    // presenter works out the count to show before the controls are set.
                    if ("2".equals(goods.getSpecType())) {
                        presenter.setMoreSiseGoodsBuyCount(goods);
                    }
                    setItemView(holder, goods);

                    // The count is written last, after setItemView has decided whether the count
                    // view is visible.
                    StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());
                }
            };

        }
        rcv_goods.setItemAnimator(null);
        rcv_goods.setAnimation(null);
        rcv_goods.setAdapter(goodsAdapter);


    }

    private void setHolderUsualText(BaseRecyclerHolder holder, Goods goods) {
        // Shows the base price as the struck-out price; the promotion helpers called in convert
        // decide the current price shown.
        holder.setText(R.id.tv_oldPrice, "¥" + goods.getPrice());
        holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
        if (!StringUtil.isEmpty(goods.getItemSize())) {
            holder.setText(R.id.tv_itemSize, goods.getItemSize());
            holder.setViewVisible(R.id.tv_itemSize, View.VISIBLE);
        } else {
            holder.setViewVisible(R.id.tv_itemSize, View.GONE);
        }
        // Measure flag "1" shows the minimum order with two decimals, for goods sold by weight;
        // any other flag shows it as a whole number.
        if("1".equals(goods.getMeasureFlag())){
            holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(goods.getMinSupplyQty()));
        }else {
            holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
        }

        StringUtil.setReturnGoods(activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit)
                , (ImageView) holder.getView(R.id.iv_returnGoods));
        StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, getActivity());
        if (goods.getBrandType() == 1) {
            holder.setViewVisible(R.id.tv_brandPromotion, View.GONE);
        } else {
            holder.setViewVisible(R.id.tv_brandPromotion, View.GONE);
        }
        //判断是否 是否补货中或者缺货 stockqty=<0 则缺货
        if (!"2".equals(goods.getSpecType())) {
            // Out of stock means restocking flag "1", no stock, or less stock than one minimum
            // order. For example stock 3 with minimum 5 shows the restocking label and hides the
            // buy controls.
            if ("1".equals(goods.getFillState()) || goods.getStockQty() <= 0 || goods.getStockQty() < goods.getMinSupplyQty()) {
                holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
            }
        } else {
            holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
            holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every path that changes a quantity also appends the item number and new quantity to the
     * AppSetting logs, in the same order, which is what synchronizeGoods relies on.
     */
    private void setHolderClick(final BaseRecyclerHolder holder, final Goods goods, ImageView iv_goodsPic, RelativeLayout rl_changeGoodsNo) {//商品点击事件
        iv_goodsPic.setOnClickListener((View v) -> {
            itemClick(goods);
        });
        // The row container gets no click handler, so only the picture and the minus, plus and
        // count views react to taps.
        rl_changeGoodsNo.setOnClickListener(null);
        //减数量监听
        holder.getView(R.id.iv_minus).setOnClickListener((View v) -> {
            if ("2".equals(goods.getSpecType())) {
                // For spec type "2" goods the minus, plus and count controls all run a presenter
                // search by item number and name instead of changing a quantity here.
                presenter.itemSearch(goods.getItemNo(), goods.getItemName());
            } else {
                // ChangeCountUtils changes the goods' own quantity, so the value logged below is
                // the new one.
                double realQty = ChangeCountUtils.minus(goods);//减数量
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                // Relies on MainAct.instance being set while this fragment is on screen.
                MainAct.instance.setCartCount();//设置购物车数量
                setItemView(holder, goods);//设置随着 左右＋－ 出现消失的控件
                StringUtil.setPromotionPrice(holder, goods);
                AppSetting.isChangeGoodsCount = true;
                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");

            }
        });
        //设置加减数量按钮图标
        StringUtil.setAddAndMinusDrawable(getActivity(), (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
        holder.getView(R.id.iv_add).setOnClickListener((View v) -> {//增加数量监听
            if ("2".equals(goods.getSpecType())) {
                presenter.itemSearch(goods.getItemNo(), goods.getItemName());
            } else {
                double oldCount = goods.getRealQty();//用于判断数量是否增加
                // A result of 0 or less means nothing was added, so the view, the logs and the
                // cart badge stay as they are.
                double nowCount = ChangeCountUtils.add(goods, getActivity());//增加数量
                if (nowCount > 0) {
                    StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), nowCount);
                    setItemView(holder, goods);
                    MainAct.instance.setCartCount();
                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    // The fly-to-cart animation plays only when the count really went up, not when
                    // add returned the same value.
                    if (oldCount < nowCount) {
                        AnimGoods.startAnim(getActivity(), iv_goodsPic, rl_layout, v_bottom, 1);
                    }
                }
                StringUtil.setPromotionPrice(holder, goods);
            }
        });
        // Runs after the typed count was applied to the goods, so goods.getRealQty() already holds
        // the new count when it is logged.
        Dialog_InputBuyCount.ChangeGoodsBuyCount change = (double count) -> {
            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
            StringUtil.setPromotionPrice(holder, goods);
            MainAct.instance.setCartCount();
            AppSetting.isChangeGoodsCount = true;
            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
        };
        holder.getView(R.id.tv_count).setOnClickListener((View v) -> {
            if ("2".equals(goods.getSpecType())) {
                presenter.itemSearch(goods.getItemNo(), goods.getItemName());
            } else {
                new Dialog_InputBuyCount(goods, activity, change).showDialog();
            }
        });
    }

    /**
     * The unit is appended only when present: price 12.5 with unit box shows "¥ 12.5/box", with no
     * unit "¥ 12.5".
     */
    private void setPriceText(BaseRecyclerHolder holder, Goods goods, String unitName, double price) {
        if (!TextUtils.isEmpty(unitName)) {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price + "/" + unitName);
        } else {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price);
        }
    }

    /**
     * Source type "1" goods always open the standard detail page with goodsType 1 and their
     * supplier number. Other goods pass goodsType 0 and type 1, and promotion type "BD" picks the
     * bundle detail page.
     */
    private void itemClick(Goods goods) {//商品详情图片点击事件
        Bundle bundle = new Bundle();
        if ("1".equals(goods.getSourceType())) {
            bundle.putSerializable("goods", goods);
            bundle.putString("supcustNo", goods.getSupcustNo());
            bundle.putInt("goodsType", 1);
            openActivity(Act_GoodsDetailNew.class, bundle);
        } else {
            bundle.putSerializable("goods", goods);
            bundle.putInt("goodsType", 0);
            bundle.putInt("type", 1);
            if ("BD".equals(goods.getPromotionType())) {
                openActivity(Act_BDGoodsDetail.class, bundle);
            } else {
                openActivity(Act_GoodsDetailNew.class, bundle);//商品详情页
            }
        }


    }

    /**
     * Once a quantity is above 0 the minus button and count take the place of the minimum order
     * label. At 0 the label shows only when the minimum is above 1, so a minimum of 1 shows no
     * label.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
        if (goods.getRealQty() > 0) {//当左右＋－显示的时候，起订量的控件需要隐藏
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            if (goods.getMinSupplyQty() > 1) {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            } else {//起订量＜=1的时候 不显示起订量
                holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            }
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }

    }


    /**
     * Not marked as an override; it handles both the sort bar buttons and the title's top-right
     * search button by view id.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chooseSales:
                initChooseView();
                tv_chooseSales.setTextColor(getResources().getColor(R.color.normal));
                iv_chooseSales.setVisibility(View.VISIBLE);
                // Repeated taps on sales toggle chooseType between 3 and 4 and swap the arrow;
                // only chooseType and the arrow change here, not the list order.
                if (3 == chooseType) {
                    iv_chooseSales.setImageResource(R.mipmap.arrowhead_up_red);
                    chooseType = 4;
                } else {
                    iv_chooseSales.setImageResource(R.mipmap.arrowhead_down_red);
                    chooseType = 3;
                }
                break;
            case R.id.tv_choosePrice:
                initChooseView();
                tv_choosePrice.setTextColor(getResources().getColor(R.color.normal));
                iv_choosePrice.setVisibility(View.VISIBLE);
                // A second tap on price after a descending sort switches to ascending, and every
                // other state goes to descending.
                if (1 == chooseType) {
                    iv_choosePrice.setImageResource(R.mipmap.arrowhead_up_red);
                    chooseType = 2;
                    // Prices are compared after scaling by 100 and going through
                    // MathUtil.doubleToLong. If 12.5 and 9.99 come out as 1250 and 999, the result
                    // is 251, so 9.99 sorts first here and last in the descending branch.
                    Collections.sort(curShowGoods, new Comparator<Goods>() {
                        @Override
                        public int compare(Goods o1, Goods o2) {
                            int ret = (int) (MathUtil.doubleToLong(o1.getPrice() * 100) - MathUtil.doubleToLong(o2.getPrice() * 100));
                            return ret;
                        }
                    });
                    // Only curShowGoods is reordered; goodses keeps the server order so the
                    // default button can restore it.
                    goodsAdapter.setData(curShowGoods);
                } else {
                    iv_choosePrice.setImageResource(R.mipmap.arrowhead_down_red);
                    chooseType = 1;
                    Collections.sort(curShowGoods, new Comparator<Goods>() {
                        @Override
                        public int compare(Goods o1, Goods o2) {
                            int ret = (int) (MathUtil.doubleToLong(o1.getPrice() * 100) - MathUtil.doubleToLong(o2.getPrice() * 100));
                            return -ret;
                        }
                    });
                    goodsAdapter.setData(curShowGoods);
                }
                break;
            case R.id.tv_chooseNormal:
                chooseType = 0;
                initChooseView();
                tv_chooseNormal.setTextColor(getResources().getColor(R.color.normal));
                // curShowGoods is refilled from goodses so later price sorts start from the full,
                // unfiltered list.
                curShowGoods.clear();
                curShowGoods.addAll(goodses);
                goodsAdapter.setData(goodses);
                break;
            case R.id.tv_chooseBrand:
                chooseType = 5;
                initChooseView();
                tv_chooseBrand.setTextColor(getResources().getColor(R.color.normal));
                if (popChooseBrand == null) {
                    popChooseBrand = new PopChooseBrand(getContext(), this);
                }
                // The popup lists brandMap, the brands of the whole result, not only the brands
                // currently shown; a confirmed choice comes back through onSureItemClick.
                popChooseBrand.showChoosePop(ll_choose, brandMap, frame_goods, 0);
                break;
            case R.id.ll_topRight:
                Bundle bundle = new Bundle();
                bundle.putInt("searchType", 1);//1统配商品
                openActivity(Act_SearchGoods.class, bundle);
                break;
        }
    }

    /**
     * Resets every sort button to grey and hides both arrows; callers then highlight the one that
     * applies.
     */
    private void initChooseView() {
        tv_chooseNormal.setTextColor(getResources().getColor(R.color.gray_666));
        tv_choosePrice.setTextColor(getResources().getColor(R.color.gray_666));
        tv_chooseSales.setTextColor(getResources().getColor(R.color.gray_666));
        tv_chooseBrand.setTextColor(getResources().getColor(R.color.gray_666));
        iv_chooseSales.setVisibility(View.INVISIBLE);
        iv_choosePrice.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showLoding() {
        bShowLoading(false, "正在加载商品...");
    }

    @Override
    public void hideLoging() {
        bHideLoading();
        // The pull-to-refresh spinner is stopped here too, because refreshes also end through
        // these loading callbacks.
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showNewLoading() {
        bShowNewLoading(false);
    }

    @Override
    public void hideNewLoading() {
        bHideNewLoading();
        swipeRefresh.setRefreshing(false);

    }

    /**
     * The goods list is hidden and a no-result view is shown whose tap runs the same refresh as
     * pull-to-refresh. The sort bar is hidden only when msg is empty.
     */
    @Override
    public void nofind(String msg) {
        hideLoging();
        hideNewLoading();
        swipeRefresh.setVisibility(View.GONE);
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshListener();
            }
        });
        if (TextUtils.isEmpty(msg)) {
            ll_choose.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAdapter(List<Goods> list, boolean isReLoad) {
        // Only a non-reload result replaces the full list and rebuilds the brand map. A reload
        // changes only what is shown, so the brand popup keeps offering every brand.
        if (!isReLoad) {
            brandMap.clear();
            goodses.clear();
            goodses.addAll(list);
            for (Goods goods : list) {
                Brand brand = new Brand(goods.getItemBrandname(), goods.getItemBrandno(), false);
                brandMap.put(goods.getItemBrandno(), brand);
            }
        }
        curShowGoods.clear();
        curShowGoods.addAll(list);
        rcv_goods.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.VISIBLE);//显示刷新页面
        bHideNofindLoading();
        goodsAdapter.setData(list);
        ll_choose.setVisibility(View.VISIBLE);
        // Each new result starts at the top instead of keeping the previous scroll position.
        rcv_goods.scrollToPosition(0);
        hideLoging();
        hideNewLoading();
    }

    @Override
    public void showGoodsDialog(List<Goods> goodses, String title) {
        // Built each time with this fragment as the callback, so choices made in the dialog come
        // back through Dialog_Goods.ISelectMoreSizeGoods.
        Dialog_Goods dialog_goods = new Dialog_Goods(getActivity(), this, goodses, title);
        dialog_goods.showDialog();
    }

    @Override
    public void showClsMsg(String firstClsName, List<BGGoods> bggoodses) {
        // The banner hides only when there is neither a category name nor any gift rule.
        if (StringUtil.isEmpty(firstClsName) && ArrayUtil.isEmpty(bggoodses)) {
            tv_clsMsg.setVisibility(View.GONE);
        } else {
            tv_clsMsg.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append(firstClsName + "   ");
            // Rules without their own explanation share one lead-in phrase, added before the first
            // such rule only. For example buy quantity 10, gift quantity 1 and gift X produce
            // "买本类别商品数量满 10 送 1  （赠品: X )  ".
            boolean isBgGoodsClsUse = false;//判断是否需要显示“买本类别商品满 数量以上 赠 xxxx ”
            for (BGGoods bgGoods : bggoodses) {
                if (StringUtil.isEmpty(bgGoods.getExplain())) {
                    if (!isBgGoodsClsUse) {
                        sb.append("买本类别商品数量");
                        isBgGoodsClsUse = true;
                    }
                    sb.append("满 " + bgGoods.getBuyQty() + " 送 " + bgGoods.getGiftQty() + "  （赠品: " + bgGoods.getGiftName() + " )  ");
                } else {
                    sb.append(bgGoods.getExplain());
                    sb.append("    ");
                }
            }
            tv_clsMsg.setText(sb.toString());
            LogUtils.i(sb.toString());
        }
    }

    @Override
    public ExpandableListView getExpandableListView() {
        return elv_goodsCls;
    }

    @Override
    public void onFinish() {
        // Cart quantities are matched against the admin's branch number, not the supplier-based
        // key used by refreshGoods, and goodses is replaced by the returned list.
        goodses = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodses);//同步购物车中的购买数量
        goodsAdapter.notifyDataSetChanged();//数据更新
        MainAct.instance.setCartCount();//设置购物车上的数量
    }

    @Override
    public void freshGoods() {
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * The list is redrawn on every show or hide, except when both the isNew91 and isNewCart flags
     * are set.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (AppSetting.isNew91) {
            if (AppSetting.isNew91 && !AppSetting.isNewCart) {
                freshGoods();
            }
        } else {
            freshGoods();
        }


        if (hidden) {
            StatService.onPageEnd(getContext(), "统配界面");//统计分析
        } else {
            StatService.onPageStart(getContext(), "统配界面");//统计分析
        }
    }

    /**
     * Choosing a category group drops any active sort and highlights the default button.
     */
    @Override
    public void groupClick() {
        chooseType=0;
        initChooseView();
        tv_chooseNormal.setTextColor(getResources().getColor(R.color.normal));
    }

    /**
     * The brand picked in the popup is passed to the presenter as a search with false as its
     * second argument, unlike the initial search in init, which passes true.
     */
    @Override
    public void onSureItemClick(String name) {
        presenter.itemSearch(name, false);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        StatService.onPageEnd(getContext(), "统配界面");//统计分析
    }

    /**
     * Delivered on the main thread; the subscriber also gives EventBus at least one method to find
     * when this fragment registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//表示在主线程中响应
    public void onFirstCls(FirstCls firstCls) {
    }


}
