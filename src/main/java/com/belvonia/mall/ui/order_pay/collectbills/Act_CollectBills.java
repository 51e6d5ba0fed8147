/*
 * Shows the goods of one promotion in a two-column grid, under a header that lists the promotion's
 * rules and opens a promotion popup when tapped. init reads the promotion from the intent and asks
 * the presenter for page 1. The presenter answers through setGoods, which appends the page and
 * calls initRcy; initRcy builds the adapter once and resets the data on every call.
 * Pull-to-refresh and scrolling to the bottom request more pages, coordinated through pageIndex,
 * isOnLoad, isEnd and allGoodsNum. Row controls change cart quantities directly, or, for spec type
 * "2", load child goods into a Dialog_Goods whose finish callback redraws the rows.
 */
package com.belvonia.mall.ui.order_pay.collectbills;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.AnimationUtils;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.Pop_goodsDetailPromotion;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 去逛逛
 */


public class Act_CollectBills extends BaseMvpActivity<ICollectBillsView, CollectBillsPresenter> implements ICollectBillsView, Dialog_Goods.ISelectMoreSizeGoods {

    @BindView(R.id.coordinator_collectBills)
    CoordinatorLayout coordinator_collectBills;
    @BindView(R.id.tv_promotionText)
    TextView tvPromotionText;
    @BindView(R.id.rcy_collectBills)
    RecyclerView rcyCollectBills;
    @BindView(R.id.swipeRefresh_collectBills)
    SwipeRefreshLayout swipeRefreshCollectBills;

    /**
     * Every page loaded so far, in order. When the last page has arrived, an empty Goods
     * placeholder is appended for the "already at bottom" row.
     */
    private List<Goods> goodsList = new ArrayList<>();
    private PromotionNew curPromotionNew; // 当前活动
    private String curPromotionNo; // 当前活动编号
    private BaseRecyclerAdapter<Goods> adapter;
    /**
     * Page last requested, starting at 1. Pull-to-refresh resets it and the scroll listener
     * advances it.
     */
    private int pageIndex = 1;
    private RotateAnimation animation;
    /**
     * Total goods count reported by the server. It is -1 before the first answer and after a
     * failed request, and is compared with goodsList.size() to decide when paging ends.
     */
    private int allGoodsNum = -1;
    /**
     * True once goodsList holds at least allGoodsNum items. It stops the scroll listener and
     * switches the footer to the "already bottom" view.
     */
    private boolean isEnd = false;
    /**
     * Set while a page request is in flight and cleared in setGoods, so the scroll listener does
     * not fire a second request for the same page.
     */
    private boolean isOnLoad = false;
    private Pop_goodsDetailPromotion pop_goodsDetailPromotion = null; // 促销
    @Override
    public CollectBillsPresenter initPresenter() {
        return new CollectBillsPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_collect_bills;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("促销");
        // Requires the intent to carry a "bundle" extra holding both keys. curPromotionNew is
        // dereferenced below without a null check.
        curPromotionNo = (String) getIntent().getBundleExtra("bundle").get("curPromotionNo");
        curPromotionNew = (PromotionNew) getIntent().getBundleExtra("bundle").get("curPromotionNew");
        // Only this first request passes true, so only the first load shows the blocking loading
        // indicator; refresh and paging rely on the swipe spinner and the footer.
        presenter.searchItemByPromotionNo( curPromotionNo, pageIndex, true);
        StringBuffer stringBuffer = new StringBuffer();
        // Each promotion detail adds its text plus a newline. For two details "A" and "B" the
        // buffer becomes "A\nB\n" and is trimmed to "A\nB" below.
        if (ArrayUtil.isHaveData(curPromotionNew.getPromotionDetailNews())) {
            for (PromotionDetailNew promotionDetailNew : curPromotionNew.getPromotionDetailNews()) {
                StringUtil.getPromotionDetailNewPromotionText(promotionDetailNew, stringBuffer, "");
                stringBuffer.append("\n");
            }
        }
        // 去掉末尾的换行
        String promotionText = stringBuffer.length() > 0 ? stringBuffer.substring(0, stringBuffer.length() - 1).toString() : "";
        tvPromotionText.setText("限时促销：" + promotionText);
        tvPromotionText.setOnClickListener(new View.OnClickListener() {  // 促销
            @Override
            public void onClick(View view) {
                List<PromotionNew> list = new ArrayList<>();
                list.add(curPromotionNew);
                // The popup is built once, on the first tap, and reused afterwards.
                if (pop_goodsDetailPromotion == null) {
                    pop_goodsDetailPromotion = new Pop_goodsDetailPromotion(Act_CollectBills.this, list, "件", "1");
                }
                pop_goodsDetailPromotion.showPromotionPop(coordinator_collectBills);
            }
        });
        initSwipe();
    }

    /**
     * 下拉刷新
     */
    private void initSwipe() {
        swipeRefreshCollectBills.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging before the request; setGoods later clears goodsList because the
                // swipe view is still refreshing.
                isEnd = false;
                pageIndex = 1;
                presenter.searchItemByPromotionNo(curPromotionNo, pageIndex,false);
                // Set after the call so the scroll listener ignores bottom hits until setGoods
                // arrives.
                isOnLoad = true;
            }
        });
    }

    /**
     * 初始化 rcy
     */
    private void initRcy() {
        // Both footer views are inflated on every call, but the adapter and the scroll listener
        // are created only on the first call, when adapter is null.
        View loading = LayoutInflater.from(this).inflate(R.layout.item_activity_bottom, null);
        final ImageView iv_small_loading = (ImageView) loading.findViewById(R.id.iv_small_loading);
        View alreadyBottom = LayoutInflater.from(this).inflate(R.layout.item_activity_alreadybottom, null);
        if (adapter == null) {
            animation = AnimationUtils.initRotate(animation);
            RecyManager.setGridBase(Act_CollectBills.this, rcyCollectBills, 0, 2);
            adapter = new BaseRecyclerAdapter<Goods>(Act_CollectBills.this, R.layout.item_activity) {
                @Override
                public void convert(final BaseRecyclerHolder holder, final Goods item, final int position, boolean isScrolling) {
                    CardView cardView = holder.getView(R.id.card_activity);
                    ImageView iv_goodsPic = holder.getView(R.id.iv_goodsPic);
                    StringUtil.initLayoutParams(Act_CollectBills.this, iv_goodsPic, position, cardView, 1);
                    setHolderClick(holder, item);
                    // 补货中
                    if (!StringUtil.setReplenishing((FrameLayout) holder.getView(R.id.fl_replenishing), item)) {
                        holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                        holder.getView(R.id.iv_cart).setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                        holder.getView(R.id.iv_cart).setVisibility(View.VISIBLE);
                    }
                    cardView.setOnClickListener(new View.OnClickListener() { // 详情
                        @Override
                        public void onClick(View view) {
                            // Once paging has ended, the last position holds the empty placeholder
                            // Goods, so taps on it open nothing.
                            if (isEnd && position == goodsList.size() - 1) {
                            } else {
                                Bundle mBundle = new Bundle();
                                mBundle.putSerializable("goods", item);
                                mBundle.putInt("goodsType", 0);
                                mBundle.putString("curPromotionNo", curPromotionNo);
                                mBundle.putInt("type", 2);
                                openActivity(Act_GoodsDetailNew.class, mBundle);
                            }
                        }
                    });
                    holder.setText(R.id.tv_goodsName, item.getItemName());
                    holder.getView(R.id.iv_cart).setOnClickListener(new View.OnClickListener() {  // 购物车
                        @Override
                        public void onClick(View view) {
                            // The cart badge and toast update only when add returns a positive
                            // quantity.
                            if (ChangeCountUtils.add(item, Act_CollectBills.this, curPromotionNo) > 0) {
                                MainAct.instance.setCartCount();
                                ToastUtils.showSelfToast(Act_CollectBills.this, "", null);
                            }
                        }
                    });
                    StringUtil.setStockType((TextView) holder.getView(R.id.tv_stockType), item, Act_CollectBills.this); // 商品库存状态
                    StringUtil.setReturnGoods(activity, item, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods)); // 是否能退货
                    StringUtil.setPromotion(holder, item);
                    StringUtil.setGoodsPic((ImageView) holder.getView(R.id.iv_goodsPic), item, Act_CollectBills.this); // 商品的图片
                    TextView orgPriceTv = holder.getView(R.id.tv_price);
                    TextView oldPriceTv = holder.getView(R.id.tv_oldPrice);
                    orgPriceTv.setText("￥" + StringUtil.getIntOrDoubleString(item.getOrgiPrice()));
                    // Only the original price is shown; the old-price view stays hidden for every
                    // row.
                    oldPriceTv.setVisibility(View.GONE);
                    setItemView(holder, item);
                    StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), item.getMeasureFlag(), item.getRealQty());
                    StringUtil.setAddAndMinusDrawable(Act_CollectBills.this, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
                }
            };
            rcyCollectBills.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Pages only when scrolling stops, more pages may exist, the last item is
                    // visible and no request is pending. Example: with 45 goods and page size 20,
                    // pages 1 to 3 bring 20, 40 and 45 items, and 45 >= 45 sets isEnd.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !isEnd) {
                        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                        int totalItemCount = manager.getItemCount();
                        int lastVisibleItem = manager.findLastVisibleItemPosition();
                        if (lastVisibleItem >= totalItemCount - 1 && !isOnLoad) {
                            if (!ArrayUtil.isEmpty(goodsList) && goodsList.size() > 0)
                            {
                                // pageIndex advances before the size check, so it also moves when
                                // goodsList already holds allGoodsNum items.
                                pageIndex++;
                                if (goodsList.size() < allGoodsNum) {
                                    presenter.searchItemByPromotionNo(curPromotionNo, pageIndex,false);
                                    isOnLoad = true;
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
            if (goodsList.size() > 0) {
                adapter.addFootView(loading);
            }
            rcyCollectBills.setAdapter(adapter);
        }
        // With nothing loaded yet, the adapter keeps its earlier data and no footer is added.
        if (goodsList.size() > 0) {
            // Last page reached: the loading spinner stops, and the placeholder Goods is appended
            // so the "already bottom" footer has a row.
            if (isEnd) {
                if (iv_small_loading != null && animation != null)
                    iv_small_loading.clearAnimation();
                Goods alreadyGoods = new Goods();
                goodsList.add(alreadyGoods);
                adapter.addAlreadyFootView(alreadyBottom);
                adapter.setData(goodsList);
            } else {
                if (iv_small_loading != null)
                    if (animation != null)
                        iv_small_loading.startAnimation(animation);
                adapter.addFootView(loading);
                adapter.setData(goodsList);
            }
        }
    }

    /**
     * Shows the minus button and count only for a positive quantity. At zero, the minimum-supply
     * label appears only when more than one unit must be bought (e.g. minSupplyQty 3), and stays
     * hidden for 0 or 1.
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

    private void setHolderClick(final BaseRecyclerHolder holder, final Goods goods) {
        holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {  // 减号
            @Override
            public void onClick(View v) {
                // For spec type "2", all three controls fetch the child goods instead of changing
                // this item's count; the presenter then calls showGoodsDialog.
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch( goods.getItemNo(), goods.getItemName());
                } else {
                    double realQty = ChangeCountUtils.minus(goods);  // 加减
                    StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                    MainAct.instance.setCartCount();
                    setItemView(holder, goods);
                    // Each change appends the item number and the item's current quantity, each
                    // followed by a comma, so the two AppSetting buffers grow in step with one
                    // entry per change.
                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                }
            }
        });
        holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {  // 加号
            @Override
            public void onClick(View v) {
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch( goods.getItemNo(), goods.getItemName());
                } else {
                    double realQty = goods.getRealQty();
                    realQty = ChangeCountUtils.add(goods, Act_CollectBills.this, curPromotionNo);
                    // If add returns zero or less, the row is left unchanged, but the change is
                    // still recorded below.
                    if (realQty > 0) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                        setItemView(holder, goods);
                        MainAct.instance.setCartCount();
                    }
                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                }
            }
        });
        // Dialog_InputBuyCount reports the typed quantity here. The count text is rewritten from
        // the value passed in, while the AppSetting buffers store goods.getRealQty().
        Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
            @Override
            public void onChange(double realQty) {
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), realQty);
                MainAct.instance.setCartCount();
                AppSetting.isChangeGoodsCount = true;
                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
            }
        };
        holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {  // 输入购买数量
            @Override
            public void onClick(View v) {
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                } else {
                    Dialog_InputBuyCount dialogInputBuyCount = new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface);
                    dialogInputBuyCount.showDialog();
                }
            }
        });
    }

    @Override
    public void showLoding(String msg) {
        // The message is ignored; every loading indicator here is shown with an empty text.
        bShowLoading(false, "");
    }

    @Override
    public void hideLoging() {
        bHideLoading();
    }

    @Override
    public void setGoods(List<Goods> goods, int allGoodsNum) {
        this.allGoodsNum = allGoodsNum;
        isOnLoad = false;
        // Only a pull-to-refresh answer replaces the list; paging answers are appended. The clear
        // must come before addAll.
        if (swipeRefreshCollectBills.isRefreshing()) {
            swipeRefreshCollectBills.setRefreshing(false);
            goodsList.clear();
        }
        goodsList.addAll(goods);
        // When a request fails, allGoodsNum is -1, and any size is >= -1, so a failure ends paging
        // until the next refresh.
        if (goodsList.size() >= allGoodsNum) {
            isEnd = true;
        }
        // pageIndex is 1 on the first load and after a refresh, so the promotion header becomes
        // visible then.
        if (pageIndex==1)
        {
            tvPromotionText.setVisibility(View.VISIBLE);
        }
        initRcy();
    }

    @Override
    public void showGoodsDialog(List<Goods> childGoods, String goodsName) {
        new Dialog_Goods(this, this, childGoods, goodsName).showDialog();
    }

    @Override
    public void onFinish() {
        // Re-applies the stored buy counts of the admin's branch to every loaded goods before
        // redrawing, so quantities chosen in the child-goods dialog appear in the grid.
        goodsList = MatchGoods.setBuyCount(Constant.getAdmin().getDbBranchNo(), goodsList);
        adapter.notifyDataSetChanged();
        MainAct.instance.setCartCount();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (adapter != null) {
            // Redraws all rows from the current goods data when the user comes back to this
            // screen.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart and onPageEnd use the same page name, so the statistics service can pair
        // them.
        StatService.onPageStart(this, "购物车-去逛逛");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "购物车-去逛逛");
    }
}
