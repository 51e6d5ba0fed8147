/*
 * Shows a two-column grid of goods whose item numbers arrive as a comma-separated "data" string in
 * the launching intent, and lets the user change buy counts, filter by brand and drag a floating
 * cart button. init asks the presenter to search those item numbers, and the presenter answers
 * through the IActivityView callbacks. setAdapter puts the results into the requested order,
 * stores them in goodses and rebuilds brandMap for the brand popup. Count changes go through
 * ChangeCountUtils or Dialog_InputBuyCount and redraw the row. onStart and onFinish re-sync buy
 * counts through MatchGoods, and onStop calls UpdataCart.
 */
package com.belvonia.mall.ui.home.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Brand;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.PopChooseBrand;
import com.belvonia.mall.utils.view.RecyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class Act_Activity extends BaseMvpActivity<IActivityView, ActivityPresent> implements IActivityView, Dialog_Goods.ISelectMoreSizeGoods, View.OnClickListener {

    /**
     * All goods loaded so far, in requested order; the brand popup's "reset" shows this list again
     * and onStart re-syncs its buy counts.
     */
    private List<Goods> goodses = new ArrayList<>();
    @BindView(R.id.layout_top)
    RelativeLayout layout_top;
    @BindView(R.id.rl_layout)
    RelativeLayout rl_layout;
    @BindView(R.id.ll_supplier)
    LinearLayout ll_supplier;
    @BindView(R.id.iv_cart)
    Button iv_cart;
    @BindView(R.id.rl_goods)
    RelativeLayout rl_goods;
    private int bottom;

    private RecyclerView rcv_goods;
    private TextView tv_money;
    private TextView tv_count;

    private BaseRecyclerAdapter<Goods> goodsAdapter;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;
    @BindView(R.id.fl_bottom)
    FrameLayout fl_bottom;
    /**
     * left/top/right/bottom hold the cart button's last clamped position, computed in the touch
     * listener's ACTION_MOVE branch.
     */
    private int right;
    private int left;
    private int top;
    /**
     * Raw comma-separated item numbers from the intent, reused as the query when a brand is chosen
     * in the filter popup.
     */
    private String data;
    /**
     * data split on commas; setAdapter uses this order to sort the search results.
     */
    private String[] itemNos;

    /**
     * One Brand per distinct brand number in goodses, keyed by that number, so goods of the same
     * brand collapse onto one popup entry.
     */
    private Map<String, Brand> brandMap = new HashMap<>();
    /**
     * Created on the first filter tap and reused afterwards.
     */
    private PopChooseBrand popChooseBrand;


    @Override
    protected int initViewId() {
        return R.layout.act_activity;
    }

    @Override
    public ActivityPresent initPresenter() {
        return new ActivityPresent(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Assumes the intent carries a Bundle under "bundle"; without it getBundleExtra returns
        // null and this line throws. An empty title falls back to the default heading.
        String title = (String) getIntent().getBundleExtra("bundle").get("title");
        if (StringUtil.isEmpty(title)) {
            setTitle("活动专区");
        } else {
            setTitle(title);
        }
        initTopRightText("筛选");
        setTopRightClickListener(this);

        rcv_goods = (RecyclerView) findViewById(R.id.rcv_goods);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);

        ll_supplier.setVisibility(View.GONE);

        // Lets the cart button be dragged inside rl_goods and opens the cart tab on a short tap.
        iv_cart.setOnTouchListener(myOnTouchListener);

        data = (String) getIntent().getBundleExtra("bundle").get("data");
        // With no item numbers there is nothing to search, so the empty state shows at once.
        if (StringUtil.isEmpty(data)) {
            noFind();
        } else {
            presenter.itemSearch(data, "", true);
            // setAdapter reads itemNos to order the results, so this split has to have run before
            // the presenter delivers them.
            itemNos = data.split(",");
        }
        initAdapter();
    }

    private void initAdapter() {
        RecyManager.setGridBase(this, rcv_goods, 20, 2);
        goodsAdapter = new BaseRecyclerAdapter<Goods>(Act_Activity.this, R.layout.adapter_activity) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                StringUtil.setProduction(holder, goods);
                ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                StringUtil.setGoodsPic(iv_goodsPic, goods, Act_Activity.this);
                holder.getView(R.id.fl_toDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", goods);
                        bundle.putInt("goodsType", 0);
                        openActivity(Act_GoodsDetailNew.class, bundle);
                    }
                });
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Goods with spec type "2" are not counted here; the presenter's
                        // two-argument itemSearch is called with the item number and name instead.
                        if ("2".equals(goods.getSpecType()))
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        else {
                            double count = ChangeCountUtils.minus(goods);
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
                            setItemView(holder, goods);
                            StringUtil.setPromotionPrice(holder, goods);
                        }
                        setBottom();
                    }
                });
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("2".equals(goods.getSpecType()))
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        else {
                            goods.getRealQty();
                            double count = ChangeCountUtils.add(goods, Act_Activity.this);
                            // A count of zero or less from add leaves the count text and row
                            // visibility as they were; only the promotion price is redrawn.
                            if (count > 0) {
                                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
                                setItemView(holder, goods);
                            }
                            StringUtil.setPromotionPrice(holder, goods);
                        }
                        setBottom();
                    }
                });
                // Called after a count is typed in the dialog; it redraws the count text,
                // promotion price and bottom bar for this row.
                Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
                    @Override
                    public void onChange(double buyCount) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), buyCount);
                        StringUtil.setPromotionPrice(holder, goods);
                        setBottom();
                    }
                };
                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("2".equals(goods.getSpecType()))
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        else
                            new Dialog_InputBuyCount(goods, Act_Activity.this.activity, mChangeGoodsInterface).showDialog();
                    }
                });
                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());// item规格尺寸

                // When the measure flag is "1" the minimum order quantity is formatted with
                // MathUtil.getDouble2, otherwise with MathUtil.doubleToInt.
                if ("1".equals(goods.getMeasureFlag()))
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(Double.valueOf(goods.getMinSupplyQty())));
                else
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                StringUtil.setReturnGoods(Act_Activity.this.activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));

                // 库存
                TextView tv_stockType = (TextView) holder.getView(R.id.tv_stockType);
                tv_stockType.setVisibility(View.VISIBLE);
                // Stock type codes "0" to "3" each get their own label and color; any other value
                // hides the label. getStockType must not return null, because equals is called on
                // it.
                if (goods.getStockType().equals("0")) {
                    tv_stockType.setText("常温");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Activity.this, R.color.normal));
                } else if (goods.getStockType().equals("1")) {
                    tv_stockType.setText("冷藏");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Activity.this, R.color.lengcang));
                } else if (goods.getStockType().equals("2")) {
                    tv_stockType.setText("冷冻");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Activity.this, R.color.lengdong));
                } else if (goods.getStockType().equals("3")) {
                    tv_stockType.setText("生鲜");
                    tv_stockType.setTextColor(ContextCompat.getColor(Act_Activity.this, R.color.fresh));
                } else {
                    tv_stockType.setVisibility(View.GONE);
                }

                // The unit, not the measure flag, is what setPriceText appends after the slash.
                String measureFlag = goods.getUnit();
                setPriceText(holder, goods, measureFlag, goods.getPrice());

                StringUtil.setPromotion(holder, goods);
                StringUtil.setPromotionPrice(holder, goods);

                // Runs before setItemView and the count text below, so both read the goods as the
                // presenter leaves them.
                if ("2".equals(goods.getSpecType()))
                    presenter.setMoreSiseGoodsBuyCount(goods);

                setItemView(holder, goods);
                //设置展示购买数量
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());
                StringUtil.setAddAndMinusDrawable(Act_Activity.this, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));

                // Marks the row as replenishing and hides the count controls when fill state is
                // "1", stock is zero or less, or stock is below the minimum order; for example
                // stock 3 with minimum 5 shows the replenishing label.
                if ("1".equals(goods.getFillState()) || goods.getStockQty() <= 0 || (goods.getStockQty() < goods.getMinSupplyQty())) {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                }
            }
        };
        // Fades rows in over 200 ms; setFirstOnly(false) animates every bind, not only a row's
        // first appearance.
        AlphaInAnimationAdapter adapter = new AlphaInAnimationAdapter(goodsAdapter);
        adapter.setFirstOnly(false);
        adapter.setDuration(200);
        rcv_goods.setAdapter(adapter);
    }

    /**
     * Example: price 12.5 with unit "箱" gives "¥ 12.5/箱"; an empty unit gives "¥ 12.5".
     */
    private void setPriceText(BaseRecyclerHolder holder, Goods goods, String measureFlag, double price) {
        if (!TextUtils.isEmpty(measureFlag)) {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price + "/" + measureFlag);
        } else {
            ((TextView) holder.getView(R.id.tv_price)).setText("¥ " + price);
        }
    }


    /**
     * With a positive count the minus button and count show and the minimum-order label hides; at
     * zero both controls hide and the label shows only when the minimum exceeds 1.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
        if (goods.getRealQty() > 0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            if (goods.getMinSupplyQty() > 1) {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            } else {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            }
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start goodses is still empty, so this runs only on a later start or through
        // onFinish; the first item's source number is used for the whole list.
        if (!ArrayUtil.isEmpty(goodses)) {
            brandMap.clear();
            // setBuyCount matches the buy counts into goodses itself, so the list keeps its size.
            MatchGoods.setBuyCount(goodses.get(0).getSourceNo(), goodses);
            goodsAdapter.notifyDataSetChanged();
            for (Goods goods : goodses) {
                // brandMap is rebuilt so the filter popup lists the brands of the current goodses.
                brandMap.put(goods.getItemBrandno(), new Brand(goods.getItemBrandname(), goods.getItemBrandno(), false));
            }
        }
        setBottom();
    }

    @Override
    public void showLoading() {
        bShowLoading(true, "正在查询商品...");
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
    public void noFind() {
        // Hides the grid and shows the shared empty view.
        rcv_goods.setVisibility(View.GONE);
        bShowNoFind(null);
    }

    @Override
    public void setAdapter(List<Goods> goodses) {
        // Example: itemNos "A","B","C" and results [C, A] give [A, C]; B has no result and is
        // skipped.
        List<Goods> sortGoodses = new ArrayList<>();
        if (ArrayUtil.isEmpty(goodses)) {
            noFind();
        } else {
            Map<String, Goods> goodsMap = new HashMap<>();
            for (Goods goods : goodses) {
                goodsMap.put(goods.getItemNo(), goods);
            }
            for (String itemNo : itemNos) {
                Goods goods = goodsMap.get(itemNo);
                // Item numbers with no result are skipped; if two results share an item number,
                // the later one in the input list wins because it overwrote the map entry.
                if (goods != null) {
                    sortGoodses.add(goods);
                }
            }
            // Adds to goodses rather than replacing it, so every delivery through this callback
            // extends the full list.
            this.goodses.addAll(sortGoodses);
            // The adapter and this.goodses both get the sorted list.
            goodsAdapter.setData(sortGoodses);

            brandMap.clear();
            for (Goods goods : this.goodses) {
                brandMap.put(goods.getItemBrandno(), new Brand(goods.getItemBrandname(), goods.getItemBrandno(), false));
            }
        }
    }

    @Override
    public void setCurGoodsList(List<Goods> goodses) {
        // Shows the given list without touching goodses or brandMap, so the popup's "reset" can
        // still restore the full list.
        goodsAdapter.setData(goodses);
    }

    @Override
    public void showGoodsDialog(List<Goods> items, String itemNo) {
        // This activity is both the context and the ISelectMoreSizeGoods callback for the dialog.
        new Dialog_Goods(Act_Activity.this, Act_Activity.this, items, itemNo).showDialog();
    }

    @Override
    public void onFinish() {
        // Re-runs onStart's buy-count sync, brand rebuild and refresh.
        onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so leaving the screen for any reason passes the cart state on.
        UpdataCart.updata(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_topRight) {// 筛选
            if (popChooseBrand == null) {
                popChooseBrand = new PopChooseBrand(Act_Activity.this, new PopChooseBrand.OnItemClickListener() {
                    @Override
                    public void onSureItemClick(String brandno) {
                        // "reset" restores the full goodses list; any other value searches the
                        // original item numbers again limited to that brand number.
                        if ("reset".equals(brandno)) {
                            goodsAdapter.setData(goodses);
                        } else {
                            presenter.itemSearch(data, brandno, false);
                        }
                    }
                });
            }
            // Passes the current brandMap, so the popup lists the brands from the latest rebuild.
            popChooseBrand.showChoosePop(layout_top, brandMap, fl_bottom, 1);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds every row so counts changed on another screen show when returning.
        goodsAdapter.notifyDataSetChanged();
    }

    private void setBottom() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPause for StatService to pair the start and end of
        // the visit.
        StatService.onPageStart(this, "活动中心");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "活动中心");
    }


    /**
     * Despite their names these hold rl_goods's size, captured on each ACTION_DOWN, and bound
     * where the cart button may be dragged.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * touchTime and the start position tell a tap from a drag when the finger is lifted.
     */
    private long touchTime;
    private int lastY;
    private int lastX;
    private int startX;
    private int startY;

    private View.OnTouchListener myOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The container is measured on every down, so the drag bounds follow any
                    // layout change.
                    screenHeight = rl_goods.getHeight();
                    screenWidth = rl_goods.getWidth();
                    touchTime = System.currentTimeMillis();
                    startX = lastX = (int) event.getRawX();
                    startY = lastY = (int) event.getRawY();//获取当前触摸位置x，y值
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The offset is taken from the previous event, not from the start, so each
                    // move adds only the new motion.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;//计算触摸点相对上次位置的x，y偏移量
                    left = v.getLeft() + dx;
                    top = v.getTop() + dy;
                    right = v.getRight() + dx;
                    bottom = v.getBottom() + dy;//按偏移量调整当前对象4个顶点坐标

                    // Each edge is clamped and the opposite edge moved to keep the size; for
                    // example width 1080 and a 150-wide button pushed to left 1000 gives right
                    // 1150, clamped to 1080 with left 930.
                    if (left < 0) {//不允许越过左边框
                        left = 0;
                        right = left + v.getWidth();
                    }

                    if (right > screenWidth) {//不允许越过右边框
                        right = screenWidth;
                        left = right - v.getWidth();
                    }

                    if (top < 0) {//不允许越过上边框
                        top = 0;
                        bottom = top + v.getHeight();
                    }

                    if (bottom > screenHeight) {//不允许越过下边框
                        bottom = screenHeight;
                        top = bottom - v.getHeight();
                    }

                    // Moves the button at once; this position alone would be lost on the parent's
                    // next layout pass.
                    v.layout(left, top, right, bottom);//以4个顶点的坐标(坐上角x和y，右下角x和y)重新绘制这个view的位置
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap means release within 1000 ms and under 5 px of travel on each axis;
                    // lastX and lastY change only on ACTION_MOVE, so a touch with no move compares
                    // equal to the start. Tab 3 is selected through MainAct's static instance.
                    if (System.currentTimeMillis() - touchTime < 1000) {
                        if (Math.abs(startX - lastX) < 5 && Math.abs(startY - lastY) < 5) {
                            openActivity(MainAct.class, null);
                            MainAct.instance.setTabSelection(3);
                        }
                    }
                    // Stores the dragged position as margins so it survives later layout passes.
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
                    param.setMargins(v.getLeft(), v.getTop(), 0, 0);
                    v.setLayoutParams(param);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the Button's own touch handling
            // still runs.
            return false;
        }
    };
}
