/*
 * Fetches a remote file with a shared OkHttp client and stores it in a cache directory, ending
 * with a decrypted copy under the bare file name. okHttpDownloadFile builds the stage files,
 * enqueues the request and returns at once. The result arrives through CallBackDownloadFile on an
 * OkHttp worker thread, so callers must switch threads before touching views. A failure, whether
 * an HTTP error status or an IOException while writing or decrypting, deletes all three stages
 * before onFailure is reported.
 */
package com.albetix.phone.glide;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import org.jetbrains.annotations.NotNull;

/**
 * Downloads into a cache directory in three steps. The body is written to a ".ysy" temp file of
 * this download's own, renamed to ".mi", then decrypted to the bare file name.
 */
public class DptDownload {

    public static final String DPT_CACHE_DIR = "dptCache";
    /**
     * One client for all downloads, with 10-second connect, read and write timeouts; sharing it
     * gives every call the same connection pool and dispatcher.
     */
    public final static OkHttpClient okHttpClient = new OkHttpClient.Builder().
            connectTimeout(10, TimeUnit.SECONDS).
            readTimeout(10, TimeUnit.SECONDS).
            writeTimeout(10, TimeUnit.SECONDS).
            build();

    /**
     * Convenience overload that passes path as both URL arguments.
     */
    public static void okHttpDownloadFile(String path, String cacheDir, String fileName, CallBackDownloadFile callBack) {
        okHttpDownloadFile(path, path, cacheDir, fileName, callBack);
    }

    public static void okHttpDownloadFile(final String downUrl, String url, final String cacheDir, final String fileName, final CallBackDownloadFile callBack) {
        // Each download writes a temp file of its own, so two loads of one URL never write the same file.
        File cacheTempFile = new File(cacheDir, fileName + "." + UUID.randomUUID() + ".ysy");
        // The ".mi" name depends only on the file name, so concurrent downloads of one URL write
        // separate temp files but rename onto the same ".mi" file.
        final File cacheFile = new File(cacheDir, fileName + ".mi");
        // A failed createNewFile is swallowed; Okio.sink later opens the file through a
        // FileOutputStream, which creates it, and an error there reaches onFailure.
        if (!cacheTempFile.exists()) {
            try {
                cacheTempFile.createNewFile();
            } catch (IOException e) {
            }
        }
        Request request = new Request.Builder().url(url).build();
        Dispatcher dispatcher = okHttpClient.dispatcher();
        // These limits are set on the shared dispatcher on every call, so they apply to every
        // request of this client; OkHttp's defaults are 64 in total and 5 per host.
        dispatcher.setMaxRequests(256);
        dispatcher.setMaxRequestsPerHost(50);
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                // Removing all three stages keeps a partial or stale file from looking cached to
                // callers that check whether the decrypted file exists.
                cacheTempFile.delete();
                cacheFile.delete();
                new File(cacheDir, fileName).delete();
                callBack.onFailure(e);
            }

            @Override
            public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                BufferedSink sink = null;
                try {
                    // An error reply (4xx/5xx) is no image: it takes the failure path below.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    sink = Okio.buffer(Okio.sink(cacheTempFile));
                    // writeAll streams the whole body into the temp file, and flush pushes
                    // buffered bytes out before the rename below.
                    sink.writeAll(response.body().source());
                    sink.flush();
                    cacheTempFile.renameTo(cacheFile);
                    File file = new File(cacheDir, fileName);
                    CXAESUtil.decryptFile(cacheFile, file.getAbsolutePath(), ImgLoader.AES_KEY);
                    // The path reported is that of the ".mi" file, while the decrypted copy lies
                    // under the bare file name.
                    callBack.onDownloadOk(cacheFile.getAbsolutePath());
                } catch (IOException e) {
                    // Reuses the failure path, so a bad status or a write or decrypt error cleans
                    // up the stages and notifies the caller once.
                    onFailure(call, e);
                } finally {
                    // Closing runs on both success and failure; errors while closing are ignored.
                    if (sink != null) {
                        try {
                            sink.close();
                        } catch (IOException e) {
                        }
                    }
                    // Closing the body releases the connection back to the client's pool.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Both methods are called on an OkHttp worker thread rather than the main thread.
     */
    public interface CallBackDownloadFile {
        void onDownloadOk(String absolutePath);

        void onFailure(IOException e);
    }
}
