/*
 * Shows one display record handed in through the launch intent: name, date range, money,
 * explanation, memo and a picture grid. init fills the text views, decides from the type and
 * approval flag whether the screen is read-only, and picks which comma-separated picture string to
 * show. setImg splits that string and initRcy builds the grid adapter, whose cells open
 * Act_BigPicture with the full image URL. Tapping the start button opens Act_DisplayStart with the
 * same record and closes this screen. onResume and onPause bracket each visit for StatService page
 * statistics.
 */
package com.belvonia.mall.ui.mine.display_detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Display;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.ui.goods_sheet.bigpicture.Act_BigPicture;
import com.belvonia.mall.ui.mine.displaystart.Act_DisplayStart;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.WindowUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @description  陈列详情
 */
public class Act_DisplayDetail extends BaseMvpActivity<IDisplayDetailView, DisplayDetailPresenter> implements IDisplayDetailView , View.OnClickListener{

    /**
     * These view fields are filled by Act_DisplayDetail_ViewBinding and set back to null by its
     * unbind.
     */
    TextView tvDisplayName;
    TextView tvDisPlayDate;
    TextView tvDisplayMoney;
    TextView tvDisplayExplain;
    TextView tvDisplayMemo;
    EditText displayPlace;
    TextView tvDisplayMatter;
    LinearLayout llMatter;
    RecyclerView displayTemp;

    TextView tv_startDisplay;
    TextView tv_displayTempText;
    private BaseRecyclerAdapter<String> adapter;
    private List<String> picList= new ArrayList<>();
    /**
     * Comes from the launch bundle; "1" makes the screen read-only whatever the approval flag is.
     */
    private String type;
    /**
     * Read in init and again by the adapter each time a cell binds, to choose the image base URL.
     */
    private Display display;


    @Override
    protected int initViewId() {
        return R.layout.act_display_detail;
    }

    @Override
    public DisplayDetailPresenter initPresenter() {
        return new DisplayDetailPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("陈列");
        bSetNofindText("暂无陈列信息~");
        // Needs a Bundle extra named "bundle" holding "type" and a Serializable "display"; a
        // missing bundle or display fails with a NullPointerException here or just below.
        type = getIntent().getBundleExtra("bundle").getString("type");
        display = (Display)getIntent().getBundleExtra("bundle").getSerializable("display");
        tvDisplayName.setText(display.getExhibitName());
        // Keeps the first ten characters of each date; a date string shorter than that makes
        // substring throw.
        tvDisPlayDate.setText(display.getStartDate().substring(0,10)+" 至 "+display.getEndDate().substring(0,10));
        tvDisplayMoney.setText(""+StringUtil.getIntOrDoubleString(display.getExhibitMoney()));
        tv_startDisplay.setOnClickListener(this);
        // The screen is read-only when type is "1" or the flag is "0": the start button is hidden,
        // and the name gets 未审核 for flag "0" and 已审核 otherwise. For example, type "1" with flag
        // "3" shows 已审核.
        if ("1".equals(type) || "0".equals(display.getApproveFlag())){
            tv_displayTempText.setText("陈列图片");
            tv_startDisplay.setVisibility(View.GONE);
            if ("0".equals(display.getApproveFlag())){
                tvDisplayName.setText(display.getExhibitName()+"（未审核）");
            }else {
                tvDisplayName.setText(display.getExhibitName()+"（已审核）");
            }
        }
        if (!StringUtil.isEmpty(display.getExplain())){
            tvDisplayExplain.setText(display.getExplain());
        }
        if (!StringUtil.isEmpty(display.getMemo())){
            tvDisplayMemo.setText(display.getMemo());
        }
        // Flag "3" shows picUrls and, when they are empty, hides the grid and shows the text set
        // above. Other flags show flowPicUrls and leave the view as it is when that string is
        // empty.
        if ("3".equals(display.getApproveFlag())){
            if (!StringUtil.isEmpty(display.getPicUrls())){
                setImg(display.getPicUrls());
            }else {
                displayTemp.setVisibility(View.GONE);
                bShowNoFind(null);
            }
        }else {
            if (!StringUtil.isEmpty(display.getFlowPicUrls())) {
                setImg(display.getFlowPicUrls());
            }
        }

    }

    private void setImg(String urls){
        displayTemp.setVisibility(View.VISIBLE);
        bHideNofindLoading();
        // Splitting "a,b" gives two cells; Arrays.asList returns a fixed-size view, so picList
        // cannot grow or shrink.
        picList= Arrays.asList(urls.split(","));
        initRcy();
    }

    private void initRcy() {
        RecyManager.setGridBase(this, displayTemp, 1, 3);

        adapter = new BaseRecyclerAdapter<String>(this, R.layout.item_display_detail_pic) {
            @Override
            public void convert(BaseRecyclerHolder holder, final String entity, int position, boolean isScrolling) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_displayDetailPic);
                // Each picture is a square a quarter of the screen wide, e.g. 270 px on a 1080 px
                // screen.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(WindowUtil.getScreenWidth(Act_DisplayDetail.this)/4,WindowUtil.getScreenWidth(Act_DisplayDetail.this)/4);
                iv.setLayoutParams(param);
                String url;
                // Uses the same flag test as init, so the base URL matches the string that was
                // split: the exhibit base for "3" and the display base otherwise.
                if ("3".equals(display.getApproveFlag())){
                    url = RequestsURL.getExhibitUrl() +entity;
                }else {
                    url = RequestsURL.getDisplayUrl() +entity;
                }
                Glide.with(Act_DisplayDetail.this).load(url).into(iv);
                holder.getView(R.id.iv_displayDetailPic).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(Act_DisplayDetail.this,Act_BigPicture.class);
                        intent.putExtra("picUrl",url);
                        startActivity(intent);
                    }
                });
            }
        };
        adapter.setData(picList);
        displayTemp.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_startDisplay){
            Bundle bundle = new Bundle();
            bundle.putSerializable("display", display);
            openActivity(Act_DisplayStart.class,bundle);
            // Finishing here means Back from the start screen skips this detail screen.
            finish();
        }
    }

    /**
     * Loading加载开始显示
     *
     * @param msg 信息
     */
    @Override
    public void showLoading(String msg) {
        bShowLoading(true, "");
    }

    /**
     * Loading加载完成隐藏
     */
    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this,"陈列详情");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"陈列详情");
    }
}
