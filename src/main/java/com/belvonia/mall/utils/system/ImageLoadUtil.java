/*
 * Image engine for the Matisse media picker that hands every load to Glide. Each of the four load
 * methods ignores the size hints, the placeholder and the passed Context, and loads the Uri
 * straight into the ImageView through Glide started from MyApplication.instance.
 * supportAnimatedGif reports false.
 */
package com.belvonia.mall.utils.system;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belvonia.mall.MyApplication;
import com.zhihu.matisse.engine.ImageEngine;

public class ImageLoadUtil implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with (MyApplication.instance).load(uri).into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        Glide.with (MyApplication.instance).load(uri).into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with (MyApplication.instance).load(uri).into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with (MyApplication.instance).load(uri).into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        return false;
    }
}
