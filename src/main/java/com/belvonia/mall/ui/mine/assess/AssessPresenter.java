/*
 * Loads the data for a rating screen and submits a finished rating, both through
 * OpickLoader.onPost with a map built from RequestsURL.getBaseMap plus the request's own fields.
 * Each request calls mView.showLoading first, and every callback branch ends with
 * mView.hideLoading. Loaded data reaches the view through setData, load failures through
 * getDataFail, and a saved rating through evaluationSuccess with the server message. mView comes
 * from BasePresenter and must be attached before either method is called.
 */
package com.belvonia.mall.ui.mine.assess;

import android.text.TextUtils;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.AssessBean;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessPresenter extends BasePresenter<IAssessView> {

    /**
     * Passed as the first argument to OpickLoader.onPost on every request this presenter makes.
     */
    private RxAppCompatActivity activity;

    public AssessPresenter(RxAppCompatActivity activity){
        this.activity = activity;
    }

    //获取评价页信息
    public void getToEvaluateInformation(String sheetNo,String routeSendMan){
        mView.showLoading();
        // Starts from the shared base parameters, then adds the sheet number and route sender that
        // identify what is being rated.
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("sheetNo",sheetNo);
        map.put("routeSendMan",routeSendMan);

        OpickLoader.onPost(activity, RequestsURL.getToEvaluateInformation(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean != null){
                    try {
                        // The data object is serialized with Gson, parsed into a JSONObject, then
                        // turned back into a string and deserialized as AssessBean. A
                        // JSONException from that parse reports getDataFail instead of setData.
                        // When baseBean is null, neither callback runs and only the spinner is
                        // hidden.
                        JSONObject jsonObject = new JSONObject(Tools.getGson().toJson(baseBean.getData()));
                        AssessBean assessBean = Tools.getGson().fromJson(jsonObject.toString(),AssessBean.class);
                        mView.setData(assessBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mView.getDataFail();
                    }

                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // Both a server-side failure and a transport exception end the load the same way:
                // log, getDataFail, hide the spinner.
                LogUtils.i("获取评价页信息错误");
                mView.getDataFail();
                mView.hideLoading();
            }

            @Override
            public void onException(int msgType, String message) {
                LogUtils.i("获取评价页信息失败");
                mView.getDataFail();
                mView.hideLoading();
            }
        });
    }

    //保存评价
    public void saveEvaluation(String sheetNo,String evaluationLanguageOne,String evaluationLanguageTwo,
                               float starNum,String routeSendMan){
        mView.showLoading();
        Map<String,String> map = RequestsURL.getBaseMap();
        map.put("sheetNo",sheetNo);
        map.put("routeSendMan",routeSendMan);
        // The float is sent as text, so 4.0f goes out as "4.0".
        map.put("starNum",starNum+"");
        //当两个评价都有时,两个评价标签互相系上一个逗号隔开
        if (TextUtils.isEmpty(evaluationLanguageOne)){
            // If the first tag is empty, the second is sent as is, even when it is empty too. If
            // only the second is empty, the first is sent. Otherwise they are joined, so "fast"
            // and "polite" become "fast,polite".
            map.put("evaluationLanguage",evaluationLanguageTwo);
        }else if (TextUtils.isEmpty(evaluationLanguageTwo)){
            map.put("evaluationLanguage",evaluationLanguageOne);
        }else{
            String evaluation = evaluationLanguageOne + "," + evaluationLanguageTwo;
            map.put("evaluationLanguage",evaluation);
        }

        OpickLoader.onPost(activity, RequestsURL.saveEvaluation(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean != null){
                    // The success message reaches the view only when a response body exists. The
                    // spinner is hidden either way.
                    mView.evaluationSuccess(baseBean.getMsg());
                }
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean baseBean) {
                // On failure or exception the save only logs and hides the spinner. No view
                // callback reports the failure.
                LogUtils.i("评价错误");
                mView.hideLoading();
            }

            @Override
            public void onException(int msgType, String message) {
                LogUtils.i("评价失败");
                mView.hideLoading();
            }
        });
    }
}
