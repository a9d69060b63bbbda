/*
 * A TextSwitcher that builds its own single-line, centred white labels and animates text changes
 * vertically. New text slides in from below while the old text slides up and out, both over 300 ms
 * with an accelerating curve.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    public Context context;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setAnimTime(300);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxLines(1);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(10);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        textView.setLayoutParams(params);
        return textView;
    }

    public void setAnimTime(long animDuration) {
        // setFactory makes the switcher create its child views through makeView, so it has to run
        // before any text is set.
        this.setFactory(this);
        // The same value serves as the duration in ms and as the travel in pixels, so 300 brings
        // text in from 300 px below and moves the old text 300 px up.
        TranslateAnimation inanim = new TranslateAnimation(0, 0, animDuration, 0);
        inanim.setDuration(animDuration);
        inanim.setInterpolator(new AccelerateInterpolator());
        TranslateAnimation outanim = new TranslateAnimation(0, 0, 0, -animDuration);
        outanim.setDuration(animDuration);
        outanim.setInterpolator(new AccelerateInterpolator());
        this.setInAnimation(inanim);
        this.setOutAnimation(outanim);
    }

}
