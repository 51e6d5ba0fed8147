/*
 * Backs the supplier registration screen with server requests, turning each response into a call
 * on the attached view. A settings lookup yields the photograph flag, a branch-area lookup fills
 * the shared branchAreas list, a register request reports a numeric status, and a telephone lookup
 * supplies the branch number. Images go through compress, which shrinks the file off the main
 * thread and then hands either the smaller or the original file to uploadIcon. Every request goes
 * through OpickLoader with the stored activity, and results arrive through DefaultObserver's
 * success, failure and exception callbacks.
 */
package com.belvonia.mall.ui.about_login.register;

import com.belvonia.mall.base.BaseBean;
import com.belvonia.mall.base.BasePresenter;
import com.belvonia.mall.bean.BranchArea;
import com.belvonia.mall.request.DefaultObserver;
import com.belvonia.mall.request.OpickLoader;
import com.belvonia.mall.request.RequestsURL;
import com.belvonia.mall.utils.system.LogUtils;
import com.belvonia.mall.utils.system.Tools;
import com.belvonia.mall.utils.view.ToastUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenter extends BasePresenter<IRegisterView> {

    /**
     * Filled by searchBranchArea in the order the server returns the areas; nothing here clears
     * it, so each call appends another full set.
     */
    public List<BranchArea> branchAreas = new ArrayList<>();//门店区域地址
    private RxAppCompatActivity activity;
    public RegisterPresenter(RxAppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Asks for the supplySetting.isRegisterPhone setting; success passes the data's string form to
     * getPhotographFlag, while failure or exception pass "0", so the view gets a flag on every
     * path.
     */
    public void getSetting(){
        HashMap<String, String> map = new HashMap<>();
        map.put("settingKey", "supplySetting.isRegisterPhone");
        OpickLoader.onPost(activity, RequestsURL.getSetting(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mView.getPhotographFlag(data.getData().toString());
            }

            @Override
            public void onFail(BaseBean data) {
                mView.getPhotographFlag("0");
            }

            @Override
            public void onException(int i, String msg) {
                mView.getPhotographFlag("0");
            }
        });
    }

    public void searchBranchArea() {
        OpickLoader.onGet(activity, RequestsURL.searchBranchArea(), new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                try {
                    // Round-trips the untyped data through Gson into JSON text so it can be walked
                    // as a JSONArray and each element rebuilt as a BranchArea; a JSONException
                    // keeps whatever areas were already added.
                    JSONArray array = new JSONArray(Tools.getGson().toJson(data.getData()));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        BranchArea branchArea = Tools.getGson().fromJson(jsonObject.toString(), BranchArea.class);
                        branchAreas.add(branchArea);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.i("门店区域析错误");
                }
            }

            @Override
            public void onFail(BaseBean data) {
                LogUtils.i("获取门店区域析失败");
            }

            @Override
            public void onException(int i, String msg) {
                LogUtils.i("获取门店区域析错误");
            }
        });
    }

    /**
     * Sends the caller-built form map as is and reports status 0 with the server message on
     * success, 1 with the server message on failure, and 2 with the exception text otherwise.
     */
    public void supplyRegister(Map<String, String> map){
        OpickLoader.onPost(activity, RequestsURL.supplyRegister(), map, new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mView.registerCallBack(0,data.getMsg());
            }

            @Override
            public void onFail(BaseBean data) {
                mView.registerCallBack(1,data.getMsg());
            }

            @Override
            public void onException(int i, String msg) {
                mView.registerCallBack(2,msg);
            }
        });
    }

    /**
     * Failure and exception fall back to an empty string, so the view receives a value on every
     * path.
     */
    public void getDcBranchTel() {
        OpickLoader.onGet(activity, RequestsURL.getDcBranchTel(), new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mView.setDcBranchTel((String) data.getData());
            }

            @Override
            public void onFail(BaseBean data) {
                mView.setDcBranchTel("");
            }

            @Override
            public void onException(int i, String msg) {
                mView.setDcBranchTel("");
            }
        });
    }

    /**
     * Compresses on an IO thread and delivers on the main thread; if compression errors, the
     * original file is uploaded instead, so an upload follows either way.
     */
    public void compress(final String imagePath, final int n){
        final File imgsFile = new File(imagePath);
        new Compressor(activity).compressToFileAsFlowable(imgsFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) {
                        uploadIcon(file, imagePath,n);//压缩成功后调用，返回压缩后的图片文件
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        uploadIcon(imgsFile, imagePath,n);
                    }
                });
    }

    /**
     * Loading is shown before the request and hidden in each callback; n is sent as its decimal
     * string, and on success the server's data string is paired with the local path.
     */
    public void uploadIcon(File file,String path,int n){
        mView.showLoading();
        OpickLoader.uploadPic(activity, file, n + "", new DefaultObserver<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mView.hideLoading();
                mView.onUploadPhoto(data.getData().toString(), path);
            }

            @Override
            public void onFail(BaseBean data) {
                mView.hideLoading();
                ToastUtils.showToast(data.getMsg());
            }

            @Override
            public void onException(int i, String msg) {
                mView.hideLoading();
                ToastUtils.showToast(msg);
            }
        });
    }
}
