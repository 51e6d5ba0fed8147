/*
 * Fetches display items filtered by an approval flag. It reports back through setDisplayList on
 * every outcome: success, failure or exception. The list field is cleared at the start of each
 * request, so a failed or unparsable response reaches the view as an empty list.
 */
package com.belvonia.mall.ui.mine.display;

import com.google.gson.reflect.TypeToken;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Display;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DisplayPresenter extends BasePresenter<IDisplayView> {

    private RxAppCompatActivity activity;
    private List<Display> displayList = new ArrayList<>();

    public DisplayPresenter(RxAppCompatActivity activity){
        this.activity = activity;
    }


    public void getBranchExhibit(String approveFlag){

        // Clearing first means the failure callbacks below deliver an empty list rather than the
        // previous result.
        displayList.clear();

        Map<String,String> httpParams = RequestsURL.getBaseMap();
        httpParams.put("approveFlag",approveFlag);

        OpickLoader.onPost(activity, RequestsURL.getBranchExhibit(), httpParams, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {

                try {
                    // Gson round-trip: the data is serialized back to JSON and read as
                    // List<Display>. Any exception leaves the cleared list in place.
                    List<Display> data = Tools.getGson().fromJson(Tools.getGson().toJson(bean.getData()), new TypeToken<List<Display>>(){                }.getType());
                    // The field is replaced by the parsed list, not copied; a null result keeps
                    // the empty list.
                    if (data != null) {
                        displayList = data;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mView.setDisplayList(displayList);
            }

            @Override
            public void onFail(BaseBean bean) {
                // The server message is appended to the toast. The view still receives the empty
                // list and shows its no-result state.
                ToastUtils.showToast("陈列列表请求失败" + bean.getMsg());
                mView.setDisplayList(displayList);
            }

            @Override
            public void onException(int code, String message) {
                ToastUtils.showToast("陈列列表请求错误" + message);
                mView.setDisplayList(displayList);
            }
        });

    }

}
