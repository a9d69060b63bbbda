/*
 * Loading-finished overlay that inflates its layout, creates one FinishCountdown with the
 * arguments 2000 and 10, and swallows every touch. startCountdown() makes it visible and starts
 * that single timer, so later calls reuse the same CountDownTimer object.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;

import app.callback3.ToolClickListener;
import app.dialog.FinishCountdown;

public class LoadingFinishDialogView extends FrameLayout {
    public static final int DEFAULT_FLAG = 0;
    public View contentView;
    public CountDownTimer countDownTimer;

    public LoadingFinishDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        contentView = LayoutInflater.from(context).inflate(R.layout.loading_finish_dialog, this);
        countDownTimer = new FinishCountdown(this, 2000, 10);
        contentView.setOnClickListener(ToolClickListener.LOADING_FINISH);
    }

    public void startCountdown() {
        setVisibility(View.VISIBLE);
        // Visibility is set before the timer starts, so the overlay is on screen for the whole
        // countdown.
        countDownTimer.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so views underneath get nothing while the overlay
        // is shown.
        return true;
    }
}
