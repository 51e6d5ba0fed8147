/*
 * Drives the account ("mine") tab of the main screen, showing store, salesman, order-count,
 * coupon, balance and monthly-amount data in a header view above an endless two-column grid of
 * recommended goods. init() wires the header, the refresh layout and the grid, then asks the
 * presenter for order counts, salesman info, coupon sums and the first recommendation page. The
 * presenter answers through the IMainFraView callbacks (setOrderCount, setSalesman, setGoods and
 * so on), and setGoods rebuilds the grid state through initRcy(). Paging state is shared by the
 * refresh listener, the scroll listener and setGoods and must stay consistent across them. Header
 * clicks mostly open other activities, with the order lists told which category to show through a
 * "supplyFlag" string.
 */
package com.belvonia.mall.ui.main.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BaseMVPFragment;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.OrderCount;
import com.belvonia.mall.bean.UserMsg;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.about_login.changepass.ChangePassAct;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.goods_sheet.order.Act_Order;
import com.belvonia.mall.ui.home.notice.Act_Notice;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.ui.mine.balance.Act_Balance;
import com.belvonia.mall.ui.mine.batch.Act_Batch;
import com.belvonia.mall.ui.mine.box_search.Act_BoxSearch;
import com.belvonia.mall.ui.mine.collect.Act_Collect;
import com.belvonia.mall.ui.mine.coupon.Act_Coupon;
import com.belvonia.mall.ui.mine.display.Act_Display;
import com.belvonia.mall.ui.mine.exchange.Act_Exchange;
import com.belvonia.mall.ui.mine.integral.Act_Integral;
import com.belvonia.mall.ui.mine.invoice.Act_Invoice;
import com.belvonia.mall.ui.order_pay.scan_buy.ScanBuyActivity;
import com.belvonia.mall.utils.system.AnimationUtils;
import com.belvonia.mall.utils.system.AppManager;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.DateUtil;
import com.belvonia.mall.utils.system.SystemUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.UserChangePopupWindow;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * Also acts as the date-picker callback (ondataSelectSuccessd) and the confirm-dialog callback
 * (onDismiss) used by the logout flow.
 */
public class MainNewFragment extends BaseMVPFragment<IMainFraView, MainFraPresenter> implements IMainFraView, View.OnClickListener, Dialog_Custom.ICustomDialog, DateUtil.OnDateSelectListener {
    private TextView tv_ztMoney, tv_dhMoney, tv_thMoney;
    private TextView tv_dfk, tv_dsh, tv_startDate, tv_endDate, tv_version, tv_invoice;
    private TextView tv_coupon, tv_exchange, tv_msgCount, tv_branchName, tv_branchNo, tv_box, tv_branchAddress;
    private TextView tv_salesmanName, tv_salesmanTel, tv_callPhone, tv_memo, tv_balance;
    private LinearLayout ll_advice, ll_exitLogin, ll_display;
    private TextView tv_allOrder, tv_collect, tv_batch;
    private LinearLayout ll_salesman, ll_curMonthMoney, ll_curMonthMoneyTop, ll_coupon, ll_exchange, ll_serviceTel, ll_recommend;
    private LinearLayout ll_changePas, ll_integral;
    private View view_curMoneyLine, view_display, view_lineTop, viewAll, v_box;
    private RelativeLayout rl_message;
    private FrameLayout fl_dfk, fl_dsh, fl_ywc, fl_yqx, fl_yth, fl_zt, fl_dh, fl_th;
    private ImageView iv_mainShop, iv_scanBuy;
    /**
     * Kept only after setSalesman receives both a name and a phone; the call button does nothing
     * while this is still null or empty.
     */
    private String salesmanTel;
    /**
     * Range for the monthly amounts and for the date-filtered order lists (supplyFlag 6, 7, 8);
     * initialised in initCurView to the first of the current month through today.
     */
    private String endDate, startDate;

    /**
     * Accumulates every recommendation page received; it is cleared only when a swipe refresh is
     * in progress, and when the end is reached an empty Goods placeholder is appended as its last
     * element.
     */
    private List<Goods> goodsList = new ArrayList<Goods>();
    private SwipeRefreshLayout swipeRefresh_main;
    private RecyclerView rcy_main;
    /**
     * Header layout (head_main) holding the account widgets; it is inflated separately and
     * attached as the adapter's header view, so its children are looked up on it rather than on
     * viewAll.
     */
    private LinearLayout view;
    private BaseRecyclerAdapter<Goods> adapter;
    private RotateAnimation animation;
    /**
     * True while a recommendation request is outstanding; set after each
     * presenter.getCartRecommend call and cleared in setGoods, so the scroll listener cannot fire
     * a second request meanwhile.
     */
    private boolean isOnLoad = false;
    /**
     * Recommendation page to request next; starts at 1 and is reset to 1 by a swipe refresh.
     */
    private int pageIndex = 1;
    /**
     * Total count reported by the server in setGoods; -1 until the first response arrives.
     */
    private int allGoodsNum = -1;
    /**
     * Set once goodsList holds at least the reported total; stops scroll paging and switches the
     * footer to the "already at bottom" view.
     */
    private boolean isEnd = false;

    @Override
    protected View initView(LayoutInflater inflater) {
        viewAll = inflater.inflate(R.layout.fra_main_new, null);
        return viewAll;
    }

    @Override
    public MainFraPresenter initPresenter() {
        return new MainFraPresenter(this);
    }

    @Override
    protected void init(Bundle bundle) {
        // Paired with the StatService.onPageEnd calls in onDestroy and onHiddenChanged so the
        // page's visible time is tracked.
        StatService.onPageStart(getContext(), "“我的”模块");
        swipeRefresh_main = viewAll.findViewById(R.id.swipeRefresh_main);
        rcy_main = viewAll.findViewById(R.id.rcy_main);
        tv_msgCount = viewAll.findViewById(R.id.tv_msgCount);
        // The header must exist before initCurView looks up its children, and before initRcy adds
        // it to the adapter.
        view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.head_main, null);
        initCurView();
        initSwipeRefresh();
        initRcy();
        // These four requests run independently; their results arrive later through the
        // IMainFraView setters.
        presenter.searchOrderCount();
        presenter.findSalesManInfo();
        presenter.getUnusedCouponsSum();
        presenter.getCartRecommend(pageIndex);
        // Blocks scroll-triggered paging until setGoods answers this first request.
        isOnLoad = true;
    }

    private void initSwipeRefresh() {
        // Pull-to-refresh stays disabled until initRcy sees at least one recommended item.
        swipeRefresh_main.setEnabled(false);
        swipeRefresh_main.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing isEnd and restarting at page 1 lets paging resume; setGoods sees
                // isRefreshing() and clears the old list before appending the new first page.
                isEnd = false;
                pageIndex = 1;
                presenter.getCartRecommend(pageIndex);
                isOnLoad = true;
            }
        });
    }

    private void initCurView() {
        tv_branchName = view.findViewById(R.id.tv_branchName);
        tv_branchNo = view.findViewById(R.id.tv_branchNo);
        tv_box = view.findViewById(R.id.tv_box);
        v_box = view.findViewById(R.id.v_box);
        tv_branchAddress = view.findViewById(R.id.tv_branchAddress);
        tv_salesmanName = view.findViewById(R.id.tv_salesmanName);
        tv_salesmanTel = view.findViewById(R.id.tv_salesmanTel);
        ll_salesman = view.findViewById(R.id.ll_salesman);
        ll_display = view.findViewById(R.id.ll_display);
        view_display = view.findViewById(R.id.line_display);
        tv_version = view.findViewById(R.id.tv_version);
        ll_serviceTel = view.findViewById(R.id.ll_serviceTel);
        tv_invoice = view.findViewById(R.id.tv_invoice);

        iv_mainShop = view.findViewById(R.id.iv_mainShop);
        iv_scanBuy = view.findViewById(R.id.iv_scanBuy);
        ll_recommend = view.findViewById(R.id.ll_recommend);
        ll_curMonthMoneyTop = view.findViewById(R.id.ll_curMonthMoneyTop);
        view_curMoneyLine = view.findViewById(R.id.view_curMoneyLine);
        view_lineTop = view.findViewById(R.id.view_lineTop);
        ll_curMonthMoney = view.findViewById(R.id.ll_curMonthMoney);
        tv_ztMoney = view.findViewById(R.id.tv_ztMoney);
        tv_startDate = view.findViewById(R.id.tv_startDate);
        tv_endDate = view.findViewById(R.id.tv_endDate);
        tv_dhMoney = view.findViewById(R.id.tv_dhMoney);
        tv_thMoney = view.findViewById(R.id.tv_thMoney);
        tv_memo = view.findViewById(R.id.tv_memo);

        tv_dfk = view.findViewById(R.id.tv_dfk);
        tv_dsh = view.findViewById(R.id.tv_dsh);
        tv_coupon = view.findViewById(R.id.tv_coupon);
        tv_exchange = view.findViewById(R.id.tv_exchange);
        // Unlike the other widgets, the message entry lives in the fragment's root layout, not in
        // the header.
        rl_message = viewAll.findViewById(R.id.rl_message);
        tv_callPhone = view.findViewById(R.id.tv_callPhone);
        tv_allOrder = view.findViewById(R.id.tv_allOrder);
        tv_balance = view.findViewById(R.id.tv_balance);
        tv_collect = view.findViewById(R.id.tv_collect);
        tv_batch = view.findViewById(R.id.tv_batch);

        fl_dfk = view.findViewById(R.id.fl_dfk);
        fl_dsh = view.findViewById(R.id.fl_dsh);
        fl_ywc = view.findViewById(R.id.fl_ywc);
        fl_yqx = view.findViewById(R.id.fl_yqx);
        fl_yth = view.findViewById(R.id.fl_yth);
        fl_zt = view.findViewById(R.id.fl_zt);
        fl_dh = view.findViewById(R.id.fl_dh);
        fl_th = view.findViewById(R.id.fl_th);

        ll_coupon = view.findViewById(R.id.ll_coupon);
        ll_exchange = view.findViewById(R.id.ll_exchange);
        ll_integral = view.findViewById(R.id.ll_integral);
        ll_changePas = view.findViewById(R.id.ll_changePas);
        ll_advice = view.findViewById(R.id.ll_advice);
        ll_exitLogin = view.findViewById(R.id.ll_exitLogin);

        rl_message.setOnClickListener(this);
        tv_callPhone.setOnClickListener(this);
        tv_box.setOnClickListener(this);
        tv_allOrder.setOnClickListener(this);
        tv_balance.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_batch.setOnClickListener(this);

        fl_dfk.setOnClickListener(this);
        fl_dsh.setOnClickListener(this);

        fl_ywc.setOnClickListener(this);
        fl_yqx.setOnClickListener(this);
        fl_yth.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        fl_zt.setOnClickListener(this);
        fl_dh.setOnClickListener(this);
        fl_th.setOnClickListener(this);
        ll_coupon.setOnClickListener(this);
        ll_exchange.setOnClickListener(this);
        ll_integral.setOnClickListener(this);
        ll_changePas.setOnClickListener(this);
        ll_advice.setOnClickListener(this);
        ll_serviceTel.setOnClickListener(this);
        ll_exitLogin.setOnClickListener(this);
        ll_display.setOnClickListener(this);
        tv_invoice.setOnClickListener(this);

        iv_mainShop.setOnClickListener(this);
        iv_scanBuy.setOnClickListener(this);


        endDate = DateUtil.getNowDate_24();
        // Keeps the first eight characters of today's date and appends "01"; for a date written as
        // year-month-day with a four-digit year and separators, this gives the first day of the
        // current month.
        startDate = endDate.substring(0, 8) + "01";
        tv_startDate.setText(startDate);
        tv_endDate.setText(endDate);
        // The invoice entry is shown only when the common setting's invoice flag is exactly "1";
        // otherwise it keeps its layout default.
        if ("1".equals(Constant.getCommonSetting().getIsInvoice())) {
            tv_invoice.setVisibility(View.VISIBLE);
        }
        // A configured recharge name relabels the balance entry; with no name the layout's own
        // text stays.
        if (!StringUtil.isEmpty(Constant.getCommonSetting().getRechargeName())) {
            tv_balance.setText(Constant.getCommonSetting().getRechargeName());
        }

        // The box-code entry and its divider are always hidden here, so its click case is not
        // reachable from this screen as shown.
        tv_box.setVisibility(View.GONE);
        v_box.setVisibility(View.GONE);
        //门店信息
        String branchName = Constant.getAdmin().getBranchName();
        // Branch name and number rows are hidden rather than left blank when the admin record has
        // no value.
        if (!TextUtils.isEmpty(branchName)) {
            tv_branchName.setText(branchName + "");
        } else {
            tv_branchName.setVisibility(View.GONE);
        }
        String branchNo = Constant.getAdmin().getBranchNo();
        if (!TextUtils.isEmpty(branchNo)) {
            tv_branchNo.setText("编号：" + branchNo);
        } else {
            tv_branchNo.setVisibility(View.GONE);
        }
        //门店地址
        tv_branchAddress.setText(Constant.getAdmin().getAddress() + Constant.getAdmin().getLocation());
        //版本号
        tv_version.setText(SystemUtils.getAppVerson(getActivity()));
        // The service-phone row is revealed only when a customer telephone is configured; its
        // dialog reads the same value.
        if (!StringUtil.isEmpty(Constant.getAdmin().getCustomerTel())) {
            ll_serviceTel.setVisibility(View.VISIBLE);
        }
        // Registration enables searchOrderCountMsg; onDestroy unregisters only if still
        // registered.
        EventBus.getDefault().register(this);
    }

    /**
     * Runs once from init and again after every setGoods. The adapter, header and scroll listener
     * are created only on the first call; each call then inflates fresh footer views and pushes
     * goodsList into the adapter.
     */
    private void initRcy() {
        View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_bottom, null);

        ImageView goodsbottom = bottomView.findViewById(R.id.iv_small_loading);
        View alreadyBottomView = LayoutInflater.from(getContext()).inflate(R.layout.item_activity_alreadybottom, null);
        if (adapter == null) {
            // Grid of two columns; the shared rotate animation drives the loading spinner in the
            // footer.
            animation = AnimationUtils.initRotate(animation);
            RecyManager.setGridBase(getContext(), rcy_main, 0, 2);
            adapter = new BaseRecyclerAdapter<Goods>(getContext(), R.layout.item_activity) {
                @Override
                public void convert(BaseRecyclerHolder bHolder, final Goods item, final int position, boolean b) {
                    CardView card_activity = bHolder.getView(R.id.card_activity);
                    ImageView iv_goodsPic = bHolder.getView(R.id.iv_goodsPic);
                    StringUtil.initLayoutParams(MainNewFragment.this.getContext(), iv_goodsPic, position, card_activity, 1);
                    StringUtil.setReplenishing(bHolder.getView(R.id.fl_replenishing), item);

                    card_activity.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When the end is reached the last element is the empty placeholder
                            // Goods, so its card must not open a detail page.
                            if (!(isEnd && position == goodsList.size() - 1)) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("goods", item);
                                bundle.putInt("goodsType", 0);
                                openActivity(Act_GoodsDetailNew.class, bundle);
                                StatService.onEvent(MainNewFragment.this.getContext(), "recommendDetail", "推荐商品详情");
                            }
                        }
                    });
                    bHolder.setText(R.id.tv_goodsName, item.getItemName());
                    //加入购物车
                    bHolder.getView(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ChangeCountUtils.add returns the resulting quantity; only a positive
                            // result updates the main activity's cart badge and shows the toast
                            // and statistics event.
                            double newQty = ChangeCountUtils.add(item, MainNewFragment.this.getActivity());
                            if (newQty > 0) {
                                MainAct.instance.setCartCount();
                                ToastUtils.showSelfToast(MainNewFragment.this.getContext(), "", null);
                                StatService.onEvent(MainNewFragment.this.getContext(), "recommendAdd", "推荐商品加入购物车");
                            }

                        }
                    });
                    TextView tv_stockType = bHolder.getView(R.id.tv_stockType);
                    StringUtil.setStockType(tv_stockType, item, MainNewFragment.this.getContext());
                    StringUtil.setReturnGoods(MainNewFragment.this.activity, item, bHolder.getView(R.id.tv_enReturnGoods), bHolder.getView(R.id.tv_isProhibit), bHolder.getView(R.id.iv_returnGoods));
                    //促销
                    StringUtil.setPromotion(bHolder, item);
                    ImageView iv = bHolder.getView(R.id.iv_goodsPic);
                    StringUtil.setGoodsPic(iv, item, MainNewFragment.this.getContext());
                    /*新老价格*/
                    StringUtil.setOldAndNewPrice(item, (TextView) bHolder.getView(R.id.tv_price), bHolder.getView(R.id.tv_oldPrice));
                }
            };
            rcy_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Paging is checked only when scrolling comes to rest and the list has not
                    // ended.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !isEnd) {
                        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                        // The item count comes from the layout manager, so it includes the
                        // adapter's header and footer views; reaching the last position means the
                        // footer is visible.
                        int lastItem = manager.getItemCount();
                        int lastVisibleItem = manager.findLastVisibleItemPosition();
                        if (lastVisibleItem >= lastItem - 1) {
                            if (!isOnLoad) {
                                if (!ArrayUtil.isEmpty(goodsList) && goodsList.size() > 0) {
                                    // With a total of 25 and pages of 10 items, the list holds 10
                                    // after page 1 and 10 < 25, so page 2 is requested; once 25
                                    // are held setGoods marks the end and this path stops.
                                    pageIndex += 1;
                                    if (goodsList.size() < allGoodsNum) {
                                        presenter.getCartRecommend(pageIndex);
                                        isOnLoad = true;
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            adapter.addHeadView(view);
            // On the first call goodsList is still empty, so no footer is attached until goods
            // arrive.
            if (goodsList.size() > 0) {
                adapter.addFootView(bottomView);
            }
            rcy_main.setAdapter(adapter);
        }
        // With no goods the recommendation title stays hidden and refresh stays disabled.
        if (goodsList.size() > 0) {
            ll_recommend.setVisibility(View.VISIBLE);
            swipeRefresh_main.setEnabled(true);
            if (isEnd) {
                if (goodsbottom != null && animation != null) {
                    goodsbottom.clearAnimation();
                }
                // Appends one empty Goods as a placeholder row beside the "already at bottom"
                // footer; the card click handler skips this last position while isEnd is true.
                goodsList.add(new Goods());
                adapter.addAlreadyFootView(alreadyBottomView);
                adapter.setData(goodsList);
            } else {
                // The spinner animation runs on the newly inflated loading footer while more pages
                // may follow.
                if (goodsbottom != null && animation != null) {
                    goodsbottom.startAnimation(animation);
                }
                adapter.addFootView(bottomView);
                adapter.setData(goodsList);
            }
        }
    }

    /**
     * 获取未读消息数
     *
     * @param msgCount
     */

    public void setMsgCount(int msgCount) {
        // Zero or negative counts hide the unread badge instead of showing 0.
        if (msgCount <= 0) {
            tv_msgCount.setVisibility(View.GONE);
        } else {
            tv_msgCount.setVisibility(View.VISIBLE);
            tv_msgCount.setText(msgCount + "");
        }
    }

    /**
     * 加载业务员姓名电话
     *
     * @param salesman
     * @param salesmanTel
     */
    @Override
    public void setSalesman(String salesman, String salesmanTel) {
        // Both values are required; if either is missing the salesman row keeps its layout
        // visibility and the call button stays inert.
        if (StringUtil.isEmpty(salesman) || StringUtil.isEmpty(salesmanTel)) {
            return;
        }
        this.salesmanTel = salesmanTel;
        ll_salesman.setVisibility(View.VISIBLE);
        tv_salesmanName.setText("业务员：" + salesman);
        SpannableString spannableString = new SpannableString("电话：" + salesmanTel);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.WHITE);
        // Colours only the character at index 1 of the phone prefix white; the rest of the text
        // keeps the view's colour.
        spannableString.setSpan(colorSpan, 1, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_salesmanTel.setText(spannableString);
    }

    /**
     * 加载各种状态订单数量
     *
     * @param orderCount
     */

    @Override
    public void setOrderCount(OrderCount orderCount) {
        // Each badge is shown only for a positive count and hidden otherwise, so a count falling
        // back to zero removes a stale number.
        if (orderCount.getUnpay() > 0) {
            tv_dfk.setVisibility(View.VISIBLE);
            tv_dfk.setText(orderCount.getUnpay() + "");
        } else {
            tv_dfk.setVisibility(View.GONE);
        }
        if (orderCount.getUnreceive() > 0) {
            tv_dsh.setVisibility(View.VISIBLE);
            tv_dsh.setText(orderCount.getUnreceive() + "");
        } else {
            tv_dsh.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠券  退换货
     *
     * @param coupon
     * @param exchange
     */

    @Override
    public void setCouponAndExchangeCount(int coupon, int exchange) {
        if (coupon > 0) {
            tv_coupon.setText(coupon + "");
            tv_coupon.setVisibility(View.VISIBLE);
        } else {
            tv_coupon.setVisibility(View.GONE);
        }
        if (exchange > 0) {
            tv_exchange.setText(exchange + "");
            tv_exchange.setVisibility(View.VISIBLE);
        } else {
            tv_exchange.setVisibility(View.GONE);
        }

    }

    /**
     * 我的月额
     *
     * @param saleMoney
     * @param cout
     * @param returnMoney
     */

    @Override
    public void setSheetAmt(double saleMoney, double cout, double returnMoney, String curMonthMemo) {
        // Any result reveals the whole monthly-amount section and its dividers; nothing here hides
        // them again.
        ll_curMonthMoneyTop.setVisibility(View.VISIBLE);
        view_curMoneyLine.setVisibility(View.VISIBLE);
        view_lineTop.setVisibility(View.VISIBLE);
        ll_curMonthMoney.setVisibility(View.VISIBLE);
        // The memo row is shown only for a non-empty memo and is not hidden again by a later empty
        // one.
        if (!StringUtil.isEmpty(curMonthMemo)) {
            view.findViewById(R.id.ll_memo).setVisibility(View.VISIBLE);
            tv_memo.setText(curMonthMemo);
        }
        // The pickup figure comes from cout, the arrival figure from saleMoney and the return
        // figure from returnMoney, each formatted through MathUtil.getDouble2.
        tv_ztMoney.setText(MathUtil.getDouble2(Double.valueOf(cout)) + "");
        tv_dhMoney.setText(MathUtil.getDouble2(Double.valueOf(saleMoney)) + "");
        tv_thMoney.setText(MathUtil.getDouble2(Double.valueOf(returnMoney)) + "");
    }

    @Override
    public void setGoods(List<Goods> goods, int total) {
        // Every response overwrites the total used by the scroll listener's page check.
        allGoodsNum = total;
        isOnLoad = false;
        // Only a refresh-triggered response replaces the list; paged responses are appended to
        // what is already held.
        if (swipeRefresh_main.isRefreshing()) {
            swipeRefresh_main.setRefreshing(false);
            goodsList.clear();
        }
        goodsList.addAll(goods);
        // Reaching or passing the reported total ends paging; initRcy then adds the placeholder
        // and the end footer.
        if (goodsList.size() >= total) {
            isEnd = true;
        }
        initRcy();
    }

    /**
     * Any BaseBean posted on the default EventBus reloads the order-count badges on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchOrderCountMsg(BaseBean baseBean) {
        presenter.searchOrderCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        StatService.onPageEnd(getContext(), "“我的”模块");
    }

    @Override
    public void ondataSelectSuccessd(int type, String timemillis) {
        // Type 0 comes from the start-date picker and type 1 from the end-date picker; either
        // change re-queries the monthly amounts with the updated pair.
        if (type == 0) {
            startDate = timemillis;
        }
        if (type == 1) {
            endDate = timemillis;
        }
        presenter.sheetAmtSearch(startDate, endDate);
    }

    @Override
    public void onClick(View v) {
        // Order entries open the same order activity with a supplyFlag string: 0 all, 1 unpaid, 2
        // unreceived, 3 finished, 4 cancelled, 5 returned, and 6 to 8 for the date-filtered
        // pickup, arrival and return lists.
        switch (v.getId()) {
            /*业务员电话*/
            case R.id.tv_callPhone:
                // Uses the name label's current text as the dialog title, so it shows the "业务员："
                // prefix set in setSalesman.
                if (!StringUtil.isEmpty(salesmanTel)) {
                    new Dialog_Call(getActivity(), tv_salesmanName.getText().toString(), salesmanTel).showDialog();
                }
                break;
            /*所有订单*/
            case R.id.tv_allOrder:
                Bundle bundle = new Bundle();
                bundle.putString("supplyFlag", "0");
                openActivity(Act_Order.class, bundle);
                break;
            /*已取消订单*/
            case R.id.fl_yqx:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "4");
                openActivity(Act_Order.class, bundle);
                break;
            /*已退货订单*/
            case R.id.fl_yth:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "5");
                openActivity(Act_Order.class, bundle);
                break;
            /*已完成订单*/
            case R.id.fl_ywc:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "3");
                openActivity(Act_Order.class, bundle);
                break;
            /*待付款订单*/
            case R.id.fl_dfk:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "1");
                openActivity(Act_Order.class, bundle);
                break;
            /*待收货订单*/
            case R.id.fl_dsh:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "2");
                openActivity(Act_Order.class, bundle);
                break;
            /*待提订单*/
            case R.id.fl_zt:
                // Flags 6, 7 and 8 also carry the header's date range so the order list matches
                // the amounts shown.
                bundle = new Bundle();
                bundle.putString("supplyFlag", "6");
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                openActivity(Act_Order.class, bundle);
                break;
            /*待到货*/
            case R.id.fl_dh:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "7");
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                openActivity(Act_Order.class, bundle);
                break;
            /*退货*/
            case R.id.fl_th:
                bundle = new Bundle();
                bundle.putString("supplyFlag", "8");
                bundle.putString("startDate", startDate);
                bundle.putString("endDate", endDate);
                openActivity(Act_Order.class, bundle);
                break;
            /*收藏*/
            case R.id.tv_collect:
                openActivity(Act_Collect.class, null);
                break;
            /*余额*/
            case R.id.tv_balance:
                openActivity(Act_Balance.class, null);
                break;
            /*我的箱码*/
            case R.id.tv_box:
                openActivity(Act_BoxSearch.class, null);
                break;
            /*批次*/
            case R.id.tv_batch:
                openActivity(Act_Batch.class, null);
                break;
            /*优惠券*/
            case R.id.ll_coupon:
                openActivity(Act_Coupon.class, null);
                break;
            /*退换货*/
            case R.id.ll_exchange:
                openActivity(Act_Exchange.class, null);
                break;
            /*积分*/
            case R.id.ll_integral:
                openActivity(Act_Integral.class, null);
                break;
            /*修改密码*/
            case R.id.ll_changePas:
                openActivity(ChangePassAct.class, null);
                break;
            /*陈列*/
            case R.id.ll_display:
                bundle = new Bundle();
                bundle.putString("type", "0");
                openActivity(Act_Display.class, bundle);
                break;
            /*QQ意见*/
            case R.id.ll_advice:
                // With no configured account the user only gets a "not yet available" toast and
                // the method returns.
                String qq = Constant.getCommonSetting().getQqExtend();
                if (StringUtil.isEmpty(qq)) {
                    ToastUtils.showToast("暂未开通");
                    return;
                }
                try {
                    //跳转到qq面板准备聊天
                    String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq + "&version=1";
                    // If no installed app handles this URI scheme, startActivity throws and the
                    // catch shows an informational dialog with type 0 and no callback.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    //没有安装聊天软件
                    new Dialog_Custom(getActivity(), "您没有安装QQ，或QQ版本过低。", "我知道了", 0).showDialog();
                }
                break;
            /*发票*/
            case R.id.tv_invoice:
                Intent intent = new Intent(getActivity(), Act_Invoice.class);
                intent.putExtra("useType", 1);
                startActivity(intent);
                break;
            /*退出登录*/
            case R.id.ll_exitLogin:
                // Passing this as the listener makes confirmation reach onDismiss with type 1,
                // which performs the logout.
                new Dialog_Custom(getActivity(), this, "确定退出登录", "取消", "确定", 1).showDialog();
                break;
            /*客服电话*/
            case R.id.ll_serviceTel:
                new Dialog_Call(getActivity(), "服务电话：", Constant.getAdmin().getCustomerTel()).showDialog();
                break;
            /*消息列表*/
            case R.id.rl_message:
                openActivity(Act_Notice.class, null);
                break;
            case R.id.tv_startDate:
                // The type argument (0 here, 1 for the end date) is what ondataSelectSuccessd
                // receives back; the picked date is written into the passed TextView.
                DateUtil.createStartAndEndTimePick(0, activity, this, startDate, "", endDate, false, true, tv_startDate);
                break;
            case R.id.tv_endDate:
                DateUtil.createStartAndEndTimePick(1, activity, this, endDate, "", DateUtil.getNowDate_24(), false, true, tv_endDate);
                break;
            case R.id.iv_mainShop:
                // Reads every stored UserMsg row through LitePal; with none stored, tapping the
                // store icon does nothing.
                List<UserMsg> userMsgList = DataSupport.findAll(UserMsg.class);
                if (userMsgList != null && userMsgList.size() > 0) {
                    UserChangePopupWindow popupWindow = new UserChangePopupWindow(getActivity());
                    popupWindow.setUserMsgs(userMsgList);
                    popupWindow.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Choosing from the account popup goes to the login screen and
                            // finishes the host activity.
                            openActivity(LoginAct.class, null);
                            getActivity().finish();
                        }
                    });
                    popupWindow.showPopupWindow(iv_mainShop);
                }
                break;
            case R.id.iv_scanBuy:
                // Requests the camera permission at runtime; the scan-to-buy screen opens only
                // when it is granted.
                AndPermission.with(getActivity())
                        .runtime()
                        .permission(Manifest.permission.CAMERA)
                        .onGranted(permissions -> {
                            openActivity(ScanBuyActivity.class, null);
                        })
                        .onDenied(permissions -> {
                            AndPermission.hasAlwaysDeniedPermission(getActivity(), Manifest.permission.CAMERA);
                        }).start();
                break;
        }
    }

    @Override
    public void onDismiss(int type) {
        // Only type 1 (the logout confirmation) acts. It empties the cart map and the pending item
        // buffers, turns off automatic login, finishes every activity tracked by AppManager and
        // then opens the login screen.
        if (type == 1) {
            Constant.getCartGoodsesMap().clear();
            AppSetting.changeGoodsItemNo = new StringBuffer();
            AppSetting.changeGoodsRealQty = new StringBuffer();
            SharedUtil.instance().saveBoolean("automaticLogin", false);
            AppManager.finishAllActivity();
            //跳到登录界面
            openActivity(LoginAct.class, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment is hidden and shown rather than destroyed when tabs switch, so page
        // statistics are ended and restarted here as well.
        if (hidden) {
            StatService.onPageEnd(getContext(), "“我的”模块");
        } else {
            StatService.onPageStart(getContext(), "“我的”模块");
        }
    }
}
