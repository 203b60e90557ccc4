/*
 * Draws grid lines between RecyclerView cells. getItemOffsets and onDraw both ask lineWidths for
 * each side's width, so the gap reserved around a cell is exactly the area that gets painted. Each
 * cell owns its right and bottom lines. With the border on, every cell also gets right and bottom
 * lines, and the first column and first row also get left and top lines.
 */
package com.peltelix.gmaster.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：格子之间画线，setShowBorder(true) 时再画外边框
 */
public class MainGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int thickness;
    private final Paint paint = new Paint();
    private boolean showBorder;

    public MainGridItemDecoration(Context context, int thickness, int colorResId) {
        this.thickness = thickness;
        paint.setColor(context.getResources().getColor(colorResId));
        paint.setStyle(Paint.Style.FILL);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        lineWidths(outRect, parent.getChildAdapterPosition(view), parent, state.getItemCount());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect w = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            lineWidths(w, parent.getChildAdapterPosition(child), parent, state.getItemCount());
            // This is the child's rectangle grown by its offsets. The four strips below fill that
            // frame, and the top and bottom strips span the full width so the corners are covered.
            int l = child.getLeft() - w.left, t = child.getTop() - w.top;
            int r = child.getRight() + w.right, b = child.getBottom() + w.bottom;
            c.drawRect(l, t, child.getLeft(), b, paint);
            c.drawRect(l, t, r, child.getTop(), paint);
            c.drawRect(child.getRight(), t, r, b, paint);
            c.drawRect(l, child.getBottom(), r, b, paint);
        }
    }

    /**
     * Line width on each side of the cell at position: right and bottom between cells; the outer
     * edges (left of the first column, top of the first row, right of the last column, bottom of
     * the last row) only with the border.
     */
    private void lineWidths(Rect out, int position, RecyclerView parent, int itemCount) {
        out.set(0, 0, 0, 0);
        // A cell with no adapter position, such as one being removed, gets no lines.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Other layout managers count as a single column. Column and row are computed as if every
        // item takes one span.
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int column = position % span;
        int row = position / span;
        // Example with span 3 and 7 items: lastRow is 2. Without the border, position 4 gets right
        // and bottom lines, 5 (last column) gets only bottom, and 6 (last row) gets only right.
        int lastRow = (itemCount - 1) / span;
        out.left = showBorder && column == 0 ? thickness : 0;
        out.top = showBorder && row == 0 ? thickness : 0;
        out.right = showBorder || column < span - 1 ? thickness : 0;
        out.bottom = showBorder || row < lastRow ? thickness : 0;
    }
}
