/*
 * Shows the shopping cart as stacked order sections: one for the local branch's normal goods, one
 * for its cold goods (stock types 1–3), and one for each other seller. Loading starts with
 * presenter.getIsCouldReplenishment; setCouldReplenishment then asks for cart info or promotions,
 * and setData builds each CartContentView and requests page 1 of recommended goods.
 * setRecommendGoods adds or updates a grid and a footer, and scrolling near the bottom asks for
 * the next page. Barcodes from the scanner are matched against the cart or searched, and the
 * results are shown in a PDA popup. A draggable button shows the order count, and a tap on it
 * opens the order popup.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.CartEvent;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.MJQ;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.order_pay.scan_buy.ScanBuyActivity;
import com.belvonia.mall.utils.system.AnimationUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseCartPopupWindow;
import com.belvonia.mall.utils.view.CartPopupWindow;
import com.belvonia.mall.utils.view.MyScanner;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.WindowUtil;
import com.belvonia.mall.view.MyGridView;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view and also takes dialog buttons, scanned barcodes, PDA popup buttons
 * and scroll-view touches, so all these callbacks read and write the same fields below.
 */
public class CartFragment extends BaseMVPFragment<ICartView, CartPresenter> implements ICartView, Dialog_Custom.ICustomDialog, MyScanner.IBarcode, BaseCartPopupWindow.BtnClickListener,
        View.OnTouchListener {
    /**
     * Root view from initView; it is also the anchor for the PDA popup.
     */
    private View view;
    /**
     * Floating button showing the number of order sections; myOnTouchListener lets it be dragged,
     * and a short tap on it opens cartPopupWindow.
     */
    private Button btn_orderCount;
    /**
     * 将订单布局加入到里面
     */
    private LinearLayout ll_content;
    /**
     * 购物车实体对象列表
     */
    private List<OrderView> orderViews = new ArrayList<>();
    /**
     * 所有单第
     */
    private List<CartContentView> contentViews = new ArrayList<>();
    private MyScanner scanner;
    /**
     * 标识 见CartContentView
     */
    private int tag = -1;
    /**
     * 正常商品列表
     */
    List<Goods> normalGoodses = new ArrayList<>();
    /**
     * 低温商品列表
     */
    List<Goods> refrigerationGoodses = new ArrayList<>();
    /**
     * 跨店商品列表
     */
    List<List<Goods>> listGoods = new ArrayList<>();
    /**
     * 是否无数据
     */
    private boolean isNoFind = false;
    /**
     * 推荐购物车商品列表
     */
    private List<Goods> cartRecommendGoods = new ArrayList<>();
    /**
     * 购物车推荐商品的适配器
     */
    private CartRecommendAdapter cartRecommendAdapter;
    /**
     * 是否本地配送
     */
    private String couldReplenishment;
    /**
     * 低温是否本地配送
     */
    private String coldCouldReplenishment;
    /**
     * 标记是否以及加载了更多推荐商品
     */
    private boolean isOnLoad = false;
    /**
     * True once the recommendation grid is in ll_content; scroll paging runs only while it is set,
     * and setRecommendGoods appends pages instead of rebuilding while it is set.
     */
    private boolean isAlreadyRecommend = false;
    /**
     * 页面数
     */
    private int pageIndex = 1;
    /**
     * Total recommendation count reported with the last page; stays -1 until the first page
     * arrives.
     */
    private int allGoodsNum = -1;
    /**
     * 如果是true 就不继续向下拉取了
     */
    private boolean isEnd = false;
    /**
     * Anchor view for cartPopupWindow.
     */
    private RelativeLayout rl_fraCart;
    /**
     * 底部
     */
    View foot;
    /**
     * Footer shown in place of foot once isEnd is set.
     */
    View alreadyFoot;
    /**
     * 加载的小动画
     */
    ImageView iv_small_loading;
    /**
     * 动画效果
     */
    private RotateAnimation animation;
    /**
     * 下拉刷新
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 无数据
     */
    View no_find;
    LinearLayout ll_noFind;
    /**
     * Scroll position here drives both the recommendation paging and the "pull down to see new
     * items" hint.
     */
    private ScrollView sv_content;
    /**
     * 判断加入购物车时是否在顶部
     */
    private boolean isScrollTop;
    /**
     * 是否已经加入购物车，并且不在顶部，如果不是顶部就提示
     */
    private boolean isHaveAddCart;
    /**
     * PDA 扫描的商品列表
     */
    private List<Goods> mPDAGoods;
    /**
     * 当扫描后展示列表
     */
    private BaseCartPopupWindow mPDAPopupWindow;
    /**
     * Created on the first tap of btn_orderCount with the presenter's sheet numbers at that
     * moment, then reused.
     */
    private CartPopupWindow cartPopupWindow;
    /**
     * 导航栏的高度
     */
    private int navigationBarHeight;
    /**
     * 处理滑动事件
     */
    private int lastX;
    /**
     * Raw screen position of the previous touch event; each move shifts the button by the
     * difference from it.
     */
    private int lastY;
    /**
     * Bounds of the dragged button after clamping, passed to View.layout.
     */
    private int right;
    private int bottom;
    private int left;
    private int top;
    /**
     * Size of rl_content read at each press and used as the drag limits.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Time of ACTION_DOWN, used to tell a tap from a drag.
     */
    private long touchTime;
    /**
     * Position where the press began, compared with the last position on release.
     */
    private int startX;
    private int startY;
    /**
     * Container whose width and height bound the button drag.
     */
    private RelativeLayout rl_content;
    /**
     * Top bar; its measured height sets the toast offset and is subtracted when sizing the empty
     * view.
     */
    private View layout_top;

    @Override
    protected View initView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fra_cart, null);
        return view;
    }

    @Override
    public CartPresenter initPresenter() {
        return new CartPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // getArguments() must carry this value; addNoFind subtracts it when it sizes the empty
        // view.
        navigationBarHeight = getArguments().getInt("navigationBarHeight");
        // Registers so that onCartEvent gets CartEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        setTitle("购物车");
        bSetNofindText("购物车是空的，快去逛逛吧！");
        initTopRightImg(R.mipmap.delete_new);
        hideBack();
        scanner = new MyScanner(this);
        //订单列表
        Constant.cartPopBeans = new ArrayList<>();
        // Starts true so a tap on a recommended item before any touch on the scroll view shows the
        // hint at once; the first touch sets it false.
        isScrollTop = true;
        layout_top = view.findViewById(R.id.layout_top);
        sv_content = (ScrollView) view.findViewById(R.id.sv_content);
        ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
        rl_content = (RelativeLayout) view.findViewById(R.id.rl_content);
        rl_fraCart = (RelativeLayout) view.findViewById(R.id.rl_fraCart);
        btn_orderCount = (Button) view.findViewById(R.id.btn_orderCount);
        // onTouch here clears isScrollTop and shows any pending hint.
        sv_content.setOnTouchListener(this);
        // 滑到底部附近时加载下一页推荐商品
        sv_content.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Gap between the bottom of the last child and the bottom of the visible area, e.g.
            // child bottom 3000, height 1800, scrollY 1150 gives 50, which is within 60 and asks
            // for the next page.
            if (sv_content.getChildAt(sv_content.getChildCount() - 1).getBottom() - (sv_content.getHeight()
                    + sv_content.getScrollY()) <= 60) {
                // isOnLoad is set before the request so repeated scroll callbacks don't ask for
                // the same page twice; setRecommendGoods clears it.
                if (isAlreadyRecommend && !isOnLoad && !isEnd) {
                    pageIndex++;
                    isOnLoad = true;
                    presenter.getCartRecommend(pageIndex);
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh_cart);
        // 设置下拉刷新的监听事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshListener();
            }
        });
        // The button uses its own listener so it can be dragged and tapped.
        btn_orderCount.setOnTouchListener(myOnTouchListener);
        // The "init" source makes setCouldReplenishment go on to getShoppingCartInfo.
        presenter.getIsCouldReplenishment("init", true);
    }

    /**
     * 下拉刷新监听事件
     */
    private void refreshListener() {
        // Same reset as refreshCart, but with the "init" source the presenter reloads cart info
        // instead of promotions.
        if (null != presenter) {
            Constant.cartPopBeans = new ArrayList<>();
            isScrollTop = true;
            isAlreadyRecommend = false;
            // Removes old sections first; setData appends to the goods lists and to ll_content, so
            // skipping this would duplicate them.
            clearCart();
            presenter.getIsCouldReplenishment("init", false);
            btn_orderCount.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新购物车
     */
    public void refreshCart() {
        // Uses the "refreshCart" source, so setCouldReplenishment follows up with getAllPromotion
        // instead of getShoppingCartInfo.
        if (null != presenter) {
            Constant.cartPopBeans = new ArrayList<>();
            isScrollTop = true;
            isAlreadyRecommend = false;
            clearCart();
            btn_orderCount.setVisibility(View.GONE);
            presenter.getIsCouldReplenishment("refreshCart", false);
        }
    }

    @Override
    public void setCouldReplenishment(String source, String coldCouldReplenishment, String cartCouldReplenishment) {
        // Any value other than "0", including null, is stored as "1".
        if ("0".equals(coldCouldReplenishment)) {
            this.coldCouldReplenishment = "0";
        } else {
            this.coldCouldReplenishment = "1";
        }
        if ("0".equals(cartCouldReplenishment)) {
            this.couldReplenishment = "0";
        } else {
            this.couldReplenishment = "1";
        }
        // The source passed to getIsCouldReplenishment chooses the next presenter call; any other
        // source stops here.
        if ("init".equals(source)) {
            presenter.getShoppingCartInfo();
        } else if ("refreshCart".equals(source)) {
            presenter.getAllPromotion();
        }
    }

    @Override
    public void changeOrderNumber() {
        // Only updates or hides the button; it never makes it visible again.
        if (!ArrayUtil.isEmpty(Constant.cartPopBeans)) {
            btn_orderCount.setText("共计" + Constant.cartPopBeans.size() + "单");
        } else {
            btn_orderCount.setVisibility(View.GONE);
        }
    }

    /**
     * 展示购物车的数据
     *
     * @param sellerPriceMap 展示数据源
     */
    @Override
    public void setData(Map<String, List<Goods>> sellerPriceMap) {
        isNoFind = false;
        // Ends the swipe spinner started by refreshListener.
        if (swipeRefreshLayout.isRefreshing()) {//刷新购物车使用
            swipeRefreshLayout.setRefreshing(false);
        }
        // An empty or null map shows the empty state and builds no sections.
        if (ArrayUtil.isEmpty(sellerPriceMap)) {
            noFind();
            return;
        }
        Iterator<String> sellerNos = sellerPriceMap.keySet().iterator();
        while (sellerNos.hasNext()) {
            String sellerNo = sellerNos.next();
            List<Goods> goodses = sellerPriceMap.get(sellerNo);
            if (!ArrayUtil.isEmpty(goodses)) {
                // Goods of the logged-in branch are split by stock type; each other seller's goods
                // are copied into a new list of their own.
                if (Constant.getAdmin().getDbBranchNo().equals(sellerNo)) {
                    for (int i = 0; i < goodses.size(); i++) {
                        Goods goods = goodses.get(i);
                        // Stock types "1", "2" and "3" go to the cold section; any other value,
                        // including null, goes to the normal section.
                        if ("1".equals(goods.getStockType()) || "2".equals(goods.getStockType()) || "3".equals(goods.getStockType())) {
                            refrigerationGoodses.add(goods);
                        } else {
                            normalGoodses.add(goods);
                        }
                    }
                } else {               //跨店商品
                    List<Goods> goodses2 = new ArrayList<>();
                    goodses2.addAll(goodses);
                    listGoods.add(goodses2);
                }
            }
        }
        // tag is the section's zero-based index; the fourth argument gives the section kind: 0
        // normal, 1 cold, 2 other seller.
        if (!ArrayUtil.isEmpty(normalGoodses)) {
            tag = 0;
            CartContentView contentView = new CartContentView(getActivity(), presenter, normalGoodses, 0, couldReplenishment, tag);
            contentView.initView();
            orderViews.add(contentView.orderView);
            ll_content.addView(contentView);
            contentViews.add(contentView);
        }
        if (!ArrayUtil.isEmpty(refrigerationGoodses)) {
            if (!ArrayUtil.isEmpty(normalGoodses)) {
                tag = 1;
            } else {
                tag = 0;
            }
            CartContentView contentViewlen = new CartContentView(getActivity(), presenter, refrigerationGoodses, 1, this.coldCouldReplenishment, tag);
            contentViewlen.initView();
            orderViews.add(contentViewlen.orderView);
            ll_content.addView(contentViewlen);
            contentViews.add(contentViewlen);
        }
        // Other-seller sections are numbered after the local ones, e.g. with normal and cold both
        // present list 0 gets tag 2, with only cold it gets 1, with neither it gets 0.
        for (int i = 0; i < listGoods.size(); i++) {
            if (!ArrayUtil.isEmpty(normalGoodses)) {
                tag = i + 1;
                if (!ArrayUtil.isEmpty(refrigerationGoodses)) {
                    tag = i + 2;
                }
            } else {
                if (!ArrayUtil.isEmpty(refrigerationGoodses)) {
                    tag = i + 1;
                } else {
                    tag = i + 0;
                }
            }
            CartContentView contentView1;
            List<Goods> goodsList = listGoods.get(i);
            if (!ArrayUtil.isEmpty(goodsList)) {
                contentView1 = new CartContentView(getActivity(), presenter, goodsList, 2, couldReplenishment, tag);
                contentView1.initView();
                orderViews.add(contentView1.orderView);
                ll_content.addView(contentView1);
                contentViews.add(contentView1);
            }
        }
        // After the loops tag is the index of the last section, so tag + 1 is the count, e.g.
        // normal, cold and two other sellers end at tag 3 and show "共计4单"; a negative tag hides
        // the button.
        if (Constant.getCartPopBeans() == null || tag < 0) {
            btn_orderCount.setVisibility(View.GONE);
        } else {
            btn_orderCount.setText("共计" + (tag + 1) + "单");
            btn_orderCount.setVisibility(View.VISIBLE);
        }
        // Recommendations restart at page 1; isOnLoad stays true until they arrive, which blocks
        // scroll paging meanwhile.
        pageIndex = 1;
        isOnLoad = true;
        presenter.getCartRecommend(pageIndex);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // The confirm dialog appears only when the cart map has goods; its button index 1
            // reaches onDismiss, which empties the cart.
            case R.id.ll_topRight://清空购物车
                if (!ArrayUtil.isEmpty(Constant.getCartGoodsesMap())) {
                    Dialog_Custom dialog = new Dialog_Custom(getActivity(), this, "确定清除购物车吗？", "取消", "确定", 1);
                    dialog.showDialog();
                }
                break;
            case R.id.ll_scanBuy:
                // ScanBuyActivity opens only after the camera runtime permission is granted.
                AndPermission.with(getActivity())
                        .runtime()
                        .permission("android.permission.CAMERA")
                        .onGranted(permissions -> {
                            openActivity(ScanBuyActivity.class, null);
                        })
                        .onDenied(permissions -> {
                            if (AndPermission.hasAlwaysDeniedPermission(getActivity(), "android.permission.CAMERA")) {
                            }
                        })
                        .start();
                break;
            default:
                break;
        }
    }

    @Override
    public void setOrderCount(int orderCount) {
    }

    @Override
    public void showLoding() {
        bShowLoading(false, "正在加载...");
    }

    @Override
    public void hideLoging() {
        bHideLoading();
    }

    /**
     * Either requests recommendations, whose arrival adds the empty view through
     * setRecommendGoods, or adds the empty view at once.
     */
    @Override
    public void noFind() {
        clearCart();//满足当购物车中有数据的时候在页面刷新接收到的数据为空
        isNoFind = true;
        if (AppSetting.isNew91) {
            pageIndex = 1;
            isOnLoad = true;
            isAlreadyRecommend = false;
            presenter.getCartRecommend(pageIndex);
        } else {
            addNoFind();
        }
        if (swipeRefreshLayout.isRefreshing()) {//刷新购物车
            swipeRefreshLayout.setRefreshing(false);
        }
        // Updates the cart count through the main activity's static instance.
        MainAct.instance.setCartCount();
        btn_orderCount.setVisibility(View.GONE);
        // Empties the shared list in place rather than replacing it, so holders of the same list
        // reference see it empty too.
        Constant.cartPopBeans.removeAll(Constant.cartPopBeans);
        Constant.cartPopBeans.clear();
    }

    /**
     * 清空购物车数据
     */
    private void clearCart() {
        // Removing every child of ll_content also drops the recommendation grid and footers, so
        // callers reset isAlreadyRecommend to have setRecommendGoods rebuild the grid rather than
        // update a detached one.
        normalGoodses.clear();
        refrigerationGoodses.clear();
        listGoods.clear();
        ll_content.removeAllViews();
    }

    @Override
    public void onDismiss(int btnIndex) {
        // Index 1 is the second button, "确定".
        if (1 == btnIndex) {
            presenter.emptyTheShoppingCart();
        }
    }

    @Override
    public void onResume() {
        // The scanner is opened in onResume and closed in onPause, so barcodes are only taken while
        // the fragment is in the foreground.
        scanner.openScanner();
        // Opening before super.onResume matches closing after super.onPause.
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Posts a new MJQ event on every hide or show of the fragment.
        EventBus.getDefault().post(new MJQ());
    }

    @Override
    public void onPause() {
        super.onPause();
        scanner.closeScanner();
    }

    /**
     * 扫描后得到条码 然后在购物车中查询匹配
     * 如果在购物车找到 加入PDA弹窗的商品列表并展示
     * 未在购物车中找到 按条码查询商品
     *
     * @param barcode 扫描得到的条码
     */
    @Override
    public void onGetBarcode(String barcode) {
        // Empty barcodes are ignored.
        if (!StringUtil.isEmpty(barcode)) {
            boolean isHave = false;
            // Only goods of the current source seller are searched, by item sub-number; the first
            // match is wrapped in a one-item list for addPDAGoods.
            if (!StringUtil.isEmpty(Constant.getSourceNo())) {
                List<Goods> goodsList = Constant.getCartGoodsesMap().get(Constant.getSourceNo());
                if (null != goodsList) {
                    for (int i = 0; i < goodsList.size(); i++) {
                        if (barcode.equals(goodsList.get(i).getItemSubno())) {
                            isHave = true;
                            List<Goods> goodsList1 = new ArrayList<Goods>();
                            goodsList1.add(goodsList.get(i));
                            addPDAGoods(goodsList1);
                            break;
                        }
                    }
                }
            }
            // A barcode with no match in that seller's goods goes to the presenter's item search.
            if (!isHave) {
                //不在购物车中就按条码查询商品
                presenter.itemSearch(barcode, false);
            }
        }
    }

    @Override
    public void addPDAGoods(List<Goods> goodsList) {
        // Only the first item's sub-number is checked against items already scanned; a repeat adds
        // nothing, but the popup is still shown.
        if (goodsList == null) {
            return;
        }
        if (this.mPDAGoods == null) {
            mPDAGoods = new ArrayList<>();
        }
        boolean isAdd = true; // 判断是不是已经扫描过？
        if (this.mPDAGoods != null) {
            for (int i = 0; i < this.mPDAGoods.size(); i++) {
                if (goodsList.get(0).getItemSubno().equals(this.mPDAGoods.get(i).getItemSubno())) {
                    isAdd = false;
                    break;
                }
            }
        }
        // The popup is built once with this fragment as its button listener and the presenter
        // attached, then reused.
        if (mPDAPopupWindow == null) {
            mPDAPopupWindow = new BaseCartPopupWindow(getActivity());
            mPDAPopupWindow.setOnClickListener(this);
            mPDAPopupWindow.setPresenter(presenter);
        }
        if (isAdd) {
            this.mPDAGoods.addAll(goodsList);
            mPDAPopupWindow.setPDAGoods(mPDAGoods);
        }
        mPDAPopupWindow.showPopupWindow(view);
    }

    @Override
    public void showGoodsDialog(List<Goods> goodsList, String sellerNo) {
        // Relies on mPDAPopupWindow having been created by an earlier addPDAGoods.
        mPDAPopupWindow.showGoodsDialog(goodsList, sellerNo);
    }

    /**
     * PDA弹窗的按钮点击回调
     *
     * @param type 按钮类型
     */
    @Override
    public void onBtnClickListenr(int type) {
        // Each button replaces the scanned list with a new empty one and hands it to the popup; 0
        // closes it, 1 closes it and switches the main activity to tab 3, 2 keeps it open to scan
        // more.
        switch (type) {
            case 0://关闭
                mPDAGoods = new ArrayList<>();
                mPDAPopupWindow.setPDAGoods(mPDAGoods);
                mPDAPopupWindow.dismiss();
                break;
            case 1://去支付
                mPDAGoods = new ArrayList<>();
                mPDAPopupWindow.setPDAGoods(mPDAGoods);
                mPDAPopupWindow.dismiss();
                MainAct.instance.setTabSelectionItem(3);
                break;
            case 2://清除商品 继续扫描
                mPDAGoods = new ArrayList<>();
                mPDAPopupWindow.setPDAGoods(mPDAGoods);
                break;
            default:
                break;
        }
    }

    @Override
    public void showCartMsgDialog(String msg) {
        // Message dialog with a single acknowledge button.
        Dialog_Custom dialog = new Dialog_Custom(getActivity(), msg, "我知道了", -1);
        dialog.showDialog();
    }

    /**
     * 将推荐的商品加载到界面上
     *
     * @param goodsList  推荐商品
     * @param ItemNumber 总数据量
     */
    @Override
    public void setRecommendGoods(List<Goods> goodsList, int ItemNumber) {
        // Clearing isOnLoad allows the next scroll-triggered page; the first page replaces the
        // held list and later pages append to it.
        isOnLoad = false;
        //为什么不直接传值给适配器呢？
        if (!isAlreadyRecommend) {
            cartRecommendGoods.clear();
        }
        cartRecommendGoods.addAll(goodsList);
        allGoodsNum = ItemNumber;
        // Loading ends when the held count reaches the total, e.g. pages of 10 with a total of 25:
        // 20 continues, 30 ends.
        if (cartRecommendGoods.size() >= ItemNumber) {
            isEnd = true;
        } else {
            isEnd = false;
        }
        // Runs before the grid is added so the empty view, when pending, sits above the
        // recommendations.
        addNoFind();
        // Footers are inflated once and reused across pages.
        if (foot == null) {
            foot = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_bottom, null);
        }
        if (iv_small_loading == null) {
            iv_small_loading = (ImageView) foot.findViewById(R.id.iv_small_loading);
        }
        if (alreadyFoot == null) {
            alreadyFoot = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_alreadybottom, null);
        }
        if (!ArrayUtil.isEmpty(cartRecommendGoods) && cartRecommendGoods.size() > 0) {
            // Takes the loading footer out before re-adding a footer so only one sits at the
            // bottom.
            ll_content.removeView(foot);
            // First page builds the grid and adds it to ll_content; later pages only refresh the
            // adapter.
            if (!isAlreadyRecommend) {
                animation = AnimationUtils.initRotate(animation);
                View view = LayoutInflater.from(getContext()).inflate(R.layout.cart_new_bottom, null);
                MyGridView gridView = (MyGridView) view.findViewById(R.id.gridView_cartBottom);
                gridView.setVerticalSpacing(20);
                gridView.setHorizontalSpacing(20);
                gridView.setPadding(25, 0, 25, 0);
                if (cartRecommendAdapter == null) {
                    cartRecommendAdapter = new CartRecommendAdapter(getContext());
                }
                // A tap in the grid marks a pending hint; if the view is still marked as at the
                // top it shows at once, otherwise onTouch shows it when the user scrolls back near
                // the top.
                cartRecommendAdapter.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isHaveAddCart = true;
                        if (isScrollTop) {
                            ToastUtils.showTopToast("轻轻下拉，查看新增商品", layout_top.getMeasuredHeight());
                            isHaveAddCart = false;
                        }
                    }
                });
                cartRecommendAdapter.setGoodsList(cartRecommendGoods);
                gridView.setAdapter(cartRecommendAdapter);
                ll_content.addView(view);
                // This branch runs only while the flag is false, so it becomes true.
                isAlreadyRecommend = !isAlreadyRecommend;
            } else {
                cartRecommendAdapter.setGoodsList(cartRecommendGoods);
                cartRecommendAdapter.notifyDataSetChanged();
            }
            // At the end the spinner stops and the end footer is shown; otherwise the loading
            // footer spins.
            if (isEnd) {
                ll_content.removeView(foot);
                if (iv_small_loading != null && animation != null) {
                    iv_small_loading.clearAnimation();
                }
                ll_content.addView(alreadyFoot);
            } else {
                if (iv_small_loading != null && animation != null) {
                    iv_small_loading.startAnimation(animation);
                }
                ll_content.addView(foot);
            }
        }
    }

    /**
     * 没有找到数据
     */
    private void addNoFind() {
        // Acts only once after noFind sets isNoFind; the view is inflated and set up on first use.
        if (isNoFind) {
            if (no_find == null) {
                no_find = LayoutInflater.from(getContext()).inflate(R.layout.no_find, null);
                ll_noFind = (LinearLayout) no_find.findViewById(R.id.ll_noFind);
                ll_noFind.setVisibility(View.VISIBLE);
                ll_noFind.setGravity(Gravity.CENTER);
                ll_noFind.setBackgroundColor(getResources().getColor(R.color.white));
                TextView tvText = (TextView) no_find.findViewById(R.id.tv_nofindText);
                tvText.setText("购物车是空的");
            }
            // With recommendations below it the empty view takes a quarter of the screen;
            // otherwise it fills the space left after the nav bar, top bar and status bar, e.g.
            // 1920 − 126 − 150 − 60 = 1584.
            if (!ArrayUtil.isEmpty(cartRecommendGoods) && cartRecommendGoods.size() > 0) {
                ll_noFind.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        WindowUtil.getScreenHeight(getContext()) / 4));
            } else {
                ll_noFind.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        WindowUtil.getScreenHeight(getContext()) - navigationBarHeight - layout_top.getMeasuredHeight() -
                                WindowUtil.getStatusHeight(getContext())));
            }
            sv_content.setVisibility(View.VISIBLE);
            ll_content.addView(no_find);
            // Cleared so later pages don't add the empty view again.
            isNoFind = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded so unregister runs only when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartEvent(CartEvent cartEvent) {
        // Any CartEvent reloads the whole cart with promotions.
        refreshCart();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the scroll view clears isScrollTop; returning false lets the ScrollView
        // still scroll.
        isScrollTop = false;
        /**
         * 滚到顶部后立即提示
         */
        if (sv_content.getScrollY() <= 30 && isHaveAddCart) {
            // Within 30 px of the top with an item added since the last hint, the hint shows now.
            ToastUtils.showTopToast("轻轻下拉，查看新增商品", layout_top.getMeasuredHeight());
            isHaveAddCart = false;
        }
        return false;
    }

    /**
     * 实现自由滑动 ，贴边设置
     */
    private View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int ea = event.getAction();
            switch (ea) {
                case MotionEvent.ACTION_DOWN:
                    // Container size is read at each press so the limits follow layout changes.
                    screenHeight = rl_content.getHeight();
                    screenWidth = rl_content.getWidth();
                    touchTime = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    startX = lastX;
                    startY = lastY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Offset since the previous event, not since the press.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;
                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    right = v.getRight() + dx;
                    bottom = v.getBottom() + dy;
                    // Clamps keep the button's size, e.g. width 200 in a 1080-wide container with
                    // left 950 gives right 1150, clamped to right 1080, left 880.
                    if (left < 0) {
                        left = 0;
                        right = left + v.getWidth();
                    }
                    if (right > screenWidth) {
                        right = screenWidth;
                        left = right - v.getWidth();
                    }
                    if (top < 0) {
                        top = 0;
                        bottom = top + v.getHeight();
                    }
                    if (bottom > screenHeight) {
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }
                    // View.layout moves the button only until the next layout pass; ACTION_UP
                    // stores the spot as margins so it stays there.
                    v.layout(left, top, right, bottom);
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    //点击事件
                    if ((System.currentTimeMillis() - touchTime) < 1000) {
                        if (Math.abs(startX - lastX) < 5 && Math.abs(startY - lastY) < 5) {
                            if (null == cartPopupWindow) {
                                cartPopupWindow = new CartPopupWindow(getActivity(), presenter.normalSheetNo, presenter.coldSheetNo);
                            }
                            cartPopupWindow.showPopupWindow(rl_fraCart);
                        }
                    }
                    // Fixes the dragged position as top-left margins in new layout params.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(v.getWidth(),v.getHeight());
                    layoutParams.setMargins(v.getLeft(),v.getTop(),0,0);
                    v.setLayoutParams(layoutParams);
                    break;
            }
            // Returns false so the event is not consumed here.
            return false;
        }
    };
}
