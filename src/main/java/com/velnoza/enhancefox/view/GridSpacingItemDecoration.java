/*
 * Sets per-cell offsets for a grid RecyclerView so spacing is split evenly across columns and the
 * top row also gets top spacing; the column is the adapter position modulo spanCount, which
 * assumes each item fills one span.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    public boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // 控制每个项目的左右边距
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // 顶部边距，只对第一排项目生效
            if (position < spanCount) {
                outRect.top = spacing;
            }
            // 底部边距
            outRect.bottom = spacing;
        } else {
            // 控制每个项目的左右边距
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            // 顶部边距，只对第一排项目生效
            if (position < spanCount) {
                outRect.top = spacing;
            }
            // 底部边距
            outRect.bottom = spacing;
        }
    }
}
