/*
 * Notice overlay that inflates its own layout and can shade itself with translucent black. It
 * consumes every touch until a finger is lifted, which hides it. Clicks on the bound emptyItem
 * child go to a ChangeFaceNoticeClickListener made from this view.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import app.task3.TaskDispatcher;

public class ChangeFaceNoticeView extends FrameLayout {

    @BindView(R.id.empty_item)
    public View emptyItem;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;

    public OnDismissListener callback;
    public boolean dimmed;

    public ChangeFaceNoticeView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.album_face_notice_view, this);
        ButterKnife.bind(this);
        // FrameLayout skips onDraw unless this is cleared, and the dimming in onDraw needs it to
        // run.
        setWillNotDraw(false);
        post(new TaskDispatcher(this));
        emptyItem.setOnClickListener(new ChangeFaceNoticeClickListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dimmed) {
            // Children are drawn after onDraw, so this shade lies over the background but under
            // the child views.
            canvas.drawColor(Color.parseColor("#99000000"));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Claiming the down, by falling through to return true, is what lets the up event
            // reach this view.
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                setVisibility(GONE);
                return false;
        }
        return true;
    }

    public void setCallback(OnDismissListener callback) {
        this.callback = callback;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
