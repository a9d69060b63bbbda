/*
 * A touch-swallowing overlay that inflates the saved_dialog layout, optionally with a custom
 * finish text, and hides itself after a two-second countdown. The countdown posts
 * ShareAnimationTask during its first and last 500 ms and sets the overlay to GONE when it ends.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.dialog.ShareAnimationTask;

public class SavedDialogView extends FrameLayout {

    public View rootView;
    public TextView finishText;
    public String text;
    public CountDownTimer countDownTimer;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps taps from reaching views under the overlay.
        return true;
    }

    public SavedDialogView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Only the (Context, String) constructor sets text before this runs; the other two keep the
     * layout's own text. rootView must be assigned before newDismissTimer, whose constructor looks
     * up rl_finish through it. The timer is created but not started; countDownTimer.start() begins
     * it.
     */
    public final void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.saved_dialog, this);
        finishText = rootView.findViewById(R.id.tv_finish);
        if (!TextUtils.isEmpty(text)) {
            finishText.setText(text);
        }

        // 动态弹窗的逻辑
        countDownTimer = newDismissTimer(this);
    }

    /** Made in a static method, so that the timer's only hold on its view is this$0. */
    private static DismissTimer newDismissTimer(SavedDialogView owner) {
        return new DismissTimer(owner) {

            @Override
            public void onTick(long l) {
                // With a 2000 ms countdown, ticks with at least 1500 ms left cover the first 500
                // ms and ticks under 500 ms cover the last 500 ms; ticks in between do nothing.
                if (l >= 1500) {
                    HandlerUtil.runOnMainDelayed(new ShareAnimationTask(this, l, 0), 0);
                } else if (l < 500) {
                    HandlerUtil.runOnMainDelayed(new ShareAnimationTask(this, l, 1), 0);
                }
            }

            @Override
            public void onFinish() {
                this$0.setVisibility(GONE);
            }
        };
    }

    /**
     * The 2 s countdown that animates rl_finish in and out; this$0 is the overlay it belongs to.
     */
    public static abstract class DismissTimer extends CountDownTimer {
        public final SavedDialogView this$0;
        public RelativeLayout finishLayout;

        public DismissTimer(SavedDialogView owner) {
            // Counts down 2000 ms with a tick every 10 ms.
            super(2000, 10);
            this.this$0 = owner;
            this.finishLayout = owner.rootView.findViewById(R.id.rl_finish);
        }
    }

    public SavedDialogView(@NonNull Context context, String text) {
        super(context);
        this.text = text;
        initView(context);
    }

    public SavedDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
}
