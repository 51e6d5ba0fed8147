/*
 * Callbacks that IntegralPresenter uses to show loading, the point balance, the point history or
 * the empty state.
 */
package com.belvonia.mall.ui.mine.integral;

import com.belvonia.mall.bean.IntegralFlow;

import java.util.List;

public interface IIntegralView {
    void showLoading();

    void hideLoading();

    void setAdapter(List<IntegralFlow> integrals);

    void setIntegral(int integral);

    void noFind();
}
