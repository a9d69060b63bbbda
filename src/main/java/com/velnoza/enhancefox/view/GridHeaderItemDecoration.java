/*
 * RecyclerView decoration that spaces grid items evenly while treating adapter position 0 as a
 * full-width header. Item positions are shifted down by one so columns and the first row are
 * counted from the first real item; left and right offsets are split per column so every gap
 * totals spacing, and they are swapped in right-to-left layouts.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.CommonUtils;

public class GridHeaderItemDecoration extends RecyclerView.ItemDecoration {
    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridHeaderItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Subtracting one makes the header -1; a view with no adapter position
        // (RecyclerView.NO_POSITION, -1) becomes -2, and both take the header branch and get only
        // top spacing.
        int position = parent.getChildAdapterPosition(view) - 1; // item position
        if (position < 0) {
            outRect.top = spacing;
        } else {
            int column = position % spanCount; //  0 - spanCount - 1
            // With an edge and spacing 30 in 3 columns, the offsets are left 30/right 10, 20/20
            // and 10/30, so the outer edges and each inner gap (10 + 20) all measure 30.
            if (includeEdge) {
                if (CommonUtils.isRtlLayout()) {
                    outRect.left = spacing * (column + 1) / spanCount;
                    outRect.right = spacing - spacing * column / spanCount;
                } else {
                    outRect.left = spacing - spacing * column / spanCount;
                    outRect.right = spacing * (column + 1) / spanCount;
                }
            } else {
                if (CommonUtils.isRtlLayout()) {
                    outRect.left = spacing - spacing * (column + 1) / spanCount;
                    outRect.right = spacing * column / spanCount;
                } else {
                    outRect.left = spacing * column / spanCount;
                    outRect.right = spacing - spacing * (column + 1) / spanCount;
                }
            }
            // Only the first spanCount items get top spacing; every item gets bottom spacing,
            // which also forms the gap between rows.
            if (position < spanCount) {
                //上边第一排
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        }
    }
}
