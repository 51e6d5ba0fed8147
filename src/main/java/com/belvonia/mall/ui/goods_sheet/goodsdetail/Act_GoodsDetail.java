/*
 * Shows one product's detail page. The product arrives as a Goods object, or as an item number
 * that the presenter searches for. The page then fills the picture banner, the price, stock,
 * shelf-life and promotion blocks, and lets the user step or type the buy quantity. Each quantity
 * change runs setItemView, setSalesAction and setPromotionPrice in that order, so the tiered price
 * written last replaces the plain promotion price. Each change is also appended to AppSetting's
 * shared change buffers, and onStop calls UpdataCart. Presenter results come back through the
 * IGoodsDetailView methods. Collect state is mirrored in the shared Constant collect list, and the
 * rich-text detail page is probed in the background before its load button appears.
 */
package com.belvonia.mall.ui.goods_sheet.goodsdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.BFGoods;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.MJGoods;
import com.belvonia.mall.bean.SZGoods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.goods_sheet.bigpicture.Act_BigPicture;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BuyGiftPopupWindow;
import com.belvonia.mall.view.MyWebView;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import net.frakbot.jumpingbeans.JumpingBeans;

/**
 * Serves as the presenter's view, as the listener for picks in the multi-spec goods dialog, and as
 * the buy-click listener of the buy-gift popup.
 */
public class Act_GoodsDetail extends BaseMvpActivity<IGoodsDetailView, GoodsDetailPresenter> implements IGoodsDetailView, Dialog_Goods.ISelectMoreSizeGoods, BuyGiftPopupWindow.BuyOnClickListener {
    private View layout_bottom, ll_noFind, sz_line, sv_content;
    private ImageView iv_returnGoods, iv_stockType, iv_minus, iv_add;
    private LinearLayout ll_changeGoodsNo, ll_promotion, ll_stock, ll_MJpromotionContent, ll_promotionContent, ll_messageOne, ll_sales, ll_productionDate, ll_goodsSales, ll_MJpromotion, ll_retailPrice, ll_bg, ll_zk, ll_bf, ll_sz, ll_ms;
    private TextView tv_promotion, tv_smallestUnit, tv_name, tv_supplySpec, tv_price, tv_maxSupplyType, tv_enReturnGoods, tv_retailPriceText, tv_replenishing, tv_promotionText, tv_toCart;
    private TextView tv_isProhibit, tv_itemNo, tv_oldPrice, tv_retailPrice, tv_countPrice, tv_maxSupplyQty, tv_goodsCode, tv_specialPromtionDate, tv_specialText, tv_msText;
    private TextView tv_PD, tv_goodsSales, tv_productionDate, tvAct_MJpromotion, tvAct_zkPromotion, tv_zkText, tv_bfText;
    private TextView tvAct_BFpromotion, tvAct_BFpromotion1, tv_bfText1, tv_szText, tvAct_SZpromotion, tvAct_SZpromotion1, tv_szText1, tv_bgPromotionDate;
    private TextView tv_attachInfo, tv_brandName, tv_stockQty, tv_goodsSize, tv_minSupplyQty, tv_count, tv_collectGoods, tv_loadDetail, tv_unit;
    private Banner banner_goodsPic;
    /**
     * Current product, set in init or initData; most helpers dereference it, so they may only run
     * after initData has stored it.
     */
    private Goods goods;
    /**
     * itemNo is also the key buyGiftData uses to drop this product from gift lists; picUrl starts
     * as the raw comma-separated picture list and is later overwritten with the last converted
     * file name; picUrls caches the split list.
     */
    private String itemNo, picUrl, goodsDetailUrl, picUrls[];
    /**
     * collectState is the value handed to supplyCollect on a tap: 1 while the item is not
     * collected, 0 once it is. goodsType 1 marks supplier goods, which use the supplier picture
     * folder and hide the collect and stock-type views.
     */
    private int collectState = 1, goodsType;
    private MyWebView wv_goodsDetail;
    /**
     * Full picture URLs given to the banner; getImgList only appends to it.
     */
    private List<String> picUrlList = new ArrayList<>();
    /**
     * Created anew each time a combined-purchase gift line is tapped, filled later by buyGiftData,
     * and dropped on buy or destroy.
     */
    private BuyGiftPopupWindow buyGiftPopupWindow;

    @Override
    public GoodsDetailPresenter initPresenter() {
        return new GoodsDetailPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("商品详情");
        //初始化控件
        goods = (Goods) getIntent().getBundleExtra("bundle").get("goods");
        itemNo = getIntent().getBundleExtra("bundle").getString("itemNo");
        goodsType = getIntent().getBundleExtra("bundle").getInt("goodsType");//供应商商品类型
        ll_noFind = findViewById(R.id.ll_noFind);
        sv_content = findViewById(R.id.sv_content);
        layout_bottom = findViewById(R.id.layout_bottom);
        iv_returnGoods = (ImageView) findViewById(R.id.iv_returnGoods);
        iv_stockType = (ImageView) findViewById(R.id.iv_stockType);
        iv_minus = (ImageView) findViewById(R.id.iv_minus);
        iv_add = (ImageView) findViewById(R.id.iv_add);
        tv_promotion = (TextView) findViewById(R.id.tv_promotion);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_isProhibit = (TextView) findViewById(R.id.tv_isProhibit);
        tv_enReturnGoods = (TextView) findViewById(R.id.tv_enReturnGoods);
        tv_itemNo = (TextView) findViewById(R.id.tv_itemNo);
        tv_oldPrice = (TextView) findViewById(R.id.tv_oldPrice);

        tv_retailPrice = (TextView) findViewById(R.id.tv_retailPrice);
        tv_countPrice = (TextView) findViewById(R.id.tv_countPrice);

        tv_PD = (TextView) findViewById(R.id.tv_PD);
        tv_goodsSales = (TextView) findViewById(R.id.tv_goodsSales);
        tv_productionDate = (TextView) findViewById(R.id.tv_productionDate);
        tvAct_MJpromotion = (TextView) findViewById(R.id.tvAct_MJpromotion);
        tvAct_zkPromotion = (TextView) findViewById(R.id.tvAct_ZKpromotion);

        tv_zkText = (TextView) findViewById(R.id.tv_zkText);
        tv_bfText = (TextView) findViewById(R.id.tv_bfText);
        tvAct_BFpromotion = (TextView) findViewById(R.id.tvAct_BFpromotion);
        tvAct_BFpromotion1 = (TextView) findViewById(R.id.tvAct_BFpromotion1);
        tv_bfText1 = (TextView) findViewById(R.id.tv_bfText1);
        tv_szText = (TextView) findViewById(R.id.tv_szText);
        tvAct_SZpromotion = (TextView) findViewById(R.id.tvAct_SZpromotion);
        tvAct_SZpromotion1 = (TextView) findViewById(R.id.tvAct_SZpromotion1);
        tv_szText1 = (TextView) findViewById(R.id.tv_szText1);
        sz_line = findViewById(R.id.sz_line);

        tv_bgPromotionDate = (TextView) findViewById(R.id.tv_bgPromotionDate);
        tv_specialPromtionDate = (TextView) findViewById(R.id.tv_specialPromtionDate);
        tv_specialText = (TextView) findViewById(R.id.tv_specialText);
        tv_msText = (TextView) findViewById(R.id.tv_msText);
        ll_promotion = (LinearLayout) findViewById(R.id.ll_promotion);

        ll_stock = (LinearLayout) findViewById(R.id.ll_stock);
        ll_promotionContent = (LinearLayout) findViewById(R.id.ll_promotionContent);
        ll_messageOne = (LinearLayout) findViewById(R.id.ll_messageOne);
        ll_sales = (LinearLayout) findViewById(R.id.ll_sales);
        ll_goodsSales = (LinearLayout) findViewById(R.id.ll_goodsSales);
        ll_productionDate = (LinearLayout) findViewById(R.id.ll_productionDate);
        ll_MJpromotion = (LinearLayout) findViewById(R.id.ll_MJpromotion);
        ll_MJpromotionContent = (LinearLayout) findViewById(R.id.ll_MJpromotionContent);

        tv_smallestUnit = findViewById(R.id.tv_smallestUnit);

        ll_zk = (LinearLayout) findViewById(R.id.ll_zk);
        ll_bf = (LinearLayout) findViewById(R.id.ll_bf);
        ll_sz = (LinearLayout) findViewById(R.id.ll_sz);
        ll_bg = (LinearLayout) findViewById(R.id.ll_bg);
        ll_ms = (LinearLayout) findViewById(R.id.ll_ms);

        tv_unit = (TextView) findViewById(R.id.tv_unit);
        banner_goodsPic = (Banner) findViewById(R.id.banner_goodsPic);
        // No page indicator and no auto-scrolling; the user swipes through the pictures by hand.
        banner_goodsPic.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner_goodsPic.isAutoPlay(false);
        banner_goodsPic.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Turns the "-0" suffix into "-2" in the tapped file name and builds the full URL
                // under the supplier or item folder. For example "123-0.jpg" becomes
                // ".../upload/images/bdItemInfo/<itemNo>/123-2.jpg". replace changes every "-0" in
                // the name, not only the last one.
                picUrl = picUrls[position].replace("-0", "-2");
                String picPath;
                if (goodsType == 1) {
                    picPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;
                } else {
                    picPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                }
                Intent intent = new Intent(Act_GoodsDetail.this, Act_BigPicture.class);
                intent.putExtra("picUrl", picPath);
                startActivity(intent);
            }
        });

        tv_attachInfo = (TextView) findViewById(R.id.tv_attachInfo);
        tv_brandName = (TextView) findViewById(R.id.tv_brandName);
        tv_stockQty = (TextView) findViewById(R.id.tv_stockQty);
        tv_goodsSize = (TextView) findViewById(R.id.tv_goodsSize);

        tv_minSupplyQty = (TextView) findViewById(R.id.tv_minSupplyQty);
        tv_supplySpec = (TextView) findViewById(R.id.tv_supplySpec);

        tv_maxSupplyType = (TextView) findViewById(R.id.tv_maxSupplyType);
        tv_maxSupplyQty = (TextView) findViewById(R.id.tv_maxSupplyQty);
        tv_goodsCode = (TextView) findViewById(R.id.tv_goodsCode);

        tv_retailPriceText = (TextView) findViewById(R.id.tv_retailPriceText);
        tv_promotionText = (TextView) findViewById(R.id.tv_promotionText);
        tv_collectGoods = (TextView) findViewById(R.id.tv_collectGoods);

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_replenishing = (TextView) findViewById(R.id.tv_replenishing);
        tv_loadDetail = (TextView) findViewById(R.id.tv_loadDetail);
        ll_retailPrice = (LinearLayout) findViewById(R.id.ll_retailPrice);

        ll_changeGoodsNo = (LinearLayout) findViewById(R.id.ll_changeGoodsNo);
        wv_goodsDetail = (MyWebView) findViewById(R.id.wv_goodsDetail);
        tv_toCart = (TextView) findViewById(R.id.tv_toCart);

        // With a Goods object the page renders at once. With only an item number the presenter
        // searches and the page waits for its callback. With neither, the content is swapped for
        // the not-found view.
        if (goods != null) {
            initData(goods);
        } else {
            if (!StringUtil.isEmpty(itemNo)) {
                presenter.itemSearch(itemNo);
            } else {
                noFind();
            }
        }
    }

    @Override
    public void initData(final Goods goods) {
        // Storing goods and itemNo first lets the listeners built below, and the later presenter
        // callbacks, read the same product.
        this.goods = goods;
        itemNo = goods.getItemNo();
        picUrl = goods.getPicUrl();
        //基本数据
        initBaseMsg(goods);
        //初始化库存
        initStockQtyAndUnit(goods);
        //保质期显示
        initSales(goods);
        //步进增减
        addAndMinusClick(goods);

        //修改购买数量回调接口
        Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
            // Mirrors the stepper buttons: update the count text, then visibility, labels and
            // finally the tiered price, so the last write decides the shown price.
            @Override
            public void onChange(double qty) {
                StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), qty);
                setItemView(goods);
                setSalesAction(goods, goods.getIsMS() == 1);
                setPromotionPrice(goods);
                // Each change appends another item/quantity pair, so an item changed twice appears
                // twice in the buffers, for example "A,A," paired with both quantities in order.
                AppSetting.isChangeGoodsCount = true;
                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
            }
        };

        //手动输入具体数量
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the product and this callback; the count text and prices are
                // refreshed only through onChange.
                new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface).showDialog();
            }
        });

        setItemView(goods);

        //活动信息
        setSalesAction(goods, goods.getIsMS() == 1);

        // Spec type "2" marks a multi-spec product: the label is replaced and the presenter works
        // out the combined buy count across its specs.
        if ("2".equals(goods.getSpecType())) {
            tv_promotion.setText("多规格");
            presenter.setMoreSiseGoodsBuyCount(goods);
        }

        StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), goods.getRealQty());
        // Runs after setSalesAction on purpose, so that a seckill or special-price tier can
        // override the price that setSalesAction wrote.
        setPromotionPrice(goods);
        //补货情况显示
        if ("1".equals(goods.getFillState()) || goods.getStockQty() <= 0 || goods.getStockQty() < goods.getMinSupplyQty()) {
            tv_replenishing.setVisibility(View.VISIBLE);
            ll_changeGoodsNo.setVisibility(View.GONE);
        } else {
            tv_replenishing.setVisibility(View.GONE);
            ll_changeGoodsNo.setVisibility(View.VISIBLE);
        }

        //多买优惠
        setClsMsPromotion();
        // Each block below checks its own promotion data and only turns its section visible when
        // there is something to show.
        setClsBrandPromotion();
        setClsMjPromotion();
        setClsZkPromotion();
        setClsBfPromotion();
        setClsSzPromotion();
        //退货掉价商品显示
        StringUtil.setReturnGoods(activity, goods, tv_enReturnGoods, tv_isProhibit, iv_returnGoods);
        //是否冷冻商品
        if ("0".equals(goods.getStockType())) {
            iv_stockType.setBackgroundResource(R.mipmap.normal);
        } else {
            iv_stockType.setBackgroundResource(R.mipmap.refrigeration);
        }

        if (1 == goodsType) {
            iv_stockType.setVisibility(View.GONE);
        }
        //召回商品生产日期显示
        StringUtil.initProductionData(goods, tv_PD);

        //商品详情
        goodsDetailUrl = RequestsURL.getBaseUrl() + "supplyapp/b2bGoodsDetails/index.html?platform=1&token="
                + Constant.getAdmin().getToken() + "&username=" + Constant.getAdmin().getUsername() +
                "&itemNo=" + goods.getItemNo() + "&requestImgUrl=" + Constant.getCommonSetting().getPicUrl();
        //日志中隐藏token
        LogUtils.i("商品图文详情路径" + goodsDetailUrl.replaceAll("token=[^&]*", "token=***"));
        // This only probes whether the page answers; the WebView itself loads only when the load
        // button is tapped.
        checkWebViewUrl(wv_goodsDetail, goodsDetailUrl);
        //初始化收藏状态
        for (int i = 0; i < Constant.getCollectItemNo().size(); i++) {
            if (goods.getItemNo().equals(Constant.getCollectItemNo().get(i))) {//本地缓存包含此商品
                collectState = 0;
                collect(1);
                break;
            }
        }
        //查询销量
        if ("1".equals(Constant.getCommonSetting().getBranchSaleFlag())) {
            presenter.searchSalesVolume(goods.getSourceNo(), goods.getItemNo());
        }
    }


    /**
     * Picks the unit price from two quantity tiers: the special-price limit (SD or FS) and the
     * seckill limit. A limit of zero means that tier is absent. With limitedQty 10 and msQty 5,
     * quantity 3 gets the seckill price, 7 gets the special price and 12 gets the regular price.
     * When neither tier is set nothing is written, and the price from setSalesAction stays.
     */
    private void setPromotionPrice(Goods goods) {
        String Unit = goods.getUnit();
        double realQty = goods.getRealQty();
        double sdQtyType = 0, msQtyType = 0;
        if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType())) {
            sdQtyType = goods.getLimitedQty();
        }
        if (goods.getIsMS() == 1) {
            msQtyType = goods.getMsQty();
        }
        // When the special limit is not above the seckill limit, the special tier adds nothing:
        // quantities up to msQty get the seckill price and anything more gets the regular price.
        if (sdQtyType > 0 && msQtyType > 0) {
            if (sdQtyType <= msQtyType) {
                setMSText();
                if (realQty <= msQtyType) {
                    setPriceText(Unit, goods.getMsPrice(), goods);
                } else {
                    setPriceText(Unit, goods.getPrice(), goods);
                }
            }
            if (sdQtyType > msQtyType) {
                setSDText();
                if (realQty <= msQtyType) {
                    // setMSText runs after setSDText here, so within the seckill range the label
                    // reads seckill rather than special price.
                    setPriceText(Unit, goods.getMsPrice(), goods);
                    setMSText();
                } else if (realQty > msQtyType && realQty <= sdQtyType) {
                    setPriceText(Unit, goods.getSdPrice(), goods);
                } else {
                    setPriceText(Unit, goods.getPrice(), goods);
                }
            }
        } else if (sdQtyType > 0 && msQtyType == 0) {
            setSDText();
            if (realQty <= sdQtyType) {
                setPriceText(Unit, goods.getSdPrice(), goods);
            } else {
                setPriceText(Unit, goods.getPrice(), goods);
            }
        } else if (msQtyType > 0 && sdQtyType == 0) {
            setMSText();
            if (realQty <= msQtyType) {
                setPriceText(Unit, goods.getMsPrice(), goods);
            } else {
                // Beyond the seckill limit, setSalesAction is called again with isMS false so the
                // seckill label goes away. That call rewrites the price itself, so the shown price
                // ends as the promotion price if a promotion type is set, and as the regular price
                // otherwise.
                setPriceText(Unit, goods.getPrice(), goods);
                setSalesAction(goods, false);
            }
        }
    }

    private void setMSText() {
        tv_promotion.setVisibility(View.VISIBLE);
        tv_promotion.setText("秒杀活动");
    }

    /**
     * Only called for SD or FS promotion types, which map to the two special-price labels.
     */
    private void setSDText() {
        String msStr = "";
        if ("SD".equals(goods.getPromotionType())) {
            msStr = "特价限购";
        } else if ("FS".equals(goods.getPromotionType())) {
            msStr = "首单特价";
        }
        tv_promotion.setVisibility(View.VISIBLE);
        tv_promotion.setText(msStr);
    }

    /**
     * Writes the unit price, with "/unit" added when a unit exists, and the line total price ×
     * quantity formatted by MathUtil.getDouble2. Only measureFlag "1" keeps a fractional quantity;
     * any other flag passes the quantity through MathUtil.doubleToInt first. For example, price
     * 2.5 and quantity 4 give a total of 10 before formatting.
     */
    private void setPriceText(String Unit, double price, Goods goods) {
        if (!TextUtils.isEmpty(Unit))
            tv_price.setText(price + "/" + Unit);
        else
            tv_price.setText(price + "");
        double qty = goods.getRealQty();
        if (!"1".equals(goods.getMeasureFlag())) {
            qty = MathUtil.doubleToInt(qty);
        }
        tv_countPrice.setText("" + MathUtil.getDouble2(price * qty));
    }

    private void initBaseMsg(final Goods goods) {
        // The picture list must be built before the banner starts, since the banner takes the list
        // as it is at start().
        getImgList(goods);
        //图片加载
        banner_goodsPic.setImages(picUrlList).setImageLoader(new GlideImageLoader()).start();

        tv_name.setText(goods.getItemName());
        tv_itemNo.setText("货号:" + goods.getItemNo());

        if (!StringUtil.isEmpty(goods.getAttachInfo())) {
            tv_attachInfo.setVisibility(View.VISIBLE);
            tv_attachInfo.setText(goods.getAttachInfo());//爆品描述
        }
        if (!StringUtil.isEmpty(goods.getItemBrandname())) {
            tv_brandName.setText(goods.getItemBrandname());
        }
        tv_goodsSize.setText(goods.getItemSize());//规格
        StringUtil.setQtyText(tv_minSupplyQty, goods.getMeasureFlag(), goods.getMinSupplyQty());//最小起订
        tv_supplySpec.setText(StringUtil.getIntOrDoubleString(goods.getSupplySpec()));//供货规格
        //数据为空不显示
        if (!StringUtil.isEmpty(goods.getItemSubno())) {
            tv_goodsCode.setText("条码:" + goods.getItemSubno());//商品条码
        }

        // Integer.MAX_VALUE is the marker for no purchase limit and is shown as unlimited text
        // instead of a number.
        if (goods.getMaxSupplyQty() == Integer.MAX_VALUE) {
            tv_maxSupplyQty.setText("无限购");//最大供货
        } else {
            StringUtil.setQtyText(tv_maxSupplyQty, goods.getMeasureFlag(), goods.getMaxSupplyQty());//最大供货
        }
        // Empty unit fields leave the layout's default text in place.
        if (!StringUtil.isEmpty(goods.getUnit())) {
            tv_unit.setText(goods.getUnit());
        }
        if (!StringUtil.isEmpty(goods.getSmallestUnit())) {
            tv_smallestUnit.setText(goods.getSmallestUnit());
        }
    }

    /**
     * Splits picUrl on commas only while picUrls is still unset, so later calls reuse the first
     * split. Empty pieces are skipped. Each name's "-0" becomes "-2" under the supplier or item
     * folder, so "a-0.jpg,b-0.jpg" yields two full URLs.
     */
    private void getImgList(final Goods goods) {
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
                    String picPath;
                    if (goodsType == 1) {
                        // Supplier goods cannot be collected, so the collect button is hidden as
                        // soon as a picture is processed for them.
                        tv_collectGoods.setVisibility(View.GONE);
                        picPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;
                    } else {
                        picPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                    }
                    picUrlList.add(picPath);
                }
            }
        }
    }

    //设置活动
    private void setSalesAction(final Goods goods, boolean isMS) {
        setPriceText(goods.getUnit(), goods.getPrice(), goods);
        String xsStr = "";
        if (!StringUtil.isEmpty(goods.getPromotionType()) || (goods.getIsMS() == 1 && isMS)) {
            tv_oldPrice.setVisibility(View.VISIBLE);
            tv_promotion.setVisibility(View.VISIBLE);
            tv_oldPrice.setText("¥" + goods.getOrgiPrice());

            if ("BD".equals(goods.getPromotionType())) {
                tv_oldPrice.setVisibility(View.GONE);
            }
            setPriceText(goods.getUnit(), goods.getPromotionPrice(), goods);

            if (goods.getIsMS() == 1 && isMS) {
                xsStr = "秒杀活动";
            } else if ("SD".equals(goods.getPromotionType())) {
                xsStr = "特价限购";
                setSpecialPromotion();
            } else if ("FS".equals(goods.getPromotionType())) {
                xsStr = "首单特价";
                setSpecialPromotion();
            } else if ("BD".equals(goods.getPromotionType())) {
                tv_promotion.setText("组合促销");
                tv_oldPrice.setVisibility(View.GONE);
            } else if ("ZK".equals(goods.getPromotionType())) {
                // The discount label is the ZK text followed by "折优惠"; for example zkText "8"
                // gives "8折优惠".
                xsStr = goods.getZkText() + "折优惠";
                setSpecialPromotion();
            }
            tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        //多买优惠
        if (1 == goods.getIsBG()) {
            tv_promotion.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(xsStr)) {
                xsStr = "买赠活动";
            } else {
                xsStr += "+买赠";
            }
        }

        //买满赠活动
        if (1 == goods.getIsBF()) {
            tv_promotion.setVisibility(View.VISIBLE);
            xsStr = "买满赠";
        }
        if (StringUtil.isEmpty(xsStr)) {
            tv_promotion.setVisibility(View.GONE);
        }
        tv_promotion.setText(xsStr);
    }

    /**
     * Multi-spec products do not step here; either button asks the presenter to search the item by
     * number and name, so a spec can be picked.
     */
    private void addAndMinusClick(final Goods goods) {
        //减
        iv_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品多规格处理
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                } else {
                    // Minus always refreshes the count, visibility, labels and tiered price with
                    // whatever quantity ChangeCountUtils.minus returns.
                    double realQty = ChangeCountUtils.minus(goods);
                    StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), realQty);
                    setItemView(goods);
                    setSalesAction(goods, goods.getIsMS() == 1);
                    setPromotionPrice(goods);
                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                }
            }
        });
        StringUtil.setAddAndMinusDrawable(this, iv_minus, iv_add);
        //加
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //商品多规格处理
                if ("2".equals(goods.getSpecType())) {
                    presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                } else {
                    // A result of zero or less leaves the count text and change buffers untouched,
                    // but setPromotionPrice still runs afterwards.
                    double qty = ChangeCountUtils.add(goods, Act_GoodsDetail.this);
                    if (qty > 0) {
                        StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), qty);
                        setItemView(goods);
                        setSalesAction(goods, goods.getIsMS() == 1);
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                    setPromotionPrice(goods);
                }
            }
        });
    }

    //初始化销量、召回
    private void initSales(Goods goods) {
        //召回日期
        if (!StringUtil.isEmpty(goods.getValidDay())) {
            ll_sales.setVisibility(View.VISIBLE);
            ll_productionDate.setVisibility(View.VISIBLE);
            ll_goodsSales.setVisibility(View.GONE);
            tv_productionDate.setText(goods.getValidDay() + "天");
        } else {
            ll_sales.setVisibility(View.GONE);
        }
    }

    //初始化库存
    private void initStockQtyAndUnit(final Goods goods) {
        // Stock is shown only when the common setting's isShowStock is "1". Values above 99999
        // read as ample stock and negative values read as "0".
        if ("1".equals(Constant.getCommonSetting().getIsShowStock())) {
            if (goods.getStockQty() > 99999) {
                tv_stockQty.setText("库存充足");
            } else if (goods.getStockQty() < 0) {
                tv_stockQty.setText("0");
            } else {
                StringUtil.setQtyText(tv_stockQty, goods.getMeasureFlag(), goods.getStockQty());
            }
        } else {
            ll_stock.setVisibility(View.GONE);
        }
    }


    /**
     * Each call sets up the WebView again and loads the URL again. The loading hint is hidden when
     * MyWebView reports finished, and the WebView is shown once progress reaches 100.
     */
    private void setWebView() {
        wv_goodsDetail.getSettings().setDefaultTextEncodingName("utf-8"); //设置字符集
        wv_goodsDetail.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//缓存
        wv_goodsDetail.setBackgroundColor(Color.argb(0, 0, 0, 0));//背景
        wv_goodsDetail.setPlayFinish(new MyWebView.PlayFinish() {
            @Override
            public void onPlayFinish() {
                tv_loadDetail.setVisibility(View.GONE);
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

    //加载提示信息
    private JumpingBeans setLoadDetailJump() {
        // Waves every character of the current hint text on a loop of 2000 ms; the returned
        // JumpingBeans object is not kept here.
        return JumpingBeans.with(tv_loadDetail)
                .makeTextJump(0, tv_loadDetail.getText().length())
                .setIsWave(true)
                .setLoopDuration(2000) // ms
                .build();
    }

    /**
     * Dispatches taps by view id; ids not listed fall through and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goodsPic:
                String picPath;
                if (goodsType == 1) {
                    // picUrl here holds the converted name of the last picture that getImgList
                    // processed.
                    picPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + picUrl;
                } else {
                    picPath = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picUrl;
                }
                Intent intent = new Intent(this, Act_BigPicture.class);
                intent.putExtra("picUrl", picPath);
                startActivity(intent);
                break;
            case R.id.tv_collectGoods://收藏
                // Sends the current state; the presenter's result then comes back through
                // collect().
                presenter.supplyCollect(collectState, goods.getItemNo());
                break;
            case R.id.tv_loadDetail://加载图文详情
                tv_loadDetail.setText("正在加载图文详情...");
                //设置字体抖动
                setLoadDetailJump();
                //初始化Webview
                setWebView();
                break;
            case R.id.tv_toCart://去购物车
                // Relies on MainAct.instance already existing, since tab 3 is selected through
                // that static reference right after the start request.
                openActivity(MainAct.class, null);
                MainAct.instance.setTabSelection(3);
                break;
            default:
                break;
        }
    }

    /**
     * A quantity of zero hides the minus button and the count, leaving only the add button.
     */
    private void setItemView(Goods goods) {
        if (goods.getRealQty() > 0) {
            iv_minus.setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
        } else {
            iv_minus.setVisibility(View.GONE);
            tv_count.setVisibility(View.GONE);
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

    //多规格商品
    @Override
    public void showGoodsDialog(List<Goods> goodsList, String marketName) {
        // This activity is passed both as the context and as the listener for the spec that is
        // picked.
        Dialog_Goods dialog_moreSizeGoods = new Dialog_Goods(this, this, goodsList, marketName);
        dialog_moreSizeGoods.showDialog();
    }

    //收藏商品
    @Override
    public void collect(int collectState) {
        //收藏商品
        if (collectState == 0) {
            this.collectState = 1;
            tv_collectGoods.setText("收藏");
            tv_collectGoods.setBackgroundColor(Color.parseColor("#ff9900"));
            int size = Constant.getCollectItemNo().size();
            for (int i = 0; i < size; i++) {
                if (goods.getItemNo().equals(Constant.getCollectItemNo().get(i))) {
                    Constant.getCollectItemNo().remove(i);
                    // Decrementing size and i after a removal keeps the scan on the element that
                    // slid into the freed slot. For example, [A,B,A] minus A goes to [B,A], then
                    // [B].
                    size--;
                    i--;
                }
            }
        } else if (collectState == 1) {
            this.collectState = 0;
            tv_collectGoods.setText("已收藏");
            tv_collectGoods.setBackgroundColor(Color.parseColor("#999999"));
            Constant.getCollectItemNo().add(goods.getItemNo());
        }
    }

    //显示商品销量
    @Override
    public void showSalesVolume(String xsNum) {
        if (!StringUtil.isEmpty(goods.getValidDay())) {
            ll_sales.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(xsNum)) {
                ll_goodsSales.setVisibility(View.GONE);
                ll_productionDate.setVisibility(View.VISIBLE);
            } else {
                xsNum = StringUtil.splitNumber(xsNum);
                ll_goodsSales.setVisibility(View.VISIBLE);
                tv_goodsSales.setText(xsNum);
                ll_productionDate.setVisibility(View.VISIBLE);
            }
        } else if (StringUtil.isEmpty(xsNum)) {
            ll_sales.setVisibility(View.GONE);
        } else {
            xsNum = StringUtil.splitNumber(xsNum);
            ll_sales.setVisibility(View.VISIBLE);
            ll_goodsSales.setVisibility(View.VISIBLE);
            tv_goodsSales.setText(xsNum);
            ll_productionDate.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the URL off the UI thread with HttpURLConnection and keeps only the response code;
     * any exception leaves it at -1. onPostExecute runs on the UI thread and shows the load button
     * only for HTTP 200.
     */
    private void checkWebViewUrl(final WebView webView, final String url) {
        //判断url是否存在
        if (StringUtil.isEmpty(url)) {
            return;
        }
        AsyncTask<String, Void, Integer> task = new AsyncTask<String, Void, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                int responseCode = -1;
                try {
                    URL url = new URL(params[0]);
                    HttpURLConnection huc = (HttpURLConnection) url.openConnection();
                    responseCode = huc.getResponseCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return responseCode;
            }

            @Override
            protected void onPostExecute(Integer s) {
                if (s == HttpURLConnection.HTTP_OK) {
                    tv_loadDetail.setVisibility(View.VISIBLE);
                } else {
                    tv_loadDetail.setVisibility(View.GONE);
                }
            }
        };
        task.execute(url);
    }

    @Override
    public void noFind() {
        // Hides both the bottom buy bar and the scrolling content, leaving only the not-found
        // view.
        layout_bottom.setVisibility(View.GONE);
        sv_content.setVisibility(View.GONE);
        ll_noFind.setVisibility(View.VISIBLE);
    }


    //多规格商品数据返回
    @Override
    public void onFinish() {
        // Refreshes the multi-spec buy count after the presenter's spec data returns, then
        // rewrites the count.
        if ("2".equals(goods.getSpecType())) {
            presenter.setMoreSiseGoodsBuyCount(goods);
        }

        StringUtil.setQtyText(tv_count, goods.getMeasureFlag(), goods.getRealQty());
        // This total multiplies the regular price by the raw quantity, without the measure-flag
        // handling in setPriceText.
        tv_countPrice.setText("" + MathUtil.getDouble2(goods.getPrice() * goods.getRealQty()));
    }

    /**
     * Shown only when the special-price limit is greater than the seckill limit. The end date is
     * cut at its first space, so only the part before the time is displayed.
     */
    private void setSpecialPromotion() {
        if (goods.getLimitedQty() > goods.getMsQty()) {
            tv_promotionText.setVisibility(View.VISIBLE);
            ll_promotion.setVisibility(View.VISIBLE);
            tv_specialPromtionDate.setText("特价活动：");
            String msQty = StringUtil.getIntOrDoubleString(goods.getLimitedQty());
            tv_specialText.setText("购买数量不超过 " + msQty + (StringUtil.isEmpty(goods.getUnit()) ? "" : goods.getUnit()) + " 享受优惠," + "特价 ￥" + goods.getSdPrice() + "\n特价活动截止: " + goods.getEndDate().split(" ")[0]);
            tv_specialText.setTextSize(13);
        }
    }

    /**
     * Seckill notice: buying up to msQty units gets msPrice; the unit is left out when it is
     * empty.
     */
    private void setClsMsPromotion() {
        if (goods.getIsMS() == 1) {
            tv_promotionText.setVisibility(View.VISIBLE);
            ll_ms.setVisibility(View.VISIBLE);
            String msQty = StringUtil.getIntOrDoubleString(goods.getMsQty());
            tv_msText.setText("购买数量不超过 " + msQty + (StringUtil.isEmpty(goods.getUnit()) ? "" : goods.getUnit()) + " 参与秒杀活动，特价￥" + goods.getMsPrice());
        }
    }

    //满减
    private void setClsMjPromotion() {
        List<MJGoods> mjPromotionGoodses = presenter.getMjPromotionGoodses(goods);
        StringBuffer buffer = new StringBuffer();
        StringBuffer buffer1 = new StringBuffer();
        StringBuffer buffer2 = new StringBuffer();
        StringBuffer buffer3 = new StringBuffer();
        if (mjPromotionGoodses != null && mjPromotionGoodses.size() > 0) {
            tv_promotionText.setVisibility(View.VISIBLE);
            ll_MJpromotionContent.setVisibility(View.VISIBLE);
            ll_MJpromotion.setVisibility(View.VISIBLE);
            for (int i = 0; i < mjPromotionGoodses.size(); i++) {
                MJGoods mjGoods = mjPromotionGoodses.get(i);
                String details = "";
                String unit = "";
                String bgType = "1".equals(mjGoods.getBgType()) ? "每满" : "满";
                if (!StringUtil.isEmpty(mjGoods.getMjType()) && "1".equals(mjGoods.getMjType())) {
                    if (!StringUtil.isEmpty(goods.getUnit())) {
                        unit = goods.getUnit();
                    }
                    details = bgType + mjGoods.getBuyQty() + unit;
                } else {
                    details = bgType + mjGoods.getReachVal() + "元";
                }
                details += "减" + mjGoods.getSubMoney() + "元";

                if (!StringUtil.isEmpty(mjGoods.getExplain())) {
                    details = "" + mjGoods.getExplain();
                }
                if ("0".equals(mjGoods.getFilterType())) {//全场满减
                    buffer.append(details);
                    buffer.append("\n");
                } else if ("1".equals(mjGoods.getFilterType())) {//类别满减
                    buffer1.append(details);
                    buffer1.append("\n");
                } else if ("2".equals(mjGoods.getFilterType())) {//品牌满减
                    buffer2.append(details);
                    buffer2.append("\n");
                } else if ("3".equals(mjGoods.getFilterType())) {//商品满减
                    buffer3.append(details);
                    buffer3.append("\n");
                }
            }
            // Each non-empty group adds a heading and a body to the same container, in the fixed
            // order whole store, category, brand, single item.
            if (buffer.toString().length() > 0) {
                addTextView(buffer, "全场满减：");
            }
            if (buffer1.toString().length() > 0) {
                addTextView(buffer1, "类别满减：");
            }

            if (buffer2.toString().length() > 0) {
                addTextView(buffer2, "品牌满减：");
            }

            if (buffer3.toString().length() > 0) {
                addTextView(buffer3, "商品满减：");
            }
        }
    }

    /**
     * The main and "other" buy-full-gift lists each take their heading from the filter type of
     * their first entry; StringUtil formats the rules.
     */
    private void setClsBfPromotion() {
        if (goods.getIsBF() == 1) {
            List<BFGoods> bfGoods = goods.getBfGoods();
            List<BFGoods> bfGoodsOther = goods.getBfGoodsOther();
            ll_bf.setVisibility(View.VISIBLE);
            if (bfGoods != null && bfGoods.size() > 0) {
                tvAct_BFpromotion.setText(StringUtil.setClsBfText(bfGoods.get(0).getFilterType()));
                tv_bfText.setText(StringUtil.setClsBfPromotion(bfGoods).toString());
                tvAct_BFpromotion.setVisibility(View.VISIBLE);
                tv_bfText.setVisibility(View.VISIBLE);
            }
            if (bfGoodsOther != null && bfGoodsOther.size() > 0) {
                tvAct_BFpromotion1.setText(StringUtil.setClsBfText(bfGoodsOther.get(0).getFilterType()));
                tv_bfText1.setText(StringUtil.setClsBfPromotion(bfGoodsOther).toString());
                tvAct_BFpromotion1.setVisibility(View.VISIBLE);
                tv_bfText1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same layout as the buy-full-gift block, but for the SZ lists, with a separator line turned
     * on as well.
     */
    private void setClsSzPromotion() {
        if (goods.getIsSZ() == 1) {
            List<SZGoods> szGoods = goods.getSzGoods();
            List<SZGoods> szGoodsOther = goods.getSzGoodsOther();
            ll_sz.setVisibility(View.VISIBLE);
            sz_line.setVisibility(View.VISIBLE);
            if (szGoods != null && szGoods.size() > 0) {
                tvAct_SZpromotion.setText(StringUtil.setClsSZText(szGoods.get(0).getFilterType()));
                tv_szText.setText(StringUtil.setClsSZPromotion(szGoods).toString());
                tvAct_SZpromotion.setVisibility(View.VISIBLE);
                tv_szText.setVisibility(View.VISIBLE);
            }
            if (szGoodsOther != null && szGoodsOther.size() > 0) {
                tvAct_SZpromotion1.setText(StringUtil.setClsSZText(szGoodsOther.get(0).getFilterType()));
                tv_szText1.setText(StringUtil.setClsSZPromotion(szGoodsOther).toString());
                tvAct_SZpromotion1.setVisibility(View.VISIBLE);
                tv_szText1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the discount filter type "0" to "3" to a heading; an unknown type leaves the heading
     * empty while still showing the discount text.
     */
    private void setClsZkPromotion() {
        if (!StringUtil.isEmpty(goods.getZkFilterType())) {
            tv_promotionText.setVisibility(View.VISIBLE);
            ll_zk.setVisibility(View.VISIBLE);
            String tvStr;
            switch (goods.getZkFilterType()) {
                case "0":
                    tvStr = "全场折扣：";
                    break;
                case "1":
                    tvStr = "类别折扣：";
                    break;
                case "2":
                    tvStr = "品牌折扣：";
                    break;
                case "3":
                    tvStr = "单个商品折扣：";
                    break;
                default:
                    tvStr = "";
                    break;
            }
            tvAct_zkPromotion.setText(tvStr);
            String zkString = goods.getZkText() + "折优惠";
            tv_zkText.setText(zkString);
        }
    }

    /**
     * Adds a red heading and a gray body; views are only appended, so each call stacks below
     * earlier ones.
     */
    private void addTextView(StringBuffer buffer, String tvStr) {
        TextView textView1 = new TextView(this);
        textView1.setTextColor(getResources().getColor(R.color.red));
        textView1.setText(tvStr);
        textView1.setTextSize(14);
        ll_MJpromotionContent.addView(textView1);

        //详细信息
        TextView textView2 = new TextView(this);
        textView2.setTextColor(getResources().getColor(R.color.gray_666));
        textView2.setText(buffer.toString());
        textView2.setTextSize(13);
        ll_MJpromotionContent.addView(textView2);
    }

    //买赠活动
    public void setClsBrandPromotion() {
        List<BGGoods> clsPromotionGoodses = presenter.getClsPromotionGoodses(goods);
        List<BGGoods> brandPromotionGoodses = presenter.getBrandPromotionGoodses(goods);
        List<BGGoods> mzPromotionGoodses = presenter.getMzPromotionGoodses(goods);
        tv_bgPromotionDate.setTextSize(14);

        //买满赠
        if (!ArrayUtil.isEmpty(mzPromotionGoodses)) {
            tv_promotionText.setVisibility(View.VISIBLE);
            ll_bg.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setText("买赠活动" + " 截止时间: " + mzPromotionGoodses.get(0).getEndDate().split(" ")[0]);
        } else if (!ArrayUtil.isEmpty(clsPromotionGoodses)) {
            tv_promotionText.setVisibility(View.VISIBLE);
            ll_bg.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setText("类别买赠活动" + " 截止时间: " + clsPromotionGoodses.get(0).getEndDate().split(" ")[0]);
        } else if (!ArrayUtil.isEmpty(brandPromotionGoodses)) {
            tv_promotionText.setVisibility(View.VISIBLE);
            ll_bg.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setVisibility(View.VISIBLE);
            tv_bgPromotionDate.setText("品牌买赠活动" + " 截止时间: " + brandPromotionGoodses.get(0).getEndDate().split(" ")[0]);
        }

        TreeMap<Integer, String> bgTreeMap = new TreeMap<>();
        TreeMap<String, String> itemNoMap = new TreeMap<>();


        //按照商品进行分组
        if (!ArrayUtil.isEmpty(mzPromotionGoodses)) {
            for (int i = 0; i < mzPromotionGoodses.size(); i++) {
                BGGoods bgGoods = mzPromotionGoodses.get(i);
                String aaa = "";
                // A comma in the item number marks a combined purchase; only those lines are
                // recorded in itemNoMap and made clickable.
                if (bgGoods.getItemNo().contains(",")) {
                    aaa = "合购   买 " + bgGoods.getBuyQty() + " 送 " + bgGoods.getGiftQty() + "  (赠品: " + bgGoods.getGiftName() + ")";
                    itemNoMap.put(aaa, bgGoods.getItemNo());
                } else {
                    aaa = "单品   买 " + bgGoods.getBuyQty() + " 送 " + bgGoods.getGiftQty() + "  (赠品: " + bgGoods.getGiftName() + ")";
                }

                if (!StringUtil.isEmpty(bgGoods.getExplain())) {
                    aaa = bgGoods.getExplain();
                }
                bgTreeMap.put(bgGoods.getBuyQty(), aaa);
            }
        }
        //按照类别进行分组
        if (!ArrayUtil.isEmpty(clsPromotionGoodses)) {
            for (int i = 0; i < clsPromotionGoodses.size(); i++) {
                BGGoods clsGoods = clsPromotionGoodses.get(i);
                String bbb = "同类别商品买 " + clsGoods.getBuyQty() + " 送 " + clsGoods.getGiftQty() + "  (赠品: " + clsGoods.getGiftName() + ")";
                if (!StringUtil.isEmpty(clsGoods.getExplain())) {
                    bbb = clsGoods.getExplain();
                }
                bgTreeMap.put(clsGoods.getBuyQty(), bbb);
            }
        }
        //按照品牌进行分组
        if (!ArrayUtil.isEmpty(brandPromotionGoodses)) {
            for (int i = 0; i < brandPromotionGoodses.size(); i++) {
                BGGoods brandGoods = brandPromotionGoodses.get(i);
                String ccc = "同品牌商品买 " + brandGoods.getBuyQty() + " 送 " + brandGoods.getGiftQty() + "  (赠品: " + brandGoods.getGiftName() + ")";
                if (!StringUtil.isEmpty(brandGoods.getExplain())) {
                    ccc = brandGoods.getExplain();
                }
                bgTreeMap.put(brandGoods.getBuyQty(), ccc);
            }
        }

        for (final String text : bgTreeMap.values()) {
            //详细信息
            TextView textView2 = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            textView2.setLayoutParams(layoutParams);
            textView2.setTextColor(getResources().getColor(R.color.gray_666));
            textView2.setText(text);
            textView2.setTextSize(13);
            ll_promotionContent.addView(textView2);

            // The lookup uses the line text as its key, so only lines whose text still matches the
            // recorded combined-purchase text get a listener.
            final String itemNos = itemNoMap.get(text);
            if (!StringUtil.isEmpty(itemNos)) {
                //点击事件监听展示商品规格
                textView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is built right after the search request and is filled later,
                        // when the presenter answers through buyGiftData.
                        presenter.searchBuyGiftGoods(itemNos);
                        buyGiftPopupWindow = new BuyGiftPopupWindow(Act_GoodsDetail.this);
                        buyGiftPopupWindow.setPresenter(presenter);
                        buyGiftPopupWindow.setBuyOnClickListener(Act_GoodsDetail.this);
                    }
                });
            }
        }
    }

    @Override
    public void buyGiftData(List<Goods> list) {
        if (list != null) {
            for (Goods goods1 : list) {
                if (goods1.getItemNo().equals(itemNo)) {
                    list.remove(goods1);
                    break;
                }
            }
            buyGiftPopupWindow.setGoodsData(list);
            // A freshly inflated copy of the page layout serves as the anchor view passed to
            // showPopupWindow.
            View view = LayoutInflater.from(this).inflate(R.layout.act_goodsdetail, null);
            buyGiftPopupWindow.showPopupWindow(view);
        }
    }

    /**
     * Banner image loader: Glide loads each URL into the banner's ImageView, scaled to fit inside
     * it.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(path).into(imageView);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop, so cart changes made on this page are handed on whenever the page
        // leaves the screen.
        UpdataCart.updata(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (buyGiftPopupWindow != null) {
            buyGiftPopupWindow = null;
        }
    }

    @Override
    public void onBuyClickListener(Bundle bundle) {
        // The popup is closed before navigating, then the chosen product opens in
        // Act_GoodsDetailNew with the bundle from the popup.
        if (buyGiftPopupWindow != null) {
            buyGiftPopupWindow.dismiss();
            buyGiftPopupWindow = null;
        }
        openActivity(Act_GoodsDetailNew.class, bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts page timing under the page name; onPause ends it under the same name, so the two
        // strings must stay identical.
        StatService.onPageStart(this, "商品详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "商品详情");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_goodsdetail;
    }
}
