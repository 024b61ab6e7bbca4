// Stand-in for PatternLocker's PatternIndicatorView (com.github.ihsg:PatternLocker, not served by a registry reached here):
// a small 3x3 grid that shows the cells of the last drawing, red when it was refused.
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternIndicatorView extends View {
    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isError;

    public PatternIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateState(List<Integer> hitList, boolean isError) {
        this.hitList.clear();
        if (hitList != null) {
            this.hitList.addAll(hitList);
        }
        this.isError = isError;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = Math.min(getWidth(), getHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            paint.setColor(!hitList.contains(i) ? Color.LTGRAY : isError ? Color.RED : Color.rgb(33, 150, 243));
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 4f, paint);
        }
    }
}
