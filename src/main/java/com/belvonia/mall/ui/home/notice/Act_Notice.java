/*
 * Shows the user's notice list and lets them clear it. init sets the title, a top-right clear-all
 * label and the list, then asks NoticePresenter for notices; the INoticeView callbacks update the
 * screen with the results. Each row is laid out by noticeType, and order notices carry JSON
 * content whose fields fill the row and whose yhSheetNo opens Act_OrderDetail. The top-right
 * click, wired by Act_Notice_ViewBinding, asks for confirmation through Dialog_Custom, and
 * onDismiss deletes the notices on confirm. onResume and onPause report page time to Baidu Mobile
 * Statistics.
 */
package com.belvonia.mall.ui.home.notice;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Notice;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.goods_sheet.orderdetail.Act_OrderDetail;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;

import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

import org.json.JSONObject;

public class Act_Notice extends BaseMvpActivity<INoticeView, NoticePresenter> implements INoticeView, Dialog_Custom.ICustomDialog {

    private RecyclerView rcv_notice;
    private List<Notice> notices;
    private BaseRecyclerAdapter<Notice> noticeAdapter;
    private TextView tv_right;

    @Override
    public NoticePresenter initPresenter() {
        return new NoticePresenter(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_notice;
    }

    @Override
    protected void init(Bundle bundle) {
        setTitle("消息中心");
        // Kept so that setDate can hide the clear-all label when there is nothing to clear.
        tv_right = initTopRightText("全部清空");
        rcv_notice = findViewById(R.id.rcv_notice);
        initRecyclerView();
        // Initial load; the empty-state retry calls findNotice with false instead.
        presenter.findNotice(true);

    }

    private void initRecyclerView() {
        RecyManager.setBase(this, rcv_notice, 10);
        noticeAdapter = new BaseRecyclerAdapter<Notice>(this, R.layout.adapter_notice) {
            @Override
            public void convert(BaseRecyclerHolder holder, final Notice notice, int position, boolean isScrolling) {
                // Drops the last four characters of noticeTime for display, so the string must be
                // at least four characters long or substring throws.
                holder.setText(R.id.tv_messageTime, notice.getNoticeTime().substring(0, notice.getNoticeTime().length() - 4));
                holder.setText(R.id.tv_messageTitle, notice.getTitle());
                // Every branch sets the visibility of all five views because holders are reused
                // across rows. A type outside 1 to 4 keeps whatever the reused holder showed
                // before.
                if ("1".equals(notice.getNoticeType())) {//普通消息
                    holder.setViewVisible(R.id.tv_noticeContent, View.VISIBLE);
                    holder.setViewVisible(R.id.ll_activity, View.GONE);
                    holder.setViewVisible(R.id.ll_order, View.GONE);
                    holder.setViewVisible(R.id.v_grayLine, View.GONE);
                    holder.setViewVisible(R.id.rl_seeDetail, View.GONE);
                    holder.setText(R.id.tv_noticeContent, notice.getContent());
                } else if ("2".equals(notice.getNoticeType())) {
                    holder.setViewVisible(R.id.tv_noticeContent, View.VISIBLE);
                    holder.setViewVisible(R.id.ll_order, View.GONE);
                    holder.setViewVisible(R.id.ll_activity, View.VISIBLE);
                    holder.setViewVisible(R.id.v_grayLine, View.GONE);
                    holder.setViewVisible(R.id.rl_seeDetail, View.GONE);
                    holder.setText(R.id.tv_noticeContent, notice.getContent());
                } else if ("3".equals(notice.getNoticeType())) {//订单消息
                    holder.setViewVisible(R.id.tv_noticeContent, View.GONE);
                    holder.setViewVisible(R.id.ll_order, View.VISIBLE);
                    holder.setViewVisible(R.id.ll_activity, View.GONE);
                    holder.setViewVisible(R.id.v_grayLine, View.VISIBLE);
                    holder.setViewVisible(R.id.rl_seeDetail, View.VISIBLE);
                    try {
                        // Backslashes are stripped so escaped content such as {\"sheetNo\":\"X\"}
                        // becomes {"sheetNo":"X"} and parses as a JSON object. Any failure is
                        // swallowed, and the three order fields keep their previous text.
                        String json = notice.getContent().replace("\\", "");
                        JSONObject obj = new JSONObject(json);
                        //设置各个参数
                        holder.setText(R.id.tv_yhSheetNo, obj.getString("yhSheetNo") + "");
                        holder.setText(R.id.tv_sheetNo, obj.getString("sheetNo") + "");
                        holder.setText(R.id.tv_fhTime, obj.getString("fhTime") + "");
                    } catch (Exception e) {

                    }
                } else if ("4".equals(notice.getNoticeType())) {
                    holder.setViewVisible(R.id.tv_noticeContent, View.VISIBLE);
                    holder.setViewVisible(R.id.ll_order, View.GONE);
                    holder.setViewVisible(R.id.ll_activity, View.GONE);
                    holder.setViewVisible(R.id.v_grayLine, View.GONE);
                    holder.setViewVisible(R.id.rl_seeDetail, View.GONE);
                    holder.setText(R.id.tv_noticeContent, notice.getContent());
                }
                // The listener is attached for every type, though rl_seeDetail is visible only for
                // type 3. It parses the content again on each click.
                holder.getView(R.id.rl_seeDetail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String yhSheetNo = "";
                        try {
                            String json = notice.getContent().replace("\\", "");
                            JSONObject obj = new JSONObject(json);
                            yhSheetNo = yhSheetNo + obj.getString("yhSheetNo");
                        } catch (Exception e) {
                            // Reached only when parsing fails before the assignment, so yhSheetNo
                            // is still empty and a type 3 notice shows the order-number failure
                            // toast.
                            if ("3".equals(notice.getNoticeType())) {
                                if (StringUtil.isEmpty(yhSheetNo)) {
                                    ToastUtils.showToast("获取订单号失败");
                                    return;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("orderNo", yhSheetNo);
                                openActivity(Act_OrderDetail.class, bundle);
                            } else {
                                ToastUtils.showToast("暂未开放");
                            }
                            return;
                        }
                        // Type 3 opens order detail with yhSheetNo as orderNo, unless that field
                        // was empty; other types only show a not-yet-available toast.
                        if ("3".equals(notice.getNoticeType())) {
                            if (StringUtil.isEmpty(yhSheetNo)) {
                                ToastUtils.showToast("获取订单号失败");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", yhSheetNo);
                            openActivity(Act_OrderDetail.class, bundle);
                        } else {
                            ToastUtils.showToast("暂未开放");
                        }

                    }
                });
            }
        };

        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(noticeAdapter);
        animationAdapter.setFirstOnly(false);
        animationAdapter.setDuration(200);
        rcv_notice.setAdapter(noticeAdapter);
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
    public void noFind() {
        // Hides the list and shows the shared empty view, whose click reloads with
        // findNotice(false).
        rcv_notice.setVisibility(View.GONE);
        bShowNoFind(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.findNotice(false);
            }
        });
    }

    @Override
    public void setDate(List<Notice> notices) {
        // Stored so that onClick can skip the confirmation dialog when there is nothing to clear.
        this.notices = notices;
        // An empty list shows the empty state and hides clear-all; otherwise both the list and
        // clear-all become visible again.
        if (ArrayUtil.isEmpty(notices)) {
            noFind();
            tv_right.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.VISIBLE);
            rcv_notice.setVisibility(View.VISIBLE);
            noticeAdapter.setData(notices);
        }
    }

    public void onClick(View v) {
        // Called by the binding's click handler on ll_topRight. The confirmation dialog opens only
        // when notices are present.
        if (v.getId() == R.id.ll_topRight) {
            if (!ArrayUtil.isEmpty(notices)) {
                new Dialog_Custom(this, "确定清空全部消息？", "取消", "确定", 1).showDialog();
            }
        }

    }

    @Override
    public void onDismiss(int i) {
        // Any other dismiss value leaves the notices untouched.
        if (i == 1) {//确定
            presenter.deleteNotice();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same page name, so the statistics SDK
        // can pair them into one visit.
        StatService.onPageStart(this, "我的消息列表");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "我的消息列表");
    }
}
