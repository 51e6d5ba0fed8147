/*
 * Lets the user pick up to six pictures for a display record, upload each one, and submit the
 * uploaded paths. paths feeds the grid and ends with an empty entry, the add cell, while room
 * remains; compressPaths holds one upload result per picture at the same index. Tapping the add
 * cell runs checkPermission, and selectPic then opens the Matisse picker. onActivityResult passes
 * the chosen files to cutUrlList, which extends paths and asks the presenter to compress each one,
 * and compressStr stores each result. The commit button calls onViewClicked, which sends the
 * joined results to submitExhibitFlow, and success reports the outcome.
 */
package com.belvonia.mall.ui.mine.displaystart;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;
import com.belvonia.mall.bean.Display;
import com.belvonia.mall.dialog.Dialog_Custom;
import com.belvonia.mall.ui.goods_sheet.bigpicture.Act_BigPicture;
import com.belvonia.mall.utils.system.ImageLoadUtil;
import com.belvonia.mall.utils.text.ArrayUtil;
import com.belvonia.mall.utils.text.MathUtil;
import com.belvonia.mall.utils.text.StringUtil;
import com.belvonia.mall.utils.view.BaseRecyclerAdapter;
import com.belvonia.mall.utils.view.BaseRecyclerHolder;
import com.belvonia.mall.utils.view.RecyManager;
import com.belvonia.mall.utils.view.ToastUtils;
import com.belvonia.mall.utils.view.WindowUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

/**
 * @description  开始陈列
 */
public class Act_DisplayStart extends BaseMvpActivity<IDisplayStartView, DisplayStartPresenter> implements IDisplayStartView {
    RecyclerView rcyDisplayStart;
    /**
     * Holds the local file paths of the picked pictures in grid order, plus a trailing "" for the
     * add cell while fewer than six are picked. This is the adapter's data list.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Uploaded results, one slot per picked image at its index in paths ("" until its upload
     * returns), filled by compressStr. Deletion removes the same index here and in paths.
     */
    private List<String> compressPaths = new ArrayList<>();
    private BaseRecyclerAdapter<String> adapter;
    /**
     * Total cap on pictures, used by selectPic; the size checks against 5 in cutUrlList keep the
     * same limit.
     */
    private int maxSelectable = 6;
    /**
     * Taken from the launch bundle and passed unchanged to submitExhibitFlow.
     */
    private Display display;


    @Override
    protected int initViewId() {
        return R.layout.act_display_start;
    }

    @Override
    public DisplayStartPresenter initPresenter() {
        return new DisplayStartPresenter(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("陈列");
        // Seeds the add cell, so the grid starts with one button; the adapter's test on the last
        // entry depends on this entry.
        paths.add("");
        display = (Display)getIntent().getBundleExtra("bundle").getSerializable("display");
        initRcy();
    }


    private void initRcy() {
        RecyManager.setGridBase(this, rcyDisplayStart, 1, 3);
        adapter = new BaseRecyclerAdapter<String>(this, R.layout.item_display_start) {
            @Override
            public void convert(final BaseRecyclerHolder holder, final String entity, final int position, boolean isScrolling) {
                ImageView iv = (ImageView) holder.getView(R.id.iv_displayStart);
                // Cells are squares of a third of the screen width minus 20 px, e.g. 340 px on a
                // 1080 px screen.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowUtil.getScreenWidth(Act_DisplayStart.this)/3-20,WindowUtil.getScreenWidth(Act_DisplayStart.this)/3-20);

                iv.setLayoutParams(params);
                // A cell is the add button only when it is the last position and that last entry
                // is empty; every other cell loads its local path with Glide.
                if (StringUtil.isEmpty(paths.get(paths.size() - 1)) && position == paths.size() - 1) {
                    holder.setImageResource(R.id.iv_displayStart, R.mipmap.add_pic);
                    iv.setScaleType(ImageView.ScaleType.CENTER);
                } else {
                    Glide.with(Act_DisplayStart.this).load( entity).into(iv);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                // A long press on a picture opens the delete dialog; on the add cell it returns
                // false, leaving the press unconsumed.
                iv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!(StringUtil.isEmpty(paths.get(paths.size() - 1)) && position == paths.size() - 1)) {
                            longClickPosition(position);
                            return true;
                        }
                        return false;
                    }
                });

                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (StringUtil.isEmpty(paths.get(paths.size() - 1)) && position == paths.size() - 1) {//    点击添加图片按钮
                            checkPermission();
                        } else {
                            Intent intent = new Intent(Act_DisplayStart.this, Act_BigPicture.class);
                            // The big-picture screen gets the local file path, not an uploaded
                            // URL.
                            intent.putExtra("picUrl",paths.get(position));
                            Act_DisplayStart.this.startActivity(intent);
                        }
                    }
                });

            }
        };
        // The adapter gets the same paths list; later code changes it and passes it back through
        // setData to redraw.
        adapter.setData(paths);
        rcyDisplayStart.setAdapter(adapter);
    }

    /**
     * Worked case: with six pictures and no add cell, deleting index 2 leaves five pictures ending
     * in a real path, so "" is appended and the add cell returns.
     */
    private void longClickPosition(int position) {
        Dialog_Custom dialog_custom=new Dialog_Custom(Act_DisplayStart.this, new Dialog_Custom.ICustomDialog() {
            @Override
            public void onDismiss(int flag) {
                // Only 确定 (1) deletes; 取消 (0) keeps the picture.
                if (flag != 1) {
                    return;
                }
                // After removal, an add cell is appended only when the list does not already end
                // with one.
                paths.remove(position);
                // The index is valid in compressPaths too, because picture cells come before the
                // add cell and each picture has a slot.
                compressPaths.remove(position);
                if (paths.isEmpty() || !StringUtil.isEmpty(paths.get(paths.size() - 1))){
                    paths.add("");
                }
                adapter.setData(paths);
            }
        }, "确定删除此陈列图片？","取消","确定",1);
        dialog_custom.showDialog();
    }


    /*   添加图片选择弹框*/
    private void selectPic() {
        // Opens an image-only picker with camera capture and numbered selections, returning under
        // request code 200. The limit is six when either list is empty, otherwise six minus the
        // pictures already held; for example, four held allows two more.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .captureStrategy(new CaptureStrategy(true, "com.zksr.dgj.fileprovider"))
                .countable(true)//true:选中后显示数字;false:选中后显示对号
                .capture(true)
                .gridExpectedSize(MathUtil.doubleToInt(getResources().getDimension(R.dimen.x100)))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Zhihu)
                .imageEngine(new ImageLoadUtil())
                .maxSelectable(ArrayUtil.isEmpty(paths)||ArrayUtil.isEmpty(compressPaths)?maxSelectable:maxSelectable-compressPaths.size())
                .forResult(200);
    }


    private void checkPermission() {
        //权限
        final String[] permission = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Before Android M there are no runtime permissions, so the picker opens directly.
        // Otherwise camera and storage are requested first, and the picker opens only once they
        // are granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            selectPic();
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(permission)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            selectPic();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            // On denial, the settings screen opens only when write storage,
                            // permission[2], was denied permanently; otherwise nothing happens and
                            // the user can tap again.
                            if (AndPermission.hasAlwaysDeniedPermission(Act_DisplayStart.this, permission[2])) {
                                AndPermission.with(Act_DisplayStart.this)
                                        .runtime()
                                        .setting();
                            }
                        }
                    })
                    .start();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with data is handled, and both result lists must be non-empty.
        if (requestCode == 200 && data != null) {
            List<Uri> uriList = Matisse.obtainResult(data);
            List<String> urls = Matisse.obtainPathResult(data);
            if (!ArrayUtil.isEmpty(urls)&&!ArrayUtil.isEmpty(uriList)){
                cutUrlList(urls);
                adapter.setData(paths);
            }
        }
    }

    /**
     * Example: starting from paths [""] with no slots, picking files a and b drops the add cell,
     * so paths becomes [a,b]. Its size is at most five, so a new add cell is appended, and two
     * empty slots are added. With four pictures held and two more picked, paths reaches six and no
     * add cell is appended.
     */
    public void cutUrlList(List<String> urls) {
        if (compressPaths.size() <= 5){
            paths.remove(paths.size() - 1);
        }
        paths.addAll(urls);
        if (paths.size() <= 5){
            paths.add("");
        }
        for (String url:urls){
            // Compression runs through the presenter. Results arrive later in compressStr, in
            // completion order, each for its own picture's slot.
            compressPaths.add("");
            presenter.compress(url);
        }
    }



    /**
     * Loading加载开始显示
     *
     * @param msg 信息
     */
    @Override
    public void showLoading(String msg) {
        bShowLoading(true, "");
    }

    /**
     * Loading加载完成隐藏
     */
    @Override
    public void hideLoading() {
        bHideLoading();
    }

    @Override
    public void compressStr(String path, String url) {
        // An empty result means upload failure. The dialog closes the whole screen when dismissed.
        // A picture deleted before its upload returned has no slot left, and its result is dropped.
        if (!StringUtil.isEmpty(url)){
            // Matches by path to the first slot that is still empty, so picking the same file
            // twice fills its slots in order. For example, paths [a,a,""] fills slot 0 and then
            // slot 1.
            for (int i = 0; i < compressPaths.size(); i++) {
                if (path.equals(paths.get(i)) && StringUtil.isEmpty(compressPaths.get(i))) {
                    compressPaths.set(i, url);
                    break;
                }
            }
        }else{
            new Dialog_Custom(this, new Dialog_Custom.ICustomDialog() {
                @Override
                public void onDismiss(int flag) {
                    finish();
                }
            }, "图片上传失败，请稍后重试","确定",1).showDialog();
        }
    }

    @Override
    public void success(boolean isSuccess) {
        // On failure the screen stays open with its pictures, so the user can submit again.
        if (isSuccess){
            ToastUtils.showToast("陈列成功");
            finish();
        }else{
            ToastUtils.showToast("陈列失败");
        }
    }


    /**
     * Called from the commit button through the ViewBinding's debouncing listener.
     */
    public void onViewClicked() {
        // Joins uploaded paths with commas, e.g. [x,y] gives "x,y", leaving out uploads still
        // running. Submits "" when none are ready.
        StringBuffer str = new StringBuffer();
        if (compressPaths != null ){
            if (!ArrayUtil.isEmpty(compressPaths)){
                for (int i=0;i<compressPaths.size();i++){
                    if (StringUtil.isEmpty(compressPaths.get(i))){
                        continue;
                    }
                    if (str.length() != 0){
                        str.append(",");
                    }
                    str.append(compressPaths.get(i));
                }
            }
        }

        presenter.submitExhibitFlow(str.toString(),display);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd so StatService can pair the two
        // calls.
        StatService.onPageStart(this,"开始陈列");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"开始陈列");
    }
}
