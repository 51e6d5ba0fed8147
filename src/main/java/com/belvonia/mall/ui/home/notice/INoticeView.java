/*
 * Callbacks Act_Notice implements: loading state, empty state and receiving the notice list.
 */
package com.belvonia.mall.ui.home.notice;

import com.belvonia.mall.bean.Notice;

import java.util.List;

public interface INoticeView {
    void showLoading();
    void hideLoading();
    void noFind();
    void setDate(List<Notice> notices);
}
