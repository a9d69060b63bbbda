/*
 * A RecyclerView DiffUtil callback that reports both the old and the new list size as zero, so a
 * diff computed with it sees two empty lists.
 */
package com.velnoza.enhancefox.util;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

public class AlbumDiffCallBack extends DiffUtil.Callback {

    @Override
    public int getOldListSize() {
        return 0;
    }

    @Override
    public int getNewListSize() {
        return 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        throw null;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        throw null;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        throw null;
    }
}
