/*
 * Goods search screen that takes a search type from the launching intent and shows hot keywords
 * from the common settings and past keywords stored with LitePal. Typed text, taps on hot or
 * history keywords and QR-scan results are all sent to the presenter through supplierItemSearch.
 * The presenter answers through setGoodsMap, which turns the supplier-to-goods map into
 * SearchGoods rows with the self-operated group last. Each row then binds a nested list whose
 * behaviour depends on isSupplier. Quantity changes go through ChangeCountUtils and are recorded
 * in the AppSetting buffers, and onStop passes them to UpdataCart. The shared keyword field holds
 * the last searched term and links the text watcher, the search button and the scan result.
 */
package com.belvonia.mall.ui.order_pay.searchgoods;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.bean.HistoryKeyword;
import com.belvonia.mall.bean.SearchGoods;
import com.belvonia.mall.bean.Supplier;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.constant.UpdataCart;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.MainAct;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.GlideCircleTransform;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.WindowUtil;
import com.belvonia.mall.view.FlowLayout;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.litepal.crud.DataSupport;

/**
 * MVP view for the search screen; the presenter built in initPresenter runs the searches and calls
 * back into setGoodsMap, showGoodsDialog, showLoding and hideLoading.
 */
public class Act_SearchGoods extends BaseMvpActivity<ISearchGoodsView, SearchGoodsPresenter> implements ISearchGoodsView, Dialog_Goods.ISelectMoreSizeGoods {

    private LinearLayout ll_hotKeyword, ll_historyKeyword;
    private FlowLayout flowLayout;
    private EditText et_goods;
    private RecyclerView rcv_hotKeyword, rcv_goods;
    private ImageView iv_delete;
    private TextView tv_money, tv_count;

    /**
     * Filled once in init from the six hot-word settings; it holds only the non-empty ones, so it
     * has 0 to 6 entries in setting order.
     */
    private List<String> hotKeywords = new ArrayList<>();
    private BaseRecyclerAdapter<String> hotKeywordAdapter;
    private BaseRecyclerAdapter<SearchGoods> searchGoodsAdapter;
    /**
     * Last term searched or picked; emptied when the input is cleared, and the search button
     * compares against it to skip running the same search twice.
     */
    private String keyword = "";
    /**
     * Links the scanner started from the top-right icon to the branch in onActivityResult.
     */
    private final int REQUEST_CODE = 102;
    /**
     * Read once in init and passed unchanged to every supplierItemSearch call.
     */
    private int searchType = 0;
    /**
     * Rebuilt from scratch on every setGoodsMap and used as the outer adapter's data.
     */
    private List<SearchGoods> searchGoodsList = new ArrayList<>();

    @Override
    public SearchGoodsPresenter initPresenter() {
        return new SearchGoodsPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_searchgoods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatService.onEvent(this, "searchGoods", "商品搜索");
        // The launching intent must carry a Bundle extra named "bundle", or getInt throws on null;
        // a missing "searchType" key inside it gives 0.
        Bundle intentData = getIntent().getBundleExtra("bundle");
        searchType = intentData.getInt("searchType");
        // Order matters: hot words are collected before showHotKeyword, and initView must find the
        // views before the two adapters are built and rcv_hotKeyword is passed in.
        getHotKeywords();
        initView();
        initRcyGoods();
        initRcvHotKeyword(rcv_hotKeyword);
        showHotKeyword();
        showHistoryKeyword();
    }

    private void initView() {
        setTitle("商品搜索");
        initTopRightImg(R.mipmap.code);
        setTopRightImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the tap only requests it, with request code 1; the
                // scanner starts only on the branch where permission is already granted.
                if (ContextCompat.checkSelfPermission(Act_SearchGoods.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(Act_SearchGoods.this, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    Intent intent = new Intent(Act_SearchGoods.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        et_goods = (EditText) findViewById(R.id.et_goods);
        ll_hotKeyword = (LinearLayout) findViewById(R.id.ll_hotKeyword);
        ll_historyKeyword = (LinearLayout) findViewById(R.id.ll_historyKeyword);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout_historyKeyword);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_count = (TextView) findViewById(R.id.tv_count);
        rcv_hotKeyword = (RecyclerView) findViewById(R.id.rcv_hotKeyword);
        rcv_goods = (RecyclerView) findViewById(R.id.rcv_goods);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged below, which brings back the keyword
                // panels.
                et_goods.setText("");
            }
        });

        et_goods.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isEmpty(s.toString())) {
                    keyword = "";
                    ll_hotKeyword.setVisibility(View.VISIBLE);
                    showHistoryKeyword();
                    rcv_goods.setVisibility(View.GONE);
                    bHideNofindLoading();
                }
            }
        });
    }

    /**
     * 获取通用设置中的搜索热词
     */
    private void getHotKeywords() {
        // The six slots are checked in fixed order and blank ones are skipped, e.g. slots 1 and 4
        // set gives a two-item list [word1, word4].
        if (!StringUtil.isEmpty(Constant.getCommonSetting().getSearchHotWord1()))
            hotKeywords.add(Constant.getCommonSetting().getSearchHotWord1());
        if (!StringUtil.isEmpty(Constant.getCommonSetting().getSearchHotWord2()))
            hotKeywords.add(Constant.getCommonSetting().getSearchHotWord2());
        if (!StringUtil.isEmpty(Constant.getCommonSetting().getSearchHotWord3()))
            hotKeywords.add(Constant.getCommonSetting().getSearchHotWord3());
        if (!StringUtil.isEmpty(Constant.getCommonSetting().getSearchHotWord4()))
            hotKeywords.add(Constant.getCommonSetting().getSearchHotWord4());
        if (!StringUtil.isEmpty(Constant.getCommonSetting().getSearchHotWord5()))
            hotKeywords.add(Constant.getCommonSetting().getSearchHotWord5());
        if (!StringUtil.isEmpty(Constant.getCommonSetting().getSearchHotWord6()))
            hotKeywords.add(Constant.getCommonSetting().getSearchHotWord6());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (null == data) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                return;
            }

            if (bundle.getInt("result_type") == 1) { //成功
                String result = bundle.getString("result_string");
                if (!StringUtil.isEmpty(result)) {
                    Log.e("fsx", result + "   result");
                    // keyword and the field are set before the search; setText with non-empty text
                    // does not reach the watcher's empty branch, so the panels are hidden only
                    // when results arrive.
                    keyword = result;
                    et_goods.setText(result);
                    // Unlike the button, hot-word and history paths, this call passes true as its
                    // fourth argument.
                    presenter.supplierItemSearch(keyword,true,searchType,true);
                }
            } else if (bundle.getInt("result_type") == 2) { //失败
                Toast.makeText(Act_SearchGoods.this, "解析二维码失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initRcyGoods() {
        RecyManager.setBase(this, rcv_goods, 2);
        // Outer list: each SearchGoods row is a supplier header (icon and name) over a nested
        // goods list.
        searchGoodsAdapter = new BaseRecyclerAdapter<SearchGoods>(this, R.layout.item_search_goods) {
            @Override
            public void convert(BaseRecyclerHolder holder, final SearchGoods searchGoods, int position, boolean isScrolling) {
                // Self-operated rows (isSupplier 0) always show the default circle; supplier rows
                // load their logo as a circle and fall back to the same default when picUrl is
                // empty or loading fails.
                if (searchGoods.getIsSupplier() == 0) {
                    holder.setImageResource(R.id.iv_head, R.mipmap.circle);
                } else {
                    if (!TextUtils.isEmpty(searchGoods.getPicUrl())) {
                        ImageView ivHead = (ImageView) holder.getView(R.id.iv_head);
                        // For a base address B and picUrl "a.png" this gives B +
                        // "/upload/images/supplier/a.png".
                        String headUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/supplier/" + searchGoods.getPicUrl();
                        Glide.with(((Activity) activity)).load(headUrl).transform(new CenterCrop(Act_SearchGoods.this), new GlideCircleTransform(Act_SearchGoods.this)).error(R.mipmap.circle).into(ivHead);
                    } else {
                        holder.setImageResource(R.id.iv_head, R.mipmap.circle);
                    }
                }
                holder.setText(R.id.tv_supplierName, searchGoods.getSupcustName());

                if (searchGoods.getIsSupplier() == 0) { //自营商品下的商品
                    // The nested adapter is chosen per row, so supplier and self-operated rows
                    // differ in layout, image path and quantity rules.
                    setItemRcySearchGoods(holder, searchGoods.getGoodsList());
                } else { //供应商商品下的商品
                    setItemSupplierRcySearchGoods(holder, searchGoods.getGoodsList());
                }
            }
        };
        rcv_goods.setAdapter(searchGoodsAdapter);
    }

    /**
     * Builds a new horizontal adapter each time the outer row binds, so the nested list is
     * recreated from the Goods objects on every rebind.
     */
    private void setItemSupplierRcySearchGoods(BaseRecyclerHolder holder, List<Goods> goodsList) {
        RecyclerView rcy_searchGoods = (RecyclerView) holder.getView(R.id.rcy_searchGoods);
        RecyManager.setHorizontalBase(this, rcy_searchGoods, 2);
        BaseRecyclerAdapter<Goods> itemSearchGoodsAdapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_goods) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                LinearLayout ll_adapterGoods = (LinearLayout) holder.getView(R.id.ll_adapterGoods);
                LinearLayout.LayoutParams laparams;
                // With several items each card is two thirds of the screen minus 40 px, so the
                // next card shows at the edge; for a 1080 px screen, 1080 / 3 * 2 - 40 = 680 in
                // integer math. A single item fills the width.
                if (goodsList.size() > 1) {
                    laparams = new LinearLayout.LayoutParams(WindowUtil.getScreenWidth(Act_SearchGoods.this) / 3 * 2 - 40, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    laparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                laparams.setMargins(0, 0, 10, 10);//4个参数按顺序分别是左上右下
                ll_adapterGoods.setLayoutParams(laparams);
                ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                RelativeLayout rl_changeGoodsNo = (RelativeLayout) holder.getView(R.id.rl_changeGoodsNo);

                String goodsPic = goods.getPicUrl();
                if (!StringUtil.isEmpty(goodsPic)) {
                    // picUrl may list several names separated by commas; only the first is used,
                    // e.g. "a.jpg,b.jpg" gives "a.jpg".
                    if (goodsPic.contains(",")) {
                        String ps[] = goodsPic.split(",");
                        goodsPic = ps[0];
                    }
                }
                // Supplier goods images sit under bdSupplierItem/<itemNo>/.
                String url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo() + "/" + goodsPic;
                Glide.with(Act_SearchGoods.this).load(url).error(R.mipmap.default_picture).into(iv_goodsPic);
                iv_goodsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClick(goods);
                    }
                });
                // Clears any click listener left on this reused holder's rl_changeGoodsNo view.
                rl_changeGoodsNo.setOnClickListener(null);
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count text shows the value returned by minus, while setItemView
                        // decides visibility from goods.getRealQty().
                        double goodsQty = ChangeCountUtils.minus(goods);
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goodsQty);
                        setItemView(holder, goods);
                        // Marks a pending change and appends the item number and its quantity,
                        // each followed by a comma; every tap appends again, so two taps on item A
                        // add "A,A," and two quantities in the same order.
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                });
                StringUtil.setAddAndMinusDrawable(Act_SearchGoods.this, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));
                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        double GoodsNum = goods.getRealQty();
                        double goodsQty = ChangeCountUtils.add(goods, Act_SearchGoods.this);
                        // Only a positive result updates the row and records the change; a result
                        // of 0 or less leaves everything as it was.
                        if (goodsQty > 0) {
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goodsQty);
                            setItemView(holder, goods);
                            AppSetting.isChangeGoodsCount = true;
                            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                        }
                    }
                });

                // Callback of the manual-count dialog: it sets the text and records the change
                // like the buttons, but does not call setItemView.
                Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
                    @Override
                    public void onChange(double count) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
                        AppSetting.isChangeGoodsCount = true;
                        AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                        AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                    }
                };


                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface).showDialog();
                    }
                });

                // The name shown is appNote followed directly by itemName.
                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                // measureFlag "1" shows the minimum order quantity through MathUtil.getDouble2;
                // any other value shows it through MathUtil.doubleToInt.
                if ("1".equals(goods.getMeasureFlag())) {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(goods.getMinSupplyQty()));
                } else {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }

                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, Act_SearchGoods.this);
                String unit = goods.getUnit();
                if (TextUtils.isEmpty(unit)) {
                    // Supplier prices use "¥" with no space, while self-operated rows use
                    // setPriceText, which adds one.
                    holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                } else {
                    holder.setText(R.id.tv_price, "¥" + goods.getPrice() + "/" + unit);
                }
                // Visibility is set before the count text, both from the current realQty.
                setItemView(holder, goods);//判断底栏按钮显示
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());//设置数量
                StringUtil.setReturnGoods(activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));
                StringUtil.setProduction(holder, goods);

            }
        };
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(itemSearchGoodsAdapter);
        // With setFirstOnly(false) the 200 ms fade runs every time an item is bound, not only the
        // first time it appears.
        alphaAdapter.setFirstOnly(false);
        alphaAdapter.setDuration(200);
        rcy_searchGoods.setAdapter(alphaAdapter);
        // Data is set after the wrapped adapter is attached, so the first fill already goes
        // through the fade wrapper.
        itemSearchGoodsAdapter.setData(goodsList);
    }

    private void itemClick(Goods goods) {
        Bundle bd = new Bundle();
        bd.putSerializable("goods", goods);
        // goodsType 1 marks supplier goods for the detail screen; the self-operated image tap
        // passes 0.
        bd.putInt("goodsType", 1);
        openActivity(Act_GoodsDetailNew.class, bd);
    }


    /**
     * Self-operated nested list: full-width cards with no fade. Items with specType "2" do not
     * change their count here; their controls call presenter.itemSearch with the item number and
     * name instead.
     */
    private void setItemRcySearchGoods(BaseRecyclerHolder holder, List<Goods> goodsList) {
        RecyclerView rcy_searchGoods = (RecyclerView) holder.getView(R.id.rcy_searchGoods);
        RecyManager.setBase(this, rcy_searchGoods, 2);
        BaseRecyclerAdapter<Goods> itemSearchGoodsAdapter = new BaseRecyclerAdapter<Goods>(this, R.layout.adapter_goods) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, int position, boolean isScrolling) {
                LinearLayout ll_adapterGoods = (LinearLayout) holder.getView(R.id.ll_adapterGoods);
                LinearLayout.LayoutParams laparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                laparams.setMargins(0, 0, 10, 10);//4个参数按顺序分别是左上右下
                ll_adapterGoods.setLayoutParams(laparams);
                ImageView iv_goodsPic = (ImageView) holder.getView(R.id.iv_goodsPic);
                String goodsPic = goods.getPicUrl();
                if (!StringUtil.isEmpty(goodsPic)) {
                    if (goodsPic.contains(",")) {
                        String ps[] = goodsPic.split(",");
                        goodsPic = ps[0];
                    }
                }
                String url;
                // Goods with promotionType "BD" take images from spBindItemMaster, all others from
                // bdItemInfo.
                if ("BD".equals(goods.getPromotionType())) {
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" + goods.getItemNo() + "/" + goodsPic;
                } else {
                    url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + goodsPic;
                }
                Glide.with(Act_SearchGoods.this).load(url).error(R.mipmap.default_picture).into(iv_goodsPic);
                iv_goodsPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bd = new Bundle();
                        bd.putSerializable("goods", goods);
                        bd.putInt("goodsType", 0);
                        // BD goods open their own detail screen with the same bundle.
                        if ("BD".equals(goods.getPromotionType())) {//BD商品打开BD商品详情
                            openActivity(Act_BDGoodsDetail.class, bd);
                        } else {
                            openActivity(Act_GoodsDetailNew.class, bd);
                        }
                    }
                });
                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For specType "2" the minus tap only calls presenter.itemSearch and
                        // leaves the count and buffers unchanged.
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            double goodsQty = ChangeCountUtils.minus(goods);
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goodsQty);
                            setItemView(holder, goods);
                            // Records the change in the same buffers as supplier rows: flag, then
                            // item number and quantity, comma-ended.
                            AppSetting.isChangeGoodsCount = true;
                            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                        }
                        //设置促销价格
                        StringUtil.setPromotionPrice(holder, goods);
                    }
                });

                // Runs on every bind, before the add listener is attached.
                StringUtil.setAddAndMinusDrawable(Act_SearchGoods.this, (ImageView) holder.getView(R.id.iv_minus), (ImageView) holder.getView(R.id.iv_add));

                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same specType "2" branch as minus; here the promotion price refresh
                        // below runs only for the other branch, while minus refreshes it in both.
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            double GoodsNum = goods.getRealQty();
                            double goodsQty = ChangeCountUtils.add(goods, Act_SearchGoods.this);
                            if (goodsQty > 0) {
                                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goodsQty);
                                setItemView(holder, goods);
                                AppSetting.isChangeGoodsCount = true;
                                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                            }
                            //设置促销价格
                            StringUtil.setPromotionPrice(holder, goods);
                        }
                    }
                });

                // Compared with the supplier-row callback, this one only updates the count text
                // and promotion price; it does not touch the AppSetting buffers.
                Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
                    @Override
                    public void onChange(double count) {
                        StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
                        //设置促销价格
                        StringUtil.setPromotionPrice(holder, goods);
                    }
                };

                holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // specType "2" items open no count dialog; the tap calls
                        // presenter.itemSearch instead.
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface).showDialog();
                        }
                    }
                });
                holder.setText(R.id.tv_goodsName, goods.getAppNote() + goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());
                if ("1".equals(goods.getMeasureFlag())) {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(goods.getMinSupplyQty()));
                } else {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }
                StringUtil.setProduction(holder, goods);
                StringUtil.setReturnGoods(activity, goods, (TextView) holder.getView(R.id.tv_enReturnGoods), (TextView) holder.getView(R.id.tv_isProhibit), (ImageView) holder.getView(R.id.iv_returnGoods));//判断可退商品,禁售商品
                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype), goods, Act_SearchGoods.this);


                // Price text is "¥ price/unit", or "¥ price" when unit is empty.
                setPriceText(holder, goods, goods.getUnit());//设置单价
                StringUtil.setPromotion(holder, goods);//判断促销
                StringUtil.setPromotionPrice(holder, goods);//判断促销价格
                // Runs on every bind of a specType "2" item, passing the goods to
                // presenter.setMoreSiseGoodsBuyCount before visibility and count are set.
                if ("2".equals(goods.getSpecType())) {
                    presenter.setMoreSiseGoodsBuyCount(goods);//初始化购物车已经添加过的多规格商品
                }

                // Visibility first, then the count text, both from realQty as it stands after the
                // calls above.
                setItemView(holder, goods);//判断底栏按钮显示
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());//设置数量
                // Counted as out of stock when fillState is "1", stock is 0 or less, or stock is
                // below the minimum order; e.g. stock 3 with minimum 5 shows the replenishing
                // label and hides the quantity controls. Supplier rows have no such check.
                if ("1".equals(goods.getFillState()) || goods.getStockQty() <= 0 || goods.getStockQty() < goods.getMinSupplyQty()) { //缺货中
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);

                }
            }
        };
        rcy_searchGoods.setAdapter(itemSearchGoodsAdapter);
        itemSearchGoodsAdapter.setData(goodsList);
    }

    /**
     * With realQty above 0 the minus button and count show and the minimum label hides. Otherwise
     * minus and count hide, and the minimum label shows only when minSupplyQty exceeds 1 (minimum
     * 1 hidden, minimum 6 shown). The add button is never touched here.
     */
    private void setItemView(BaseRecyclerHolder holder, Goods goods) {
        if (goods.getRealQty() > 0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            if (goods.getMinSupplyQty() > 1.0d) {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            } else {
                holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            }
            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    /**
     * Three-column grid of hot words; a tap searches at once, then fills the input and sets
     * keyword.
     */
    private void initRcvHotKeyword(RecyclerView rcv) {
        RecyManager.setGridBase(this, rcv, 20, 3);
        hotKeywordAdapter = new BaseRecyclerAdapter<String>(Act_SearchGoods.this, R.layout.adapter_hotkeyword) {
            @Override
            public void convert(BaseRecyclerHolder holder, final String s, int position, boolean isScrolling) {
                TextView tv_keyword = (TextView) holder.getView(R.id.tv_hotKeyword);
                tv_keyword.setText(s);
                tv_keyword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The search is sent before keyword changes; keyword matters only to the
                        // search button's duplicate check.
                        presenter.supplierItemSearch(s,false,searchType,false);

                        et_goods.setText(s);
                        keyword = s;
                    }
                });
            }
        };
        rcv.setAdapter(hotKeywordAdapter);
    }

    /**
     * Handles tv_search, iv_cart and tv_deleteHistory; any other id does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:  //点击搜索按钮
                String searchName = et_goods.getText().toString().trim();
                // Searches only when the trimmed text is non-empty and differs from keyword; e.g.
                // pressing search twice on "rice" runs one search, and clearing the field in
                // between allows the second.
                if (!StringUtil.isEmpty(searchName) && !searchName.equals(keyword)) {
                    keyword = searchName;
                    presenter.supplierItemSearch(keyword, true, searchType, false);
                }
                break;
            case R.id.iv_cart://跳转到购物车
                openActivity(MainAct.class, null);
                // Opens MainAct, then selects tab 3 through its static instance, which must
                // already be set at this point.
                MainAct.instance.setTabSelection(3);

                break;
            case R.id.tv_deleteHistory:
                // Deletes every stored history row; rebuilding the panel then finds an empty list
                // and hides it.
                DataSupport.deleteAll(HistoryKeyword.class);
                showHistoryKeyword();
                break;
        }
    }

    @Override
    public void showLoding() {
        // The false first argument and the message are passed unchanged to the base class's
        // loading display.
        bShowLoading(false, "正在搜索...");
    }

    @Override
    public void hideLoading() {
        bHideLoading();
    }

    /**
     * The panel is shown only when at least one hot word exists; otherwise its visibility is left
     * unchanged.
     */
    private void showHotKeyword() {
        if (!ArrayUtil.isEmpty(hotKeywords)) {
            ll_hotKeyword.setVisibility(View.VISIBLE);
            hotKeywordAdapter.setData(hotKeywords);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, pending quantity changes are handed to UpdataCart.
        UpdataCart.updata(this);
    }

    /**
     * 展示数据库中储存的搜索过的关键字
     */
    public void showHistoryKeyword() {
        // Chips are rebuilt from scratch on each call, so repeated calls never duplicate them.
        flowLayout.removeAllViews();
        List<HistoryKeyword> historyKeywords = DataSupport.findAll(HistoryKeyword.class);
        if (!ArrayUtil.isEmpty(historyKeywords)) {
            ll_historyKeyword.setVisibility(View.VISIBLE);
            // Walks the list from findAll from its last element to its first, so chips appear in
            // reverse of that order.
            for (int index = historyKeywords.size() - 1; index >= 0; index--) {
                if (index >= historyKeywords.size())
                    continue;
                final HistoryKeyword historyKeyword = historyKeywords.get(index);
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_history, null);
                textView.setText(historyKeyword.getHistoryKeyword());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = historyKeyword.getHistoryKeyword();
                        // The input gets the trimmed word while the search uses it untrimmed, and
                        // keyword is not updated here, so a later search-button press on the same
                        // text still runs.
                        et_goods.setText(s.trim());
                        presenter.supplierItemSearch(s,true,searchType,false);
                    }
                });
                flowLayout.addView(textView);
            }
        } else {
            ll_historyKeyword.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGoodsDialog(List<Goods> goodsList, String title) {
        // This activity is passed both as the dialog's context and as its ISelectMoreSizeGoods
        // listener.
        new Dialog_Goods(this, this, goodsList, title).showDialog();
    }

    private void setPriceText(BaseRecyclerHolder holder, Goods goods, String unit) {
        if (!TextUtils.isEmpty(unit)) {
            holder.setText(R.id.tv_price, "¥ " + goods.getPrice() + "/" + unit);
        } else {
            holder.setText(R.id.tv_price, "¥ " + goods.getPrice());
        }
    }

    @Override
    public void setGoodsMap(Map<Supplier, List<Goods>> goodsMap) {
        // Clears old rows and hides both keyword panels before checking the map, so they stay
        // hidden even when nothing was found.
        searchGoodsList.clear();
        ll_historyKeyword.setVisibility(View.GONE);
        ll_hotKeyword.setVisibility(View.GONE);
        SearchGoods selfSupport = null;
        if (goodsMap != null && goodsMap.size() > 0) {
            // Supplier rows follow the map's keySet order; a self-operated group is held back and
            // added last. With several isSupplier-0 keys only the last visited is kept. E.g. keys
            // S1(1), Self(0), S2(1) give rows [S1, S2, Self].
            for (Supplier supplier : goodsMap.keySet()) {
                SearchGoods searchGoods = new SearchGoods();
                List<Goods> goods = goodsMap.get(supplier);
                if (supplier.getIsSupplier() == 1) { //供应商商品设置已经加入购物车的商品加入购物车
                    // Supplier goods get their cart quantities through MatchGoods.setBuyCount,
                    // keyed by the first item's supcustNo, so each supplier list must be
                    // non-empty.
                    goods = MatchGoods.setBuyCount(goods.get(0).getSupcustNo(), goods);
                }
                searchGoods.setGoodsList(goods);
                searchGoods.setIsSupplier(supplier.getIsSupplier());
                searchGoods.setSupcustName(supplier.getSupplierName());
                searchGoods.setPicUrl(supplier.getPicUrl());
                if (searchGoods.getIsSupplier() == 0) { //自营商品放在最后
                    selfSupport = searchGoods;
                } else {
                    searchGoodsList.add(searchGoods);
                }
            }
            if (selfSupport != null) {
                searchGoodsList.add(selfSupport);
            }
            searchGoodsAdapter.setData(searchGoodsList);
            rcv_goods.setVisibility(View.VISIBLE);
        } else {
            // On a null or empty map rcv_goods keeps its visibility, and the not-found view is
            // shown instead.
            bShowNoFind(null); //没搜索到商品
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds every row on return, and each rebind recreates the nested adapters from the
        // current Goods objects.
        searchGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name for Baidu page statistics.
        StatService.onPageStart(this, "商品查询");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "商品查询");
    }

    @Override
    public void onFinish() {

    }
}
