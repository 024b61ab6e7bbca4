// Stand-in for PatternLocker's PatternLockerView (com.github.ihsg:PatternLocker, not served by a registry reached here).
// A 3x3 grid of cells 0..8 (row by row): a touch collects the cells it passes through, reports onStart, onChange and
// onComplete, shows the hit cells (red when updateStatus(true)), clears itself a short time after the drawing and
// then fires onClear.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {
    private static final long FREEZE_DURATION = 1000;
    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private boolean isError;
    private final Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            hitList.clear();
            isError = false;
            invalidate();
            if (listener != null) {
                listener.onClear(PatternLockerView.this);
            }
        }
    };

    public PatternLockerView(Context context, AttributeSet attrs) {
        // Colors, sizes and the clear delay are fixed in this stub; the XML attributes that
        // PatternLocker reads for them are only passed on to View.
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    private float cellX(int cell) {
        return (cell % 3 + 0.5f) * getWidth() / 3f;
    }

    private float cellY(int cell) {
        return (cell / 3 + 0.5f) * getHeight() / 3f;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 9f;
    }

    /** The cell whose circle holds the point, or -1. */
    private int cellAt(float x, float y) {
        for (int cell = 0; cell < 9; cell++) {
            float dx = x - cellX(cell), dy = y - cellY(cell);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return cell;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                removeCallbacks(clearRunnable);
                hitList.clear();
                isError = false;
                if (listener != null) {
                    listener.onStart(this);
                }
                hit(event);
                break;
            case MotionEvent.ACTION_MOVE:
                hit(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!hitList.isEmpty() && listener != null) {
                    listener.onComplete(this, new ArrayList<>(hitList));
                }
                postDelayed(clearRunnable, FREEZE_DURATION);
                break;
        }
        invalidate();
        return true;
    }

    private void hit(MotionEvent event) {
        int cell = cellAt(event.getX(), event.getY());
        if (cell >= 0 && !hitList.contains(cell)) {
            hitList.add(cell);
            if (listener != null) {
                listener.onChange(this, new ArrayList<>(hitList));
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int hitColor = isError ? Color.RED : Color.rgb(33, 150, 243);
        paint.setColor(hitColor);
        for (int i = 1; i < hitList.size(); i++) {
            canvas.drawLine(cellX(hitList.get(i - 1)), cellY(hitList.get(i - 1)), cellX(hitList.get(i)), cellY(hitList.get(i)), paint);
        }
        for (int cell = 0; cell < 9; cell++) {
            paint.setColor(hitList.contains(cell) ? hitColor : Color.LTGRAY);
            canvas.drawCircle(cellX(cell), cellY(cell), radius(), paint);
        }
    }
}
