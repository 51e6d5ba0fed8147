/*
 * Shows one list, either orders or return sheets, chosen by supplyFlag, and reloads it from the
 * presenter. init reads supplyFlag and the date range from the caller, sets the title, shows the
 * status tabs only for order lists and installs the one adapter the flag needs; loadData then
 * picks the presenter query. Results come back through setOrder, setReturnOrder or noFind. Tapping
 * a row opens the order detail or the return sheet, and a sheet without lines gets them fetched
 * first. A tab click changes supplyFlag in place and reloads, and coming back from another screen
 * reloads as well.
 */
package com.belvonia.mall.ui.goods_sheet.order;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Order;
import com.belvonia.mall.bean.ReturnOrderDetail;
import com.belvonia.mall.bean.ReturnOrderList;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.ui.goods_sheet.returnOrder.Act_ReturnOrder;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 * supplyFlag from the caller picks the list: 0 全部, 1 待付款, 2 待收货, 3 已完成, 4 已取消 (orders,
 * switchable by the tabs), 5 已退货 and 8 退货 (return sheets, 8 within the date range), 6 待提 and
 * 7 待到货 (sheets within the date range).
 */
public class Act_Order extends BaseMvpActivity<IOrderView, OrderPresenter> implements IOrderView, View.OnClickListener {

    /**
     * ll_tab holds the five status tabs and is made visible only for order lists.
     */
    private LinearLayout ll_tab;
    private TextView tv_all, tv_unpay, tv_unreceive, tv_finished, tv_canceled;
    private TextView tv_dateRange, tv_total;
    private EditText et_search;
    private RecyclerView rcy_order;

    private BaseRecyclerAdapter<Order> orderAdapter;
    private BaseRecyclerAdapter<ReturnOrderList> returnAdapter;
    /**
     * Own copy of the shown return sheets: the presenter clears its list when it loads the lines of
     * one sheet.
     */
    private List<ReturnOrderList> returnOrders = new ArrayList<>();
    /**
     * Return sheet whose lines are being loaded; setReturnDetail opens it.
     */
    private ReturnOrderList clickReturnOrder;

    /**
     * supplyFlag also changes when a tab is clicked; startDate and endDate are sent only by the
     * sheet and return queries and shown for flags 6 to 8.
     */
    private String supplyFlag, startDate, endDate;

    @Override
    public OrderPresenter initPresenter() {
        return new OrderPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        supplyFlag = bundle.getString("supplyFlag");
        startDate = bundle.getString("startDate");
        endDate = bundle.getString("endDate");

        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        tv_all = (TextView) findViewById(R.id.tv_all);
        tv_unpay = (TextView) findViewById(R.id.tv_unpay);
        tv_unreceive = (TextView) findViewById(R.id.tv_unreceive);
        tv_finished = (TextView) findViewById(R.id.tv_finished);
        tv_canceled = (TextView) findViewById(R.id.tv_canceled);
        tv_dateRange = (TextView) findViewById(R.id.tv_dateRange);
        tv_total = (TextView) findViewById(R.id.tv_total);
        et_search = (EditText) findViewById(R.id.et_search);
        rcy_order = (RecyclerView) findViewById(R.id.rcy_order);

        // Flags 5 to 8 each get their own title and no tabs; every other flag, including a missing
        // one, is treated as an order list with tabs.
        if ("5".equals(supplyFlag)) {
            setTitle("已退货订单");
        } else if ("6".equals(supplyFlag)) {
            setTitle("待提订单");
        } else if ("7".equals(supplyFlag)) {
            setTitle("待到货订单");
        } else if ("8".equals(supplyFlag)) {
            setTitle("退货单");
        } else {
            setTitle("我的订单");
            ll_tab.setVisibility(View.VISIBLE);
            tv_all.setOnClickListener(this);
            tv_unpay.setOnClickListener(this);
            tv_unreceive.setOnClickListener(this);
            tv_finished.setOnClickListener(this);
            tv_canceled.setOnClickListener(this);
            initTabColor();
        }
        // Only the sheet kinds and the dated return list show the range; flag 5 is also sent the
        // dates but displays none.
        if ("6".equals(supplyFlag) || "7".equals(supplyFlag) || "8".equals(supplyFlag)) {
            tv_dateRange.setVisibility(View.VISIBLE);
            tv_dateRange.setText(startDate + " 至 " + endDate);
        }

        RecyManager.setBase(this, rcy_order, 10);
        // setOrder and setReturnOrder each fill their own adapter, and that adapter exists only
        // for the matching kind of list.
        if (isReturnList()) {
            initReturnAdapter();
        } else {
            initOrderAdapter();
        }
        presenter.setEditText(et_search, supplyFlag);
        // Only this first load passes true for isWholeLoading; tab switches, retries and returns
        // from other screens pass false.
        loadData(true);
    }

    private boolean isReturnList() {
        return "5".equals(supplyFlag) || "8".equals(supplyFlag);
    }

    /**
     * Flags 5 and 8 query return sheets, 6 and 7 query sheets in the date range, and the rest
     * query orders by status; the tabs only ever set 0 to 4, so a tab switch stays on
     * getOrderList.
     */
    private void loadData(boolean isWholeLoading) {
        if (isReturnList()) {
            presenter.searchReturnOrder(supplyFlag, startDate, endDate, isWholeLoading);
        } else if ("6".equals(supplyFlag) || "7".equals(supplyFlag)) {
            presenter.sheetSearch(supplyFlag, startDate, endDate, isWholeLoading);
        } else {
            presenter.getOrderList(supplyFlag, isWholeLoading);
        }
    }

    /**
     * Back from a detail screen the order may have been paid, cancelled or received, and loading
     * the lines of a return sheet has emptied the presenter's list, so the list is loaded again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadData(false);
    }

    private void initOrderAdapter() {
        orderAdapter = new BaseRecyclerAdapter<Order>(this, R.layout.item_order) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Order order, int position, boolean isScrolling) {
                holder.setText(R.id.tv_orderNo, order.getSheetNo());
                holder.setText(R.id.tv_orderDate, StringUtil.getNotNullText(order.getCreateDate()));
                holder.setText(R.id.tv_orderState, getStateText(order));
                holder.setText(R.id.tv_supplierName, StringUtil.getNotNullText(order.getSupcustName()));
                holder.setText(R.id.tv_orderQty, "共" + StringUtil.getIntOrDoubleString(order.getSheetQty()) + "件");
                holder.setText(R.id.tv_orderAmt, "¥" + MathUtil.getDouble2(order.getRealPayAmt()));
                holder.getView(R.id.ll_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the order number and its replenish flag under
                        // these keys.
                        Bundle bundle = new Bundle();
                        bundle.putString("orderNo", order.getSheetNo());
                        bundle.putString("replenishFlag", order.getReplenishFlag());
                        openActivity(Act_OrderDetail.class, bundle);
                    }
                });
            }
        };
        rcy_order.setAdapter(orderAdapter);
    }

    private void initReturnAdapter() {
        returnAdapter = new BaseRecyclerAdapter<ReturnOrderList>(this, R.layout.item_order_return) {
            @Override
            public void convert(BaseRecyclerHolder holder, final ReturnOrderList returnOrder, int position, boolean isScrolling) {
                holder.setText(R.id.tv_orderNo, returnOrder.getSheetNo());
                holder.setText(R.id.tv_orderDate, StringUtil.getNotNullText(returnOrder.getCreateDate()));
                holder.setText(R.id.tv_orderQty, "共" + StringUtil.getIntOrDoubleString(returnOrder.getSheetQty()) + "件");
                holder.setText(R.id.tv_orderAmt, "¥" + MathUtil.getDouble2(returnOrder.getSheetAmt()));
                holder.getView(R.id.ll_order).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click goes through openReturnOrder, which may fetch the sheet's
                        // lines before opening it.
                        openReturnOrder(returnOrder);
                    }
                });
            }
        };
        rcy_order.setAdapter(returnAdapter);
    }

    /**
     * Return sheets normally come with their lines. A sheet without them gets its lines from the
     * sheet detail query first, and setReturnDetail opens it.
     */
    private void openReturnOrder(ReturnOrderList returnOrder) {
        if (ArrayUtil.isEmpty(returnOrder.getReturnOrderDetails())) {
            clickReturnOrder = returnOrder;
            // The presenter sends its first argument as "transNo" and its second as "sheetNo".
            // The trade code is the letter prefix of the sheet number, e.g. "DR" of "DR200801001".
            String sheetNo = returnOrder.getSheetNo();
            presenter.getStoresReconciliationDetail(sheetNo.replaceAll("[0-9].*$", ""), sheetNo);
        } else {
            // A sheet that already has its lines is passed whole, as a Serializable under "data".
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", returnOrder);
            openActivity(Act_ReturnOrder.class, bundle);
        }
    }

    /**
     * Status of one order, with the same labels as the order detail.
     */
    private String getStateText(Order order) {
        // Unknown and empty flags fall to the default "未提交"; flag "1" splits on the approve flag,
        // and "51" shows the same as "5".
        String flag = StringUtil.getNotNullText(order.getSupplyFlag());
        switch (flag) {
            case "1":
                return "0".equals(order.getApproveFlag()) ? "未提交" : "已提交";
            case "2":
                return "已拣货";
            case "3":
                return "配货完成";
            case "4":
                return "已取消";
            case "5":
            case "51":
                return "已完成";
            case "6":
                return "拣货中";
            case "7":
                return "退货中";
            case "8":
                return "退货完成";
            case "9":
                return "驳回";
            case "31":
                return "已装车";
            case "32":
                return "配送中";
            default:
                return "未提交";
        }
    }

    @Override
    public void onClick(View v) {
        // Starts from the current flag, so a click on any other view leaves it unchanged and
        // triggers no reload.
        String flag = supplyFlag;
        switch (v.getId()) {
            case R.id.tv_all:
                flag = "0";
                break;
            case R.id.tv_unpay:
                flag = "1";
                break;
            case R.id.tv_unreceive:
                flag = "2";
                break;
            case R.id.tv_finished:
                flag = "3";
                break;
            case R.id.tv_canceled:
                flag = "4";
                break;
        }
        // The tab already shown keeps its list.
        if (!flag.equals(supplyFlag)) {
            supplyFlag = flag;
            initTabColor();
            loadData(false);
        }
    }

    /**
     * 设置标签状态
     */
    private void initTabColor() {
        // Tab order must match the flag values: the tab at index i is highlighted when supplyFlag
        // is String.valueOf(i), e.g. tv_finished at index 3 for "3".
        TextView[] tabs = {tv_all, tv_unpay, tv_unreceive, tv_finished, tv_canceled};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this,
                    String.valueOf(i).equals(supplyFlag) ? R.color.themeCorlor : R.color.gray_666));
        }
    }

    @Override
    public void setOrder(List<Order> orders, double sumAmt) {
        // The count and sum are set before the empty check, so an empty result still shows "共0单"
        // with the total the presenter passed.
        tv_total.setText("共" + orders.size() + "单  合计：¥" + MathUtil.getDouble2(sumAmt));
        if (ArrayUtil.isEmpty(orders)) {
            showEmpty();
        } else {
            rcy_order.setVisibility(View.VISIBLE);
            bHideNofindLoading();
            orderAdapter.setData(orders);
            // Scrolling to the top makes a new tab or a reload start at the first order.
            rcy_order.scrollToPosition(0);
        }
    }

    @Override
    public void setReturnOrder(List<ReturnOrderList> returnOrderLists) {
        returnOrders = new ArrayList<>(returnOrderLists);
        tv_total.setText("共" + returnOrders.size() + "单");
        if (ArrayUtil.isEmpty(returnOrders)) {
            showEmpty();
        } else {
            rcy_order.setVisibility(View.VISIBLE);
            bHideNofindLoading();
            returnAdapter.setData(returnOrders);
            rcy_order.scrollToPosition(0);
        }
    }

    @Override
    public void setReturnDetail(List<ReturnOrderDetail> returnOrderDetails) {
        // A result with no pending click does nothing; clearing the field before opening keeps a
        // repeated result from opening the sheet twice.
        if (clickReturnOrder != null) {
            clickReturnOrder.setReturnOrderDetails(returnOrderDetails);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", clickReturnOrder);
            clickReturnOrder = null;
            openActivity(Act_ReturnOrder.class, bundle);
        }
    }

    /**
     * No retry handler here: an empty list is a valid answer, unlike the failure shown by noFind.
     */
    private void showEmpty() {
        rcy_order.setVisibility(View.GONE);
        bSetNofindText("暂无订单");
        bShowNoFind(null);
    }

    @Override
    public void noFind() {
        rcy_order.setVisibility(View.GONE);
        bSetNofindText("加载失败，点击重试");
        // The retry reloads the current flag with isWholeLoading false.
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(false);
            }
        });
    }

    /**
     * Two loading indicators, each paired with its own hide call.
     */
    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }

    @Override
    public void hideLoading() {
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

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end share the name so the statistics can pair them.
        StatService.onPageStart(this, "订单列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "订单列表");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_order;
    }
}
