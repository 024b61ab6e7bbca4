package com.albetix.phone.glide;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.albetix.phone.TestStandins;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.ImageServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the error image is told from the image by colour
public class ImgLoaderTest {
    /**
     * Compared with the centre pixel (50, 50) to tell whether the error image is shown.
     */
    static final int PLACEHOLDER_GREY = 0xff9e9e9e;
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Started at construction, so each test talks to a fresh server with zeroed request counts.
     */
    final ImageServer server = ImageServer.start();

    @After
    public void tearDown() {
        Glide.tearDown();
        server.stop();
    }

    static void idleUntil(BooleanSupplier done) {
        // Fails the test if the condition is not met within 20000 ms of looper idling.
        assertTrue("timed out", TestStandins.idleUntil(done, 20000));
    }

    final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);

    /** An ImageView on screen (the error image is posted to the view, which runs once attached). */
    ImageView view() {
        ImageView iv = new ImageView(activity);
        activity.addContentView(iv, new ViewGroup.LayoutParams(100, 100));
        return iv;
    }

    /** Waits until the view's drawable is no longer the given one; returns its width. */
    static int shownWidth(ImageView iv, Drawable before) {
        // The drawable is compared by identity; passing null accepts any drawable at all.
        idleUntil(() -> iv.getDrawable() != null && iv.getDrawable() != before);
        return iv.getDrawable().getIntrinsicWidth();
    }

    File cacheDir() {
        // The cache folder is taken from DptLoadImage, so the tests check the same place the
        // loader writes to.
        return DptLoadImage.getEptCachePath(ctx);
    }

    @Test
    public void displayShowsPlaceholderThenImageOrPlaceholderOnFailure() {
        int placeholderWidth = ctx.getDrawable(com.albetix.phone.R.mipmap.bg_media_placeholder).getIntrinsicWidth();
        ImageView iv = view();
        ImgLoader.display(server.image("game.png", 64, 64), iv, com.albetix.phone.R.mipmap.bg_media_placeholder);
        // The placeholder is shown at once. The loaded 64 px image is then expected 100 wide, the
        // size of the view.
        assertEquals(placeholderWidth, iv.getDrawable().getIntrinsicWidth());
        assertEquals(100, shownWidth(iv, iv.getDrawable()));

        ImageView missing = view();
        ImgLoader.display(server.url("/img/none.png"), missing, com.albetix.phone.R.mipmap.bg_media_placeholder);
        // A missing image ends with the placeholder again: a new drawable, but with the
        // placeholder's width.
        assertEquals(placeholderWidth, shownWidth(missing, missing.getDrawable()));
    }

    @Test
    public void mediaImageIsDownloadedDecryptedAndThenServedFromCache() {
        String url = server.mediaImage("cover.png", 64, 64);
        ImageView iv = view();
        ImgLoader.displayMediaImg(url, iv);
        assertEquals(100, shownWidth(iv, iv.getDrawable()));
        // A centre pixel that is not grey shows this is the image and not the error image.
        assertNotEquals(PLACEHOLDER_GREY, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(50, 50));
        assertEquals(1, server.requests("/media/cover.png"));

        ImageView again = view();
        ImgLoader.displayMediaImg(url, again);
        // A second view still gets the image while the server count stays at 1, so it came from
        // the cache.
        assertEquals(100, shownWidth(again, null));
        assertEquals(1, server.requests("/media/cover.png"));

        DptLoadImage.clearCache(ctx);
        // clearCache removes the whole cache folder, not just its files.
        assertFalse(cacheDir().exists());
    }

    @Test
    public void failedMediaDownloadShowsErrorImageAndCachesNothing() {
        ImageView iv = view();
        ImgLoader.displayMediaImg(server.url("/media/none.png"), iv);
        Drawable placeholder = iv.getDrawable();
        shownWidth(iv, placeholder);
        assertEquals(PLACEHOLDER_GREY, ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(50, 50));
        // File.list returns null for a folder that does not exist, so the folder must exist and be
        // empty.
        assertArrayEquals(new String[0], cacheDir().list());

        // The "none" marker tells a callback given null apart from a callback that has not run
        // yet.
        AtomicReference<Object> builder = new AtomicReference<>("none");
        DptLoadImage.load(Glide.with(ctx), server.url("/media/none.png"), ctx, builder::set);
        idleUntil(() -> !"none".equals(builder.get()));
        assertNull(builder.get());
    }

    RequestBuilder builder(java.util.function.Consumer<ImgLoader.OnLoadCallback> load) {
        // The callback stores the RequestBuilder it is given; this waits until one arrives.
        AtomicReference<RequestBuilder> builder = new AtomicReference<>();
        load.accept(builder::set);
        idleUntil(() -> builder.get() != null);
        return builder.get();
    }

    @Test
    public void requestBuilderLoadersHandBackTheImageDownloadedOrCached() {
        String url = server.mediaImage("thumb.png", 64, 64), url2 = server.mediaImage("thumb2.png", 64, 64);
        RequestBuilder downloaded = builder(cb -> DptLoadImage.load(Glide.with(ctx), url, ctx, cb));
        // The bitmap loader reuses the cached copy of the first URL, while the second URL has to
        // be downloaded. The single request counted below confirms the reuse.
        RequestBuilder cached = builder(cb -> DptLoadImage.asBitmapload(Glide.with(ctx), url, ctx, cb));
        RequestBuilder bitmapDownloaded = builder(cb -> DptLoadImage.asBitmapload(Glide.with(ctx), url2, ctx, cb));
        for (RequestBuilder b : new RequestBuilder[]{downloaded, cached, bitmapDownloaded}) {
            ImageView iv = view();
            b.into(iv);
            assertEquals(100, shownWidth(iv, null));
        }
        assertEquals(1, server.requests("/media/thumb.png"));
    }

    @Test
    public void displayBitmapCallsBackWithBitmapOrFailure() {
        AtomicReference<Object> result = new AtomicReference<>();
        ImgLoader.BitmapCallback callback = new ImgLoader.BitmapCallback() {
            public void callback(Bitmap bitmap) { result.set(bitmap); }
            public void displayFail(String msg) { result.set(msg); }
        };
        // A 30 by 20 image must come back as a bitmap 30 wide. A missing one must reach
        // displayFail, whose message is stored as a String.
        ImgLoader.displayBitmap(ctx, server.image("avatar.png", 30, 20), callback);
        idleUntil(() -> result.get() != null);
        assertEquals(30, ((Bitmap) result.get()).getWidth());
        result.set(null);
        ImgLoader.displayBitmap(ctx, server.url("/img/none.png"), callback);
        idleUntil(() -> result.get() != null);
        assertTrue(result.get() instanceof String);
    }
}
