/*
 * Overrides the underline span's drawing without calling super, so no underline is switched on;
 * the text is only painted transparent and keeps its space in layout.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

class TransparentTextSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.TRANSPARENT);
    }
}
