package com.albetix.phone.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albetix.phone.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Entry points for images: plain ones through Glide, media images (stored AES-encrypted) through the
 * Dpt cache of DptLoadImage.
 */
public class ImgLoader {
    /** Key of the media images' AES encryption and of their cache names (16 bytes: AES-128). */
    public static final String AES_KEY = "AlbetixMediaK016";

    /** Shows the placeholder until the image is loaded, and again if loading fails. */
    public static void display(String url, ImageView imageView, int placeholderRes) {
        Glide.with(imageView).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }

    /** An encrypted media image, through the Dpt cache. */
    public static void displayMediaImg(String url, ImageView imageView) {
        DptLoadImage.load(Glide.with(imageView), url, imageView, R.mipmap.bg_media_placeholder);
    }

    /** Loads the image as a Bitmap; the callback runs on the main thread. */
    public static void displayBitmap(Context context, String url, BitmapCallback callback) {
        ThreadUtils.runOnUiThread(() -> Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.callback(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.displayFail("load failed: " + url);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        }));
    }

    public interface BitmapCallback {
        void callback(Bitmap bitmap);

        void displayFail(String msg);
    }

    /** Receives the request builder of a Dpt-cached image, or null when its download failed. */
    public interface OnLoadCallback {
        void onRequestBuilderCallback(RequestBuilder builder);
    }
}
