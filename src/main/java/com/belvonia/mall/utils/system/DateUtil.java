/*
 * Converts between Date objects, millisecond values and date strings in fixed patterns, and opens
 * year-month-day picker dialogs built with the pickerview library. parse and format share the
 * static parse_style field and a per-thread SimpleDateFormat: each call first writes the pattern
 * chosen by type into parse_style, then reapplies it to that thread's formatter. Every picker
 * method builds a TimePickerView with a lower and an upper bound, and most also accept an optional
 * preselected yyyy-MM-dd string. On confirmation the chosen date is formatted through getDateYMD,
 * written into each passed TextView and reported with the caller's type to OnDateSelectListener.
 */
package com.belvonia.mall.utils.system;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.belvonia.mall.utils.text.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtil {
    /**
     * 时分秒
     */
    public static  String PATTERN_HMS 	= "HH:mm:ss";
    /**
     * 月日时分秒
     */
    public static  String PATTERN_MDHMS = "MM-dd HH:mm:ss";
    /**
     * 年月
     */
    public static  String PATTERN_YM 	= "yyyy-MM";
    /**
     * 年月日
     */
    public static  String PATTERN_YMD 	= "yyyy-MM-dd";
    /**
     * 年月日时分秒
     */
    public static  String PATTERN_YMDHMS 	= "yyyy-MM-dd HH:mm:ss";
    /**
     * 年月日时分秒毫秒
     */
    public static  String PATTERN_YMDHMSS 	= "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Pattern read by the ThreadLocal only when a thread's formatter is first created; parse and
     * format overwrite this static on every call, so its value is whatever the most recent call
     * from any thread left.
     */
    private static String parse_style = PATTERN_YMDHMS;
    /**
     * SimpleDateFormat instances keep mutable state while working, so each thread gets its own,
     * built in the default locale with whatever parse_style holds at that thread's first get.
     */
    private static ThreadLocal<DateFormat> threadLocal = new ThreadLocal<DateFormat>(){
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(parse_style, Locale.getDefault());
        }
    };

    /**
     * type 1 expects yyyy-MM-dd HH:mm:ss, type 2 the same followed by a space and SSS
     * milliseconds, and any other value a bare yyyy-MM-dd; text whose start does not match throws
     * ParseException to the caller.
     */
    public static Date parse(String dateStr,int type)
            throws ParseException {
        if (type == 1){
            parse_style = "yyyy-MM-dd HH:mm:ss";
        }else if (type == 2){
            parse_style = "yyyy-MM-dd HH:mm:ss SSS";
        }else {
            parse_style = "yyyy-MM-dd";
        }
        DateFormat dateFormat = threadLocal.get();
        //线程缓存的格式化器保留首次使用的格式，这里换成本次的格式
        ((SimpleDateFormat) dateFormat).applyPattern(parse_style);
        return dateFormat.parse(dateStr);
    }
    /**
     * type 1 gives yyyy-MM-dd HH:mm:ss and every other value gives yyyy-MM-dd, rendered in the
     * default time zone.
     */
    public static String format(Date date, int type) {
        if (type == 1){
            parse_style = "yyyy-MM-dd HH:mm:ss";
        }else {
            parse_style = "yyyy-MM-dd";
        }
        DateFormat dateFormat = threadLocal.get();
        ((SimpleDateFormat) dateFormat).applyPattern(parse_style);
        return dateFormat.format(date);
    }

    /**
     * Returns the text before the first space, so a yyyy-MM-dd HH:mm:ss value yields its
     * yyyy-MM-dd part and text with no space comes back whole. Input StringUtil.isEmpty flags
     * gives "", and if split returns an empty array, as for a string made only of spaces, the
     * index throws and the catch also gives "".
     */
    public static String parseDate(String date){
        if(StringUtil.isEmpty(date)){
            return "";
        }
        try {
            return date.split(" ")[0];
        }catch (Exception e){
            return "";
        }
    }


    /**
     * Current moment as yyyy-MM-dd HH:mm:ss, formatted with Locale.CHINA rather than the device
     * locale, in the default time zone.
     */
    public static String getNowDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_YMDHMS, Locale.CHINA);
        String nowDate = sdf.format(date);
        return nowDate;
    }
    /**
     * Today as yyyy-MM-dd; the maxSetToday overload of createTimePick splits this on "-" to make
     * today the picker's upper bound.
     */
    public static String getNowDate_24() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_YMD, Locale.CHINA);
        String nowDate = sdf.format(date);
        return nowDate;
    }
    /**
     * Subtracts year from the current year while keeping month and day, then formats as
     * yyyy-MM-dd; for example 1 gives the same day one year back, and a negative value moves
     * forward instead.
     */
    public static String getLastDate_24(int year) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.set(Calendar.YEAR,gc.get(Calendar.YEAR)-year);
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_YMD, Locale.CHINA);

        return sdf.format (gc.getTime ( ));
    }

    /**
     * @param textViews 点击时间的控件
     */
    public static void createTimePick(final int type, Context context, final OnDateSelectListener listener, String data,final TextView... textViews){
        // data is optional; when non-empty it must be three dash-separated integers in
        // year-month-day order, otherwise Integer.valueOf or the array index throws before any
        // dialog appears. The month is reduced by one because Calendar months are zero-based.
        Calendar selectedDate = null;
        if (!TextUtils.isEmpty(data)) {
            String[] lastDates = data.split("-");
            int y = Integer.valueOf(lastDates[0]);
            int m = Integer.valueOf(lastDates[1]);
            int d = Integer.valueOf(lastDates[2]);
            selectedDate = Calendar.getInstance(Locale.getDefault());
            selectedDate.set(Calendar.DAY_OF_MONTH, d);
            selectedDate.set(Calendar.MONTH, m-1);
            selectedDate.set(Calendar.YEAR, y);
        }
        // Runs on confirm: the picked Date is cut to yyyy-MM-dd by getDateYMD, copied into every
        // TextView, then passed on with the unchanged type, letting one shared listener tell which
        // call produced it.
        OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getDateYMD(date.getTime());
                //点击确定之后，将当前选择日期赋值给textViews
                for (TextView textView : textViews) {
                    textView.setText(time);
                }
                //将当前选择日期回调给OnDateSelectListener
                if (listener != null){
                    listener.ondataSelectSuccessd(type,time);
                }
            }
        };

        // startDate is the current moment and is the initial wheel position when no date is
        // preselected. startDate2 and endDate bound the selectable range; Calendar.set takes a
        // zero-based month, so the middle argument of each set call is one less than the calendar
        // month it lands on.
        Calendar startDate = Calendar.getInstance();//选中的日历
        Calendar startDate2 = Calendar.getInstance();//设置最小日期
        startDate2.set(2000,1,1);
        Calendar endDate = Calendar.getInstance();//设置最大日期
        endDate.set(2027,2,28);

        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(context, timeSelectListener );

        //所有属性
        pvTime.setType(new boolean[]{true, true, true, false, false, false})// 默认全部显示
                .setLabel("","","","","","")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)//分割线颜色
                .setTitleSize(20)
                .isCyclic(true)
                .setContentTextSize(18)
                .setDate(startDate).setRangDate(startDate2,endDate)
                .setDecorView(null);


        // The setType flags above show only the year, month and day wheels, and isCyclic lets each
        // wheel wrap around.
        pvTime.build();
        TimePickerView pickerView = pvTime.build();
        pickerView.setKeyBackCancelable(false);
        if (selectedDate != null) {//如果有选中事件就设置成选中时间
            pickerView.setDate(selectedDate);//注：如果不设置默认是当前时间
        }
        pickerView.show();
    }
    /**
     * Same dialog as createTimePick, but either bound can come from the caller: with isSetmax,
     * maxDate is read as yyyy-MM-dd for the upper bound, and with isSetmin, minDate is read the
     * same way for the lower bound. Each string must be non-null and well formed when its flag is
     * true. Without isSetmax the fixed upper bound is used; without isSetmin the fixed lower bound
     * stays. lastDate only sets the initial wheel position.
     */
    public static void createStartAndEndTimePick(int type,Context context,final OnDateSelectListener listener,
                                                 String lastDate,String minDate,String maxDate, boolean isSetmin, boolean isSetmax,final TextView... textViews)
    {
        TimePickerView pvTime = null;
        Calendar selectedDate = null;
        if (!TextUtils.isEmpty(lastDate)) {
            String[] lastDates = lastDate.split("-");
            int y = Integer.valueOf(lastDates[0]);
            int m = Integer.valueOf(lastDates[1]);
            int d = Integer.valueOf(lastDates[2]);
            selectedDate = Calendar.getInstance(Locale.getDefault());
            selectedDate.set(Calendar.DAY_OF_MONTH, d);
            selectedDate.set(Calendar.MONTH, m-1);
            selectedDate.set(Calendar.YEAR, y);
        }
        OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getDateYMD ( date.getTime ( ) );
                //点击确定之后，将当前选择日期赋值给textViews
                for (TextView textView : textViews) {
                    textView.setText (time);
                }
                //将当前选择日期回调给OnDateSelectListener
                if (listener != null){
                    listener.ondataSelectSuccessd(type,time);
                }
            }
        };

        Calendar startDate = Calendar.getInstance();//选中的日历
        Calendar startDate2 = Calendar.getInstance();//设置最小日期
        startDate2.set(2000,1,1);
        Calendar endDate = Calendar.getInstance();//设置最大日期

        // The parsed month is reduced by one for zero-based Calendar months, so a month part of 03
        // becomes index 2.
        if (isSetmax){
            String[] maxDates = maxDate.split("-");
            endDate.set(Integer.valueOf(maxDates[0]), Integer.valueOf(maxDates[1])-1, Integer.valueOf(maxDates[2]));
        }
        if (!isSetmax){
            endDate.set(2027,2,28);
        }
        if (isSetmin){
            String[] minDates = minDate.split("-");
            startDate2.set(Integer.valueOf(minDates[0]), Integer.valueOf(minDates[1])-1, Integer.valueOf(minDates[2]));
        }


        //时间选择器
        TimePickerBuilder pvTime2 = new TimePickerBuilder(context, timeSelectListener );

        //所有属性
        pvTime2.setType(new boolean[]{true, true, true, false, false, false})// 默认全部显示
                .setLabel("","","","","","")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)//分割线颜色
                .setTitleSize(20)
                .isCyclic(true)
                .setContentTextSize(18)
                .setDate(startDate).setRangDate(startDate2,endDate)
                .setDecorView(null);


        pvTime2.build();
        pvTime = pvTime2.build();
        pvTime.setKeyBackCancelable(false);
        if (selectedDate != null) {//如果有选中事件就设置成选中时间
            pvTime.setDate(selectedDate);//注：如果不设置默认是当前时间
        }
        pvTime.show();
    }
    /**
     * With maxSetToday the upper bound is today, taken by splitting getNowDate_24, so later days
     * cannot be picked; otherwise the fixed upper bound applies. The lower bound is always the
     * fixed one.
     */
    public static void createTimePick(final int type, Context context, final OnDateSelectListener listener, String lastDate, boolean maxSetToday, final TextView... textViews){
        Calendar selectedDate = null;
        if (!TextUtils.isEmpty(lastDate)) {
            String[] lastDates = lastDate.split("-");
            int y = Integer.valueOf(lastDates[0]);
            int m = Integer.valueOf(lastDates[1]);
            int d = Integer.valueOf(lastDates[2]);
            selectedDate = Calendar.getInstance(Locale.getDefault());
            selectedDate.set(Calendar.DAY_OF_MONTH, d);
            selectedDate.set(Calendar.MONTH, m-1);
            selectedDate.set(Calendar.YEAR, y);
        }
        OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getDateYMD(date.getTime());
                //点击确定之后，将当前选择日期赋值给textViews
                for (TextView textView : textViews) {
                    textView.setText(time);
                }
                //将当前选择日期回调给OnDateSelectListener
                if (listener != null){
                    listener.ondataSelectSuccessd(type,time);
                }
            }
        };

        Calendar startDate = Calendar.getInstance();//选中的日历
        Calendar startDate2 = Calendar.getInstance();//设置最小日期
        startDate2.set(2000,1,1);
        Calendar endDate = Calendar.getInstance();//设置最大日期
        if (maxSetToday){
            String[] maxDates = getNowDate_24().split("-");
            endDate.set(Integer.valueOf(maxDates[0]), Integer.valueOf(maxDates[1])-1, Integer.valueOf(maxDates[2]));
        }
        if (!maxSetToday){
            endDate.set(2027,2,28);
        }

        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(context, timeSelectListener );

        //所有属性
        pvTime.setType(new boolean[]{true, true, true, false, false, false})// 默认全部显示
                .setLabel("","","","","","")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)//分割线颜色
                .setTitleSize(20)
                .isCyclic(true)
                .setContentTextSize(18)
                .setDate(startDate).setRangDate(startDate2,endDate)
                .setDecorView(null);


        pvTime.build();
        TimePickerView pickerView = pvTime.build();
        pickerView.setKeyBackCancelable(false);
        if (selectedDate != null) {//如果有选中事件就设置成选中时间
            pickerView.setDate(selectedDate);//注：如果不设置默认是当前时间
        }
        pickerView.show();
    }
    /**
     * Variant with no preselected date and a different fixed lower bound; the wheels open at
     * startDate, the current moment.
     */
    public static void createTimePick(final int type, Context context, final OnDateSelectListener listener, final TextView... textViews){

        OnTimeSelectListener timeSelectListener = new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = getDateYMD(date.getTime());
                //点击确定之后，将当前选择日期赋值给textViews
                for (TextView textView : textViews) {
                    textView.setText(time);
                }
                //将当前选择日期回调给OnDateSelectListener
                if (listener != null){
                    listener.ondataSelectSuccessd(type,time);
                }
            }
        };

        Calendar startDate = Calendar.getInstance();//选中的日历
        Calendar startDate2 = Calendar.getInstance();//设置最小日期
        startDate2.set(2014,1,23);
        Calendar endDate = Calendar.getInstance();//设置最大日期
        endDate.set(2027,2,28);

        //时间选择器
        TimePickerBuilder pvTime = new TimePickerBuilder(context, timeSelectListener );

        //所有属性
        pvTime.setType(new boolean[]{true, true, true, false, false, false})// 默认全部显示
                .setLabel("","","","","","")//默认设置为年月日时分秒
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.DKGRAY)//分割线颜色
                .setTitleSize(20)
                .isCyclic(true)
                .setContentTextSize(18)
                .setDate(startDate).setRangDate(startDate2,endDate)
                .setDecorView(null);


        pvTime.build();
        TimePickerView pickerView = pvTime.build();
        pickerView.setKeyBackCancelable(false);
        pickerView.show();
    }
    /**
     * Receives the type given to the picker call and the confirmed date as yyyy-MM-dd.
     */
    public interface OnDateSelectListener{
        void ondataSelectSuccessd(int type, String dateStr);
    }
    /**
     * Milliseconds since the epoch for date read with pattern in the default locale and time zone.
     * Empty input and text that fails to parse both return 0, the same value the epoch itself
     * would give, and the ParseException is swallowed.
     */
    public static long getTimestamp(String date, String pattern) {
        if (StringUtil.isEmpty(date)) {
            return 0L;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        long timestamp = 0;
        try {
            Date date1 = simpleDateFormat.parse(date);
            timestamp = date1.getTime();
        } catch (ParseException e) {
        }
        return timestamp;
    }

    /**
     * Formats milliSeconds as yyyy-MM-dd in the default time zone, so the same value can fall on
     * different days in different zones; any exception is printed and "" returned.
     */
    public static String getDateYMD(long milliSeconds)
    {
        Date date = new Date(milliSeconds);
        String result = "";
        try
        {
            SimpleDateFormat format = new SimpleDateFormat(PATTERN_YMD, Locale.getDefault());
            result = format.format(date);
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
        return result;
    }
}
