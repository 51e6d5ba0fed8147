/*
 * Shows the cart's goods in a centred popup list with cancel and finish buttons, and lets the user
 * change each item's buy quantity in place. Each button reports a code to one BtnClickListener: 0
 * for cancel, 1 for finish, and 2 when the popup is dismissed. Rows whose spec type is "2" are
 * handed to the CartPresenter instead of being changed locally, so setPresenter must be called
 * before rows are bound. Every local quantity change sets AppSetting.isChangeGoodsCount and
 * appends the item number and new quantity to shared AppSetting buffers. onFinish, the
 * Dialog_Goods callback, refreshes buy counts through MatchGoods.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.bean.Goods;
import com.belvonia.mall.constant.AppSetting;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.constant.MatchGoods;
import com.belvonia.mall.dialog.Dialog_Goods;
import com.belvonia.mall.dialog.Dialog_InputBuyCount;
import com.belvonia.mall.ui.goods_sheet.bdgoodsdetail.Act_BDGoodsDetail;
import com.belvonia.mall.ui.goods_sheet.goodsdetail.Act_GoodsDetailNew;
import com.belvonia.mall.ui.main.fragment.cart.CartPresenter;
import com.belvonia.mall.utils.system.ChangeCountUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

/**
 * 购物车弹窗弹出框
 */
public class BaseCartPopupWindow extends PopupWindow implements Dialog_Goods.ISelectMoreSizeGoods{

    private View mConvertView;
    private TextView tvCancel;
    private Context mContext;

    private TextView tvFinish;

    private RecyclerView rcvGoods;
    private BaseRecyclerAdapter goodsAdapter;
    private TextView tvGoodsName;
    private List<Goods> mPDAGoods = new ArrayList<>();
    private CartPresenter presenter;

    /**
     * The context is cast to Activity for dimming, dialogs and the window, so it must be an
     * Activity.
     */
    public BaseCartPopupWindow(final Context context) {

        super(context);
        this.mContext = context;
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_goods, null);
        setContentView(mConvertView);
        tvGoodsName = (TextView) mConvertView.findViewById(R.id.tv_goodsName);
        rcvGoods = (RecyclerView) mConvertView.findViewById(R.id.rcv_goods);
        tvFinish = (TextView) mConvertView.findViewById(R.id.tv_finish);
        tvCancel = (TextView) mConvertView.findViewById(R.id.tv_cancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvGoodsName.setVisibility(View.GONE);
        initRcvGoods(rcvGoods);
        // 设置弹出窗体的宽
        this.setWidth(WindowUtil.getScreenWidth(context) - 50);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体不可获得焦点
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        // Dismissal undoes the dimming set at construction and then reports code 2, so the
        // listener hears of every close, whatever caused it.
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                setBackgroundAlpha(1f);
                if(onClickListener != null){
                    onClickListener.onBtnClickListenr(2);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               if(onClickListener != null){
                   onClickListener.onBtnClickListenr(0);
               }
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.onBtnClickListenr(1);
                }

            }
        });

        this.update();
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0));
        // Dims the host activity as soon as the popup is built, even before it is shown; the
        // dismiss listener sets the alpha back to 1.
        setBackgroundAlpha(0.3f);
    }

    public void setPresenter(CartPresenter presenter){
        this.presenter = presenter;
    }

    /**
     * Replaces the list reference that onFinish reads and rebinds the adapter to it, so later
     * changes to this list show on the next refresh.
     */
    public void setPDAGoods(List<Goods> mPDAGoods){
        this.mPDAGoods = mPDAGoods;
        goodsAdapter.setData(mPDAGoods);
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * When this is null, button clicks and the dismiss report are ignored.
     */
    private BtnClickListener onClickListener;
    public interface BtnClickListener{
        /**
         * 按钮点击监听器 ，0：取消，1：完成，2：弹窗关闭
         */
        void onBtnClickListenr(int btn);
    }

    public void setOnClickListener(BtnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    private void initRcvGoods(RecyclerView rcv_goods){
        RecyManager.setBase(mContext, rcv_goods, 20);
        // Binds one row, and sets every view's visibility on each pass because recycled holders
        // keep the state of the row they showed before.
        goodsAdapter = new BaseRecyclerAdapter<Goods>(mContext, R.layout.adapter_goods) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final Goods goods, final int position, final boolean isScrolling) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_goodsPic);
                String picName = goods.getPicUrl();

                // The picture field may hold several file names joined by commas; only the first
                // is loaded, so "a.jpg,b.jpg" loads "a.jpg".
                if (!StringUtil.isEmpty(picName) && picName.contains(",")) {
                    picName = picName.split(",")[0];
                }
                String goodsUrl;
                // Promotion type "BD" reads its picture from a different upload folder than all
                // other goods.
                if("BD".equals(goods.getPromotionType())) {
                    goodsUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/spBindItemMaster/" +
                            goods.getItemNo() + "/" + picName;
                }else {
                    goodsUrl = Constant.getCommonSetting().getPicUrl() + "/upload/images/bdItemInfo/" + goods.getItemNo() + "/" + picName;
                }
                Glide.with(mContext).load(goodsUrl).error(R.mipmap.default_picture).into(imageView);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The detail screen gets the goods object and goodsType 0; "BD" goods open
                        // the bound-goods detail screen and all others open the normal one.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goods", goods);   //跳转至商品详情页面，传递商品
                        bundle.putInt("goodsType", 0);      //商品类型
                        if("BD".equals(goods.getPromotionType())){
                            openActivity(Act_BDGoodsDetail.class,bundle);
                        }else{
                            openActivity(Act_GoodsDetailNew.class,bundle);
                        }
                    }
                });

                holder.getView(R.id.iv_minus).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Multi-spec goods have no single quantity to change here, so the tap
                        // starts a presenter search for the item.
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            // The count returned by ChangeCountUtils is shown, and setItemView
                            // then hides the minus button and count when the quantity has reached
                            // zero.
                            double count = ChangeCountUtils.minus(goods);
                            StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), count);
                            setItemView(holder, goods);
                            AppSetting.isChangeGoodsCount = true;
                            // Appends are cumulative, so two taps on item X add "X,X," and two
                            // quantities; each pair records the quantity after that step.
                            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");
                        }
                    }
                });

                StringUtil.setAddAndMinusDrawable(mContext,(ImageView)holder.getView(R.id.iv_minus),(ImageView)holder.getView(R.id.iv_add));

                holder.getView(R.id.iv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            goods.getRealQty();
                            // The count text and visibility are refreshed only when the returned
                            // number is above zero, but the change is recorded in AppSetting
                            // whatever the result.
                            double num = ChangeCountUtils.add(goods,null);

                            if (num > 0) {
                                 StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), num);
                                setItemView(holder, goods);
                            }
                            AppSetting.isChangeGoodsCount = true;
                            AppSetting.getChangeGoodsItemNo().append(goods.getItemNo()).append(",");
                            AppSetting.getChangeGoodsRealQty().append(goods.getRealQty()).append(",");

                        }
                    }
                });
                // Called by the manual-entry dialog with the typed count; it updates the text and
                // records the change in the same way as the plus and minus buttons.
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
                        if ("2".equals(goods.getSpecType())) {
                            presenter.itemSearch(goods.getItemNo(), goods.getItemName());
                        } else {
                            // Goods without multiple specs open a dialog for typing a quantity
                            // directly.
                            new Dialog_InputBuyCount(goods, (Activity) mContext, mChangeGoodsInterface).showDialog();
                        }
                    }
                });

                holder.setText(R.id.tv_goodsName, goods.getItemName());
                holder.setText(R.id.tv_itemSize, goods.getItemSize());

                // Measure flag "1" shows the minimum order quantity through MathUtil.getDouble2;
                // every other flag shows it through MathUtil.doubleToInt.
                if("1".equals(goods.getMeasureFlag())) {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.getDouble2(Double.valueOf(goods.getMinSupplyQty())));
                }else {
                    holder.setText(R.id.tv_minSupplyQty, "起订数量" + MathUtil.doubleToInt(goods.getMinSupplyQty()));
                }

                StringUtil.setProduction(holder,goods);

                StringUtil.setReturnGoods(mContext,goods,(TextView) holder.getView(R.id.tv_enReturnGoods),(TextView) holder.getView(R.id.tv_isProhibit),
                        (ImageView) holder.getView(R.id.iv_returnGoods));

                StringUtil.setStockType((TextView) holder.getView(R.id.tv_stocktype),goods,mContext);

                holder.setText(R.id.tv_price, "¥" + goods.getPrice());
                TextView oldPrice = (TextView) holder.getView(R.id.tv_oldPrice);

                TextView tv_promotion = (TextView) holder.getView(R.id.tv_promotion);
                // Both views start hidden, and they appear only if a promotion type, the buy-gift
                // flag or a full-reduction list asks for them.
                oldPrice.setVisibility(View.GONE);
                tv_promotion.setVisibility(View.GONE);
                String promotionStr = "";
                tv_promotion.setVisibility(View.GONE);
                // Any non-empty promotion type shows the promotion price as the current price and
                // the regular price struck through beside it. "BD" is the exception: it hides the
                // old price and keeps the regular price. Types other than SD, FS, BD and ZK show
                // the tag with an empty label unless a later step fills it.
                if(!StringUtil.isEmpty(goods.getPromotionType())) {
                    tv_promotion.setVisibility(View.VISIBLE);

                    oldPrice.setVisibility(View.VISIBLE);
                    if ("BD".equals(goods.getPromotionType())) {
                        oldPrice.setVisibility(View.GONE);
                    }

                    oldPrice.setText("¥" + goods.getPrice());
                    holder.setText(R.id.tv_price, "¥" + goods.getPromotionPrice());
                    if ("SD".equals(goods.getPromotionType())) {
                        promotionStr = "特价限购";
                    } else if ("FS".equals(goods.getPromotionType())) {
                        promotionStr = "首单特价";
                    } else if ("BD".equals(goods.getPromotionType())) {
                        oldPrice.setVisibility(View.GONE);
                        holder.setText(R.id.tv_price, "¥" + goods.getPrice());

                        promotionStr = "组合促销";
                    }else if("ZK".equals(goods.getPromotionType())){
                        // The label is the goods' discount text followed by the suffix, so a
                        // discount text of "8" reads "8折优惠".
                        promotionStr = goods.getZkText()+"折优惠";
                    }
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }

                /** 积分*/
                if (goods.getRewardPoint() > 0){
                    holder.setViewVisible(R.id.tv_integral,View.VISIBLE);
                }else{
                    holder.setViewVisible(R.id.tv_integral,View.GONE);
                }

                // Multi-spec goods show the "多规格" label instead of a price, overriding any
                // promotion price set above.
                if ("2".equals(goods.getSpecType())) {
                    holder.setText(R.id.tv_price, "多规格");
                }

                // The buy-gift flag either gives the label on its own or extends an existing one,
                // so SD with the flag reads "特价限购+买赠".
                if (1 == goods.getIsBG()){
                    tv_promotion.setVisibility(View.VISIBLE);
                    if(StringUtil.isEmpty(promotionStr)){
                        promotionStr = "买赠活动";
                    }else{
                        promotionStr = promotionStr + "+买赠";
                    }
                }

                /** 满减促销*/
                List mjGoodsList = goods.getMjGoodsList();
                // The full-reduction label is used only when no other label was set and the goods
                // carry a non-empty full-reduction list.
                if(StringUtil.isEmpty(promotionStr) && mjGoodsList != null && mjGoodsList.size() > 0){
                    tv_promotion.setVisibility(View.VISIBLE);
                    promotionStr = "满减促销";
                }

                tv_promotion.setText(promotionStr);
                // Multi-spec rows override the promotion label and ask the presenter to fill in
                // the buy count for the goods.
                if ("2".equals(goods.getSpecType())) {
                    tv_promotion.setText("多规格");
                    presenter.setMoreSiseGoodsBuyCount(goods);
                }
                setItemView(holder, goods);
                StringUtil.setQtyText((TextView) holder.getView(R.id.tv_count), goods.getMeasureFlag(), goods.getRealQty());

                // Stock is treated as unavailable when the fill state is "1", stock is zero or
                // less, or stock is below the minimum order. For example, stock 3 with a minimum
                // of 5 shows the replenishing notice and hides the quantity controls.
                if ("1".equals(goods.getFillState()) || goods.getStockQty() <= 0 || (goods.getStockQty() < goods.getMinSupplyQty())) {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.VISIBLE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_replenishing).setVisibility(View.GONE);
                    holder.getView(R.id.ll_changeGoodsNo).setVisibility(View.VISIBLE);
                }
            }
        };

        // The alpha animation runs for 200 ms, and setFirstOnly(false) replays it every time a row
        // is bound, not only on its first appearance.
        AlphaInAnimationAdapter scaleAdapter = new AlphaInAnimationAdapter(goodsAdapter);
        scaleAdapter.setFirstOnly(false);
        scaleAdapter.setDuration(200);
        rcv_goods.setAdapter(scaleAdapter);
    }





    /**
     * A positive quantity shows the minus button and count and hides the minimum-order hint. At
     * zero, the minus button and count are hidden, and the hint appears only when the minimum is
     * above 1.
     */
    private void setItemView(BaseRecyclerHolder holder,Goods goods){
        if (goods.getRealQty() > 0) {
            holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            holder.getView(R.id.iv_minus).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            if(goods.getMinSupplyQty() > 1){
                holder.setViewVisible(R.id.tv_minSupplyQty, View.VISIBLE);
            }else{
                holder.setViewVisible(R.id.tv_minSupplyQty, View.GONE);
            }

            holder.getView(R.id.iv_minus).setVisibility(View.GONE);
            holder.getView(R.id.tv_count).setVisibility(View.GONE);
        }

    }

    /**
     * Starts the screen from the popup's context and wraps any bundle under the "bundle" extra; a
     * null bundle starts the screen with no extras.
     */
    public void openActivity(Class<?> pClass, Bundle pBundle)
    {
        Intent intent = new Intent(mContext, pClass);
        if (pBundle != null)
        {
            intent.putExtra("bundle", pBundle);
        }
        mContext.startActivity(intent);
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    private void setBackgroundAlpha(float bgAlpha)
    {
        // Changing alpha on the activity window's attributes dims the whole screen behind the
        // popup.
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity)mContext).getWindow().setAttributes(lp);
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View parent) {
        // The guard prevents a second showAtLocation call while the popup is already up.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            WindowUtil.setBackgroundAlpha((Activity)mContext, 0.3f);
        }
    }

    @Override
    public void dismiss() {
      super.dismiss();
    }

    /**
     * Passes this popup as the dialog's ISelectMoreSizeGoods callback, whose onFinish is
     * implemented below.
     */
    public void showGoodsDialog(List<Goods> list,String title){
        Dialog_Goods goodsDialog = new Dialog_Goods((Activity) mContext, this, list, title);
        goodsDialog.showDialog();
    }

    @Override
    public void onFinish() {
        // An empty list does nothing. Otherwise the first item's source number is used for the
        // whole list when buy counts are matched again.
        if (!ArrayUtil.isEmpty(mPDAGoods)) {
            mPDAGoods = MatchGoods.setBuyCount(mPDAGoods.get(0).getSourceNo(), mPDAGoods);
            goodsAdapter.notifyDataSetChanged();
        }
    }
}
