/*
 * Binds a list of cart Goods to reusable rows, one getView call per row, with the row's views
 * cached in a Holder kept as the view's tag. Each bind fills the image, check state, name and
 * quantity, then sets the price in layers: the original price first, then promotion badges, then
 * setPromotionPrice, which picks a price tier from the current quantity and the special-price or
 * flash-sale limits. Every price setter writes the shown price back into the Goods through
 * setCurPrice, so the last call wins. Quantity edits and swipe deletion change the shared Goods
 * objects and AppSetting buffers, then ask contentView to recompute or rebuild.
 */
package com.belvonia.mall.ui.main.fragment.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.view.SideslipDeteleManage;

import java.util.List;

import org.json.JSONObject;

public class CartGoodsAdapter extends BaseAdapter {

    /**
     * Supplies the list view that each row's swipe-delete manager is attached to.
     */
    private OrderView orderView;// 每条订单内部的view类
    /**
     * Backing list owned by the caller; sideslipDetele removes from it directly, so the caller
     * sees the removal.
     */
    private List<Goods> goodses;
    private Activity activity;
    /**
     * Receives setOrderData after every check or quantity change, and its orderType selects the
     * image folder in setData.
     */
    private CartContentView contentView;
    /**
     * Key passed to Constant.cartPopBeans.remove once this adapter's list becomes empty.
     */
    private int tag;

    /**
     * Stores references only; nothing is copied, so later changes to goodses show up on the next
     * bind.
     */
    public CartGoodsAdapter(Activity activity, List<Goods> goodses,
                            OrderView orderView, CartContentView contentView, CartPresenter presenter, int tag) {
        super();
        this.activity = activity;
        this.goodses = goodses;
        this.orderView = orderView;
        this.contentView = contentView;
        this.presenter = presenter;
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty cart instead of failing here.
        return goodses == null ? 0 : goodses.size();
    }

    @Override
    public Object getItem(int position) {
        return goodses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Goods goods = goodses.get(position);
        Holder holder1;
        // Only a fresh inflate does the findViewById lookups; recycled views take the Holder back
        // from their tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.adapter_cartgoods, null);
            holder1 = new Holder();
            holder1.cb_checkState = (CheckBox) convertView.findViewById(R.id.cb_checkState);
            holder1.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
            holder1.tv_promotion = (TextView) convertView.findViewById(R.id.tv_promotion);
            holder1.goodsName = (TextView) convertView.findViewById(R.id.tv_goodsName);
            holder1.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder1.iv_returnGoods = (ImageView) convertView.findViewById(R.id.iv_returnGoods);// 是否可退货下标
            holder1.tv_isProhibit = (TextView) convertView.findViewById(R.id.tv_isProhibit);// 是否购买下标
            holder1.tv_enReturnGoods = (TextView) convertView.findViewById(R.id.tv_enReturnGoods);
            holder1.tv_itemSize = (TextView) convertView.findViewById(R.id.tv_itemSize);
            holder1.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder1.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
            holder1.tv_stockType = (TextView) convertView.findViewById(R.id.tv_stockType);
            holder1.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
            holder1.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            holder1.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder1.ll_selector = (LinearLayout) convertView.findViewById(R.id.ll_selector);
            holder1.tv_newMJ = (TextView) convertView.findViewById(R.id.tv_newMJ);// 满减
            holder1.tv_newBG = (TextView) convertView.findViewById(R.id.tv_newBG);// 买赠
            holder1.tv_integral = (TextView) convertView.findViewById(R.id.tv_integral);// 新增积分
            holder1.tv_newMoreSize = (TextView) convertView.findViewById(R.id.tv_newMoreSize);// 限订货
            holder1.tv_newBF = (TextView) convertView.findViewById(R.id.tv_newBF);// 满足数量，就赠送相应的数量
            holder1.tv_newSZ = (TextView) convertView.findViewById(R.id.tv_newSZ);// 新赠品
            holder1.tv_brandPromotion = (TextView) convertView.findViewById(R.id.tv_brandPromotion);
            holder1.ll_newPromotion = (LinearLayout) convertView.findViewById(R.id.ll_newPromotion);
            holder1.ll_imgRight = (LinearLayout) convertView.findViewById(R.id.ll_imgRight);
            convertView.setTag(holder1);
        } else {
            holder1 = (Holder) convertView.getTag();
        }
        setData(holder1, goods, position);
        // The original price is written first as the default, because setPromotionPrice only
        // overwrites it when an SD, FS, MS, ZK or BD price applies.
        String unit = goods.getDeliveryUnit();

        // 当前价格显示
        setPriceText(holder1, goods, unit, goods.getOrgiPrice());

        // 促销栏文字设置
        setPromotion(holder1, goods);

        // 特价处理显示(别的地方会用到)
        setPromotionPrice(holder1, goods);

        // setZKOrBDText turns the struck-through price back on for BD rows, so it is hidden again
        // after all price setup has run.
        if ("BD".equals(goods.getPromotionType())) {
            // 设置原价是否显示
            holder1.tv_oldPrice.setVisibility(View.GONE);
        }

        // A new manager is built on every bind so it always holds the row's current position,
        // which shifts after a deletion.
        new SideslipDeteleManage(convertView, orderView.getLv_carGoods(), position, this);
        return convertView;
    }

    /**
     * Used only by sideslipDetele to send the delete request and refresh the order count.
     */
    private CartPresenter presenter;

    /**
     * Shows or hides each badge on its own flag, so one row can show several badges at once;
     * ll_newPromotion is made visible whenever any badge applies.
     */
    public void setPromotion(Holder holder, Goods goods) {
        //商品来源
        String sourceType = goods.getSourceType();
        // Gift rows (sourceType "1") only toggle the MJ and BF badges; the other badges are
        // hidden.
        if ("1".equals(sourceType)) {//0为正常商品类型，1为赠品类型
            holder.tv_newBG.setVisibility(View.GONE);
            holder.tv_newSZ.setVisibility(View.GONE);
            holder.tv_newMoreSize.setVisibility(View.GONE);
            holder.tv_brandPromotion.setVisibility(View.GONE);
            holder.tv_integral.setVisibility(View.GONE);
            //满金额赠送/获取金额--获取金额
            if (goods.getPromotionCollections().contains("RMJ")) {
                holder.tv_newMJ.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newMJ.setVisibility(View.GONE);
            }
            //满金额赠送/获取金额--赠送金额
            if (goods.getPromotionCollections().contains("RBF")) {
                holder.tv_newBF.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newBF.setVisibility(View.GONE);
            }
        } else {
            //买赠
            if (1 == goods.getIsBG()) {
                holder.tv_newBG.setVisibility(View.VISIBLE);
                holder.ll_newPromotion.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newBG.setVisibility(View.GONE);
            }
            //满减
            if (!ArrayUtil.isEmpty(goods.getMjGoodsList()) || 1 == goods.getIsMJ()) {
                // A full-reduction badge shows if the goods has any entries in its MJ list or if
                // its MJ flag is 1.
                holder.tv_newMJ.setVisibility(View.VISIBLE);
                holder.ll_newPromotion.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newMJ.setVisibility(View.GONE);
            }
            //满赠
            if (goods.getIsBF() == 1) {
                holder.tv_newBF.setVisibility(View.VISIBLE);
                holder.ll_newPromotion.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newBF.setVisibility(View.GONE);
            }
            //赠品
            if (goods.getIsSZ() == 1) {
                holder.tv_newSZ.setVisibility(View.VISIBLE);
                holder.ll_newPromotion.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newSZ.setVisibility(View.GONE);
            }
            // 限订货
            if ("2".equals(goods.getSpecType())) {
                // Spec type "2" marks the order-limited item badge.
                holder.tv_newMoreSize.setVisibility(View.VISIBLE);
                holder.ll_newPromotion.setVisibility(View.VISIBLE);
            } else {
                holder.tv_newMoreSize.setVisibility(View.GONE);
            }
            // 合作品牌商品
            if (goods.getBrandType() == 1) {
                holder.ll_newPromotion.setVisibility(View.VISIBLE);
                holder.tv_brandPromotion.setVisibility(View.VISIBLE);
            } else {
                holder.tv_brandPromotion.setVisibility(View.GONE);
            }
            // 核算积分
            if (goods.getRewardPoint() > 0) {
                // Any positive reward-point value shows the points badge; zero or negative hides
                // it.
                holder.ll_newPromotion.setVisibility(View.VISIBLE);
                holder.tv_integral.setVisibility(View.VISIBLE);
            } else {
                holder.tv_integral.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works out which price tier applies to the cart quantity and shows that price with its label.
     * A limit stays 0 unless its promotion applies, which is what routes the code to one of the
     * four branches below.
     */
    public void setPromotionPrice(Holder holder, Goods goods) {
        String unit = goods.getDeliveryUnit();
        setPromotionVisibility(holder, View.GONE);
        holder.tv_oldPrice.setText("¥ " + goods.getOrgiPrice());
        // setFlags replaces the paint's flags with only the strike-through flag, so the old price
        // text is drawn crossed out.
        holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        // 购物车选择的数量
        double count = goods.getRealQty();
        // Both limits start at 0 and stay 0 unless the matching promotion is active. The else
        // branch at the end handles every other case, including negative limits.
        double sdLimit = 0, msLimit = 0;// 特价限购数量，秒杀限购数量
        // The special-price limit is read only for the SD and FS promotion types.
        if ("SD".equals(goods.getPromotionType()) || "FS".equals(goods.getPromotionType()))// 特价活动类型
        {
            sdLimit = goods.getLimitedQty();
        }
        if (goods.getIsMS() == 1) {// 秒杀（有秒杀下，购买数量不超过秒杀活动数量，急去秒杀活动且优惠价格，否则走其他活动或原价销售）
            msLimit = goods.getMsQty();
        }
        // 秒杀优先
        if (sdLimit > 0 && msLimit > 0) {
            // When the SD limit is not above the MS limit, the SD tier is never used. Example:
            // sdLimit 2, msLimit 3, count 4 shows the original price under the flash-sale label.
            if (sdLimit <= msLimit) {
                if (count <= msLimit) {
                    setPriceText(holder, goods, unit, goods.getMsPrice());
                } else {
                    setPriceText(holder, goods, unit, goods.getOrgiPrice());
                }
                setMSText(holder);
            }
            // Here three tiers stack. Example: msLimit 3, sdLimit 5 gives the flash price for
            // count 2, the special price for count 4, and the original price for count 6.
            if (sdLimit > msLimit) {
                setSDText(holder, goods);
                if (count <= msLimit) {
                    setPriceText(holder, goods, unit, goods.getMsPrice());
                    setMSText(holder);
                } else if (count > msLimit && count <= sdLimit) {// 超出的仍然为特价
                    setPriceText(holder, goods, unit, goods.getSdPrice());
                } else {
                    setPriceText(holder, goods, unit, goods.getOrgiPrice());
                }
            }
        } else if (sdLimit > 0 && msLimit == 0) {
            // Special price only: a count up to the limit gets sdPrice. Example: limit 5, count 5
            // is still special; count 6 falls back to orgiPrice.
            setSDText(holder, goods);
            if (count <= sdLimit)
                setPriceText(holder, goods, unit, goods.getSdPrice());
            else
                setPriceText(holder, goods, unit, goods.getOrgiPrice());

        } else if (msLimit > 0 && sdLimit == 0) {
            // Flash sale only: a count up to msQty gets msPrice.
            setMSText(holder);
            if (count <= msLimit)
                setPriceText(holder, goods, unit, goods.getMsPrice());
            else {
                setPriceText(holder, goods, unit, goods.getOrgiPrice());
                // Over the flash limit, setZKOrBDText hides the label and replaces its text, so
                // the flash-sale label set above is overwritten by the ZK or BD text, or by an
                // empty string.
                setZKOrBDText(holder, goods);
            }

        } else {

            // Neither limit applies, so only the discount or bundle types can change the default
            // original price.
            setZKOrBDText(holder, goods);

        }
        if ("BD".equals(goods.getPromotionType())) {
            // 设置原价是否显示
            holder.tv_oldPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the two promotion types that do not depend on quantity. It first hides the label and
     * old price, so rows of any other type end with both hidden and empty label text.
     */
    private void setZKOrBDText(Holder holder, Goods goods) {
        String proText = "";
        setPromotionVisibility(holder, View.GONE);
        if ("BD".equals(goods.getPromotionType())) {
            holder.tv_oldPrice.setVisibility(View.GONE);
            // Bundle rows show goods.getPrice() instead of the original price.
            setPriceText(holder, goods, goods.getDeliveryUnit(), goods.getPrice());
            // This makes tv_oldPrice visible again right after it was hidden above, which is why
            // callers hide it once more for BD rows.
            setPromotionVisibility(holder, View.VISIBLE);
            proText = "组合促销";
        } else if ("ZK".equals(goods.getPromotionType())) {
            proText = goods.getZkText() + "折优惠";
            // The discounted unit price is stored back into the goods, so later getPrice reads,
            // such as validPrice in getItems, see it. Example: orgiPrice 10 and discount 0.8 give
            // 8.0, which is passed through MathUtil.getDouble2.
            goods.setPrice(MathUtil.getDouble2(goods.getOrgiPrice() * goods.getDiscount()));// 计算折扣后的单价
            setPriceText(holder, goods, goods.getDeliveryUnit(), MathUtil.getDouble2(goods.getOrgiPrice() * goods.getDiscount()));
            setPromotionVisibility(holder, View.VISIBLE);
        }
        holder.tv_promotion.setText(proText);
    }

    /**
     * Sets the flash-sale label and makes both the label and the struck-through original price
     * visible.
     */
    private void setMSText(Holder holder) {
        holder.tv_promotion.setText("秒杀活动");
        setPromotionVisibility(holder, View.VISIBLE);
    }

    /**
     * Only SD and FS set a label and make it visible; any other type leaves the visibility as it
     * was and clears the text.
     */
    private void setSDText(Holder holder, Goods goods) {
        String proText = "";
        if ("SD".equals(goods.getPromotionType())) {
            setPromotionVisibility(holder, View.VISIBLE);
            proText = "特价限购";
        } else if ("FS".equals(goods.getPromotionType())) {
            setPromotionVisibility(holder, View.VISIBLE);
            proText = "首单特价";
        }
        holder.tv_promotion.setText(proText);
    }

    /**
     * The promotion label and the struck-through original price always change visibility together;
     * a null holder is ignored.
     */
    private void setPromotionVisibility(Holder holder, int visibility) {
        if (holder != null) {
            holder.tv_promotion.setVisibility(visibility);
            holder.tv_oldPrice.setVisibility(visibility);
        }
    }

    /**
     * Formats the price with the currency sign and an optional unit, e.g. price 12.5 with unit
     * "box" gives "¥ 12.5/box", and an empty unit gives "¥ 12.5".
     */
    private void setPriceText(Holder holder, Goods goods, String unit, double price) {
        if (!TextUtils.isEmpty(unit)) {
            holder.tv_price.setText("¥ " + price + "/" + unit);
        } else {
            holder.tv_price.setText("¥ " + price);
        }
        // Records the shown price on the goods; because several setters may run during one bind,
        // the value from the last call is the one kept.
        goods.setCurPrice(price);
    }

    /**
     * 设置各项数据
     */
    private void setData(Holder holder, final Goods goods, int position) {
        // 商品图片
        String picName = goods.getPicUrl();
        // A comma-separated picture list keeps only its first name, e.g. "a.jpg,b.jpg" becomes
        // "a.jpg".
        if (!StringUtil.isEmpty(picName) && picName.contains(",")) {
            picName = picName.split(",")[0];
        }
        String icon_url = "";
        // The image folder is chosen in order: orderType 2 first, then bundle promotions, then the
        // default item folder.
        if (contentView.orderType == 2) {
            icon_url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdSupplierItem/" + goods.getItemNo()
                    + "/" + picName;
        } else if ("BD".equals(goods.getPromotionType())) {
            icon_url = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/"
                    + goods.getItemNo() + "/" + picName;
        } else {
            icon_url = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/"
                    + goods.getItemNo() + "/" + picName;
        }
        LogUtils.i("购物车商品图片地址=" + icon_url);
        // Glide loads into the recycled ImageView and falls back to the default picture if the
        // load fails.
        Glide.with(activity).load(icon_url).error(R.mipmap.default_picture).into(holder.iv_picture);

        // 设置是否选中
        holder.cb_checkState.setOnCheckedChangeListener(null);
        // The previous listener was cleared just above, because on a recycled view setChecked
        // would otherwise fire the old row's listener and change a different goods before the new
        // listener is attached.
        if (goods.getChecked() == 0) {// 为0时选中，为1时不选中
            holder.cb_checkState.setChecked(true);
        } else {
            holder.cb_checkState.setChecked(false);
        }
        StringUtil.setReturnGoods(activity, goods, holder.tv_enReturnGoods, holder.tv_isProhibit, holder.iv_returnGoods);
        holder.goodsName.setText(goods.getItemName());
        // The displayed row number is 1-based.
        holder.tv_position.setText(String.valueOf(position + 1));
        holder.tv_itemSize.setText(goods.getItemSize());
        StringUtil.setStockType(holder.tv_stockType, goods, activity);// 是否有库存
        setListener(goods, holder);
        // Attached last, after the checkbox already shows this goods' state, so binding itself
        // never triggers the listener.
        setCheckedState(goods, holder);
    }

    /**
     * 设置状态监听
     */
    private void setCheckedState(final Goods goods, final Holder holder) {
        // Checked maps to 0 and unchecked to 1 on the goods. Each change makes contentView
        // recompute the order totals.
        holder.cb_checkState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    goods.setChecked(0);
                } else {
                    goods.setChecked(1);//不选中
                }
                contentView.setOrderData();
            }
        });
        // Tapping the wider selector area toggles the checkbox, so the goods update still goes
        // through the listener above.
        holder.ll_selector.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (holder.cb_checkState.isChecked())// 为0时选中，为1时不选中
                    holder.cb_checkState.setChecked(false);
                else
                    holder.cb_checkState.setChecked(true);
            }
        });

    }

    /**
     * 设置监听
     */
    private void setListener(final Goods goods, final Holder holder) {
        // Shows the current quantity; the measure flag is passed along so StringUtil.setQtyText
        // can format it.
        StringUtil.setQtyText(holder.tv_count, goods.getMeasureFlag(), goods.getRealQty());// 数量显示
        holder.iv_minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The returned quantity is used for display, while the AppSetting buffer below
                // reads goods.getRealQty(). Unlike add, there is no check on the returned value
                // here.
                double realQty = ChangeCountUtils.minus(goods);
                // Submit state 1 marks the goods as needing its new quantity sent to the server.
                goods.setSubmitState(1);
                StringUtil.setQtyText(holder.tv_count, goods.getMeasureFlag(), realQty);// 数量显示
                setPromotionPrice(holder, goods);

                // Each change appends the item number and the quantity, each followed by a comma,
                // to the shared buffers, e.g. "A1," and "3.0,". Repeated clicks add repeated
                // entries.
                AppSetting.isChangeGoodsCount = true;
                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                contentView.setOrderData();
            }
        });
        StringUtil.setAddAndMinusDrawable(activity, holder.iv_minus, holder.iv_add);
        holder.iv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                double qty = ChangeCountUtils.add(goods, activity);
                // A result of zero or less leaves the goods, the display and the buffers
                // untouched.
                if (qty > 0) {
                    goods.setSubmitState(1);
                    StringUtil.setQtyText(holder.tv_count, goods.getMeasureFlag(), qty);// 数量显示
                    setPromotionPrice(holder, goods);
                    contentView.setOrderData();

                    AppSetting.isChangeGoodsCount = true;
                    AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                    AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                }
            }
        });

        // Callback for the typed-in quantity dialog; it repeats the steps of the plus and minus
        // buttons for the chosen count.
        Dialog_InputBuyCount.ChangeGoodsBuyCount mChangeGoodsInterface = new Dialog_InputBuyCount.ChangeGoodsBuyCount() {
            @Override
            public void onChange(double count) {
                goods.setSubmitState(1);// 是否需要向服务器更改上传
                StringUtil.setQtyText(holder.tv_count, goods.getMeasureFlag(), count);
                setPromotionPrice(holder, goods);// 更新数据同时更新界面

                contentView.setOrderData();// 更新页面
                // Unlike the buttons, this also rebinds every visible row, so all prices and
                // labels are redrawn.
                notifyDataSetChanged();
                AppSetting.isChangeGoodsCount = true;
                AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
            }
        };

        // Each tap builds a new dialog bound to this row's goods and the callback above.
        holder.tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog_InputBuyCount inputBuyCount = new Dialog_InputBuyCount(goods, activity, mChangeGoodsInterface);
                inputBuyCount.showDialog();
            }
        });
        // Bundle promotions open the bundle detail screen; every other goods opens the standard
        // detail screen, with goodsType 0 in both cases.
        holder.ll_imgRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {// 点击图片，跳转商品详情
                Bundle bundle = new Bundle();
                bundle.putSerializable("goods", goods);
                bundle.putInt("goodsType", 0);// 商品类型的跳转不一样
                if ("BD".equals(goods.getPromotionType()))// 组合
                {
                    openActivity(Act_BDGoodsDetail.class, bundle, activity);
                } else {
                    openActivity(Act_GoodsDetailNew.class, bundle, activity);
                }
            }
        });
    }

    /**
     * Starts the given activity from mContext, passing the bundle under the extra key "bundle".
     */
    public void openActivity(Class<?> moveActivity, Bundle bundle, Context mContext) {
        Intent intent = new Intent(mContext, moveActivity);
        if (null != bundle)
            intent.putExtra("bundle", bundle);// 如果携带的数据为空不传递

        mContext.startActivity(intent);
    }

    /**
     * 设置价格与促销文字
     */
    private void setPrice_promotionImage(Goods goods, Holder holder, boolean msEnabled) {
        // Builds a single combined promotion label instead of separate badges. The MS check binds
        // tighter than the ||, so the block runs when a promotion type exists or when the flash
        // sale is on and msEnabled is true.
        String unit = goods.getDeliveryUnit();
        setPriceText(holder, goods, unit, goods.getOrgiPrice());
        holder.tv_oldPrice.setVisibility(View.INVISIBLE);
        holder.tv_promotion.setVisibility(View.GONE);
        boolean empty = StringUtil.isEmpty(goods.getPromotionType());
        String proText = "";
        // Inside, the label is chosen in order: enabled flash sale, SD, FS, BD, ZK, then type MS.
        // ZK also stores and shows the discounted price.
        if (!empty || goods.getIsMS() == 1 && msEnabled) {
            holder.tv_promotion.setVisibility(View.VISIBLE);
            holder.tv_oldPrice.setVisibility(View.VISIBLE);
            holder.tv_oldPrice.setText("¥" + goods.getOrgiPrice());
            setPriceText(holder, goods, unit, goods.getPrice());
            if (goods.getIsMS() == 1 && msEnabled) {
                proText = "秒杀活动";
            } else if ("SD".equals(goods.getPromotionType())) {
                proText = "特价限购";
            } else if ("FS".equals(goods.getPromotionType())) {
                proText = "首单特价";
            } else if ("BD".equals(goods.getPromotionType())) {
                proText = "组合促销";
            } else if ("ZK".equals(goods.getPromotionType())) {
                proText = goods.getZkText() + "折优惠";
                goods.setPrice(MathUtil.getDouble2(goods.getOrgiPrice() * goods.getDiscount()));// 计算折扣后的单价
                setPriceText(holder, goods, unit, goods.getPrice());
            } else if ("MS".equals(goods.getPromotionType())) {
                proText = "秒杀特价";
            }
            holder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        }
        // A buy-and-gift flag adds to any label already chosen, e.g. "秒杀活动" becomes "秒杀活动+买赠".
        if (goods.getIsBG() == 1) {
            holder.tv_promotion.setVisibility(View.VISIBLE);
            if (StringUtil.isEmpty(proText)) {
                proText = "买赠活动";
            } else {
                proText = proText + "+买赠";
            }
        }
        List mjGoodsList = goods.getMjGoodsList();
        // The full-reduction label is used only when no earlier label was set and the goods has MJ
        // entries.
        if (StringUtil.isEmpty(proText) && mjGoodsList != null && mjGoodsList.size() > 0) {
            holder.tv_promotion.setVisibility(View.VISIBLE);
            proText = "满减促销";
        }
        // The BF flag replaces whatever label was built above.
        if (goods.getIsBF() == 1) {
            holder.tv_promotion.setVisibility(View.VISIBLE);
            proText = "买满赠";
        }
        holder.tv_promotion.setText(proText);
    }

    /**
     * View cache stored as the row view's tag, so recycled rows skip the findViewById lookups.
     */
    class Holder {
        CheckBox cb_checkState;
        ImageView iv_picture;
        TextView tv_promotion;
        TextView goodsName;
        TextView tv_position;
        ImageView iv_returnGoods;
        TextView tv_isProhibit;
        TextView tv_enReturnGoods;
        TextView tv_itemSize;
        TextView tv_price;
        TextView tv_oldPrice;
        TextView tv_stockType;
        ImageView iv_minus;
        ImageView iv_add;
        TextView tv_count;
        LinearLayout ll_selector;
        TextView tv_newMJ;// 满金额赠送
        TextView tv_newBG;// 买赠
        TextView tv_integral;// 新增积分
        TextView tv_newMoreSize;// 限订货
        TextView tv_newBF;// 满足数量，就赠送相应的数量
        TextView tv_newSZ;// 新赠品
        TextView tv_brandPromotion;// 合作品牌商品
        LinearLayout ll_newPromotion;
        LinearLayout ll_imgRight;
    }

    /**
     * Swipe-delete handler for the row at the given position.
     */
    public void sideslipDetele(int position)// 侧滑删除
    {
        Goods goods = goodses.get(position);
        // The request body is built before removal because getItems reads the goods and also takes
        // it out of the cached cart map. An empty string from getItems is still passed on.
        String json = getItems(goods);
        presenter.deleteCartGoods(json, false);

        // Removes from the shared list, so later positions move down by one.
        goodses.remove(position);
        // When the last goods is gone, this adapter's entry is dropped from Constant.cartPopBeans
        // and the presenter refreshes the order count.
        if (ArrayUtil.isEmpty(goodses)) {
            Constant.cartPopBeans.remove(tag);
            presenter.changeOrderNumber();
        }
        // The whole content view is rebuilt instead of notifying this adapter.
        contentView.removeAllViews();
        contentView.initView();
    }

    /**
     * 获取更改商品的数量信息
     */
    public String getItems(Goods goods) {
        // A null goods gives an empty string rather than a request body.
        if (goods == null)
            return "";
        JSONObject obj = new JSONObject();
        List<Goods> item = null;
        // Gift rows are cached under "ZC" plus the source number, e.g. "ZCS1", and normal rows
        // under the bare source number.
        if ("1".equals(goods.getSourceType())) {
            item = Constant.getCartGoodsesMap().get("ZC" + goods.getSourceNo());
        } else {
            item = Constant.getCartGoodsesMap().get(goods.getSourceNo());
        }
        // 从集合中移除(活动)
        if (!ArrayUtil.isEmpty(item)) {
            // Only the first cached entry with a matching item number is removed; the loop stops
            // there.
            for (int j = 0; j < item.size(); j++) {
                Goods next = item.get(j);
                if (goods.getItemNo().equals(next.getItemNo())) {
                    item.remove(j);
                    break;
                }
            }
        }
        try {
            obj.put("itemNo", goods.getItemNo());
            // A quantity of "0" is what marks this entry as a deletion.
            obj.put("realQty", "0");
            obj.put("sourceNo", goods.getSourceNo());
            obj.put("origPrice", goods.getOrgiPrice());
            obj.put("validPrice", goods.getPrice());
            obj.put("sourceType", goods.getSourceType());
            obj.put("specType", goods.getSpecType());
            obj.put("branchNo", Constant.getAdmin().getBranchNo());
            obj.put("parentItemNo", goods.getParentItemNo());
        } catch (Exception e) {
            return "";
        }
        // The object is wrapped as a one-element JSON array, e.g. [{"itemNo":...}].
        String json = "[" + obj.toString() + "]";
        return json;

    }

}
