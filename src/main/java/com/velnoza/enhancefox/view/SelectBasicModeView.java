/*
 * Shows a chooser between two modes that covers its area. bt_basic gets a ModeClickListener with
 * mode 0 and bt_comic gets one with mode 1, and callback holds a ModeCallback whose switchMode
 * takes an int mode. Touches that reach this view itself are consumed until the finger lifts,
 * which hides the view. When showMask is set, a translucent black fill is drawn beneath the
 * children. A TaskDispatcher built around this view is posted during construction.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;

import app.task3.TaskDispatcher;
import app.ui2.ModeClickListener;

public class SelectBasicModeView extends FrameLayout {

    public static final int DEFAULT_MODE = 0;
    @BindView(R.id.bt_basic)
    public View btBasic;
    @BindView(R.id.bt_comic)
    public View btComic;
    @BindView(R.id.iv_icon_eh)
    public ImageView ivBasic;
    @BindView(R.id.iv_icon_comic)
    public ImageView ivComic;
    public ModeCallback callback;
    public boolean showMask;

    public SelectBasicModeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.select_basic_mode_view, this);
        ButterKnife.bind(this);
        setWillNotDraw(false);
        // post queues the TaskDispatcher on the UI thread instead of running it inside the
        // constructor.
        post(new TaskDispatcher(this));
        btBasic.setOnClickListener(new ModeClickListener(this,0));
        btComic.setOnClickListener(new ModeClickListener(this,1));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showMask) {
            canvas.drawColor(Color.parseColor("#99000000"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming here. A tap outside
        // the buttons therefore ends at ACTION_UP, which hides the view.
        if (action == MotionEvent.ACTION_UP) {
            setVisibility(GONE);
            return false;
        }
        return true;
    }

    public void setCallback(ModeCallback callback) {
        this.callback = callback;
    }

    /**
     * invalidate makes onDraw run again with the new flag. onDraw runs at all only because the
     * constructor cleared willNotDraw.
     */
    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
        invalidate();
    }


    public interface ModeCallback {
        void switchMode(int mode);
    }
}
