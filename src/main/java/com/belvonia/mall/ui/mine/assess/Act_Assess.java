/*
 * Screen where a user rates a delivery. init reads sheetNo and routeSendMan from the intent's
 * "bundle" extra and asks the presenter for the evaluation info, which comes back through setData
 * or getDataFail. setData fills in the courier details and builds a multi-select tag list from the
 * evaluation templates. Submitting needs at least one star and sends the chosen tag descriptions
 * joined by commas, the trimmed text, the rating and the courier id to saveEvaluation.
 * evaluationSuccess then closes the screen.
 */
package com.belvonia.mall.ui.mine.assess;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.AssessBean;
import com.belvonia.mall.dialog.Dialog_Call;
import com.belvonia.mall.utils.view.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价
 */

public class Act_Assess extends BaseMvpActivity<IAssessView, AssessPresenter> implements IAssessView {
    /**
     * Act_Assess_ViewBinding assigns these view fields, and its unbind sets them back to null.
     */
    TextView tvName;
    TextView tvAssessCount;
    LinearLayout llAssessMsg;
    TextView tvType;
    TextView tvAssessLevel;
    ImageView ivCall;
    TextView tvAssessText;
    RatingBar ratingBarAssess;
    EditText edittextAssess;
    TextView tvSure;
    TagFlowLayout flowLayout;
    ImageView iv_assessLevel;
    ScrollView sv_content;

    private String sheetNo;
    private String routeSendMan;
    /**
     * Null until setData receives a non-null bean. While it is null, call taps are ignored and
     * submit falls back to routeSendMan.
     */
    private AssessBean.DistributionBean mDistributionBean;
    /**
     * Starts empty and is replaced by the server list. Positions selected in flowLayout index into
     * this list.
     */
    private List<AssessBean.EvaluationTemplateBean> mEvaluationData;
    /**
     * Five labels, one for each star count from 1 to 5.
     */
    private String[] mStarStr;

    @Override
    public AssessPresenter initPresenter() {
        return new AssessPresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_assess;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("评价");
        // The intent must carry a Bundle under "bundle", otherwise these reads fail on null.
        sheetNo = getIntent().getBundleExtra("bundle").getString("sheetNo");
        routeSendMan = getIntent().getBundleExtra("bundle").getString("routeSendMan");
        mEvaluationData = new ArrayList<>();
        mStarStr = new String[]{"很不满意", "不满意", "一般", "满意", "很满意"};

        // The request is issued before initView, and its results arrive later through setData or
        // getDataFail.
        presenter.getToEvaluateInformation(sheetNo,routeSendMan);

        initView();
    }

    private void initView() {
        ratingBarAssess.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // 评分为0时没有对应的描述
                int index = (int) rating - 1;
                // A rating of 3.0 gives index 2, the third label. Fractions are truncated, so 3.5
                // also maps to index 2.
                tvAssessText.setText(index >= 0 ? mStarStr[index] : "");
            }
        });
    }

    /**
     * Handles taps that the binding class routes from the call icon, the submit button and the
     * text field.
     */
    public void onViewClicked(View view) {
        String selectString = "";
        switch (view.getId()) {
            case R.id.iv_call:
                // mDistributionBean is only set by setData. A tap before the data arrives is ignored.
                if (mDistributionBean == null) break;
                if (!TextUtils.isEmpty(mDistributionBean.getMobile())){
                    new Dialog_Call(this, "" + mDistributionBean.getRealname(), "" + mDistributionBean.getMobile()).showDialog();
                }else{
                    ToastUtils.showToast("该配送员没有联系方式");
                }
                break;
            case R.id.tv_sure:

                StringBuffer buffer = new StringBuffer();
                // The int cast truncates, so any rating below one star, such as 0.5, counts as no
                // rating and only shows a toast.
                if ((int) ratingBarAssess.getRating() == 0) {
                    ToastUtils.showToast(getResources().getString(R.string.assess_not));
                } else {
                    // 选中的点评
                    if (flowLayout.getSelectedList() != null && flowLayout.getSelectedList().size() != 0) {
                        // Selected positions index into mEvaluationData. With descriptions A, B
                        // and C and positions 0 and 2 selected, the buffer becomes "A,C," and the
                        // trailing comma is then removed. The order follows the set's iteration.
                        for (int i : flowLayout.getSelectedList()) {
                            buffer.append(mEvaluationData.get(i).getTemplate_describe());
                            buffer.append(",");
                        }
                        if (buffer.length() > 0)
                            buffer.deleteCharAt(buffer.length() - 1);
                        selectString = buffer.toString();
                    }
                    // 评价的文字
                    if (TextUtils.isEmpty(edittextAssess.getText().toString().trim())) {
                        buffer.append(edittextAssess.getText().toString().trim());
                    }

                    // The courier id comes from the loaded distribution data when it is present,
                    // otherwise from the intent's routeSendMan.
                    presenter.saveEvaluation(sheetNo,selectString,edittextAssess.getText().toString().trim(),
                            ratingBarAssess.getRating(),mDistributionBean == null ? routeSendMan : mDistributionBean.getRouteSendMan());
                }

                break;
            case R.id.edittext_assess:
                // After 300 ms, the content is scrolled by its own height. ScrollView clamps the
                // offset to its content range, so this lands at or near the bottom.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        sv_content.scrollTo(0,sv_content.getHeight());
                    }

                }, 300L);

                break;
        }
    }

    /**
     * The loading callbacks show nothing on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void getDataFail() {
        // Without the evaluation info the screen cannot be filled in, so it closes after the
        // toast.
        ToastUtils.showToast("获取评价页信息失败");
        finish();
    }

    @Override
    public void setData(AssessBean assessBean) {
        // A null bean leaves the screen as it started, with no tags and empty courier fields.
        if (assessBean != null) {
            mEvaluationData = assessBean.getEvaluationTemplate();
            mDistributionBean = assessBean.getDistribution();
            initFlowLayout();
            setViewText();
        }
    }

    @Override
    public void evaluationSuccess(String msg) {
        // An empty message skips the toast, but the screen still closes.
        if (!TextUtils.isEmpty(msg)){
            ToastUtils.showToast(msg);
        }

        finish();
    }

    /**
     * Called only from setData after mDistributionBean is assigned. Prefixing "" turns a null
     * value into the text "null" instead of throwing.
     */
    private void setViewText(){
        tvName.setText(""+mDistributionBean.getRealname());
        tvType.setText(""+mDistributionBean.getBranchName());
        tvAssessLevel.setText(""+mDistributionBean.getGradeName());
        tvAssessCount.setText(""+mDistributionBean.getAvgAcc());
        // The grade icon file name is appended to a fixed image folder URL, and Glide loads the
        // result into the level icon.
        String iconUrl = "http://203.0.113.6:8080/gold/upload/images/grade/" + mDistributionBean.getGradeIcon();
        Glide.with(this).load(iconUrl).into(iv_assessLevel);
    }

    private void initFlowLayout() {
        // The limit equals the tag count, so every tag can be selected at once.
        flowLayout.setMaxSelectCount(mEvaluationData.size());
        flowLayout.setAdapter(new TagAdapter<AssessBean.EvaluationTemplateBean>(mEvaluationData) {

            @Override
            public View getView(FlowLayout parent, int position, AssessBean.EvaluationTemplateBean bean) {
                TextView tv = (TextView) LayoutInflater.from(Act_Assess.this).inflate(R.layout.tv_yes, null);
                tv.setText(bean.getTemplate_describe());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
                view.setBackgroundResource(R.drawable.bt_bg_yes);
                super.onSelected(position, view);
            }

            @Override
            public void unSelected(int position, View view) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.gray_666));
                view.setBackgroundResource(R.drawable.ed_bg_yes);
                super.unSelected(position, view);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The start call here and the end call in onPause use the same page name, so together they
        // mark the time the page is visible.
        StatService.onPageStart(this,"用户评价");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"用户评价");
    }
}
