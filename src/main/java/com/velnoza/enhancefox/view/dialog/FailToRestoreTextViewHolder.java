/*
 * A RecyclerView view holder whose only constructor is protected and hands the superclass a null
 * item view.
 */
package com.velnoza.enhancefox.view.dialog;

import androidx.recyclerview.widget.RecyclerView;

public class FailToRestoreTextViewHolder extends RecyclerView.ViewHolder {

    protected FailToRestoreTextViewHolder(
    ) {
        super(null);
    }

}
