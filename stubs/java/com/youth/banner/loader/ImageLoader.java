/*
 * Stand-in for the banner 1.4 library (not served by Maven): the app's way of putting one banner
 * image (a URL, file, resource id...) into the ImageView that Banner shows.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
