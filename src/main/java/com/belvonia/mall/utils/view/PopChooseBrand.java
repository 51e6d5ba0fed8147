/*
 * Shows a drop-down grid of brands that the user can multi-select and confirm. showChoosePop must
 * run before any dismiss, because it sets frameLayout, which the dismiss listener recolours; it
 * also loads the map's brands as fresh unselected copies and tints that layout. Tapping a cell
 * toggles its choice, and the left button clears all choices. The right button joins the chosen
 * brand numbers and passes them to the listener. The reset button dismisses and sends "reset".
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.Brand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName PopChooseBrand
 * @Desc 品牌选择
 */
public class PopChooseBrand extends PopupWindow {

    private Context mContext;
    private View mConvertView;
    private RecyclerView mRcyChoose;
    private TextView tv_reset;
    private TextView tvLeft;
    private TextView tvRight;

    //弹窗显示时改变背景色、关闭时恢复的布局
    private ViewGroup frameLayout;
    private BaseRecyclerAdapter<Brand> mAdapter;

    private OnItemClickListener mListener;
    /**
     * The backing list shared with the adapter; the clear and confirm buttons and each cell tap
     * all work on it by position.
     */
    private List<Brand> mBrandList = new ArrayList<>();

    public interface OnItemClickListener {
        void onSureItemClick(String itemNo);
    }

    public PopChooseBrand(Context mContext, OnItemClickListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.mListener = listener;
        mConvertView = LayoutInflater.from(this.mContext).inflate(R.layout.pop_choose, null);
        setContentView(mConvertView);

        mRcyChoose = (RecyclerView) mConvertView.findViewById(R.id.rcy_choose);
        tvLeft = (TextView) mConvertView.findViewById(R.id.tv_left);
        tvRight = (TextView) mConvertView.findViewById(R.id.tv_right);
        tv_reset = (TextView) mConvertView.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then sends the literal "reset" in place of brand numbers, so
                // the listener must tell the two apart.
                dismiss();
                if (listener != null) {
                    listener.onSureItemClick("reset");
                }
            }
        });
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mBrandList.size(); i++) {
                    Brand brand = mBrandList.get(i);
                    // Replaces each entry with an unselected copy rather than changing it, then
                    // re-sets the list so every cell redraws grey.
                    brand = new Brand(brand.getItemBrandname(), brand.getItemBrandno(), false);
                    mBrandList.set(i, brand);
                }
                mAdapter.setData(mBrandList);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer itemNos = new StringBuffer();
                // t records whether a number has been written yet, so chosen B1 and B3 become
                // "B1,B3" with no leading comma.
                int t = 0;
                for (Brand b : mBrandList) {
                    if (b.isChoose()) {
                        if (t != 0) {
                            itemNos.append(",");
                        } else {
                            t++;
                        }
                        itemNos.append(b.getItemBrandno());
                    }
                }
                String choosed = itemNos.toString().trim();
                if (!TextUtils.isEmpty(choosed)) {
                    dismiss();
                    if (listener != null) {
                        listener.onSureItemClick(choosed);
                    }
                } else {
                    // With nothing chosen, the popup stays open and only shows a hint.
                    ToastUtils.showToast("请您选择品牌~");
                }
            }
        });
        initWindow();
        initRcy();
    }

    private void initWindow() {
        // Three quarters of the screen, minus 1 px: 1080 px gives 270 * 3 - 1 = 809.
        setWidth((WindowUtil.getScreenWidth(mContext) / 4 * 3 - 1));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);
                // Restores the layout tinted in showChoosePop; frameLayout is null until that
                // method has run.
                frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.alpha_00Color));
            }
        });
        update();
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        // This popup does not dim the Activity; showChoosePop tints frameLayout instead.
        WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);

    }

    private void initRcy() {
        RecyManager.setGridBase(mContext, mRcyChoose,5,3);
        mAdapter = new BaseRecyclerAdapter<Brand>(mContext, R.layout.item_choose_brand) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Brand brand, final int position, boolean isScrolling) {
                TextView tv = holder.getView(R.id.tv_chooseBrand);
                // An empty brand name shows "---", so the cell is never blank.
                if (!TextUtils.isEmpty(brand.getItemBrandname())) {
                    tv.setText(brand.getItemBrandname());
                } else {
                    tv.setText("---");
                }

                if (brand.isChoose()) {
                    tv.setBackgroundColor(mContext.getResources().getColor(R.color.brand_choose));
                    tv.setTextColor(mContext.getResources().getColor(R.color.normal));
                } else {
                    tv.setBackgroundColor(mContext.getResources().getColor(R.color.gray_e8e8e8));
                    tv.setTextColor(mContext.getResources().getColor(R.color.gray_666));
                }

                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the bound brand in place; notifyItemChanged redraws only this
                        // cell with its new colours.
                        brand.setChoose(!brand.isChoose());
                        mBrandList.set(position, brand);
                        notifyItemChanged(position);
                    }
                });
            }
        };
        mRcyChoose.setAdapter(mAdapter);
    }


    /**
     * @param point 弹窗显示在该View下方
     * @param brand 品牌集合
     * @param f     弹窗显示时改变背景色的布局
     * @param type  0或1，决定弹窗宽度、重置按钮与对齐方式
     */
    public void showChoosePop(View point, final Map<String, Brand> brand, ViewGroup f, int type) {
        // Type 0 anchors below point, to the right, at the preset width. Type 1 shows the reset
        // button and stretches to the full screen width. Any other type, or a null point, skips
        // showing but still loads the list and tints f.
        if (0 == type) {
            if (point != null) {
                showAsDropDown(point, 0, 1, Gravity.BOTTOM | Gravity.RIGHT);
            }
        } else if (1 == type) {
            if (point != null) {
                tv_reset.setVisibility(View.VISIBLE);
                // This width stays for later calls, including type 0 ones.
                setWidth(WindowUtil.getScreenWidth(mContext));
                showAsDropDown(point, 0, 0, Gravity.BOTTOM);
            }
        }
        frameLayout = f;
        mBrandList.clear();
        // The order follows the map's value iteration, and earlier choices are dropped because
        // every copy starts unselected.
        for (Brand b : brand.values()) {
            b = new Brand(b.getItemBrandname(), b.getItemBrandno(), false);
            mBrandList.add(b);
        }
        mAdapter.setData(mBrandList);
        frameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.alpha_0Dcolor));
    }

}
