package com.velnoza.enhancefox.view.ruler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.callback2.MessageListener;

/**
 * Frames a RulerView filling the layout, so panels can place the ruler from XML and set its range,
 * its value and its listeners here.
 */
public class ScrollRulerLayout extends FrameLayout {

    public final RulerView rulerView;

    public ScrollRulerLayout(Context context) {
        this(context, null);
    }

    public ScrollRulerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rulerView = new RulerView(context);
        addView(rulerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRange(int min, int max, int step) {
        rulerView.setRange(min, max, step);
    }

    public void setCurrentItem(String text) {
        rulerView.setCurrentItem(text);
    }

    public void setScrollSelected(MessageListener listener) {
        rulerView.selectedListener = listener;
    }

    public void setTouchCallback(RulerView.TouchListener listener) {
        rulerView.touchListener = listener;
    }
}
