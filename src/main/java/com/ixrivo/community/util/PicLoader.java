/*
 * Wraps Glide behind a stateless singleton. with(Context) and with() each return a new Loader
 * bound to one context, and every load method builds a Glide request from it into the ImageView. A
 * page's context ties requests to that page's lifecycle, while with() uses the application, so
 * those requests outlive pages.
 */
package com.ixrivo.community.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixrivo.community.app.CommunityApp;

/**
 * 图片加载（Glide）。with(Context) 跟随页面生命周期，with() 用应用上下文。
 */
public class PicLoader {
    private static final PicLoader INSTANCE = new PicLoader();

    public static PicLoader get() {
        return INSTANCE;
    }

    public Loader with(Context context) {
        return new Loader(context);
    }

    public Loader with() {
        return new Loader(CommunityApp.getApp());
    }

    public static class Loader {
        private final Context context;

        Loader(Context context) {
            this.context = context;
        }

        private RequestManager glide() {
            return Glide.with(context);
        }

        public void loadImage(ImageView imageView, String url) {
            glide().load(url).into(imageView);
        }

        public void loadImage(ImageView imageView, int resId) {
            glide().load(resId).into(imageView);
        }

        public void loadImage(ImageView imageView, Bitmap bitmap) {
            glide().load(bitmap).into(imageView);
        }

        public void loadBitmap(ImageView imageView, Bitmap bitmap) {
            glide().load(bitmap).into(imageView);
        }

        public void loadCircleImage(ImageView imageView, String url) {
            loadCircleImage(imageView, url, false);
        }

        /**
         * @param skipCache true 时不读缓存（同一地址的头像被替换后能立即看到新图）
         */
        public void loadCircleImage(ImageView imageView, String url, boolean skipCache) {
            // skipMemoryCache(true) bypasses only Glide's in-memory cache; the disk cache keeps
            // its default setting.
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).skipMemoryCache(skipCache);
            glide().load(url).apply(options).into(imageView);
        }

        public void loadRoundImage(ImageView imageView, String url, int radiusPx) {
            // CenterCrop runs first so the corners are rounded on the cropped image. The radius is
            // raised to at least 1 because RoundedCorners rejects 0, so radiusPx 0 gives 1 px
            // corners.
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(radiusPx, 1)));
            glide().load(url).apply(options).into(imageView);
        }

        /**
         * 视频第一帧缩略图
         */
        public void loadThumbnail(Context context, int sizePx, ImageView imageView, Uri videoUri) {
            // Uses the context passed in rather than the Loader's. override makes a sizePx square,
            // and frame(0) takes the frame at time 0 microseconds.
            Glide.with(context).asBitmap().load(videoUri)
                    .apply(new RequestOptions().override(sizePx, sizePx).centerCrop().frame(0))
                    .into(imageView);
        }

        public void loadSvg(String url, ImageView imageView) {
            glide().load(url).into(imageView);
        }
    }
}
