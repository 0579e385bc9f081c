/*
 * getItemOffsets gives each cell its share of space: a divider above every line after the first,
 * above the first line only with the top edge, and below the last line only with the bottom edge.
 * Side space is split across the spans by span index. onDraw reads those offsets back for each
 * visible child and paints them, the gaps between lines in one paint and the side gaps in the
 * other. Builder gathers the settings, and any thickness or colour left unset stays 0.
 */
package com.rennonix.sdk.widget.recyclerview.itemDecoration.decorations;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the cells of a list or grid: "dividers" between rows (columns when the list
 * scrolls horizontally) and "side dividers" between the cells of a row, optionally also at the
 * outer edges; each painted in its colour. Cells of a row keep equal widths.
 */
public class GridLayoutDivider extends RecyclerView.ItemDecoration {
    private final boolean vertical;
    private final boolean topEdge;
    private final boolean bottomEdge;
    private final boolean sideEdges;
    private final int thickness;
    private final int sideThickness;
    private final Paint paint = new Paint();
    private final Paint sidePaint = new Paint();

    private GridLayoutDivider(Builder builder) {
        vertical = builder.orientation == RecyclerView.VERTICAL;
        topEdge = builder.topEdge;
        bottomEdge = builder.bottomEdge;
        sideEdges = builder.sideEdges;
        thickness = builder.thickness;
        sideThickness = builder.sideThickness;
        paint.setColor(builder.color);
        sidePaint.setColor(builder.sideColor);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Items being removed have no adapter position and get no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // For a manager other than GridLayoutManager: one span, and each item is its own line.
        int spans = 1;
        int span = 0;
        int line = position;
        // For a grid, lastLine becomes the span group of the last item, so every cell of the last
        // row gets the bottom edge.
        int lastLine = state.getItemCount() - 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.SpanSizeLookup lookup = manager.getSpanSizeLookup();
            spans = manager.getSpanCount();
            span = lookup.getSpanIndex(position, spans);
            line = lookup.getSpanGroupIndex(position, spans);
            lastLine = lookup.getSpanGroupIndex(state.getItemCount() - 1, spans);
        }
        // Only the space above each line is added between lines, so two lines are separated by
        // exactly one thickness.
        int before = line == 0 ? (topEdge ? thickness : 0) : thickness;
        int after = line == lastLine && bottomEdge ? thickness : 0;
        // Example with 3 spans and side thickness 30, no edges: start/end are 0/20, 10/10, 20/0,
        // so each inner gap is 30 and each cell gives up 20. With edges they are 30/10, 20/20,
        // 10/30, so each cell gives up 40.
        int start = sideEdges ? sideThickness - span * sideThickness / spans : span * sideThickness / spans;
        int end = sideEdges ? (span + 1) * sideThickness / spans : sideThickness - (span + 1) * sideThickness / spans;
        // When the list scrolls horizontally the lines are columns, so line space goes left and
        // right and side space top and bottom.
        if (vertical) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Uses the offsets as the layout manager computed them for this child, so the painted
            // bands match the reserved space.
            parent.getLayoutManager().calculateItemDecorationsForChild(child, offsets);
            int l = child.getLeft(), t = child.getTop(), r = child.getRight(), b = child.getBottom();
            // In a vertically scrolling list the gaps between lines are above and below the cells;
            // a horizontal list swaps the two paints.
            Paint rows = vertical ? paint : sidePaint;
            Paint cells = vertical ? sidePaint : paint;
            // The bands above and below reach across the side offsets, so they also fill the
            // corners; the side bands cover only the child's height.
            c.drawRect(l - offsets.left, t - offsets.top, r + offsets.right, t, rows);
            c.drawRect(l - offsets.left, b, r + offsets.right, b + offsets.bottom, rows);
            c.drawRect(l - offsets.left, t, l, b, cells);
            c.drawRect(r, t, r + offsets.right, b, cells);
        }
    }

    public static class Builder {
        private int orientation = RecyclerView.VERTICAL;
        private boolean topEdge;
        private boolean bottomEdge;
        private boolean sideEdges;
        private int color;
        private int sideColor;
        private int thickness;
        private int sideThickness;

        /** RecyclerView.VERTICAL (1, the default) or HORIZONTAL (0): the direction the list scrolls. */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder drawTopEdgeDivider(boolean draw) {
            this.topEdge = draw;
            return this;
        }

        public Builder drawBottomEdgeDivider(boolean draw) {
            this.bottomEdge = draw;
            return this;
        }

        /** Also space the outer sides of the first and last cell of each row. */
        public Builder drawLREdgesDivider(boolean draw) {
            this.sideEdges = draw;
            return this;
        }

        public Builder setDividerColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSideDividerColor(int color) {
            this.sideColor = color;
            return this;
        }

        /** In px. */
        public Builder setDividerThickness(int thickness) {
            this.thickness = thickness;
            return this;
        }

        /** In px. */
        public Builder setSideDividerThickness(int thickness) {
            this.sideThickness = thickness;
            return this;
        }

        public GridLayoutDivider build() {
            return new GridLayoutDivider(this);
        }
    }
}
