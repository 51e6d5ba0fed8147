/*
 * Shows the shopping cart as an expandable list of grouped goods, with a paged group of
 * recommended goods after them and a bottom bar that totals the selected price, kinds and item
 * count. Loading runs as a chain of presenter callbacks: setAllCartGoods asks for the goods
 * grouped, setCartGoodsList then requests the first recommendation page, and setRecommendGoods
 * appends that page as a trailing group flagged as recommend. Adapter callbacks change selection,
 * quantity or promotion, or delete goods, and then rebuild the totals through refreshCbSelectAll.
 * Checkout first asks the presenter whether replenishment orders are allowed.
 * setCouldReplenishment then builds one CartPopBean per non-recommend group and either opens
 * payment directly or shows the cart popup. A pull-down, the fragment being shown again, or a
 * CartEvent on the EventBus reloads everything.
 */
package com.belvonia.mall.ui.main.fragment.cart_new;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.CartEvent;
import com.belvonia.mall.bean.CartGoods;
import com.belvonia.mall.bean.CartPopBean;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.GoodsPageInfoBean;
import com.belvonia.mall.bean.MJQ;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.collectbills.Act_CollectBills;
import com.belvonia.mall.ui.order_pay.pay.Act_Pay;
import com.belvonia.mall.ui.order_pay.scan_buy.ScanBuyActivity;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.CartPopupWindow;
import com.belvonia.mall.utils.view.Pop_changePromotion;
import com.belvonia.mall.utils.view.Pop_goodsDetailPromotion;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.WindowUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the target for click and dialog callbacks. It is
 * registered on the EventBus in init and unregistered in onDestroyView.
 */
public class CartNewFragment extends BaseMVPFragment<ICartNewView, CartNewPresenter> implements ICartNewView, View.OnClickListener, Dialog_Custom.ICustomDialog {

    ImageView ivTopRight;
    TextView tvTopRight;
    LinearLayout llTopRight;
    LinearLayout llGoodsCount;
    TextView tvReplenishment;
    ImageView ivBack;
    TextView tvTopTitle;
    RelativeLayout rlTop;
    RelativeLayout layout_top;
    CheckBox cbSelectAll;
    TextView tvOrderPrice;
    TextView tvToPay;
    RelativeLayout rlFraCartNew;
    ExpandableListView expandListViewCart;
    TextView tvGoodsCount;
    TextView tv_checkAll;
    RelativeLayout rlCartBottom;
    TextView tvGoodsTypeCount;
    SwipeRefreshLayout swipeRefresh_cartNew;

    /**
     * Each outer entry is one expandable group and each inner entry is one CartGoods row. The last
     * group can be a single recommend row that holds recommendGoods. setCartGoodsList replaces
     * this reference, so the adapter has to be handed every new list.
     */
    private List<List<CartGoods>> cartGoodsList = new ArrayList<>();
    private MyExpandListAdapter adapter;
    private boolean isScrollTop;//列表是否滚动到顶部
    /**
     * Set when the adapter reports an add-to-cart while the list is not at the top. isTop shows
     * the pending pull-down toast once the top is reached and then clears this flag.
     */
    private boolean isHaveAddCart;
    private View view;
    /**
     * Read from the fragment arguments. It is subtracted when the empty placeholder is sized to
     * fill the screen.
     */
    private int navigationBarHeight;
    /**
     * Total number of recommendations reported with each page. Paging stops once recommendGoods
     * holds at least this many entries.
     */
    private int allGoodsNum;
    /**
     * Flat goods list from the presenter. presenter.getCartGoodsList regroups it into
     * cartGoodsList, both on load and after a promotion change.
     */
    List<CartGoods> allCartGoods = new ArrayList<>();
    private Pop_goodsDetailPromotion pop_goodsDetailPromotion;
    private Pop_changePromotion changePromotion;
    private CartPopupWindow cartPopupWindow;
    /**
     * Placeholder header built from the no_find layout, with a scan-buy entry. expandAddHeadView
     * adds it and setAllCartGoods removes it first.
     */
    View convertView;
    /**
     * One-based recommendation page. It is reset to 1 on refresh and on each fresh load, and page
     * 1 rebuilds the recommend group from scratch.
     */
    private int pageIndex = 1;
    /**
     * The single recommend row. It is created on page 1, and later pages only append to its goods
     * list.
     */
    private CartGoods recommendCartGoods;
    private List<Goods> recommendGoods = new ArrayList<>();
    /**
     * Blocks a second recommendation request while one is running. It is set when a request is
     * sent and cleared in setRecommendGoods, even when the page comes back empty.
     */
    private boolean isOnLoad;
    /**
     * Selected totals, rebuilt from zero in refreshCbSelectAll and setCbSelectListener.
     * allChooseNum above zero is what allows checkout.
     */
    private double allChoosePrice;
    private double allChooseNum;
    private int allChooseKind;

    @Override
    public CartNewPresenter initPresenter() {
        return new CartNewPresenter(this);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_cart1, null);
        return view;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Starts page statistics. The matching onPageEnd calls are in onHiddenChanged and
        // onDestroyView.
        StatService.onPageStart(getContext(), "“购物车”模块");
        EventBus.getDefault().register(this);
        tvTopTitle.setText("购物车");
        // Bundle.getInt returns 0 for an absent key. In that case the placeholder height is
        // computed without any navigation bar deduction.
        navigationBarHeight = getArguments().getInt("navigationBarHeight");
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.no_find, null);//为列表设置占位图
        LinearLayout ll_noFind = convertView.findViewById(R.id.ll_noFind);
        ll_noFind.setVisibility(View.VISIBLE);
        initTopRightImg(R.mipmap.delete_new);
        llTopRight.setOnClickListener(this);
        convertView.findViewById(R.id.ll_scanBuy).setOnClickListener(this);
        cbSelectAll.setOnClickListener(this);
        tvToPay.setOnClickListener(this);
        tv_checkAll.setOnClickListener(this);
        // Starts checked. refreshCbSelectAll sets the real state once goods arrive.
        cbSelectAll.setChecked(true);
        // init passes true here, while refresh passes false.
        presenter.getAllPromotion(true);//获取所有的商品以及购物车的促销

        expandListViewCart.setGroupIndicator(null);
        expandListViewCart.setDividerHeight(0);//设置条目间距
        // The adapter must exist before any presenter callback calls adapter.setCartGoodsList.
        // initExpandListView builds it only once.
        initExpandListView();

        expandListViewCart.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                isTop(firstVisibleItem);

                // The visible items reach the end of the adapter, so the last item is at least
                // partly on screen.
                if (visibleItemCount + firstVisibleItem == totalItemCount) {
                    // getChildAt takes an index among the visible children, so the first visible
                    // position is subtracted to turn the adapter position into a child index.
                    View lastVisibleItemView = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());//获取已经划到底部的itemView
                    // Counts as bottom when the last child sticks out at most 80 px below the
                    // list. For example, with a list height of 1000 and a child bottom of 1070,
                    // the difference is -70, which is at least -80, so loading starts.
                    if (lastVisibleItemView != null && (expandListViewCart.getHeight() - lastVisibleItemView.getBottom()) >= -80) {//到达了底部
                        if (!isOnLoad) {
                            // pageIndex goes up before the remaining count is checked. The request
                            // is only sent while fewer than allGoodsNum recommendations are held,
                            // and the end marker added in setRecommendGoods also counts toward
                            // that size.
                            pageIndex++;
                            if (recommendGoods.size() < allGoodsNum) {
                                presenter.getCartRecommend(pageIndex);
                                isOnLoad = true;
                            }
                        }
                    }
                }
            }
        });

        //刷新
        swipeRefresh_cartNew.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });


    }

    /**
     * isScrollTop is true only when adapter position 0 is the first visible item and its view's
     * top is exactly 0. A partly scrolled first row counts as not at the top. A pending add-cart
     * notice is shown once when the top is reached.
     */
    private void isTop(int firstVisibleItem) {
        if (firstVisibleItem == 0) {
            View firstVisibleItemView = expandListViewCart.getChildAt(0);//该listview下第一个view
            if (firstVisibleItemView != null) {
                if (firstVisibleItemView.getTop() == 0) {    //代表已经到顶了
                    isScrollTop = true;
                } else {
                    isScrollTop = false;
                }
                if (isHaveAddCart && isScrollTop) {
                    ToastUtils.showTopToast("轻轻下拉，查看新增商品", layout_top.getMeasuredHeight());
                    isHaveAddCart = false;
                }
            }
        } else {
            isScrollTop = false;
        }
    }

    /**
     * Builds the adapter and wires its callbacks only on the first call. Later data reaches the
     * adapter through setCartGoodsList.
     */
    private void initExpandListView() {
        if (adapter == null) {
            adapter = new MyExpandListAdapter(getContext(), cartGoodsList);
            // Opens Act_CollectBills with the group's current promotion number and promotion
            // object.
            adapter.setListener((groupPosition, curPromotionNo, curPromotionNew) -> {
                Bundle bundle = new Bundle();
                bundle.putString("curPromotionNo", curPromotionNo);
                bundle.putSerializable("curPromotionNew", curPromotionNew);
                openActivity(Act_CollectBills.class, bundle);
            });
          // Only sets the global long-click flag. Nothing in this class resets it.
          adapter.setGoodsLongTouchListener(goods -> AppSetting.CART_IS_LONG_CLICK = true);
            //设置结算活动商品详情中的促销信息
            adapter.setPromotionTextClickListener((groupPosition, currentPromotionNo, promotionNew) -> {
                // The popup takes a list, so the one tapped promotion is wrapped in a list. One
                // popup instance is reused and given the new list on later taps.
                List<PromotionNew> promotionNewList = new ArrayList<>();
                promotionNewList.add(promotionNew);
                if (pop_goodsDetailPromotion == null) {
                    pop_goodsDetailPromotion = new Pop_goodsDetailPromotion(getContext(), promotionNewList, "件", "1");
                    pop_goodsDetailPromotion.setListener(Id -> {

                    });
                } else {
                    pop_goodsDetailPromotion.setPromotionNewList(promotionNewList);
                }
                pop_goodsDetailPromotion.showPromotionPop(rlFraCartNew);
            });
            //设置商品item的点击事件监听器
            adapter.setGoodsClickListener((groupPosition, childPosition, shoppingCartGoods, type) -> {
                // type  这个子项的类型,4-表示该商品是否选择，5-商品数量的加减更改，0-促销的更改，1-表示刷新底部，3-表示删除goods，
                switch (type) {
                    // Promotion change for one goods row. The row is regrouped only when the
                    // chosen promotion differs from the one it had before the popup opened.
                    case 0:
                        if (changePromotion == null) {
                            changePromotion = new Pop_changePromotion(getContext());
                        }
                        changePromotion.setGoods(shoppingCartGoods);
                        // Captured before the popup is shown, so the listener compares the
                        // pre-change number against the value afterwards. The listener is set
                        // again on every tap so it closes over the current row. currentPromotionNo
                        // is dereferenced, so the row is expected to carry a non-null promotion
                        // number.
                        String currentPromotionNo = shoppingCartGoods.getCurrentPromotionNo();//更改之前
                        changePromotion.setListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String latestPromotionNo = shoppingCartGoods.getCurrentPromotionNo();//更改后
                                // Recomputes the row's price state for its new promotion before
                                // deciding whether to regroup.
                                StringUtil.setCartPrice(shoppingCartGoods);//重置商品的状态
                                if (!currentPromotionNo.equals(latestPromotionNo)) {
                                    presenter.getCartGoodsList(allCartGoods);
                                }
                            }
                        });
                        changePromotion.showPromotionPop(rlFraCartNew);
                        break;
                    case 1:
                        // Re-renders the list and recomputes the bottom totals and the select-all
                        // box.
                        refreshCbSelectAll();
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:

                        break;
                    case 3:
                        boolean isContinue = true;//购物车是否还有非推荐商品
                        // When the row holds only this goods item, the whole row is removed, or
                        // the whole group if that row is the group's only one. Otherwise only the
                        // goods item is taken out of the row's list.
                        if (cartGoodsList.get(groupPosition).get(childPosition).getGoodsList().size() == 1) {
                            if (ArrayUtil.isHaveData(cartGoodsList.get(groupPosition)) && cartGoodsList.get(groupPosition).size() == 1) {
                                cartGoodsList.remove(cartGoodsList.get(groupPosition));
                            } else {
                                cartGoodsList.get(groupPosition).remove(cartGoodsList.get(groupPosition).get(childPosition));
                            }
                        } else {
                            cartGoodsList.get(groupPosition).get(childPosition).getGoodsList().remove(shoppingCartGoods);
                        }
                        //处理推荐商品，如果本地商品删光了，那么只剩下推荐商品的数据
                        if (ArrayUtil.isHaveData(cartGoodsList)) {//如果购物车还有商品
                            if (cartGoodsList.size() == 1) {
                                if (cartGoodsList.get(0).get(0).isRecommend()) {//如果当前购物车只剩下推荐商品
                                    isContinue = false;
                                    expandAddHeadView(true);
                                }
                            }
                        } else {
                            isContinue = false;
                            expandAddHeadView(false);

                        }

                        // The local list is already pruned at this point. The bottom bar's
                        // visibility follows isContinue, and the server-side delete receives the
                        // items built from the deleted row.
                        presenter.deleteGoods(shoppingCartGoods);
                        refreshBottomCb(isContinue);
                        presenter.deleteCartGoods(presenter.getItems(shoppingCartGoods), false);

                        break;
                    // Selection or quantity change. It updates the tab badge and the totals, then
                    // appends the item number and real quantity to the global comma-terminated
                    // builders. For example, two changes to item 1001 with quantities 2 and then 3
                    // append "1001,1001," and "2,3,".
                    case 4:
                    case 5:
                        MainAct.instance.setCartCount();//更新tab购物车的数量
                        refreshCbSelectAll();
                        AppSetting.getChangeGoodsItemNo().append(shoppingCartGoods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(shoppingCartGoods.getRealQty()).append(",");
                        if (MainAct.instance != null) {
                            MainAct.instance.refreshUnified();
                        }
                        break;
                    default:
                        break;
                }
            });
            //设置全选该组下的所有商品的点击事件监听器
            adapter.setGroupCbClickListener(new MyExpandListAdapter.OnGroupCbClickListener() {
                // The adapter has already changed the group's rows, so this only redraws the list
                // and recomputes the totals.
                @Override
                public void groupCbClickListener(int groupPosition) {
                    adapter.notifyDataSetChanged();
                    refreshCbSelectAll();
                }
            });

            adapter.setCartClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records an add-to-cart. The toast appears at once if the list is at the top;
                    // otherwise isTop shows it later.
                    isHaveAddCart = true;
                    if (isScrollTop) {
                        ToastUtils.showTopToast("轻轻下拉，查看新增商品", layout_top.getMeasuredHeight());
                        isHaveAddCart = false;
                    }
                }
            });

            expandListViewCart.setAdapter(adapter);
        }
    }

    /**
     * Sums the selected price, kinds and count over every non-recommend row. The select-all box
     * stays checked only if every such row isChecked, so with no real rows it ends up checked. For
     * example, two checked rows priced 12.5 and 7.5 give 20 and a checked box; if one of them is
     * unchecked, the box turns off.
     */
    private void refreshCbSelectAll() {
        allChoosePrice = 0;
        allChooseNum = 0;
        allChooseKind = 0;
        boolean isRefreshCb = true;
        for (List<CartGoods> cartGoods : cartGoodsList) {
            for (CartGoods shoppingCartGoods : cartGoods) {
                if (shoppingCartGoods.isRecommend()) {//推荐商品
                    continue;
                }

                if (!shoppingCartGoods.isChecked()) {//存在未选中商品
                    isRefreshCb = false;
                }
                allChoosePrice = allChoosePrice + shoppingCartGoods.getAllCheckPrice();
                allChooseKind = allChooseKind + shoppingCartGoods.getAllCheckKind();
                allChooseNum = allChooseNum + shoppingCartGoods.getAllCheckNum();
            }
        }


        //重置底部的数据
        setBottomText();
        cbSelectAll.setChecked(isRefreshCb);
    }

    private void setBottomText() {
        // getIntOrDoubleString formats the totals. The pay button gets the gray background
        // whenever the selected count is zero or below.
        tvOrderPrice.setText("￥" + StringUtil.getIntOrDoubleString(allChoosePrice));
        tvToPay.setText("去结算(" + StringUtil.getIntOrDoubleString(allChooseKind) + ")");
        tvGoodsTypeCount.setText("共" + StringUtil.getIntOrDoubleString(allChooseNum) + "件单品");
        if (allChooseNum <= 0) {
            tvToPay.setBackgroundResource(R.drawable.bg_gray_cart);
        } else {
            tvToPay.setBackgroundResource(R.drawable.bg_theme_cart);
        }
    }

    @Override
    public void showLoding() {
        bShowLoading(true, "正在加载中...");
    }

    @Override
    public void hideLoging() {
        bHideLoading();
    }

    @Override
    public void showNewLoading() {
        bShowNewLoading(false);
    }

    @Override
    public void hideNewLoading() {
        bHideNewLoading();
    }

    /**
     * Answer to the checkout check. For TP rows, any value other than "0" marks the row orderable
     * with "1". Normal rows take their flag from the cold parameter, and the other TP rows take it
     * from the hot parameter. Non-TP rows are left unchanged. It then continues to goToPayAct.
     */
    @Override
    public void setCouldReplenishment(String cHotCouldReplenishment, String cColdCouldReplenishment) {
        for (List<CartGoods> cartGoods : cartGoodsList) {
            for (CartGoods shoppingCartGoods : cartGoods) {
                if (shoppingCartGoods.isTP()) {//推车销售的商品
                    if (shoppingCartGoods.isNormal()) {//常温商品
                        if ("0".equals(cColdCouldReplenishment)) {//不能下单0
                            shoppingCartGoods.setIsCouldReplenishment("0");
                        } else {//可以下单1
                            shoppingCartGoods.setIsCouldReplenishment("1");
                        }
                    } else {//冷链商品
                        if ("0".equals(cHotCouldReplenishment)) {//不能下单0
                            shoppingCartGoods.setIsCouldReplenishment("0");
                        } else {//可以下单1
                            shoppingCartGoods.setIsCouldReplenishment("1");

                        }
                    }
                }
            }
        }
        goToPayAct();
    }

    @Override
    public void setAllCartGoods(List<CartGoods> allCartGoods) {
        // The placeholder is removed first, so a later expandAddHeadView adds it only once.
        expandListViewCart.removeHeaderView(convertView);
        this.allCartGoods = allCartGoods;
        if (ArrayUtil.isHaveData(this.allCartGoods)) {
            presenter.getCartGoodsList(this.allCartGoods);
        } else {
            swipeRefresh_cartNew.setRefreshing(false);

            // Cleared before refreshBottomCb so the empty cart hides the bottom bar.
            // Recommendations are still requested so the empty cart shows them.
            cartGoodsList.clear();
            refreshBottomCb(false);
            if (!isOnLoad) {
                pageIndex = 1;
                presenter.getCartRecommend(pageIndex);
                isOnLoad = true;
            }
        }
    }

    @Override
    public void setCartGoodsList(List<List<CartGoods>> cartGoodsList) {
        swipeRefresh_cartNew.setRefreshing(false);

        // Replaces the list reference and hands it to the adapter. The bottom bar is shown only if
        // groups exist. The recommendation page requested next is appended to this same list.
        this.cartGoodsList = cartGoodsList;
        adapter.setCartGoodsList(cartGoodsList);
        adapter.notifyDataSetChanged();

        refreshBottomCb(ArrayUtil.isHaveData(this.cartGoodsList));

        if (!isOnLoad) {
            pageIndex = 1;
            presenter.getCartRecommend(pageIndex);
            isOnLoad = true;
        }
    }

    /**
     * When shown, every group is expanded so its rows are visible, and the totals are recomputed.
     * The tab badge is refreshed in both cases.
     */
    private void refreshBottomCb(boolean isShow) {
        if (isShow) {
            rlCartBottom.setVisibility(View.VISIBLE);
            for (int i = 0; i < cartGoodsList.size(); i++) {
                expandListViewCart.expandGroup(i);
            }
            refreshCbSelectAll();
        } else {
            rlCartBottom.setVisibility(View.GONE);
        }

        MainAct.instance.setCartCount();
        if (MainAct.instance != null) {
            MainAct.instance.refreshUnified();
        }
    }

    @Override
    public void setRecommendGoods(List<Goods> goodsesData, int allGoodsNum) {
        // With no cart groups, the placeholder is sized by whether any recommendations came back.
        if (!ArrayUtil.isHaveData(cartGoodsList)) {
            expandAddHeadView(ArrayUtil.isHaveData(goodsesData));
        }
        if (ArrayUtil.isHaveData(goodsesData)) {

            // Page 1 starts the recommendation list over. Later pages append to it, and
            // recommendCartGoods shares this same list.
            if (pageIndex == 1) {
                recommendGoods.clear();
            }

            this.allGoodsNum = allGoodsNum;

            recommendGoods.addAll(goodsesData);
            if (pageIndex == 1) {
                recommendCartGoods = new CartGoods();
                recommendCartGoods.setRecommend(true);
                // Once the loaded count reaches the total, the row is marked as ended and an empty
                // Goods is appended as the end marker. For example, with a total of 25 and pages
                // of 10, page 1 leaves 10 (not ended) and page 3 reaches 25, which sets end and
                // makes the size 26.
                if (recommendGoods.size() >= allGoodsNum) {
                    recommendCartGoods.setEnd(true);
                    recommendGoods.add(new Goods());
                } else {
                    recommendCartGoods.setEnd(false);
                }
                // The recommend row uses the fixed promotion number "noPromotion".
                recommendCartGoods.setCurPromotionNo("noPromotion");
                recommendCartGoods.setGoodsList(recommendGoods);
                List<CartGoods> recommendList = new ArrayList<>();
                recommendList.add(recommendCartGoods);
                cartGoodsList.add(recommendList);
                for (int i = 0; i < cartGoodsList.size(); i++) {
                    expandListViewCart.expandGroup(i);
                }
            } else {
                if (recommendGoods.size() >= allGoodsNum) {
                    recommendCartGoods.setEnd(true);
                    recommendCartGoods.getGoodsList().add(new Goods());
                }
            }

            adapter.notifyDataSetChanged();
        }
        isOnLoad = false;
    }

    /**
     * Clears the laid-out children and adds the placeholder header. With nothing to show, its
     * height is the screen minus the navigation bar, title bar and status bar. For example, 1920 -
     * 120 - 150 - 60 = 1590. When recommendations follow, it takes a quarter of the screen height.
     */
    private void expandAddHeadView(boolean isHaveItems) {
        if (!isHaveItems) {
            expandListViewCart.removeAllViewsInLayout();
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtil.getScreenHeight(getContext()) - navigationBarHeight - layout_top.getMeasuredHeight() - WindowUtil.getStatusHeight(getContext())));
        } else {
            expandListViewCart.removeAllViewsInLayout();
            convertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, WindowUtil.getScreenHeight(getContext()) / 4));
        }
        expandListViewCart.addHeaderView(convertView);
    }

    @Override
    public void deleteSuccess() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topRight:
                // The confirm dialog only opens when the global cart map has entries. Its answer
                // comes back through onDismiss with type 1.
                if (!ArrayUtil.isEmpty(Constant.getCartGoodsesMap())) {
                    Dialog_Custom customDialog = new Dialog_Custom(getActivity(), this, "确定清除购物车吗？", "取消", "确定", 1);
                    customDialog.showDialog();
                }
                break;
            case R.id.cb_selectAll:
                // The click has already toggled the checkbox, so its new state is applied to every
                // row.
                boolean isCheckedAll = cbSelectAll.isChecked();
                cbSelectAll.setChecked(isCheckedAll);
                setCbSelectListener(isCheckedAll);

                break;
            case R.id.tv_checkAll:
                // The label is not the checkbox itself, so it flips the box by hand and then
                // applies the new state.
                cbSelectAll.setChecked(!cbSelectAll.isChecked());
                setCbSelectListener(cbSelectAll.isChecked());
                break;

            case R.id.tv_toPay:
                // Checkout needs at least one selected item. The presenter answers through
                // setCouldReplenishment.
                if (allChooseNum > 0) {
                    presenter.getIsCouldReplenishment();
                } else {

                    ToastUtils.showToast("请选择下单商品~");
                }
                break;
            case R.id.ll_scanBuy:
                openActivity(ScanBuyActivity.class, null);
                break;
        }
    }

    /**
     * Sets every non-recommend row to the given state. Totals are summed only when selecting;
     * deselecting leaves them at zero.
     */
    private void setCbSelectListener(boolean selectState) {
        allChoosePrice = 0;
        allChooseNum = 0;
        allChooseKind = 0;
        for (List<CartGoods> cartGoods : cartGoodsList) {
            for (CartGoods shoppingCartGoods : cartGoods) {
                if (shoppingCartGoods.isRecommend()) {//推荐商品
                    continue;
                }
                shoppingCartGoods.setChecked(selectState);
                if (selectState) {
                    allChoosePrice = allChoosePrice + shoppingCartGoods.getAllCheckPrice();
                    allChooseKind = allChooseKind + shoppingCartGoods.getAllCheckKind();
                    allChooseNum = allChooseNum + shoppingCartGoods.getAllCheckNum();
                }
            }
        }

        //重置底部的数据
        setBottomText();
        adapter.notifyDataSetChanged();
    }


    /**
     * Builds one CartPopBean per non-recommend group. The group's first row supplies its source,
     * replenishment flag, order type and start price, so every group is expected to hold at least
     * one row.
     */
    private void goToPayAct() {
        List<CartPopBean> cartPopBeans = new ArrayList<>();
        for (List<CartGoods> cartGoods : cartGoodsList) {//获取全部的数据，包括TC和TP,并包装成popBean
            double allGoodsPrice = 0;
            int goodsType = 0;
            double allGoodsNum = 0;
            CartPopBean popBean = new CartPopBean();
            CartGoods cartGoods1 = cartGoods.get(0);
            List<GoodsPageInfoBean> chooseGoods = new ArrayList<>();

            if (!cartGoods1.isRecommend()) {
                for (CartGoods shoppingCartGoods : cartGoods) {
                    allGoodsPrice = allGoodsPrice + shoppingCartGoods.getAllCheckPrice();
                    goodsType = goodsType + shoppingCartGoods.getAllCheckKind();
                    allGoodsNum = allGoodsNum + shoppingCartGoods.getAllCheckNum();
                    chooseGoods.addAll(shoppingCartGoods.getChooseGoodsPageInfoList());
                }
                StringBuffer stringBuffer = new StringBuffer();
                for (GoodsPageInfoBean pageInfoBean : chooseGoods) {
                    stringBuffer.append(pageInfoBean.getItemNo()).append(",");
                }
                // Drops the trailing comma, so "11,12," becomes "11,12". With no chosen goods,
                // itemNos stays unset.
                if (stringBuffer.length() > 1) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    popBean.setItemNos(stringBuffer.toString());
                }

                popBean.setCouldReplenishment(cartGoods1.getIsCouldReplenishment());
                popBean.setItems(Tools.getGson().toJson(chooseGoods));
                popBean.setOrderPrice(allGoodsPrice + "");
                popBean.setGoodsTypeCount(goodsType + "");
                popBean.setGoodsCount(allGoodsNum + "");
                popBean.setSourceName(cartGoods1.getSourceName());
                popBean.setSourceNo(cartGoods1.getSourceNo());
                // Order type 0 is a TP normal group and 1 is any other TP group; both take the
                // start price from their temperature threshold. Type 2 is a non-TP group and uses
                // the row's own start price.
                if (cartGoods1.isTP()) {
                    if (cartGoods1.isNormal()) {
                        popBean.setOrderType(0);
                        popBean.setStartPrice(cartGoods1.getNormalTemperature());
                    } else {
                        popBean.setOrderType(1);
                        popBean.setStartPrice(cartGoods1.getRefrigeration());
                    }
                } else {
                    popBean.setOrderType(2);
                    popBean.setStartPrice(cartGoods1.getStartPrice());
                }
                cartPopBeans.add(popBean);
            }
        }

        // Stored globally for the popup to read.
        Constant.setCartPopBeans(cartPopBeans);
        if (cartPopupWindow == null) {
            // Created once, with the sheet numbers the presenter holds at that moment.
            cartPopupWindow = new CartPopupWindow(getActivity(), presenter.normalSheetNo, presenter.coldSheetNo);
        }

        // Goes straight to payment only when there is exactly one order and its flag is not "0".
        // Every other case, including no orders, opens the popup. For example, one order of 48
        // against a start price of 50 only shows the start-price toast.
        if (ArrayUtil.isHaveData(cartPopBeans) && cartPopBeans.size() == 1 && !"0".equals(cartPopBeans.get(0).getCouldReplenishment())) {//只有一单时直接进入支付
            CartPopBean popBean = cartPopBeans.get(0);
            if (Double.valueOf(popBean.getGoodsCount()) <= 0) {
                ToastUtils.showToast("您还未选择商品");
            } else if (Double.valueOf(popBean.getOrderPrice()) < Double.valueOf(popBean.getStartPrice())) {
                ToastUtils.showToast("未达到起送价");
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("items", popBean.getItems());
                bundle.putString("itemNos", popBean.getItemNos());
                bundle.putString("stockType", popBean.getOrderType() + "");
                bundle.putString("sourceNo", popBean.getSourceNo());
                bundle.putString("couldReplenishment", "");
                // Order type 0 uses the normal replenishment sheet; types 1 and 2 use the cold
                // one.
                if ("0".equals(popBean.getOrderType() + "")) {
                    bundle.putString("replenishSheet", presenter.normalSheetNo);
                } else {

                    bundle.putString("replenishSheet", presenter.coldSheetNo);
                }
                Tools.openActivity(activity, Act_Pay.class, bundle);
            }
        } else {//弹出购物车
            cartPopupWindow.showPopupWindow(rlFraCartNew);
        }
    }

    @Override//清空购物车dialog回调,
    public void onDismiss(int type) {
        switch (type) {
            // Confirmed: the cart is emptied through the presenter and cleared locally.
            case 1://确定
                presenter.emptyTheShoppingCart();//清除购物车
                cartGoodsList.clear();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment becomes visible. When it is hidden, the page statistics
        // end and an MJQ is posted.
        if (!hidden) {
            refresh();
            StatService.onPageStart(getContext(), "“购物车”模块");

        } else {
            StatService.onPageEnd(getContext(), "“购物车”模块");

            EventBus.getDefault().post(new MJQ());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartEvent(CartEvent event) {
        // Delivered on the main thread. Type "0" also resets the global pop beans before
        // reloading.
        if ("0".equals(event.getType())) {
            Constant.cartPopBeans = new ArrayList<>();
        }
        refresh();
    }

    /**
     * Clears the groups and gives the adapter the emptied list, then reloads goods and promotions.
     * Resetting pageIndex makes the next recommendation page rebuild the group from page 1.
     */
    public void refresh() {
        pageIndex = 1;
        cartGoodsList.clear();
        adapter.setCartGoodsList(cartGoodsList);
        presenter.getAllPromotion(false);//获取所有的商品以及购物车的促销
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when registered, so this is skipped if no registration took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        StatService.onPageEnd(getContext(), "“购物车”模块");
    }
}
