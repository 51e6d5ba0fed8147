/*
 * Shows the user's exchange coupons in three tabs chosen by exchangeType: 0 is unused, 1 is used
 * and 2 is overdue. The presenter delivers goods through setGoodses and the three coupon lists
 * through setData. setData updates the tab counts and calls setAdater, which binds the chosen list
 * or shows the no-find view with a retry. The adapter's convert restyles each row for the current
 * tab. Only unused rows get an add-to-cart button, whose state comes from setAddCart, and only
 * used rows open the order detail. Page start and end are reported to StatService on resume and
 * pause.
 */
package com.belvonia.mall.ui.mine.exchange;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Exchange;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * 兑换券
 */

public class Act_Exchange extends BaseMvpActivity<IExchangeView, ExchangePresenter> implements IExchangeView {
    private TextView tv_unused, tv_used, tv_overdue;
    private ImageView iv_unused, iv_used, iv_overdue;
    private RecyclerView rcv_exchange;

    private BaseRecyclerAdapter<Exchange> adapter;

    /**
     * Each list is kept whole so that switching tabs rebinds locally without a new request.
     */
    private List<Exchange> unusedExchange, usedExchange, overdueExchange;

    /**
     * Read by setAddCart and the add-to-cart click, so setGoodses must run before any unused row
     * is bound or clicked.
     */
    private List<Goods> goodses;

    @Override
    public ExchangePresenter initPresenter() {
        return new ExchangePresenter(this);
    }

    /**
     * Starts at 0, which matches the unused tab that init highlights before any data arrives.
     */
    private int exchangeType = 0;

    @Override
    protected int initViewId() {
        return R.layout.act_exchange;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("兑换券");

        tv_unused = (TextView) findViewById(R.id.tv_unused);
        tv_used = (TextView) findViewById(R.id.tv_used);
        tv_overdue = (TextView) findViewById(R.id.tv_overdue);
        iv_unused = (ImageView) findViewById(R.id.iv_unused);
        iv_used = (ImageView) findViewById(R.id.iv_used);
        iv_overdue = (ImageView) findViewById(R.id.iv_overdue);
        rcv_exchange = (RecyclerView) findViewById(R.id.rcv_exchange);

        tv_unused.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.themeCorlor));
        iv_unused.setSelected(true);

        initRcvExchange();
        // The retry offered by noFind calls the same loader with false instead.
        presenter.getOrderMeetingCoupons(true);
    }

    private void initRcvExchange() {
        RecyManager.setBase(Act_Exchange.this, rcv_exchange, 10);
        // Holders are reused across tabs, so convert sets the text, colour and visibility of every
        // tab-dependent view on each bind. Otherwise styling from one tab would leak into another.
        adapter = new BaseRecyclerAdapter<Exchange>(Act_Exchange.this, R.layout.adapter_exchange) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Exchange exchange, int position, boolean isScrolling) {
                TextView tv_useDate = (TextView) holder.getView(R.id.tv_useDate);
                TextView tv_goodsName = (TextView) holder.getView(R.id.tv_goodsName);
                TextView tv_price = (TextView) holder.getView(R.id.tv_price);
                TextView tv_itemSize = (TextView) holder.getView(R.id.tv_itemSize);
                TextView tv_count = (TextView) holder.getView(R.id.tv_count);
                TextView tv_date = (TextView) holder.getView(R.id.tv_date);//有效期
                TextView tv_day = (TextView) holder.getView(R.id.tv_day);
                TextView tv_overdue = (TextView) holder.getView(R.id.tv_overdue);
                TextView tv_start = (TextView) holder.getView(R.id.tv_start);//有效期：
                TextView tv_unit = (TextView) holder.getView(R.id.tv_unit);

                final TextView tv_addCart = (TextView) holder.getView(R.id.tv_addCart);

                // The listener is attached on every tab but acts only while the used tab is
                // showing. It opens the order detail using the coupon's sheetNo as orderNo.
                holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (exchangeType == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", exchange.getSheetNo());
                            openActivity(Act_OrderDetail.class, bundle);
                        }
                    }
                });

                tv_addCart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For specType "2", the lookup and the button update are handed to the
                        // presenter along with the button itself. Any other specType is handled
                        // locally.
                        if ("2".equals(exchange.getSpecType())) {
                            presenter.itemSearch(exchange, tv_addCart);
                        } else {

                            // Acts only while the state is "0". It takes the first goods with the
                            // same itemNo, sets its quantity to the coupon quantity, marks the
                            // coupon "1" and registers the goods under its sourceNo, then changes
                            // the button to the added look.
                            if ("0".equals(exchange.getAddCartState())) {
                                Goods goods = null;
                                for (int j = 0; j < goodses.size(); j++) {
                                    if (goodses.get(j).getItemNo().equals(exchange.getItemNo())) {
                                        goods = goodses.get(j);
                                        // This changes the shared Goods object held in goodses,
                                        // not a copy made here.
                                        goods.setRealQty(exchange.getCouponsQnty());
                                        exchange.setAddCartState("1");
                                        break;
                                    }
                                }
                                if (goods != null) {
                                    MatchGoods.setBuyGoodses(goods.getSourceNo(), goods);
                                }
                                tv_addCart.setText("已加入购物车");
                                tv_addCart.setBackgroundResource(R.drawable.bt_bg_false);
                            }
                        }
                    }
                });


                tv_goodsName.setText("" + exchange.getItemName());
                tv_price.setText("¥" + exchange.getPrice());
                tv_itemSize.setText("" + exchange.getItemSize());
                // The button is hidden by default because only the unused branch calls setAddCart,
                // which may show it again.
                tv_addCart.setVisibility(View.GONE);
                if (exchangeType == 0) {
                    tv_count.setText("" + exchange.getCouponsQnty());
                    if (StringUtil.isEmpty(exchange.getValidEndDate())) {
                        tv_date.setText("");
                    } else {
                        // A value longer than 10 characters is cut to characters 0 to 9, so a
                        // 19-character value keeps its first 10. Shorter values are shown whole,
                        // and an empty value gives a blank label.
                        if (exchange.getValidEndDate().length() > 10) {
                            tv_date.setText(exchange.getValidEndDate().substring(0, 10));
                        } else {
                            tv_date.setText(exchange.getValidEndDate());
                        }
                    }
                    tv_start.setText("有效期: 截止到 ");
                    tv_count.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.themeCorlor));
                    tv_goodsName.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_price.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.red));
                    tv_unit.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_date.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_start.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_day.setVisibility(View.VISIBLE);
                    tv_overdue.setVisibility(View.GONE);
                    tv_useDate.setVisibility(View.GONE);
                    // The cart state is worked out again on every bind, so it follows changes made
                    // to the cart elsewhere.
                    setAddCart(exchange, tv_addCart);
                } else if (exchangeType == 2) {
                    tv_count.setText("" + exchange.getCouponsQnty());
                    if (StringUtil.isEmpty(exchange.getValidEndDate())) {
                        tv_date.setText("");
                    } else {
                        if (exchange.getValidEndDate().length() > 10) {
                            tv_date.setText(exchange.getValidEndDate().substring(0, 10));
                        } else {
                            tv_date.setText(exchange.getValidEndDate());
                        }
                    }
                    tv_start.setText("有效期: 截止到  ");
                    tv_goodsName.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_dcdcdc));
                    tv_count.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_dcdcdc));
                    tv_price.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_dcdcdc));
                    tv_date.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_dcdcdc));
                    tv_start.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_dcdcdc));
                    tv_unit.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_dcdcdc));
                    tv_overdue.setVisibility(View.VISIBLE);
                    tv_day.setVisibility(View.GONE);
                    tv_useDate.setVisibility(View.GONE);
                } else if (exchangeType == 1) {
                    if (StringUtil.isEmpty(exchange.getCreateDate())) {
                        tv_useDate.setText("");
                    } else {
                        if (exchange.getCreateDate().length() > 10) {
                            tv_useDate.setText(exchange.getCreateDate().substring(0, 10));
                        } else {
                            tv_useDate.setText(exchange.getCreateDate());
                        }
                    }
                    tv_count.setText("" + exchange.getBuyQty());
                    tv_start.setText("单号: ");
                    tv_date.setText("" + exchange.getSheetNo());
                    tv_count.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_dcdcdc));
                    tv_goodsName.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_price.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.red));
                    tv_unit.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_start.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_date.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_333));
                    tv_day.setVisibility(View.GONE);
                    tv_overdue.setVisibility(View.GONE);
                    tv_useDate.setVisibility(View.VISIBLE);
                }
            }
        };
        // Wraps the adapter so rows fade in over 200 ms. With firstOnly false, rows animate every
        // time they appear, not just the first time.
        AlphaInAnimationAdapter adapterAlpp = new AlphaInAnimationAdapter(adapter);
        adapterAlpp.setFirstOnly(false);
        adapterAlpp.setDuration(200);
        rcv_exchange.setAdapter(adapterAlpp);
    }

    /**
     * Works out the coupon's add-to-cart state and styles the button to match. Here is how the
     * state comes out. If the itemNo is in goodses, the state is "0". If it is also in the cart
     * list for the admin's dbBranchNo, the state becomes "1". If it is in neither, the state keeps
     * whatever value it had before and the button is hidden unless that value is "0" or "1".
     */
    public void setAddCart(Exchange exchange, TextView tv_addCart) {
        for (int j = 0; j < goodses.size(); j++) {
            if (goodses.get(j).getItemNo().equals(exchange.getItemNo())) {
                exchange.setAddCartState("0");
                break;
            }
        }
        // The cart is kept per branch, so only goods for the current admin's dbBranchNo count as
        // already added.
        List<Goods> buyGoodses = Constant.getCartGoodsesMap().get(Constant.getAdmin().getDbBranchNo());
        if (!ArrayUtil.isEmpty(buyGoodses)) {
            for (int i = 0; i < buyGoodses.size(); i++) {
                if (buyGoodses.get(i).getItemNo().equals(exchange.getItemNo())) {
                    exchange.setAddCartState("1");
                    break;
                }
            }
        }
        // "0" shows the active "加入购物车" button, "1" shows the disabled-looking "已加入购物车" one, and
        // any other state hides it.
        if ("0".equals(exchange.getAddCartState())) {
            tv_addCart.setVisibility(View.VISIBLE);
            tv_addCart.setText("加入购物车");
            tv_addCart.setBackgroundResource(R.drawable.bt_bg_no);
        } else if ("1".equals(exchange.getAddCartState())) {
            tv_addCart.setVisibility(View.VISIBLE);
            tv_addCart.setText("已加入购物车");
            tv_addCart.setBackgroundResource(R.drawable.bt_bg_false);
        } else {
            tv_addCart.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the tab containers' click listeners set up by the binding class. Tapping the
     * tab that is already selected does nothing, so the list is not rebound or scrolled back to
     * the top.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_unused:
                if (exchangeType != 0) {
                    exchangeType = 0;
                    setTitleView();
                    setAdater();
                }
                break;
            case R.id.ll_used:
                if (exchangeType != 1) {
                    exchangeType = 1;
                    setTitleView();
                    setAdater();
                }
                break;
            case R.id.ll_overdue:
                if (exchangeType != 2) {
                    exchangeType = 2;
                    setTitleView();
                    setAdater();
                }
                break;
            default:
                break;
        }
    }

    /**
     * All three tabs are reset to grey and unselected first, so only the tab matching exchangeType
     * ends up highlighted.
     */
    private void setTitleView() {
        tv_unused.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_999));
        tv_used.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_999));
        tv_overdue.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.gray_999));
        iv_unused.setSelected(false);
        iv_used.setSelected(false);
        iv_overdue.setSelected(false);
        if (exchangeType == 0) {
            tv_unused.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.themeCorlor));
            iv_unused.setSelected(true);
        } else if (exchangeType == 1) {
            tv_used.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.themeCorlor));
            iv_used.setSelected(true);
        } else if (exchangeType == 2) {
            tv_overdue.setTextColor(ContextCompat.getColor(Act_Exchange.this, R.color.themeCorlor));
            iv_overdue.setSelected(true);
        }
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    /**
     * The list is hidden before the no-find view appears so the two never show together. Its retry
     * reloads everything through the presenter.
     */
    @Override
    public void noFind() {
        rcv_exchange.setVisibility(View.GONE);
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getOrderMeetingCoupons(false);
            }
        });
    }

    /**
     * An empty list is counted as 0. For example, three unused coupons give the label "未使用(3)".
     * The adapter is then rebound for whichever tab is current.
     */
    @Override
    public void setData(List<Exchange> unusedExchange, List<Exchange> usedExchange, List<Exchange> overdueExchange) {
        this.unusedExchange = unusedExchange;
        this.usedExchange = usedExchange;
        this.overdueExchange = overdueExchange;
        tv_unused.setText("未使用(" + (ArrayUtil.isEmpty(unusedExchange) ? 0 : unusedExchange.size()) + ")");
        tv_used.setText("已使用(" + (ArrayUtil.isEmpty(usedExchange) ? 0 : usedExchange.size()) + ")");
        tv_overdue.setText("已过期(" + (ArrayUtil.isEmpty(overdueExchange) ? 0 : overdueExchange.size()) + ")");

        setAdater();
    }

    @Override
    public void setGoodses(List<Goods> goodses) {
        this.goodses = goodses;
    }

    /**
     * An empty list for the current tab shows the no-find view. Otherwise the list is shown, the
     * no-find overlay is hidden, the adapter is given that tab's list and the view scrolls to the
     * top, so each tab switch starts from the first row.
     */
    private void setAdater() {
        switch (exchangeType) {
            case 0:
                if (ArrayUtil.isEmpty(unusedExchange)) {
                    noFind();
                } else {
                    rcv_exchange.setVisibility(View.VISIBLE);
                    bHideNofindLoading();
                    adapter.setData(unusedExchange);
                    rcv_exchange.scrollToPosition(0);
                }
                break;
            case 1:
                if (ArrayUtil.isEmpty(usedExchange)) {
                    noFind();
                } else {
                    rcv_exchange.setVisibility(View.VISIBLE);
                    bHideNofindLoading();
                    adapter.setData(usedExchange);
                    rcv_exchange.scrollToPosition(0);
                }
                break;
            case 2:
                if (ArrayUtil.isEmpty(overdueExchange)) {
                    noFind();
                } else {
                    rcv_exchange.setVisibility(View.VISIBLE);
                    bHideNofindLoading();
                    adapter.setData(overdueExchange);
                    rcv_exchange.scrollToPosition(0);
                }
                break;
        }
    }

    /**
     * The page label must be the same here and in onPause for the start and end to pair up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的兑换券");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的兑换券");
    }
}
