/*
 * A bottom popup wrapping a DatePicker for choosing one end of a date range. type says which end
 * is being picked, 0 for start and 1 for end, and otherDate is the opposite end, turned into a
 * timestamp once in the constructor. Cancel just dismisses. Sure builds a year-month-day string,
 * checks it against the range rules and, only when they pass, hands type and the string to the
 * listener and dismisses.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.utils.system.DateUtils;

import java.util.Calendar;

public class DatePickPopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView tv_cancel, tv_sure;
    private DatePicker datePick_pop;
    private long otherDateStamp;
    private int type;
    private Context mContext;
    private View mConvertView;
    private OnDateChooseListenr listenr;

    /**
     * listenr is called without a null check once sure passes validation, so it must not be null.
     */
    public DatePickPopupWindow(Context context, int type, String otherDate, OnDateChooseListenr listenr) {
        super(context);
        this.mContext = context;
        this.listenr = listenr;
        this.type = type;
        otherDateStamp = DateUtils.getTimestamp(otherDate);
        mConvertView = LayoutInflater.from(mContext).inflate(R.layout.pop_date_pick, null);
        setContentView(mConvertView);
        tv_cancel = (TextView) mConvertView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) mConvertView.findViewById(R.id.tv_sure);
        datePick_pop = (DatePicker) mConvertView.findViewById(R.id.datePick_pop);
        Drawable mDrawable = context.getDrawable(R.drawable.bg_promotion_bf_round);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.dismiss();
                break;
            case R.id.tv_sure:
                // DatePicker months are zero-based, hence the + 1; parts are not zero-padded, so
                // the fifth day of the third month gives Y-3-5 rather than Y-03-05.
                String format = datePick_pop.getYear() + "-" + (datePick_pop.getMonth() + 1) + "-" + datePick_pop.getDayOfMonth();
                // Checks run in order and stop at the first failure, which shows a toast and keeps
                // the popup open. An end date (type 1) may not be before the start or after the
                // current moment, and a start date (type 0) may not be after the end. Equal
                // timestamps pass, and a type other than 0 or 1 skips every check.
                if (type == 1 && DateUtils.getTimestamp(format) < otherDateStamp) {
                    ToastUtils.showToast("结束时间必须大于开始时间");
                } else if (type == 1 && Calendar.getInstance().getTimeInMillis() < DateUtils.getTimestamp(format)) {
                    ToastUtils.showToast("结束时间不能大于今天");
                } else if (type == 0 && DateUtils.getTimestamp(format) > otherDateStamp) {
                    ToastUtils.showToast("开始时间必须小于结束时间");
                } else {
                    listenr.onDateChoose(type, format);
                    this.dismiss();
                }
                break;
        }
    }

    public void showDatePick(View convertView){
        this.showAtLocation(convertView, Gravity.BOTTOM, 0, 0);
    }

    public interface OnDateChooseListenr{
        void onDateChoose(int type, String date);
    }
}
