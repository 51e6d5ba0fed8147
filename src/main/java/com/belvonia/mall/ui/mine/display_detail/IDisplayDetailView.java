package com.belvonia.mall.ui.mine.display_detail;

/**
 * Only loading show/hide callbacks; the detail screen receives no data from the presenter.
 */
public interface IDisplayDetailView {
    /**
     * Loading加载开始显示
     * @param mag 信息
     */
    public void showLoading(String mag);

    /**
     * Loading加载完成隐藏
     */
    public void hideLoading();
}
