package com.ixrivo.community.module.shell.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.ixrivo.baselib.util.HLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Image getter for Html.fromHtml: each {@code <img>} first gets an empty drawable; the picture is
 * fetched on an io thread, scaled to the TextView's width and put in, then the text is laid out
 * again so the picture shows.
 */
public class UrlImageGetter implements Html.ImageGetter {

    private final Context context;
    private final TextView textView;

    public UrlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable urlDrawable = new UrlDrawable();
        Observable.fromCallable(() -> download(source))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    // Pictures wider than the text are scaled down to its width, keeping the ratio.
                    if (maxWidth > 0 && width > maxWidth) {
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    drawable.setBounds(0, 0, width, height);
                    urlDrawable.drawable = drawable;
                    urlDrawable.setBounds(0, 0, width, height);
                    textView.setText(textView.getText());
                }, e -> HLog.e("UrlImageGetter: " + source + " -> " + e.getMessage()));
        return urlDrawable;
    }

    private static Bitmap download(String source) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IllegalStateException("not a picture");
            return bitmap;
        } finally {
            connection.disconnect();
        }
    }

    /** Stands in the text for a picture until it has arrived, then draws it. */
    static class UrlDrawable extends Drawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
