package com.velnoza.enhancefox.view.dialog;

import androidx.recyclerview.widget.RecyclerView;

public class FailToRestoreDialog$TextViewPagerAdapter$ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Protected, so only same-package classes and subclasses can construct it.
     */
    protected FailToRestoreDialog$TextViewPagerAdapter$ViewHolder(
    ) {
        super(null);
    }

}
