/*
 * Stand-in for me.dkzwm's SmoothRecyclerView decoration library (not served by Maven Central):
 * draws each grid cell's column line (right edge) and row line (bottom edge); drawn inside the
 * cells, it takes no room from them.
 */
package me.dkzwm.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.dkzwm.widget.decoration.divider.ColorDivider;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final boolean mInside;
    private final ColorDivider mColumnDivider;
    private final ColorDivider mRowDivider;

    private GridItemDecoration(Builder builder) {
        mInside = builder.mInside;
        mColumnDivider = builder.mColumnDivider;
        mRowDivider = builder.mRowDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, 0, mInside ? 0 : mColumnDivider.getDividerSize(), mInside ? 0 : mRowDivider.getDividerSize());
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int right = mInside ? child.getRight() : child.getRight() + mColumnDivider.getDividerSize();
            int bottom = mInside ? child.getBottom() : child.getBottom() + mRowDivider.getDividerSize();
            mColumnDivider.draw(c, right - mColumnDivider.getDividerSize(), child.getTop(), right, bottom);
            mRowDivider.draw(c, child.getLeft(), bottom - mRowDivider.getDividerSize(), right, bottom);
        }
    }

    public static class Builder {
        private boolean mInside;
        private ColorDivider mColumnDivider = new ColorDivider(0);
        private ColorDivider mRowDivider = new ColorDivider(0);

        public Builder(Context context) {
        }

        public Builder drawInsideEachOfItem(boolean inside) {
            mInside = inside;
            return this;
        }

        public Builder columnDivider(ColorDivider divider) {
            mColumnDivider = divider;
            return this;
        }

        public Builder rowDivider(ColorDivider divider) {
            mRowDivider = divider;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }
    }
}
