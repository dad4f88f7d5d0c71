/*
 * Stand-in for the content SDK (com.bytedance.sdk.dp): its image loader, on Glide: a(context), then the address,
 * the pixel format, the picture shown meanwhile, the size, e() for a round crop, and a(view) loads it.
 */
package com.bytedance.sdk.dp.proguard.as;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

public class s {

    private final Context context;
    private String url;
    private RequestOptions options = new RequestOptions();

    private s(Context context) {
        this.context = context;
    }

    public static s a(Context context) {
        return new s(context);
    }

    public s a(String url) {
        this.url = url;
        return this;
    }

    public s a(Bitmap.Config config) {
        options = options.format(config == Bitmap.Config.RGB_565 ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        return this;
    }

    public s a(int placeholder) {
        options = options.placeholder(placeholder).error(placeholder);
        return this;
    }

    public s a(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    public s e() {
        options = options.circleCrop();
        return this;
    }

    public void a(ImageView view) {
        Glide.with(context).load(url).apply(options).into(view);
    }
}
