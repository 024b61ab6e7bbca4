/*
 * Loads images whose cached copies sit in the dptCache folder of the external cache directory,
 * named by CXAESUtil.encryptFileName of the URL. Each loader first looks for that file. If it
 * exists and passes a size check, Glide loads it at once; otherwise DptDownload fetches it and, on
 * the UI thread, Glide loads a MyDptFile for the reported path. The ImageView loaders show a
 * default image while waiting and on failure, while the callback loaders hand back an unfinished
 * Glide request, or null after a failed download. clearCache empties and removes the folder.
 */
package com.albetix.phone.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

public class DptLoadImage {
    /**
     * Returns the given RequestManager unchanged; when a download is needed the image is applied
     * later from the callback.
     */
    public static RequestManager load(RequestManager with, String url, ImageView imageView, int defaultImg) {
        String cachePath = imageView.getContext().getExternalCacheDir().getAbsolutePath();
        File cacheDir = new File(cachePath + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);
            File file = new File(cacheDir, encryptFileName);
            // A file of 500 bytes or less counts as missing and is fetched again: a 400-byte
            // leftover triggers a new download, while the other loaders refetch only files of 0 or
            // 1 byte.
            if (!file.exists() || file.length() <= 500) {
                // Set directly on the caller's thread, so this overload expects to be called on
                // the UI thread.
                imageView.setImageResource(defaultImg);
                DptDownload.okHttpDownloadFile(url, cacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String absolutePath) {
                        // The download callback runs on an OkHttp thread, and Glide's into() for a
                        // view must run on the main thread, hence the hop.
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                with.load(new MyDptFile(new File(absolutePath), defaultImg)).timeout(100000).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.ALL).error(defaultImg).into(imageView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // showErrorImage posts to the view's own queue, so no extra thread switch
                        // is needed here.
                        showErrorImage(imageView, defaultImg);
                    }
                });
            } else {
                // skipMemoryCache(false) keeps Glide's memory cache in use, so repeated loads of
                // the same file can skip the disk read.
                with.load(file).timeout(100000).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).skipMemoryCache(false).error(defaultImg).into(imageView);
            }
        } catch (Exception e) {
            // Any exception in the block, such as from file name encryption, falls back to the
            // default image.
            showErrorImage(imageView, defaultImg);
        }
        return with;
    }

    /**
     * Same flow as the int overload, but the Drawable default is also used as placeholder and only
     * files of 0 or 1 byte are refetched.
     */
    public static RequestManager load(RequestManager with, String url, ImageView imageView, Drawable defaultImg) {
        String cachePath = imageView.getContext().getExternalCacheDir().getAbsolutePath();
        File cacheDir = new File(cachePath + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);
            File file = new File(cacheDir, encryptFileName);
            if (!file.exists() || file.length() <= 1) {
                // Unlike the int overload, the default is posted to the UI thread, so this
                // overload may be called off it.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(defaultImg);
                    }
                });
                DptDownload.okHttpDownloadFile(url, cacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String absolutePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                with.load(new MyDptFile(new File(absolutePath), defaultImg)).timeout(100000).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImg).error(defaultImg).into(imageView);
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        showErrorImage(imageView, defaultImg);
                    }
                });
            } else {
                with.load(file).timeout(100000).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.IMMEDIATE).skipMemoryCache(false).placeholder(defaultImg).error(defaultImg).into(imageView);
            }
        } catch (Exception e) {
            showErrorImage(imageView, defaultImg);
        }
        return with;
    }

    /**
     * Hands the caller a Glide request to finish with its own target instead of loading into a
     * view.
     */
    public static void load(RequestManager with, String url, Context context, ImgLoader.OnLoadCallback onLoadCallback) {
        String cachePath = context.getExternalCacheDir().getAbsolutePath();
        File cacheDir = new File(cachePath + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        // Exceptions in this block are swallowed, and the callback is then never invoked.
        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);
            File file = new File(cacheDir, encryptFileName);
            if (!file.exists() || file.length() <= 1) {
                DptDownload.okHttpDownloadFile(url, cacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String absolutePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onLoadCallback.onRequestBuilderCallback(with.load(new MyDptFile(new File(absolutePath), null)).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.ALL));
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // null tells the caller the download failed; it arrives on the UI
                                // thread like the success result.
                                onLoadCallback.onRequestBuilderCallback(null);
                            }
                        });
                    }
                });
            } else {
                // When the file is already cached, the callback runs synchronously on the caller's
                // thread before load returns.
                onLoadCallback.onRequestBuilderCallback(with.load(file).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.ALL));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Bitmap variant of the loader above. On download failure the callback receives null on the UI
     * thread; on an exception it is never invoked.
     */
    public static void asBitmapload(RequestManager with, String url, Context context, ImgLoader.OnLoadCallback onLoadCallback) {
        String cachePath = context.getExternalCacheDir().getAbsolutePath();
        File cacheDir = new File(cachePath + File.separator + DptDownload.DPT_CACHE_DIR);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        try {
            String encryptFileName = CXAESUtil.encryptFileName(ImgLoader.AES_KEY, url);
            File file = new File(cacheDir, encryptFileName);
            if (!file.exists() || file.length() <= 1) {
                DptDownload.okHttpDownloadFile(url, cacheDir.getAbsolutePath(), encryptFileName, new DptDownload.CallBackDownloadFile() {
                    @Override
                    public void onDownloadOk(String absolutePath) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // asBitmap() comes before load, so the callback receives a bitmap
                                // request builder.
                                onLoadCallback.onRequestBuilderCallback(with.asBitmap().priority(Priority.IMMEDIATE).load(new MyDptFile(new File(absolutePath), null)).diskCacheStrategy(DiskCacheStrategy.ALL));
                            }
                        });
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ThreadUtils.runOnUiThread(() -> onLoadCallback.onRequestBuilderCallback(null));
                    }
                });
            } else {
                // Cached branch: as in load, the callback runs synchronously on the caller's
                // thread.
                onLoadCallback.onRequestBuilderCallback(with.asBitmap().load(file).priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.ALL));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Posting to the view runs the load on the UI thread whatever thread calls it, and
     * Glide.with(imageView) ties the request to that view's lifecycle.
     */
    private static void showErrorImage(ImageView imageView, int defaultImg) {
        imageView.post(
                () -> Glide
                        .with(imageView)
                        .load(defaultImg)
                        .priority(Priority.IMMEDIATE)
                        .into(imageView)
        );
    }

    private static void showErrorImage(ImageView imageView, Drawable defaultImg) {
        imageView.post(
                () -> Glide
                        .with(imageView)
                        .load(defaultImg)
                        .priority(Priority.IMMEDIATE)
                        .into(imageView)
        );
    }

    /**
     * @return 获取默认缓存文件夹路径
     */
    public static File getEptCachePath(Context context) {
        // Builds the same path the loaders use, without creating the folder.
        String cachePath = context.getExternalCacheDir().getAbsolutePath();
        return new File(cachePath + File.separator + DptDownload.DPT_CACHE_DIR);
    }

    public static void clearCache(Context context){
        String cachePath = context.getExternalCacheDir().getAbsolutePath();
        File cacheDir = new File(cachePath + File.separator + DptDownload.DPT_CACHE_DIR);
        if (cacheDir.exists()) {
            // Files directly inside the folder go first because File.delete does not remove a
            // non-empty directory; subfolders are not walked.
            for (File f : cacheDir.listFiles()) f.delete();
            cacheDir.delete();
        }
        // getEptCachePath names the same folder as cacheDir above.
        File eptCachePath = getEptCachePath(context);
        if (eptCachePath.exists()) {
            eptCachePath.delete();
        }
    }
}
