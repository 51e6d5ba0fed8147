/*
 * Central entry for HTTP calls. Each static method gets the lazily created Retrofit OpickService,
 * builds the call and subscribes the caller's DefaultObserver with lifecycle binding, running the
 * request off the main thread and delivering results on it. The singleton instance also handles
 * expired logins: DefaultObserver passes each response to loginOut, which shows a dialog with id
 * 1, and onDismiss for that id closes all activities and opens LoginAct. clearLoader drops both
 * singletons, so the next call builds the service again from RetrofitServiceManager.
 */
package com.belvonia.mall.request;

import android.content.Intent;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.constant.Constant;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.about_login.login.LoginAct;
import com.belvonia.mall.utils.system.AppManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OpickLoader implements Dialog_Custom.ICustomDialog {
    private static OpickService mService;
    private static OpickLoader mLoader;

    public static OpickLoader getLoader() {
        if (mLoader == null) {
            mLoader = new OpickLoader();
        }
        return mLoader;
    }

    /**
     * Creates the service once under the class lock; later calls return the cached instance until
     * clearLoader resets it.
     */
    public static OpickService getService() {
        if (mService == null) {
            synchronized (OpickLoader.class) {
                if (mService == null) {
                    mService = RetrofitServiceManager.getInstance().create(OpickService.class);
                }
            }
        }
        return mService;
    }

    public static void clearLoader() {
        mService = null;
        mLoader = null;
    }

    /**
     * Returns true when the bean reports an expired login, telling the caller to skip normal
     * handling; the prompt goes on AppManager's last activity, and if there is none, or building
     * or showing the dialog throws, a toast with the same text appears instead.
     */
    public boolean loginOut(BaseBean bean) {//解析数据后重新登录
        if (bean.loginOut()) {
            if (AppManager.instance().getLastActivity() != null) {
                try {
                    new Dialog_Custom(AppManager.instance().getLastActivity(), this, "登录失效，请重新登录", "确定", 1).showDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast("登录失效，请重新登录");
                }
            } else {
                ToastUtils.showToast("登录失效，请重新登录");
            }

            return true;
        }
        return false;
    }

    @Override
    public void onDismiss(int witch) {//解析数据后重新登录
        if (witch == 1) {
            if (AppManager.instance().getLastActivity() != null) {
                // Clears the activity stack, then starts LoginAct from the activity AppManager
                // reports as last.
                AppManager.finishAllActivity();
                Intent intent = new Intent(AppManager.instance().getLastActivity(), LoginAct.class);
                AppManager.instance().getLastActivity().startActivity(intent);
            }
        }
    }

    private static <T> void setSubscribe(RxAppCompatActivity activity, Observable<T> o, DefaultObserver s) {
        // bindToLifecycle ends the subscription at the matching lifecycle event, so the observer
        // is not called after the screen is gone.
        o.compose(activity.bindToLifecycle())//关联生命周期
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                .subscribe(s);
    }

    private static <T> void setSubscribe(RxFragment fragment, Observable<T> o, DefaultObserver s) {
        o.compose(fragment.bindToLifecycle())//关联生命周期
                .subscribeOn(Schedulers.io())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//在主线程中执行
                .subscribe(s);
    }

    public static void onPost(RxFragment fragment, String url, Map<String, String> params, DefaultObserver s) {
        setSubscribe(fragment, getService().onPost(url, params), s);
    }

    public static void onPost(RxAppCompatActivity activity, String url, Map<String, String> params, DefaultObserver s) {
        setSubscribe(activity, getService().onPost(url, params), s);
    }

    /**
     * Sends the image as a multipart part named picFile; token, username and branch number come
     * from Constant.getAdmin() only when picType is "2" and are empty strings otherwise. Arguments
     * are passed by position, so userFlag fills the part named platform in OpickService.
     */
    public static void uploadPic(RxAppCompatActivity activity, File imageFile, String picType, DefaultObserver<BaseBean> s) {
        //创建带有图片类型的requestBody
        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/jpg"), imageFile);
        //创建图片文件的表单部分
        MultipartBody.Part multiPart = MultipartBody.Part.createFormData("picFile", imageFile.getName(), fileRequestBody);
        RequestBody type = RequestBody.create(MediaType.parse("text/plain"), picType);
        RequestBody userFlag = RequestBody.create(MediaType.parse("text/plain"), "1");
        RequestBody token = RequestBody.create(MediaType.parse("text/plain"), ("2".equals(picType) ? Constant.getAdmin().getToken() : ""));
        RequestBody username = RequestBody.create(MediaType.parse("text/plain"), ("2".equals(picType) ? Constant.getAdmin().getUsername() : ""));
        RequestBody branchNo = RequestBody.create(MediaType.parse("text/plain"), ("2".equals(picType) ? Constant.getAdmin().getBranchNo() : ""));
        RequestBody mobilePlatform = RequestBody.create(MediaType.parse("text/plain"), "Android");
        RequestBody version = RequestBody.create(MediaType.parse("text/plain"), "9.1.200801");
        setSubscribe(activity, getService().uploadPic(RequestsURL.uploadPic(),
                type, multiPart, token, userFlag, username, branchNo, mobilePlatform, version), s);
    }

    public static void onGet(RxAppCompatActivity activity, String url, DefaultObserver s) {
        setSubscribe(activity, getService().onGet(url), s);
    }

    public static void onGet(RxFragment fragment, String url, DefaultObserver s) {
        setSubscribe(fragment, getService().onGet(url), s);
    }
}
