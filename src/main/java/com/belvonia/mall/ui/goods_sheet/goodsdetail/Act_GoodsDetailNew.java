/*
 * Shows one product's detail screen: a picture banner, name and price header, promotion list, a
 * grid of product parameters, an HTML detail page, and controls for the cart quantity and the
 * favorite flag. The launching Intent's "bundle" extra supplies either a Goods object or an item
 * number; for an item number the presenter looks the product up and calls initData back. initData
 * builds every section in a fixed order, and the detail RecyclerView hosts the inflated header as
 * a head view and the WebView as a footer. Quantity changes recompute the tier price and append
 * the item number and quantity to shared AppSetting buffers that other screens read. The presenter
 * reports sales volume, gift goods, multi-spec goods and favorite results back through the
 * IGoodsDetailNewView callbacks.
 */
package com.belvonia.mall.ui.goods_sheet.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.GoodsDetailBean;
import com.belvonia.mall.bean.PromotionDetailNew;
import com.belvonia.mall.bean.PromotionNew;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.goods_sheet.bigpicture.Act_BigPicture;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.BuyGiftPopupWindow;
import com.belvonia.mall.utils.view.Pop_goodsDetailPromotion;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.view.MyWebView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;

/**
 * Acts as the presenter's view, as the click target for the gift popup's buy button, as the finish
 * listener of Dialog_Goods, and as the click listener for the promotion row and favorite icon.
 */
public class Act_GoodsDetailNew extends BaseMvpActivity<IGoodsDetailNewView, GoodsDetailNewPresenter> implements IGoodsDetailNewView, BuyGiftPopupWindow.BuyOnClickListener, Dialog_Goods.ISelectMoreSizeGoods, View.OnClickListener{
    /**
     * Fields whose views sit in the header layout are reassigned in initHeadView from that
     * separately inflated header, so those instances are the ones the screen updates.
     */
    @BindView(R.id.banner_goodsPic)
    Banner banner_goodsPic;
    @BindView(R.id.rcy_detail_goodsDetail)
    RecyclerView rcyDetailGoodsDetail;
    @BindView(R.id.tv_toCart)
    TextView tv_toCart;
    @BindView(R.id.iv_add)
    ImageView iv_add;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.iv_minus)
    ImageView iv_minus;
    @BindView(R.id.tv_itemName)
    TextView tvItemName;
    @BindView(R.id.tv_newBind)
    TextView tvNewBind;
    @BindView(R.id.tv_newMoreSize)
    TextView tvNewMoreSize;
    @BindView(R.id.tv_oldPrice)
    TextView tvOldPrice;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_promotionText)
    TextView tv_promotionText;
    @BindView(R.id.rcy_promotion_goodsDetail)
    RecyclerView rcyPromotionGoodsDetail;
    @BindView(R.id.ll_promotion)
    LinearLayout ll_promotion;
    @BindView(R.id.ll_integral)
    LinearLayout ll_integral;
    @BindView(R.id.view_promotion)
    View view_promotion;
    @BindView(R.id.iv_stockType)
    ImageView iv_stockType;
    @BindView(R.id.tv_retailPrice)
    TextView tv_retailPrice;
    @BindView(R.id.ll_retailPrice)
    LinearLayout ll_retailPrice;
    @BindView(R.id.tv_attachInfo)
    TextView tv_attachInfo;
    @BindView(R.id.tabLayout_goodsDetail)
    TabLayout tabLayout_goodsDetail;
    @BindView(R.id.tv_integralDetail)
    TextView tv_integralDetail;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_enReturnGoods)
    TextView tv_enReturnGoods;
    @BindView(R.id.iv_returnGoods)
    ImageView iv_returnGoods;
    @BindView(R.id.tv_isProhibit)
    TextView tv_isProhibit;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.fl_goodsDetail)
    FrameLayout fl_goodsDetail;
    @BindView(R.id.rl_goodsDetailNew)
    RelativeLayout rl_goodsDetailNew;
    @BindView(R.id.tv_replenishing)
    TextView tv_replenishing;
    @BindView(R.id.tv_countPrice)
    TextView tv_countPrice;
    @BindView(R.id.ll_changeGoodsNo)
    LinearLayout ll_changeGoodsNo;
    /**
     * Not bound by annotation; initHeadView takes it from the footer layout that is later added to
     * the detail adapter.
     */
    MyWebView wv_goodsDetail;

    // 标记是否移动
    private boolean mShouldScroll;
    /**
     * Stored together with mShouldScroll only in the third case of smoothMoveToPosition, when the
     * target row lies below the last visible row.
     */
    private int mToPosition;

    /**
     * Created only in initDetailRcy when the parameter list is non-empty; showSalesVolume and the
     * footer step in initData use it afterwards.
     */
    private BaseRecyclerAdapter<GoodsDetailBean> adapterDetail;
    private BaseRecyclerAdapter<PromotionNew> adapterPromotion;

    /**
     * Filled once in getImgList from the comma-separated picUrl; the banner click handler indexes
     * it directly by banner position.
     */
    private String[] picUrls;
    /**
     * Starts as the raw comma-separated picture string from the goods, then getImgList and banner
     * clicks overwrite it with the last single file name they processed.
     */
    private String picUrl;
    private String unit;

    private Drawable collectDrawable;
    private Drawable noCollectDrawable;
    /**
     * 1 while the item is not in the favorites list and 0 while it is; collect() flips it, and
     * onClick sends the current value to presenter.supplyCollect.
     */
    private int collectState = 1;
    View headView;
    View footView;

    /**
     * Rows of the parameter grid, appended by initGoodsDetailData, setProductionDate and
     * showSalesVolume; the row order is the display order.
     */
    private List<GoodsDetailBean> goodsDetailBeanList = new ArrayList<>();
    /**
     * Full image URLs handed to the banner; built by getImgList from picUrls.
     */
    private List<String> picUrlList = new ArrayList<>();

    private Goods goods;
    private String goodsDetailUrl;
    /**
     * Ensures the WebView footer is added and loaded at most once per activity instance even if
     * initData runs again.
     */
    private boolean isFirstWeb = true;
    private Pop_goodsDetailPromotion pop_goodsDetailPromotion;
    private BuyGiftPopupWindow buyGiftPopupWindow;


    /**
     * 1 marks supplier goods: it switches the image folder, adds supplierNo to the detail URL,
     * uses the supplier price rule and hides the stock-type and favorite icons.
     */
    private int goodsType ;

    private String itemNo;
    /**
     * Passed on to ChangeCountUtils.add when the plus button is tapped.
     */
    private String curPromotionNo;
    /**
     * Stays -1 only if the bundle carries -1; onPause uses it to decide whether to report the
     * quantity back to the main screen.
     */
    private int type = -1;

    @Override
    public GoodsDetailNewPresenter initPresenter() {
        return new GoodsDetailNewPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_goodsdetailnew;
    }

    /**
     * The header must be inflated before getData, because initData, reached directly or after the
     * presenter lookup, writes into header views.
     */
    @Override
    protected void init(Bundle savedInstanceState) {

        initHeadView();
        getData();
    }

    /**
     * The header holds the name, price, promotion and banner views; the footer holds only the
     * WebView. Both are inflated without a parent because the detail adapter attaches them later.
     */
    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.head_goods_detail, null);
        tv_promotionText = (TextView) headView.findViewById(R.id.tv_promotionText);
        tabLayout_goodsDetail = (TabLayout) headView.findViewById(R.id.tabLayout_goodsDetail);
        banner_goodsPic = (Banner) headView.findViewById(R.id.banner_goodsPic);
        tvOldPrice = (TextView) headView.findViewById(R.id.tv_oldPrice);
        tvNewMoreSize = (TextView) headView.findViewById(R.id.tv_newMoreSize);
        tvNewBind = (TextView) headView.findViewById(R.id.tv_newBind);
        tvItemName = (TextView) headView.findViewById(R.id.tv_itemName);
        rcyPromotionGoodsDetail = (RecyclerView) headView.findViewById(R.id.rcy_promotion_goodsDetail);
        ll_promotion = (LinearLayout) headView.findViewById(R.id.ll_promotion);
        ll_integral = (LinearLayout) headView.findViewById(R.id.ll_integral);
        view_promotion = (View) headView.findViewById(R.id.view_promotion);
        tv_price = (TextView) headView.findViewById(R.id.tv_price);
        tv_isProhibit = (TextView) headView.findViewById(R.id.tv_isProhibit);
        tv_enReturnGoods = (TextView) headView.findViewById(R.id.tv_enReturnGoods);
        ll_retailPrice = (LinearLayout) headView.findViewById(R.id.ll_retailPrice);
        tv_retailPrice = (TextView) headView.findViewById(R.id.tv_retailPrice);
        tv_attachInfo = (TextView) headView.findViewById(R.id.tv_attachInfo);
        tv_integralDetail = (TextView) headView.findViewById(R.id.tv_integralDetail);
        iv_returnGoods = (ImageView) headView.findViewById(R.id.iv_returnGoods);
        iv_collect = (ImageView) headView.findViewById(R.id.iv_collect);
        fl_goodsDetail = (FrameLayout) headView.findViewById(R.id.fl_goodsDetail);
        footView = LayoutInflater.from(this).inflate(R.layout.webview_goodsdetail, null);
        wv_goodsDetail = (MyWebView) footView.findViewById(R.id.wv_goodsDetail);
        iv_stockType = (ImageView) headView.findViewById(R.id.iv_stockType);
        // Only these two views route to this activity's onClick; the plus and minus buttons get
        // their own listeners in addAndMinusClick.
        ll_promotion.setOnClickListener(this);
        iv_collect.setOnClickListener(this);
    }

    /**
     * The count label opens a numeric input dialog whose result arrives in mChangeGoodsInterface;
     * the cart button opens MainAct and selects its tab 3 through the static MainAct.instance.
     */
    @OnClick({R.id.tv_count, R.id.tv_toCart})
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_count:
                new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface).showDialog();
                break;
            case R.id.tv_toCart:
                openActivity(MainAct.class, null);
                MainAct.instance.setTabSelection(3);
                break;
        }
    }

    /**
     * Tab 1 scrolls the detail list to position 2 unless GoodsDetailFlag is "0", in which case it
     * only shows a toast. Tab 0 scrolls back to the top only when the flag is "1". Other flag
     * values therefore scroll for tab 1 but not for tab 0.
     */
    private void initTabLayout() {
        tabLayout_goodsDetail.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (1 == tab.getPosition()) {
                    if ("0".equals(goods.getGoodsDetailFlag())) {
                        ToastUtils.showToast("当前商品没有图文详情~");
                    } else {
                        smoothMoveToPosition(rcyDetailGoodsDetail, 2);
                    }
                }
                if ((tab.getPosition() == 0) && ("1".equals(goods.getGoodsDetailFlag()))) {
                    smoothMoveToPosition(rcyDetailGoodsDetail, 0);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The Intent must carry a "bundle" extra. A Goods object takes priority; otherwise a non-empty
     * itemNo starts a presenter search that later calls initData; with neither, noFind shows a
     * dialog that closes the screen.
     */
    private void getData() {
        setTitle("商品详情");
        goods = (Goods) getIntent().getBundleExtra("bundle").get("goods");
        itemNo = getIntent().getBundleExtra("bundle").getString("itemNo");
        // Bundle.getInt returns 0 for a missing key, so a missing goodsType means ordinary goods
        // and a missing type reads as 0, not -1.
        goodsType = getIntent().getBundleExtra("bundle").getInt("goodsType");
        curPromotionNo = getIntent().getBundleExtra("bundle").getString("curPromotionNo");
        type = getIntent().getBundleExtra("bundle").getInt("type");

        if (goods != null) {
            initData(goods);
        } else if (!StringUtil.isEmpty(itemNo)) {
            presenter.itemSearch(itemNo);
        } else {
            noFind();
        }
    }

    /**
     * Order matters here: unit and picUrl must be set before the price and image steps read them,
     * the parameter list must be filled before initDetailRcy builds adapterDetail, and
     * adapterDetail must exist before the WebView footer is added to it.
     */
    @Override
    public void initData(Goods goods) {
        this.goods = goods;
        picUrl = goods.getPicUrl();
        unit = StringUtil.getNotNullText(goods.getUnit());

        // The filled icon is tinted red and the empty one gray; the empty one is shown first and
        // replaced below if the item is already a favorite.
        collectDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(this, R.mipmap.collect_new), R.color.red_ed2d32, this);
        noCollectDrawable = DrawableUtil.tintDrawable(ContextCompat.getDrawable(this, R.mipmap.collect_no_new), R.color.gray_666, this);
        iv_collect.setImageDrawable(noCollectDrawable);

        // The favorites list is shared through Constant. A match calls collect(1), which adds the
        // item number to that list again, so it can hold duplicates; collect(0) removes every
        // copy.
        List<String> collectItemNo = Constant.getCollectItemNo();
        for (int i = 0; i < collectItemNo.size(); i++) {
            if (goods.getItemNo().equals(collectItemNo.get(i))) {
                collectState = 0;
                collect(1);
                break;
            }
        }
        // The detail page URL carries the session token, user name, item number and picture host
        // as query parameters.
        goodsDetailUrl = RequestsURL.getBaseUrl() + "supplyapp/b2bGoodsDetails/index.html?platform=1&token=" +
                Constant.getAdmin().getToken() + "&username=" + Constant.getAdmin().getUsername() +
                "&itemNo=" + goods.getItemNo() + "&requestImgUrl=" + Constant.getCommonSetting().getPicUrl();

        if (1 == goodsType) {
            // A supplierNo from the bundle takes priority; an empty one falls back to the goods'
            // getSupcustNo value.
            String supplierNo = getIntent().getBundleExtra("bundle").getString("supplierNo");
            if (TextUtils.isEmpty(supplierNo)) {
                supplierNo = goods.getSupcustNo();
            }
            goodsDetailUrl = goodsDetailUrl + "&supplierNo=" + supplierNo;
        }
        // Requests the URL on a background thread and gets its HTTP response code, or -1 on any
        // exception; the WebView is loaded separately in setWebView.
        checkWebViewUrl(wv_goodsDetail, goodsDetailUrl);
        setItemView();
        addAndMinusClick();
        initBaseMsg();
        setPromotionPrice(goods);

        // The sales volume row is requested only when the branch sale flag is "1"; the answer
        // arrives in showSalesVolume and is appended as the last row.
        if ("1".equals(Constant.getCommonSetting().getBranchSaleFlag()))
            presenter.searchSalesVolume(goods.getSourceNo(), goods.getItemNo());

        initGoodsDetailData();
        initBanner();
        initTabLayout();
        getImgList(goods);
        // The banner needs its image list and loader set before start(); picUrlList was filled by
        // getImgList just above.
        banner_goodsPic.setImages(picUrlList)
                .setImageLoader(new GlideImageLoader())
                .start();

        // The promotion section, its title and its divider are made visible only when the goods
        // carry at least one promotion.
        if (!ArrayUtil.isEmpty(goods.getPromotionNewList())) {
            initPromotionRcy();
            ll_promotion.setVisibility(View.VISIBLE);
            tv_promotionText.setVisibility(View.VISIBLE);
            view_promotion.setVisibility(View.VISIBLE);
        }
        initDetailRcy();
        // Any flag other than "0" gets the WebView footer, which matches the toast shown for tab 1
        // when the flag is "0".
        if (!"0".equals(goods.getGoodsDetailFlag())) {
            if (isFirstWeb) {
                adapterDetail.addFootView(footView);
                setWebView();
                isFirstWeb = !isFirstWeb;
            }

        }

    }


    /**
     * The displayed name is the app note followed by the item name, with no separator between
     * them.
     */
    private void initBaseMsg() {
        tvItemName.setText(StringUtil.getNotNullText(goods.getAppNote() + goods.getItemName()));

        // Stock type "0" shows the normal icon and every other value the refrigeration icon;
        // supplier goods hide it right after.
        if ("0".equals(goods.getStockType())) {
            iv_stockType.setBackgroundResource(R.mipmap.normal);
        } else {
            iv_stockType.setBackgroundResource(R.mipmap.refrigeration);
        }
        if (1 == goodsType) {
            iv_stockType.setVisibility(View.GONE);
            iv_collect.setVisibility(View.GONE);
        }
        StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), goods.getRealQty());

        if ("2".equals(goods.getSpecType()))
            tvNewMoreSize.setVisibility(View.VISIBLE);

        if ("2".equals(goods.getIsBind()))
            tvNewBind.setVisibility(View.VISIBLE);

        // For SD, FS or ZK promotions, or a seckill item, the original price is shown struck
        // through.
        if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType()) || "ZK".equals(goods.getPromotionType()) || goods.getIsMS() == 1) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("原价：" + "\u00A5" + StringUtil.getIntOrDoubleString(goods.getOrgiPrice()));
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Runs after the check above, so an item whose promotion numbers contain "RSD" as a
        // substring shows its regular price as the struck original price instead of orgiPrice.
        if (!StringUtil.isEmpty(goods.getPromotionNos()) && goods.getPromotionNos().contains("RSD")) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("原价：" + "\u00A5" + StringUtil.getIntOrDoubleString(goods.getPrice()));
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The replenishing label replaces the quantity controls when the fill state is "1", stock
        // is zero or negative, or stock is below the minimum order; for example stock 5 with a
        // minimum of 6 shows the label.
        if ("1".equals(goods.getFillState()) || (goods.getStockQty() <= 0.0) || (goods.getStockQty() < goods.getMinSupplyQty())) {
            tv_replenishing.setVisibility(View.VISIBLE);
            ll_changeGoodsNo.setVisibility(View.GONE);
        } else {
            tv_replenishing.setVisibility(View.GONE);
            ll_changeGoodsNo.setVisibility(View.VISIBLE);
        }

        if (!StringUtil.isEmpty(goods.getAttachInfo())) {
            tv_attachInfo.setVisibility(View.VISIBLE);
            tv_attachInfo.setText(goods.getAttachInfo());
        }

        // For example buyQty 10, unit 箱 and 5 reward points produce "每买10箱可获得5积分".
        if (goods.getRewardPoint() > 0) {
            view_promotion.setVisibility(View.VISIBLE);
            ll_integral.setVisibility(View.VISIBLE);
            tv_integralDetail.setText("每买" + goods.getBuyQty() + goods.getUnit() + "可获得" + goods.getRewardPoint() + "积分");
        }
        StringUtil.setReturnGoods(activity, goods, tv_enReturnGoods, tv_isProhibit, iv_returnGoods);
    }

    /**
     * Builds the two-column parameter rows in display order. A purchase limit equal to
     * Integer.MAX_VALUE shows as "无限购". Stock is listed only when the common setting isShowStock
     * is "1": above 99999 it reads "库存充足" and below zero it reads "0", so 120000 shows the text
     * and -3 shows "0".
     */
    private void initGoodsDetailData() {
        String maxSupplyQty = goods.getMaxSupplyQty() == 2147483647 ? "无限购" : StringUtil.getIntOrDoubleString(goods.getMaxSupplyQty());
        goodsDetailBeanList.add(new GoodsDetailBean("规格", goods.getItemSize()));
        goodsDetailBeanList.add(new GoodsDetailBean("限购", maxSupplyQty));
        goodsDetailBeanList.add(new GoodsDetailBean("品牌", StringUtil.getNotNullDefaultText(goods.getItemBrandname(), "--")));
        if ("1".equals(Constant.getCommonSetting().getIsShowStock())) {
            String stockQty = StringUtil.getIntOrDoubleString(goods.getStockQty());
            if (goods.getStockQty() > 99999.0) {
                stockQty = "库存充足";
            } else if (goods.getStockQty() < 0.0) {
                stockQty = "0";
            }
            goodsDetailBeanList.add(new GoodsDetailBean("库存", stockQty));
        }
        goodsDetailBeanList.add(new GoodsDetailBean("单位", goods.getUnit()));
        goodsDetailBeanList.add(new GoodsDetailBean("货号", goods.getItemNo()));
        goodsDetailBeanList.add(new GoodsDetailBean("条码", StringUtil.getNotNullDefaultText(goods.getItemSubno(), "--")));
        // Shelf life is appended with the 天 suffix only when present; brand and barcode instead
        // fall back to "--".
        if (!StringUtil.isEmpty(goods.getValidDay())) {
            goodsDetailBeanList.add(new GoodsDetailBean("保质期", goods.getValidDay() + "天"));
        }

        goodsDetailBeanList.add(new GoodsDetailBean("订货组数", StringUtil.getIntOrDoubleString(goods.getSupplySpec())));
        goodsDetailBeanList.add(new GoodsDetailBean("起订数量", StringUtil.getIntOrDoubleString(goods.getMinSupplyQty())));
        // The special-price limit row appears under the same "RSD" substring test used for the
        // struck price.
        if (!StringUtil.isEmpty(goods.getPromotionNos()) && goods.getPromotionNos().contains("RSD")) {
            goodsDetailBeanList.add(new GoodsDetailBean("特价限购", StringUtil.getIntOrDoubleString(goods.getLimitedQty())));
        }
        setProductionDate();
    }

    /**
     * The price shows with "/unit" when a unit exists; multi-spec goods overwrite it with a "起"
     * suffix and no unit. The total is price times goods.getRealQty rounded by
     * MathUtil.getDouble2, so a price of 12.5 with quantity 3 gives a total of 37.5.
     */
    private void setPriceText(double price) {
        if (!TextUtils.isEmpty(unit)) {
            tv_price.setText("￥" + StringUtil.getIntOrDoubleString(price) + "/" + unit);
        } else {
            tv_price.setText("￥" + StringUtil.getIntOrDoubleString(price));
        }
        if ("2".equals(goods.getSpecType())) {
            tv_price.setText("￥" + StringUtil.getIntOrDoubleString(price) + "起");
        }
        double realQty = goods.getRealQty();
        double totalMoney = price * realQty;
        tv_countPrice.setText("￥" + StringUtil.getIntOrDoubleString(MathUtil.getDouble2(totalMoney)));
    }

    /**
     * 生产日期规则、新加值显示逻辑
     */
    private void setProductionDate() {
        // Legacy mode adds one row joining both dates with "-" when either one is present. The new
        // mode lists dates only while stock is above zero, and the common setting picks the
        // source: "1" the old date, "2" the new date, "3" both joined with "-". Any other value
        // adds no row.
        if (!AppSetting.isNew91) {
            if ("1".equals(Constant.getCommonSetting().getProductionDateFlag())) {
                if ((!StringUtil.isEmpty(goods.getProductionDate())) || (!StringUtil.isEmpty(goods.getNewProductionDate()))) {
                    String productionDate = StringUtil.splitTime(goods.getProductionDate());
                    String newProductionDate = StringUtil.splitTime(goods.getNewProductionDate());
                    newProductionDate = productionDate + "-" + newProductionDate;
                    if(StringUtil.isEmpty(goods.getProductionDate())) {
                        productionDate = StringUtil.splitTime(goods.getProductionDate());
                    }
                    goodsDetailBeanList.add(new GoodsDetailBean("生产日期", newProductionDate));
                }
            }
        } else {
            // 新逻辑，库存>0才展示
            // 1.只是旧，2.只是新，3.新旧
            if (goods.getStockQty() > 0.0) {
                if ("1".equals(Constant.getCommonSetting().getProductionDateFlag())) { // 旧
                    if (!StringUtil.isEmpty(goods.getProductionDate())) {
                        String productionDate = StringUtil.getNotNullText(StringUtil.splitTime(goods.getProductionDate()));
                        goodsDetailBeanList.add(new GoodsDetailBean("生产日期", productionDate));
                    }
                } else if ("2".equals(Constant.getCommonSetting().getProductionDateFlag())) { // 新
                    if (!StringUtil.isEmpty(goods.getNewProductionDate())) {
                        String newProductionDate1 = StringUtil.getNotNullText(StringUtil.splitTime(goods.getNewProductionDate()));
                        goodsDetailBeanList.add(new GoodsDetailBean("生产日期", newProductionDate1));
                    }
                } else if ("3".equals(Constant.getCommonSetting().getProductionDateFlag())) { // 旧 + 新
                    if ((!StringUtil.isEmpty(goods.getNewProductionDate())) || (!StringUtil.isEmpty(goods.getProductionDate()))) {
                        String productionDate = StringUtil.splitTime(goods.getProductionDate());
                        String newProductionDate = StringUtil.splitTime(goods.getNewProductionDate());
                        newProductionDate = productionDate + "-" + newProductionDate;
                        if(StringUtil.isEmpty(goods.getProductionDate()) || StringUtil.isEmpty(goods.getNewProductionDate())) {
                            productionDate = StringUtil.splitTime(goods.getProductionDate());
                        }
                        goodsDetailBeanList.add(new GoodsDetailBean("生产日期", newProductionDate));
                    }
                }
            }
        }
    }

    /**
     * 促销
     */
    private void initPromotionRcy() {
        // Each PromotionNew becomes one row whose own nested RecyclerView lists that promotion's
        // single-item details.
        RecyManager.setBase(Act_GoodsDetailNew.this, rcyPromotionGoodsDetail, 2);
        adapterPromotion = new BaseRecyclerAdapter<PromotionNew>(this, R.layout.item_goodsdetail_promotion) {
            @Override
            public void convert(BaseRecyclerHolder holder, PromotionNew promotionNew, int position, boolean isScrolling) {

                holder.setText(R.id.tv_promotionText, promotionNew.getPromotionText());
                RecyclerView rcy_promotionItem = (RecyclerView) holder.getView(R.id.rcy_promotionItem);
                initPromotionItem(rcy_promotionItem, position, promotionNew);
            }
        };
        adapterPromotion.setData(goods.getPromotionNewList());
        rcyPromotionGoodsDetail.setAdapter(adapterPromotion);
    }

    /**
     * 促销活动项
     */
    private void initPromotionItem(RecyclerView rcyPromotionItem, final int id, PromotionNew promotionNew) {
        // The row's explain text is used when present; otherwise the text is built from the sheet
        // type, with bgType "1" adding the 每 prefix for the BG, MJ and MQ kinds. For example BF or
        // SZ with three gift groups reads "满￥X,可选1个赠品组（共3个赠品组）". An unlisted sheet type leaves the
        // right column empty.
        RecyManager.setBase(Act_GoodsDetailNew.this, rcyPromotionItem, 2);
        BaseRecyclerAdapter<PromotionDetailNew> adapter = new BaseRecyclerAdapter<PromotionDetailNew>(this, R.layout.item_promotion_giftgoods) {
            @Override
            public void convert(BaseRecyclerHolder holder, PromotionDetailNew promotionDetailNew, int i, boolean isScrolling) {
                // Tapping any detail row opens the same full promotion popup as tapping the
                // promotion section.
                holder.getView(R.id.ll_promotionGiftGoods).setOnClickListener(view -> promotionDetailListener());
                String explanation = "";
                int num;

                if (!StringUtil.isEmpty(promotionDetailNew.getExplain())) {
                    explanation = promotionDetailNew.getExplain();
                } else {
                    String text = "";
                    if ("1".equals(promotionDetailNew.getBgType())) {
                        text = "每";
                    }
                    switch (promotionDetailNew.getSheetType()) {
                        case "BF":
                        case "SZ":
                            // With exactly one gift group the text states how many gifts
                            // StringUtil.getNum counts; with several groups it states that one
                            // group can be chosen. An empty gift list leaves the text empty.
                            if (promotionDetailNew.getGiftGoodsPromotion().size() == 1) {
                                num = StringUtil.getNum(promotionDetailNew);
                                explanation = "满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + ",赠" + num + "样赠品";
                            } else if (promotionDetailNew.getGiftGoodsPromotion().size() > 1) {
                                explanation = "满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + ",可选1个赠品组（共" + promotionDetailNew.getGiftGoodsPromotion().size() + "个赠品组）";
                            }
                            break;
                        case "BG"://买赠促销
                        case "BGPP"://买赠品牌
                        case "BGCLS"://买赠类别
                            num = StringUtil.getNum(promotionDetailNew);
                            explanation = text + "买" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + "件单品,赠" + num + "样赠品";
                            break;
                        case "FS"://首单促销
                            explanation = StringUtil.setPriceGiftGoodsText(promotionDetailNew, "首单", unit);
                            break;
                        case "ZK"://折扣
                            explanation = "商品享" + promotionDetailNew.getZkText() + "折优惠，优惠价￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getPrice());
                            break;
                        case "SD"://单日限购
                            explanation = StringUtil.setPriceGiftGoodsText(promotionDetailNew, "单日限购", unit);
                            break;
                        case "MS"://秒杀
                            explanation = StringUtil.setPriceGiftGoodsText(promotionDetailNew, "秒杀", unit);
                            break;
                        case "MJ"://满减促销
                            explanation = text + "满￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + "，减￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getSubMoney());
                            break;
                        case "MQ"://满件减
                            explanation = text + "满" + StringUtil.getIntOrDoubleString(promotionDetailNew.getReachVal()) + "件本商品，减￥" + StringUtil.getIntOrDoubleString(promotionDetailNew.getSubMoney());
                            break;
                    }
                }
                // The left column combines the filter label with the promotion type label; the
                // right column is allowed to wrap onto several lines.
                holder.setText(R.id.tv_promotionLeft, StringUtil.getFilterValue(promotionDetailNew.getFilterType()) + StringUtil.getPromotionTypeText(promotionDetailNew.getSheetType()))
                        .setText(R.id.tv_promotionRight, explanation);
                ((TextView) holder.getView(R.id.tv_promotionRight)).setSingleLine(false);
            }
        };
        adapter.setData(promotionNew.getPromotionDetailNewsSingle());
        rcyPromotionItem.setAdapter(adapter);
    }

    /**
     * 参数表
     */
    private void initDetailRcy() {
        // After initGoodsDetailData the list always holds at least the fixed rows, so the adapter
        // is built on every call from initData. The top header view goes in first, then the
        // product header, and the adapter is attached before its data is set.
        if (!ArrayUtil.isEmpty(goodsDetailBeanList)) {
            if (goodsDetailBeanList.size() > 0) {
                RecyManager.setGridBase(Act_GoodsDetailNew.this, rcyDetailGoodsDetail, 2, 2);
                adapterDetail = new BaseRecyclerAdapter<GoodsDetailBean>(this, R.layout.item_goodsdetail_detail) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, GoodsDetailBean goodsDetailBean, int i, boolean isScrolling) {
                        holder.setText(R.id.tv_detailValue, goodsDetailBean.getValue());
                        TextView tvDetailText = (TextView) holder.getView(R.id.tv_detailText);
                        tvDetailText.setText(goodsDetailBean.getTitleText());
                    }
                };
                View view = LayoutInflater.from(this).inflate(R.layout.head_goods_detail_top, null);
                adapterDetail.addHeadViewTop(view);
                adapterDetail.addHeadView(headView);
                rcyDetailGoodsDetail.setAdapter(adapterDetail);
                adapterDetail.setData(goodsDetailBeanList);
            }
        }
    }

    /**
     * 获取图片
     */
    private void getImgList(Goods goods) {
        // The picture string is split only on the first call; empty entries are skipped. Every
        // "-0" in a file name becomes "-2". For item 1001, "a-0.jpg,b-0.jpg" yields two URLs
        // ending in bdItemInfo/1001/a-2.jpg and bdItemInfo/1001/b-2.jpg, or bdSupplierItem for
        // supplier goods.
        if (picUrls == null) {
            if (!StringUtil.isEmpty(picUrl) && picUrl.contains(",")) {
                picUrls = picUrl.split(",");
            } else if (!StringUtil.isEmpty(picUrl)) {
                picUrls = new String[]{picUrl};
            }
        }
        if (picUrls != null) {
            for (int i = 0; i < picUrls.length; i++) {
                if (!StringUtil.isEmpty(picUrls[i])) {
                    picUrl = picUrls[i].replace("-0", "-2");
                    String imgUrl = goodsType == 1 ? Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl
                            : Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                    picUrlList.add(imgUrl);
                }
            }
        }
    }

    /**
     * bannner
     */
    private void initBanner() {
        // Style 0 with autoplay off; a tap rebuilds that picture's full URL the same way
        // getImgList does and opens the large picture screen with it as the "picUrl" extra.
        banner_goodsPic.setBannerStyle(0);
        banner_goodsPic.isAutoPlay(false);
        banner_goodsPic.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                picUrl = picUrls[position].replace("-0", "-2");
                String imgUrl = goodsType == 1 ? Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl
                        : Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                Intent intent = new Intent(Act_GoodsDetailNew.this, Act_BigPicture.class);
                intent.putExtra("picUrl", imgUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Called when neither a Goods nor an item number is available, or, via the view interface,
     * when the lookup finds nothing; dismissing the dialog closes this screen.
     */
    @Override
    public void noFind() {
      new Dialog_Custom(Act_GoodsDetailNew.this, new Dialog_Custom.ICustomDialog() {
          @Override
          public void onDismiss(int id) {
              finish();
          }
      }, "数据请求出错，去逛逛别的商品吧~", "确定", 1).showDialog();
    }

    @Override
    public void showLoading() {
        bShowLoading(false, "");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    /**
     * splitNumber extracts the numeric part of the reply; Double.valueOf throws
     * NumberFormatException if that part is not a number. The new row is added after all others
     * and the adapter is reset with the full list.
     */
    @Override
    public void showSalesVolume(String result) {
        if (!StringUtil.isEmpty(result)) {
            String num = StringUtil.splitNumber(result);
            goodsDetailBeanList.add(new GoodsDetailBean("商品销量", StringUtil.getIntOrDoubleString(Double.valueOf(num))));
            adapterDetail.setData(goodsDetailBeanList);
        }
    }

    /**
     * Removes the product being viewed from the gift choices, matching against the itemNo extra;
     * when the screen was opened with a Goods object that extra can be null and nothing is
     * removed. Breaking right after the removal ends iteration over the modified list. The popup
     * is the one created in promotionDetailListener's callback.
     */
    @Override
    public void buyGiftData(List<Goods> goodsList) {
        if (goodsList != null) {
            for (Goods goods : goodsList) {
                if (goods.getItemNo().equals(itemNo)) {
                    goodsList.remove(goods);
                    break;
                }
            }
            buyGiftPopupWindow.setGoodsData(goodsList);
            View view = LayoutInflater.from(this).inflate(R.layout.act_goodsdetail,null);
            buyGiftPopupWindow.showPopupWindow(view);
        }

    }

    /**
     * The favorite tap sends collectState to the presenter; the icon and the shared list change
     * only when the presenter answers through collect().
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_promotion:
                promotionDetailListener();
                break;
            case R.id.iv_collect:
                presenter.supplyCollect(collectState, goods.getItemNo());
                break;
        }
    }

    /**
     * The promotion popup is built on first use and reused afterwards. Each time it reports gift
     * item numbers, a search starts and a new BuyGiftPopupWindow is created, which buyGiftData
     * then fills and shows.
     */
    private void promotionDetailListener() {

        if (pop_goodsDetailPromotion == null) {
            pop_goodsDetailPromotion = new Pop_goodsDetailPromotion(Act_GoodsDetailNew.this,
                    goods.getPromotionNewList(),
                    goods.getUnit(),
                    "0");

            pop_goodsDetailPromotion.setListener(itemNos -> {
                presenter.searchBuyGiftGoods(itemNos);
                buyGiftPopupWindow = new BuyGiftPopupWindow(this);
                buyGiftPopupWindow.setNewPresenter(presenter);
                buyGiftPopupWindow.setBuyOnClickListener(Act_GoodsDetailNew.this);
            });
        }
        pop_goodsDetailPromotion.showPromotionPop(rl_goodsDetailNew);
    }

    /**
     * The buy button in the gift popup closes it and opens another detail screen for the chosen
     * gift with the supplied bundle, stacked on this one.
     */
    @Override
    public void onBuyClickListener(Bundle bundle) {
        if (buyGiftPopupWindow != null) {
            buyGiftPopupWindow.dismiss();
            buyGiftPopupWindow = null;
        }
        openActivity(Act_GoodsDetailNew.class, bundle);
    }


    /**
     * The minus button and count are shown only while the quantity is above zero, so decreasing to
     * zero hides them.
     */
    private void setItemView() {
        if (goods.getRealQty() > 0) {
            iv_minus.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
        } else {
            iv_minus.setVisibility(View.GONE);
            tv_count.setVisibility(View.GONE);
        }
    }


    /**
     * Multi-spec goods ("2") cannot be changed here; both buttons start a presenter search for the
     * item's specs instead. For single-spec goods, setPromotionPrice reads goods.getRealQty, so
     * the shown price follows the quantity ChangeCountUtils left on the goods.
     */
    private void addAndMinusClick() {
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                } else {
                    double minus = ChangeCountUtils.minus(goods);
                    StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), minus);
                    setItemView();
                    setPromotionPrice(goods);
                    AppSetting.isChangeGoodsCount = true;
                    // Item numbers and quantities are appended in pairs, each ending with a comma;
                    // two taps on item 1001 leave "1001,1001," and, for example, "2.0,1.0," since
                    // StringBuilder writes doubles with a decimal part.
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                }
            }
        });
        StringUtil.setAddAndMinusDrawable(this, iv_minus, iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                } else {
                    double add = ChangeCountUtils.add(goods, Act_GoodsDetailNew.this, curPromotionNo);
                    // The count label changes only when add returns a positive value, but the
                    // shared buffers and the price are updated on every tap.
                    if (add > 0) {
                        StringUtil.setQtyText(Act_GoodsDetailNew.this.tv_count, goods.getMeasureFlag(), add);
                        setItemView();
                    }
                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    setPromotionPrice(goods);
                }
            }
        });
    }

    /**
     * Supplier goods use the promotion price up to limitedQty and the regular price above it.
     * Other goods start from the regular price, take the promotion price for ZK, and then apply
     * the SD/FS limit and the seckill quantity as tiers. With SD limit 10 and seckill quantity 3,
     * quantity 2 shows the seckill price, 5 the SD price and 12 the regular price.
     */
    private void setPromotionPrice(Goods goods) {
        double realQty = goods.getRealQty();
        // 供应商商品
        if (goodsType == 1) {
            if (realQty <= goods.getLimitedQty()) {
                setPriceText(goods.getPromotionPrice());
            } else {
                setPriceText(goods.getPrice());
            }
        } else {
            setPriceText(goods.getPrice());
            if ("ZK".equals(goods.getPromotionType())) {
                setPriceText(goods.getPromotionPrice());
            }

            double sdQty = 0.0d;
            double msQty = 0.0d;
            if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
                sdQty = goods.getLimitedQty();
            }

            if (goods.getIsMS() == 1) {
                msQty = goods.getMsQty();
            }
            if (sdQty > 0 && msQty > 0.0) {
                if (sdQty <= msQty) {
                    if (realQty <= msQty) {
                        setPriceText(goods.getMsPrice());
                    } else {
                        setPriceText(goods.getPrice());
                    }
                }
                if (sdQty > msQty) {
                    if (realQty <= msQty) {
                        setPriceText(goods.getMsPrice());
                    } else if (realQty > msQty && realQty <= sdQty) {
                        setPriceText(goods.getSdPrice());
                    } else {
                        setPriceText(goods.getPrice());
                    }
                }
            } else if (sdQty > 0 && msQty == 0) {
                if (realQty <= sdQty) {
                    setPriceText(goods.getSdPrice());
                } else {
                    setPriceText(goods.getPrice());
                }
            } else if (msQty > 0 && sdQty == 0) {
                if (realQty <= msQty) {
                    setPriceText(goods.getMsPrice());
                } else {
                    setPriceText(goods.getPrice());
                }
            }
        }
    }

    /**
     * Type 0 marks the item as not a favorite and removes every occurrence from the shared list,
     * stepping i back after each removal so the shifted element is checked. Type 1 marks it as a
     * favorite and appends it. Other values and a null goods change nothing.
     */
    @Override
    public void collect(int type) {
        if (goods != null) {
            if (type == 0) {
                collectState = 1;
                iv_collect.setImageDrawable(noCollectDrawable);
                List<String> itemNoList = Constant.getCollectItemNo();
                for (int i = 0; i < itemNoList.size(); i++) {
                    if (goods.getItemNo().equals(itemNoList.get(i))) {
                        itemNoList.remove(i);
                        i--;
                    }
                }
            } else if (type == 1) {
                collectState = 0;
                iv_collect.setImageDrawable(collectDrawable);
                Constant.getCollectItemNo().add(goods.getItemNo());
            }
        }
    }

    /**
     * This activity is passed as both context and ISelectMoreSizeGoods listener, so the dialog's
     * completion comes back through onFinish.
     */
    @Override
    public void showGoodsDialog(List<Goods> goodsList, String moreSpecsFlag) {
        new Dialog_Goods(this, this, goodsList, moreSpecsFlag).showDialog();
    }

    /**
     * For multi-spec goods the presenter updates the buy count first; the total is then recomputed
     * from the regular price times the quantity.
     */
    @Override
    public void onFinish() {
        if ("2".equals(goods.getSpecType()))
            presenter.setMoreSiseGoodsBuyCount(goods);
        StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), goods.getRealQty());
        double totalMoney = goods.getPrice() * (goods.getRealQty());
        tv_countPrice.setText("￥" + StringUtil.getIntOrDoubleString(MathUtil.getDouble2(totalMoney)));
    }

    ////////////////////////////webview begin///////////////////////////////////////////////////
    private void checkWebViewUrl(WebView wv, String url) {
        // An empty URL is skipped.
        if (StringUtil.isEmpty(url)) {
            return;
        }
        new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... arg0) {
                int code = -1;
                try {
                    URL url1 = new URL(arg0[0]);
                    HttpURLConnection urlConn = (HttpURLConnection) url1.openConnection();
                    code = urlConn.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
            }
        }.execute(url);
    }

    /**
     * Sets UTF-8 text, the default cache mode and a transparent background; the WebView is made
     * visible once loading reports 100 percent progress.
     */
    private void setWebView() {
        wv_goodsDetail.getSettings().setDefaultTextEncodingName("utf-8");
        wv_goodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wv_goodsDetail.setBackgroundColor(Color.argb(0, 0, 0, 0));
        wv_goodsDetail.setPlayFinish(new MyWebView.PlayFinish() {
            @Override
            public void onPlayFinish() {

            }
        });
        wv_goodsDetail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    wv_goodsDetail.setVisibility(View.VISIBLE);
                }
            }
        });
        wv_goodsDetail.loadUrl(goodsDetailUrl);
    }


    ////////////////////////////webview end////////////////////////////////////////////////////


    public class GlideImageLoader extends ImageLoader {

        /**
         * Used by the banner for each picture; images are fitted inside the view and the default
         * picture is shown if loading fails.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(path).error(R.mipmap.default_picture).into(imageView);
        }
    }

    // 滑到指定下标
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // The visible range is read from the first and last attached children. A target above it
        // scrolls directly; a visible target scrolls by its child's top offset, e.g. first 0, last
        // 3, target 2 scrolls by child 2's top; a target below it scrolls toward it and records
        // the position.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }

    /**
     * Starts the page timing for the stats service and returns the detail list to the top on every
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //在在开始页面onResume中调用StatService.onPageStart函数，传入此页面的名称，用于页面时长统计
        StatService.onPageStart(this, "商品详情");
        smoothMoveToPosition(rcyDetailGoodsDetail, 0);
    }

    /**
     * Ends the page timing. A null goods, such as while a lookup is pending or after it fails,
     * stops here. Otherwise, unless type is -1, the final quantity is appended to the shared
     * buffers and the main screen is refreshed if it exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        //在在结束页面onPause中调用StatService.onPageEnd函数，传入此页面的名称，用于页面时长统计
        StatService.onPageEnd(this, "商品详情");
        if (goods == null) {
            return;
        }

        if (type != -1) {
            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");

            if (MainAct.instance != null)
                MainAct.instance.refreshUnified();
        }
    }

    /**
     * Receives the count typed into the input dialog and runs the same label, visibility, price
     * and shared-buffer steps as a minus tap.
     */
    Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {

        @Override
        public void onChange(double buyCount) {
            StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), buyCount);
            setItemView();
            setPromotionPrice(goods);
            AppSetting.isChangeGoodsCount = true;
            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
        }
    };
}
