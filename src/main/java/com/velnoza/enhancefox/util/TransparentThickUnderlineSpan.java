/*
 * Paints the text transparent. On Android Q and later it also turns on an underline, 5 px thick
 * and transparent too, so the underline takes part in drawing but shows nothing; below Q only the
 * text colour changes.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Color;
import android.os.Build;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import androidx.annotation.NonNull;

class TransparentThickUnderlineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ds.underlineColor = Color.TRANSPARENT;
            ds.underlineThickness = 5f;
            ds.setAntiAlias(true);
            ds.setUnderlineText(true);
        }
    }
}
