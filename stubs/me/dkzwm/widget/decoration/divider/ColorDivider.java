/*
 * Stand-in for me.dkzwm's SmoothRecyclerView decoration library (not served by Maven Central):
 * a divider line of one colour, 2 px wide.
 */
package me.dkzwm.widget.decoration.divider;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorDivider {
    private final Paint mPaint = new Paint();

    public ColorDivider(int color) {
        mPaint.setColor(color);
    }

    public int getDividerSize() {
        return 2;
    }

    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
