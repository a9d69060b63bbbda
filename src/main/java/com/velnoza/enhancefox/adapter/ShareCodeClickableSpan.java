/*
 * A clickable text span for a privacy row; a tap hands the owning adapter's context to
 * RenderUtils.openPrivacyDetail.
 */
package com.velnoza.enhancefox.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.gfx.RenderUtils;

public class ShareCodeClickableSpan extends ClickableSpan {
    public final ShareCodeAdapter.PrivacyViewHolder holder;

    public ShareCodeClickableSpan(ShareCodeAdapter.PrivacyViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(@NonNull View widget) {
        RenderUtils.openPrivacyDetail(holder.adapter.context);
    }
}
