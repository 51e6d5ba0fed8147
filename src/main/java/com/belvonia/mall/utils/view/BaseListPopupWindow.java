/*
 * Shows a list of strings in a dropdown anchored below a view, and reports which one was tapped.
 * The caller fills and opens it with showDatePick. A tap passes the position, the type given at
 * construction and the string to the listener, then closes the popup. Because the popup is
 * focusable and touchable outside, tapping outside it also closes it.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvonia.mall.R;

import java.util.ArrayList;
import java.util.List;

/**
 * pop条目弹窗
 */
public class BaseListPopupWindow extends PopupWindow{

    private View mConvertView;
    private Context mContext;
    private RecyclerView rcy_popList;
    /**
     * An opaque tag returned unchanged with each click, so one listener can tell apart several
     * popups.
     */
    private int type;
    private BaseRecyclerAdapter<String> adapter;
    private List<String> dates = new ArrayList<>();
    /**
     * Called on every row click without a null check, so it must be supplied.
     */
    private OnPopItemClickListener listener;

    public BaseListPopupWindow(final Context context,int type,OnPopItemClickListener listener){

        super(context);
        this.listener = listener;
        this.mContext = context;
        this.type = type;
        mConvertView = LayoutInflater.from(context).inflate(R.layout.pop_list, null);
        setContentView(mConvertView);

        rcy_popList = (RecyclerView) mConvertView.findViewById(R.id.rcy_popList);
        
        mContext.getDrawable(R.drawable.bg_promotion_bf_round);

        // 设置弹出窗体的背景和宽
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        initRcy();
    }

    private void initRcy() {
        RecyManager.setBase(mContext, rcy_popList, 1);
        adapter = new BaseRecyclerAdapter<String>(mContext, R.layout.item_pop_list) {
            @Override
            public void convert(BaseRecyclerHolder holder, final String string,final int position,boolean b) {
                holder.setText(R.id.tv_popList,string);
                holder.getView(R.id.tv_popList).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPopItemClick(position,type, string);
                        dismiss();

                    }
                });
            }
        };

        // The adapter starts on an empty list until showDatePick supplies the real one.
        adapter.setData(dates);
        rcy_popList.setAdapter(adapter);
    }

    /**
     * Replaces the list and then opens the dropdown under the view with no offset, using
     * Gravity.BOTTOM.
     */
    public void showDatePick(View view, List<String> dates){
        this.dates = dates;
        adapter.setData(this.dates);
        showAsDropDown(view,0,0, Gravity.BOTTOM);
    }

    public interface OnPopItemClickListener{
         void onPopItemClick(int position,int type,String result);
    }
}
