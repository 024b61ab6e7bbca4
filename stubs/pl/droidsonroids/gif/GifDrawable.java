/*
 * Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif), whose native decoder cannot load
 * on the JVM. Decodes with Glide's GIF decoder and plays the frames with their delays while visible;
 * loop count 0 loops for ever.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable, Runnable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
    private Bitmap frame;
    private int loopCount;
    private int loops;
    private boolean running;

    public GifDrawable(Resources res, int id) throws IOException {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (InputStream in = res.openRawResource(id)) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
        }
        if (decoder.read(data.toByteArray()) != GifDecoder.STATUS_OK || decoder.getFrameCount() == 0) {
            throw new IOException("not a GIF: " + res.getResourceName(id));
        }
        decoder.advance();
        frame = decoder.getNextFrame();
    }

    /** 0: loop for ever; n: stop after n loops. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    @Override
    public void run() {
        decoder.advance();
        frame = decoder.getNextFrame();
        invalidateSelf();
        if (decoder.getCurrentFrameIndex() == decoder.getFrameCount() - 1 && loopCount != 0 && ++loops >= loopCount) {
            running = false;
        }
        if (running) scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        scheduleSelf(this, SystemClock.uptimeMillis() + decoder.getNextDelay());
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Plays while shown, as its view makes it visible or hides it. */
    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) start(); else stop();
        return changed;
    }

    @Override
    public void draw(Canvas canvas) {
        if (frame != null) canvas.drawBitmap(frame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return decoder.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return decoder.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
