/*
 * Callbacks AssessPresenter drives: the loading spinner, loaded data or a failure, and the save
 * result.
 */
package com.belvonia.mall.ui.mine.assess;

import com.belvonia.mall.bean.AssessBean;

public interface IAssessView {

    void setData(AssessBean assessBean);

    void getDataFail();

    void showLoading();

    void hideLoading();

    void evaluationSuccess(String msg);
}
