/*
 * Loads the branch's notices from the server, keeps a filtered and sorted copy in notices, shows
 * it in the view, and reports notices as read or deleted through one shared state-update request.
 * findNotice fills the list and then calls readNotice, which sends the numbers of entries in state
 * "1" or "0" with state "1". deleteNotice sends every held number with state "2", and the list is
 * emptied only when that delete succeeds. Each request uses the logged-in admin's branch number,
 * and each request path closes the loading state on success, failure and exception.
 */
package com.belvonia.mall.ui.home.notice;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Notice;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticePresenter extends BasePresenter<INoticeView> {

    private RxAppCompatActivity activity;
    /**
     * Shared by every method here: replaced on each successful findNotice, read by readNotice and
     * deleteNotice to build their number lists, and emptied after a successful delete.
     */
    private List<Notice> notices = new ArrayList<>();

    public NoticePresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * 查询消息
     */
    public void findNotice(boolean show) {
        // show lets a quiet refresh skip the spinner, but hideLoading is still called on every
        // outcome.
        if (show) {
            mView.showLoading();
        }
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("sendType", "1");
        params.put("receiveNo", Constant.getAdmin().getBranchNo());
        OpickLoader.onPost(activity, RequestsURL.findNotice(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // Cleared before parsing so that a refresh replaces the list instead of adding to
                // it. If parsing fails part way, the entries added before the failure stay in the
                // list.
                notices.clear();
                try {
                    // The payload is turned back into JSON text with Gson and read as an array, so
                    // each element can be mapped to a Notice one at a time.
                    JSONArray jsonArray = new JSONArray(Tools.getGson().toJson(data.getData()));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Notice notice = Tools.getGson().fromJson(jsonObject.toString(), Notice.class);
                        // Only states "1" and "3" are kept, and any other state returned is
                        // dropped before display.
                        if ("1".equals(notice.getState()) || "3".equals(notice.getState()))
                            notices.add(notice);
                    }
                    if (!ArrayUtil.isEmpty(notices)) {
                        Collections.sort(notices, new Comparator<Notice>() {
                            @Override
                            public int compare(Notice o1, Notice o2) {
                                // The operands are swapped, so the dates compare in descending
                                // text order: a date whose text is "20" sorts before one whose
                                // text is "19". A null date becomes the text "null".
                                String str1 = String.valueOf(o2.getCreateDate());
                                String str2 = String.valueOf(o1.getCreateDate());
                                return str1.compareTo(str2);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("消息解析错误");
                    mView.hideLoading();
                }
                // This is also reached after a JSON error, so the view then receives whatever was
                // parsed before the failure.
                mView.setDate(notices);
                // Marks the shown notices as read right after display. readNotice sets and clears
                // its own loading state.
                readNotice();
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean data) {
                LogUtils.i("获取消息错误");
                mView.hideLoading();
            }

            @Override
            public void onException(int resultCode, String data) {
                LogUtils.i("获取消息失败");
                mView.hideLoading();
            }
        });
    }

    /**
     * 消息修改状态 1已读 2删除
     */
    public void updateNoticeState(final String state, String noticeNO) {
        Map<String, String> params = RequestsURL.getBaseMap();
        params.put("receiveNo", Constant.getAdmin().getBranchNo());
        params.put("state", state);
        params.put("noticeNo", noticeNO);
        OpickLoader.onPost(activity, RequestsURL.updateNoticeState(), params, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                // Only a delete empties the local list. After a read update, the local entries
                // keep their old state.
                if ("2".equals(state)) {
                    notices.clear();
                    mView.setDate(notices);
                    mView.hideLoading();
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean data) {
                LogUtils.i("修改消息状态错误");
                if ("2".equals(state)) {
                    ToastUtils.showToast("清空消息失败");
                }
                mView.hideLoading();
            }

            @Override
            public void onException(int resultCode, String data) {
                LogUtils.i("修改消息状态失败");
                mView.hideLoading();
            }
        });
    }

    /**
     * 清空消息
     */
    public void deleteNotice() {
        mView.showLoading();
        // Builds a comma-separated list of numbers. For example, notices A and B give "A,B,", and
        // the trailing comma is cut before sending.
        StringBuffer buffer = new StringBuffer();
        for (Notice ad : notices) {
            buffer.append(ad.getNoticeNo() + ",");
        }
        String message = buffer.toString();
        if (!StringUtil.isEmpty(message)) {
            message = message.substring(0, buffer.toString().length() - 1);
            updateNoticeState("2", message);
        } else {
            // With nothing to delete, the spinner started above is closed without sending a
            // request.
            mView.hideLoading();
        }
    }

    /**
     * 阅读消息
     */
    public void readNotice() {
        mView.showLoading();
        StringBuffer buffer = new StringBuffer();
        for (Notice ad : notices) {
            // Picks states "1" and "0". Because findNotice keeps only "1" and "3", entries in
            // state "3" are never sent here.
            if ("1".equals(ad.getState()) || "0".equals(ad.getState())) {
                buffer.append(ad.getNoticeNo() + ",");
            }
        }
        String message = buffer.toString();
        if (!StringUtil.isEmpty(message)) {
            message = message.substring(0, buffer.toString().length() - 1);
            updateNoticeState("1", message);
        } else {
            mView.hideLoading();
        }
    }
}
