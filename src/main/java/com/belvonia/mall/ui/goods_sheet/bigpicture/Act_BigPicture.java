/*
 * Shows one picture, whose URL comes from the intent extra "picUrl", in a zoomable PhotoView, with
 * the default picture if the load fails. Tapping the picture or pressing back closes the screen.
 * Page start and page end are reported to Baidu Mobile Stats in onResume and onPause.
 */
package com.belvonia.mall.ui.goods_sheet.bigpicture;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.belvonia.mall.R;
import com.belvonia.mall.base.BaseMvpActivity;

import uk.co.senab.photoview.PhotoView;

/**
 * 功能描述：大图展示商品图片
 */
public class Act_BigPicture extends BaseMvpActivity<BigPictureView, BigPicturePresenter> implements View.OnClickListener {

    @Override
    public BigPicturePresenter initPresenter() {
        return new BigPicturePresenter(this);
    }

    private PhotoView photoView;
    private String picUrl = "";

    @Override
    protected int initViewId() {
        return R.layout.act_bigpicture;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setTitle("商品大图");
        picUrl = getIntent().getStringExtra("picUrl");
        photoView = (PhotoView) findViewById(R.id.photoView_big);
        Glide.with(this)
                .load(picUrl)
                .error(R.mipmap.default_picture)
                .into(photoView);
        photoView.setOnClickListener(this);
    }

    /**
     * Back finishes the activity and returns false without calling super; every other key goes to
     * the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)  {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:     //点击返回键时触发
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
       // Any tap on the picture closes the screen.
       finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one in onPageEnd so that the two calls pair up.
        StatService.onPageStart(this, "查看商品大图");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "查看商品大图");
    }


}
