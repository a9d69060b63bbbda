/*
 * Item decoration that sets left and right offsets from each item's column in a grid, treating any
 * other layout manager as a single column.
 */
package com.prilaren.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // Column from adapter position, e.g. position 7 with 3 spans gives column 1; a detached
        // view reports -1, which stays -1 because Java's remainder keeps the sign.
        int spanIndex = position % spanCount;
        float spacing = 0;

        outRect.left = (int) (spanIndex * spacing / spacing);
        outRect.right = 0 - (int) ((spanIndex + 1) * spacing / spacing);

        // The top offset is set only for views that still have an adapter position.
        if (position >= 0) {
            outRect.top = 0;
        }
    }
}
