/*
 * Stand-in for Android-PickerView (not served by Maven): the picker, shown as an
 * android.app.DatePickerDialog; confirming calls OnTimeSelectListener.onTimeSelect(date, picker).
 */
package com.bigkoo.pickerview.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private Calendar date = Calendar.getInstance();
    private boolean keyBackCancelable = true;

    public TimePickerView(Context context, OnTimeSelectListener listener, Calendar startDate, Calendar endDate) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public void setDate(Calendar date) {
        this.date = date == null ? Calendar.getInstance() : date;
    }

    /** false: the back key (and a touch outside) does not close the picker, only its buttons do. */
    public void setKeyBackCancelable(boolean keyBackCancelable) {
        this.keyBackCancelable = keyBackCancelable;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar picked = (Calendar) date.clone();
                // Only the year, month and day are picked here; the time of day is kept from the
                // opening date, unlike the library's picker, whose wheels can also pick hours,
                // minutes and seconds.
                picked.set(year, month, dayOfMonth);
                if (listener != null) listener.onTimeSelect(picked.getTime(), picker);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (startDate != null) dialog.getDatePicker().setMinDate(startDate.getTimeInMillis());
        if (endDate != null) dialog.getDatePicker().setMaxDate(endDate.getTimeInMillis());
        dialog.setCancelable(keyBackCancelable);
        dialog.show();
    }
}
