/*
 * Shows the user's coupons in three tabs (unused, used, overdue) for a chosen date range. init
 * sets a default range, builds the list adapter and asks the presenter for data. The presenter
 * answers through setData, which caches all three lists, updates the tab counts and shows the list
 * for the active tab. Tab taps only redraw from those cached lists, while a date picked in the
 * shared date listener triggers a new query. couponType is shared state: it decides which cached
 * list is shown and how each row's icon is drawn.
 */
package com.belvonia.mall.ui.mine.coupon;

import android.app.DatePickerDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Coupon;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.DrawableUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;

import java.util.Calendar;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.json.JSONArray;

/**
 * Implements ICouponView so the presenter created in initPresenter can push results and loading
 * state back through setData, noFind, showLoading and hideLoading.
 */
public class Act_Coupon extends BaseMvpActivity<ICouponView, CouponPresenter> implements ICouponView {
    private  LinearLayout ll_startDate;
    private  LinearLayout ll_endDate;
    private  TextView tv_startDate;
    private  TextView tv_endDate;
    private  ImageView iv_startCalendar;
    private  ImageView iv_endCalendar;
    private  TextView tv_unused;
    private  TextView tv_used;
    private  TextView tv_overdue;
    private ImageView iv_unused;
    private ImageView iv_used;
    private ImageView iv_overdue;
    private RecyclerView rcv_coupons;
    /**
     * The row binder in initRcvCoupon also reads this, so the whole list takes its icon style from
     * the active tab rather than from any coupon field.
     */
    private int couponType=2;//2未使用，3已使用，1已过期
    /**
     * Set by onClick just before a picker opens, so the one shared mOnDateSetListener knows which
     * end of the range to change.
     */
    private int dateType=1;//1开始日期，2结束日期
    /**
     * Both bounds are kept as yyyy-MM-dd strings so they can be compared with the picker's
     * formatted date by plain string equality and parsed back by DateUtils.getTimestamp.
     */
    private String startDate="";
    private String endDate="";
    /**
     * Each setData call replaces all three lists; any of them may be null or empty, which is
     * checked with ArrayUtil.isEmpty.
     */
    private List<Coupon> unusedCoupons;
    private List<Coupon> usedCoupons;
    private List<Coupon> overdueCoupons;
    private BaseRecyclerAdapter<Coupon> adapter;
    /**
     * Tinted once in init and shared by every unused-tab row, so rows do not re-tint a drawable on
     * each bind.
     */
    private Drawable couponDrawable;
    @Override
    public CouponPresenter initPresenter() {
        // The presenter gets this activity as its view, so its results come back through the
        // ICouponView methods below.
        return new CouponPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("优惠券");
        ll_startDate=(LinearLayout)findViewById(R.id.ll_startDate);
        ll_endDate=(LinearLayout)findViewById(R.id.ll_endDate);
        tv_startDate=(TextView)findViewById(R.id.tv_startDate);
        tv_endDate=(TextView)findViewById(R.id.tv_endDate);
        tv_unused=(TextView)findViewById(R.id.tv_unused);
        tv_used=(TextView)findViewById(R.id.tv_used);
        tv_overdue=(TextView)findViewById(R.id.tv_overdue);
        iv_startCalendar=(ImageView)findViewById(R.id.iv_startCalendar);
        iv_endCalendar=(ImageView)findViewById(R.id.iv_endCalendar);
        iv_unused=(ImageView)findViewById(R.id.iv_unused);
        iv_used=(ImageView)findViewById(R.id.iv_used);
        iv_overdue=(ImageView)findViewById(R.id.iv_overdue);
        iv_overdue=(ImageView)findViewById(R.id.iv_overdue);
        rcv_coupons=(RecyclerView)findViewById(R.id.rcv_coupons);
        couponDrawable= DrawableUtil.tintDrawable( ContextCompat.getDrawable(activity, R.mipmap.coupon_yes), R.color.themeCorlor, activity);
        // The unused tab is styled directly here because couponType starts at 2; later tab changes
        // go through initColor.
        tv_unused.setTextColor(ContextCompat.getColor(this,R.color.themeCorlor));
        iv_unused.setSelected(true);
        initRcvCoupon();
        Drawable drawable= DrawableUtil.tintDrawable( ContextCompat.getDrawable(activity, R.mipmap.calendar_blue), R.color.themeCorlor, activity);
        iv_startCalendar.setImageDrawable(drawable);
        iv_endCalendar.setImageDrawable(drawable);
        // The end date defaults to today; the start date is derived from it by getOldDate with an
        // offset of -10.
        endDate=DateUtils.getDate(System.currentTimeMillis(),"yyyy-MM-dd");
        startDate=DateUtils.getOldDate(endDate,-10);
        tv_endDate.setText(endDate);
        tv_startDate.setText(startDate);
        // The first query uses the default range; its results reach the screen through setData.
        presenter.searchCouponList(1,startDate,endDate);

    }

    private void initRcvCoupon() {
        RecyManager.setBase(this,rcv_coupons,20);
        // convert runs each time a row is bound or recycled, so every view it touches must be set
        // on every path.
        adapter=new BaseRecyclerAdapter<Coupon>(this, R.layout.adapter_coupon) {
            @Override
            public void convert(BaseRecyclerHolder holder, Coupon coupon, int position, boolean isScrolling) {
                holder.setText(R.id.tv_couponPrice,"¥"+coupon.getSubAmt());
                // Coupons of type "03" get a quantity threshold label, and all other types get an
                // amount threshold label.
                if("03".equals(coupon.getCouponsType())){
                    holder.setText(R.id.tv_couponMsg,"满"+coupon.getLimitAmt()+"个使用");
                }else{
                    holder.setText(R.id.tv_couponMsg,"满"+coupon.getLimitAmt()+"元使用");
                }
                // Only the text before the first space of each date is kept, so a value of the
                // form "date time" shows just its date part.
                holder.setText(R.id.tv_couponDate,"有效期  "+coupon.getStartDate().split(" ")[0].toString()+" 至 "+coupon.getEndDate().split(" ")[0].toString());
                ImageView iv_couponLeft=(ImageView)holder.getView(R.id.iv_couponLeft);
                if(couponType==2){
                    iv_couponLeft.setColorFilter(ContextCompat.getColor(activity, R.color.themeCorlor));
                    iv_couponLeft.setImageDrawable(couponDrawable);
                }else{
                    iv_couponLeft.setColorFilter(ContextCompat.getColor(activity, R.color.gray_e8e8e8));
                    iv_couponLeft.setImageResource(R.mipmap.coupon_no);
                }
                // Only "0" and "1" are handled; any other bundling value leaves the label as the
                // recycled row last had it.
                if("0".equals(coupon.getBundling())){
                    holder.setViewVisible(R.id.tv_bunding,View.INVISIBLE);
                }else if("1".equals(coupon.getBundling())){
                    holder.setViewVisible(R.id.tv_bunding,View.VISIBLE);
                }
                // displayState is stored on the Coupon itself, so a row that scrolls away and
                // comes back keeps its expanded or collapsed explanation.
                if(coupon.getDisplayState()==0){
                    holder.setViewVisible(R.id.ll_useExplain,View.GONE);
                }else{
                    holder.setViewVisible(R.id.ll_useExplain,View.VISIBLE);

                }
                // A new listener is set on each bind, replacing the one from the row's earlier
                // coupon, and it flips the model flag and the view together so they stay in sync.
                holder.getView(R.id.rl_useExplain).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (coupon.getDisplayState()==0){
                            coupon.setDisplayState(1);
                            holder.setViewVisible(R.id.ll_useExplain,View.VISIBLE);
                        }else{
                            coupon.setDisplayState(0);
                            holder.setViewVisible(R.id.ll_useExplain,View.GONE);
                        }
                    }
                });
                TextView tv_couponType=(TextView)holder.getView(R.id.tv_couponType);
                TextView tv_content=(TextView)holder.getView(R.id.tv_content);
                // An empty filterType means a store-wide coupon. Values "0", "1" and "2" are
                // product, category and brand coupons, where non-empty instructions replace the
                // generated list of names. Any other value leaves these texts as the recycled row
                // had them.
                if(StringUtil.isEmpty(coupon.getFilterType())){//全场券
                    tv_couponType.setText("全场券");
                    if(StringUtil.isEmpty(coupon.getInstructions())){
                        holder.setText(R.id.tv_useType,"全场商品可用");
                    }else{
                        holder.setText(R.id.tv_useType,coupon.getInstructions());
                    }
                    tv_content.setVisibility(View.GONE);
                }else{
                    if("0".equals(coupon.getFilterType())){//商品可优惠
                        tv_couponType.setText("商品券");
                        if(StringUtil.isEmpty(coupon.getInstructions())){
                            holder.setText(R.id.tv_useType,"仅限以下商品可用:");
                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(getUseExplain(coupon));
                        }else{
                            holder.setText(R.id.tv_useType,coupon.getInstructions());
                            tv_content.setVisibility(View.GONE);
                        }
                    }else if("1".equals(coupon.getFilterType())){//类目可优惠商品
                        tv_couponType.setText("类别券");
                        if(StringUtil.isEmpty(coupon.getInstructions())){
                            holder.setText(R.id.tv_useType,"仅限以下类别商品可用:");
                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(getUseExplain(coupon));
                        }else{
                            holder.setText(R.id.tv_useType,coupon.getInstructions());
                            tv_content.setVisibility(View.GONE);
                        }
                    }else if("2".equals(coupon.getFilterType())){//品牌可优惠商品
                        tv_couponType.setText("品牌券");
                        if(StringUtil.isEmpty(coupon.getInstructions())){
                            holder.setText(R.id.tv_useType,"仅限以下品牌商品可用:");
                            tv_content.setVisibility(View.VISIBLE);
                            tv_content.setText(getUseExplain(coupon));
                        }else{
                            holder.setText(R.id.tv_useType,coupon.getInstructions());
                            tv_content.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(adapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(200);
        rcv_coupons.setAdapter(animationAdapter);
    }

    /**
     * Joins the filterName of each object in the coupon's filterDatas JSON array with "、". For
     * example, names A, B and C give "A、B、C". If parsing fails, the exception is printed and
     * whatever was appended so far is returned, which is an empty string when the array itself
     * cannot be parsed.
     */
    private String getUseExplain(Coupon coupon){
        StringBuffer explain=new StringBuffer("");
        try {
            JSONArray jsonArray=new JSONArray(coupon.getFilterDatas());
            for(int i=0;i<jsonArray.length();i++){
                explain.append(jsonArray.getJSONObject(i).getString("filterName"));
                if(i!=jsonArray.length()-1){
                    explain.append( "、");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return explain.toString();
    }
    /**
     * 设置标签状态
     */
    private void initColor(){
        // All three tabs are reset to gray and unselected first, then only the one matching
        // couponType is highlighted, so at most one tab ever looks active.
        tv_unused.setTextColor(ContextCompat.getColor(this,R.color.gray_999));
        tv_used.setTextColor(ContextCompat.getColor(this,R.color.gray_999));
        tv_overdue.setTextColor(ContextCompat.getColor(this,R.color.gray_999));
        iv_unused.setSelected(false);
        iv_used.setSelected(false);
        iv_overdue.setSelected(false);
        if(couponType==2){
            tv_unused.setTextColor(ContextCompat.getColor(this,R.color.themeCorlor));
            iv_unused.setSelected(true);
        }else if(couponType==3){
            tv_used.setTextColor(ContextCompat.getColor(this,R.color.themeCorlor));
            iv_used.setSelected(true);
        }else if(couponType==1){
            tv_overdue.setTextColor(ContextCompat.getColor(this,R.color.themeCorlor));
            iv_overdue.setSelected(true);
        }
    }
    /**
     * 时间日历
     */
    DatePickerDialog.OnDateSetListener mOnDateSetListener=(view, year, monthOfYear, dayOfMonth) -> {
        // The month from the picker is zero-based, so 1 is added before zero-padding. For example,
        // monthOfYear 2 and dayOfMonth 7 give "Y-03-07". This matches the yyyy-MM-dd form of
        // startDate and endDate, so the equality checks below work.
        String date=year+"-"+((monthOfYear+1 )<10?"0"+(monthOfYear+1 ):(monthOfYear+1 )+"")+"-"+(dayOfMonth<10?"0"+dayOfMonth:dayOfMonth+"");
        long selectTime= DateUtils.getTimestamp(date,"yyyy-MM-dd");
        long sDateTime= DateUtils.getTimestamp(startDate,"yyyy-MM-dd");
        long eDateTime= DateUtils.getTimestamp(endDate,"yyyy-MM-dd");
        // A new start date is rejected if it is unchanged, later than the current time, or later
        // than the end date. Only a date that passes all three checks is stored, shown and used
        // for a new query.
        if(dateType==1){
            if(startDate.equals(date)){
                return;
            }
            if(selectTime>System.currentTimeMillis()){
                ToastUtils.showToast("日期不能超过今天");
                return;
            }
            if(selectTime>eDateTime){
                ToastUtils.showToast("开始日期不能小结束日期");
                return;
            }
            startDate=date;
            tv_startDate.setText(startDate);
            presenter.searchCouponList(1,startDate,endDate);
        }else if(dateType==2){
            if(endDate.equals(date)){
                return;
            }
            if(selectTime>System.currentTimeMillis()){
                ToastUtils.showToast("日期不能超过今天");
                return;
            }
            if(selectTime<sDateTime){
                ToastUtils.showToast("结束日期不能小于开始日期");
                return;
            }
            endDate=date;
            tv_endDate.setText(endDate);
            presenter.searchCouponList(1,startDate,endDate);
        }
    };


    /**
     * Called for all five views wired in Act_Coupon_ViewBinding and told apart by view id. Both
     * date rows open a picker preset to today. The tab rows redraw only when the tab actually
     * changes, and they reuse the cached lists without querying again.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ll_startDate:
                dateType=1;
                new DatePickerDialog(activity, 3, mOnDateSetListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ll_endDate:
                dateType=2;
                new DatePickerDialog(activity, 3, mOnDateSetListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ll_unused:
                if(couponType!=2) {
                    couponType = 2;
                    initColor();
                    setAdaper();
                }
                break;
            case R.id.ll_used:
                if(couponType!=3){
                    couponType=3;
                    initColor();
                    setAdaper();
                }
                break;
            case R.id.ll_overdue:
                if(couponType!=1) {
                    couponType = 1;
                    initColor();
                    setAdaper();
                }
                break;
        }
    }
    @Override
    public void setData(List<Coupon> unusedCoupons, List<Coupon> usedCoupons, List<Coupon> overdueCoupons) {
        this.unusedCoupons=unusedCoupons;
        this.usedCoupons=usedCoupons;
        this.overdueCoupons=overdueCoupons;
        tv_unused.setText("未使用("+(ArrayUtil.isEmpty(unusedCoupons)?0:unusedCoupons.size())+")");
        tv_used.setText("已使用("+(ArrayUtil.isEmpty(usedCoupons)?0:usedCoupons.size())+")");
        tv_overdue.setText("已过期("+(ArrayUtil.isEmpty(overdueCoupons)?0:overdueCoupons.size())+")");
        setAdaper();
    }
    /**
     * Shows the cached list for the active tab and scrolls back to the top, or falls back to the
     * empty view when that list is null or empty.
     */
    private void setAdaper(){
        if (couponType==2){
            if (ArrayUtil.isEmpty(unusedCoupons)){
                noFind();
            }else{
                rcv_coupons.setVisibility(View.VISIBLE);
                bHideNofindLoading();
                adapter.setData(unusedCoupons);
                rcv_coupons.scrollToPosition(0);
            }
        }else if(couponType==3){
            if (ArrayUtil.isEmpty(usedCoupons)){
                noFind();
            }else{
                rcv_coupons.setVisibility(View.VISIBLE);
                bHideNofindLoading();
                adapter.setData(usedCoupons);
                rcv_coupons.scrollToPosition(0);
            }
        }else if(couponType==1){
            if (ArrayUtil.isEmpty(overdueCoupons)){
                noFind();
            }else{
                rcv_coupons.setVisibility(View.VISIBLE);
                bHideNofindLoading();
                adapter.setData(overdueCoupons);
                rcv_coupons.scrollToPosition(0);
            }
        }
    }
    @Override
    public void noFind() {
        rcv_coupons.setVisibility(View.GONE);
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.searchSupplyCoupons(false);
            }
        });
    }
    @Override
    public void showLoading() {
        bShowLoading(true, "正在加载...");
    }
    @Override
    public void hideLoading() {
        bHideLoading();
    }
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "我的优惠券");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的优惠券");
    }

    @Override
    protected int initViewId() {
        return R.layout.act_coupon;
    }
}
