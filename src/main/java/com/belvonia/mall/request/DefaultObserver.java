/*
 * Base RxJava observer for BaseBean responses. The Activity constructors open a loading dialog at
 * once, and onNext or onError closes it before doing anything else. onNext hands the bean to
 * OpickLoader first: a login-expired bean stops there, and otherwise succeed() picks onSuccess or
 * onFail. onError turns the throwable into one of the numeric codes plus a short message for
 * onException.
 */
package com.belvonia.mall.request;

import android.app.Activity;

import com.google.gson.JsonParseException;
import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.dialog.Dialog_Loding;
import com.belvonia.mall.utils.system.LogUtils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public abstract class DefaultObserver<T extends BaseBean> implements Observer<T> {
    private Dialog_Loding loding;
    private Activity activity;
    private boolean isAddInStop = false;

    /**
     * Codes handed to onException, so subclasses can tell failure kinds apart by value.
     */
    private int PARSE_ERROR = 1;
    private int BAD_NETWORK = 2;
    private int CONNECT_ERROR = 3;
    private int CONNECT_TIMEOUT = 4;
    private int UNKNOWN_ERROR = 5;

    public abstract void onSuccess(T bean);

    public abstract void onFail(T bean);

    public abstract void onException(int code, String msg);

    /**
     * No loading dialog here, so loding stays null and dismissProgress does nothing.
     */
    public DefaultObserver() {
    }

    public DefaultObserver(Activity activity, String loading_content) {
        this.activity = activity;
        loding = new Dialog_Loding(activity);
        boolean cancelable = true;
        loding.showDialog(cancelable, loading_content);
    }

    public DefaultObserver(Activity activity, boolean cancelable, String loading_content) {
        this.activity = activity;
        loding = new Dialog_Loding(activity);
        loding.showDialog(cancelable, loading_content);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T bean) {
        dismissProgress();
        // When loginOut returns true the session has expired and neither onSuccess nor onFail
        // runs.
        if (!OpickLoader.getLoader().loginOut(bean)) {
            if (bean.succeed()) {
                onSuccess(bean);
            } else {
                onFail(bean);
            }
        }
    }

    private void dismissProgress() {
        if (loding != null) {
            loding.dismiss();
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e("Retrofit", e.getMessage());
        dismissProgress();
        // Checked in order and the first match wins; InterruptedIOException also catches socket
        // timeouts, which subclass it, and anything unmatched becomes UNKNOWN_ERROR.
        if (e instanceof HttpException) {
            onException(BAD_NETWORK, "请求错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            onException(CONNECT_ERROR, "连接错误");
        } else if (e instanceof InterruptedIOException) {
            onException(CONNECT_TIMEOUT, "连接超时");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            onException(PARSE_ERROR, "解析错误");
        } else {
            onException(UNKNOWN_ERROR, "未知错误");
        }
    }

    @Override
    public void onComplete() {

    }
}
