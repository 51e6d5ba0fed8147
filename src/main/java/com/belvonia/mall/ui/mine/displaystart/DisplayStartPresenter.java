/*
 * Turns a picked picture into an uploaded URL and then submits a display record. compress shrinks
 * the file and passes the result to uploadPic, which sends it with type "2". Each outcome is
 * reported through the view's compressStr, keyed by the original path. submitExhibitFlow posts the
 * collected URLs with the display's salesman and exhibit numbers and reports a plain boolean.
 * Every request shows the loading dialog first and hides it in each callback branch, so the view
 * never stays stuck in the loading state.
 */
package com.belvonia.mall.ui.mine.displaystart;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.Display;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;

public class DisplayStartPresenter extends BasePresenter<IDisplayStartView> {
    /**
     * Passed as the context to every OpickLoader call and to the Compressor.
     */
    private RxAppCompatActivity activity;

    public DisplayStartPresenter(RxAppCompatActivity activity){
        this.activity= activity;
    }

    //上传图片
    public void uploadPic(File file, final String path) {
        mView.showLoading("正在上传图片");
        OpickLoader.uploadPic(activity, file, "2", new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                mView.compressStr(path, bean.getData().toString());
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                mView.compressStr(path, "");
                mView.hideLoading();
            }

            @Override
            public void onException(int code, String msg) {
                mView.compressStr(path, "");
                mView.hideLoading();
            }
        });
    }

    public void compress(final String path) {
        mView.showLoading("正在压缩图片");
        File file = new File(path);
        // Compression runs on the io scheduler and the result is delivered on the main thread, so
        // uploadPic can touch the view directly. If compression fails the loading dialog is hidden,
        // the view gets an empty string and no upload happens.
        new Compressor(activity)
                .compressToFileAsFlowable(file)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        uploadPic(file, path);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.compressStr(path, "");
                        mView.hideLoading();
                    }
                });
    }

    /**
     * Adds salesmanNo and exhibitNo from the display, an always-empty memo and the caller's
     * picUrls to the shared base parameters. Fail and exception are treated alike, so the view
     * only ever sees success(true) or success(false).
     */
    public void submitExhibitFlow(String picUrls, Display display){
        Map<String, String> map = RequestsURL.getBaseMap();
        map.put("salesmanNo", display.getSalesmanNo());
        map.put("exhibitNo", display.getExhibitNo());
        map.put("memo", "");
        map.put("picUrls", picUrls);
        mView.showLoading("");
        OpickLoader.onPost(activity, RequestsURL.submitExhibitFlow(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                mView.success(true);
                mView.hideLoading();
            }

            @Override
            public void onFail(BaseBean bean) {
                mView.success(false);
                mView.hideLoading();
            }

            @Override
            public void onException(int code, String msg) {
                mView.success(false);
                mView.hideLoading();
            }
        });
    }

}
