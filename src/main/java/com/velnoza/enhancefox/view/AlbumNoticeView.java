/*
 * Overlay notice that watches raw touches: a press inside the area of the bound emptyItem child
 * logs an analytics event and notifies the registered listener. A press anywhere else is claimed,
 * so its release hides the overlay. The ButterKnife-bound fields are filled by the matching
 * _ViewBinding class.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import app.billing.Analytics;
import com.velnoza.enhancefox.cn.R;

public class AlbumNoticeView extends FrameLayout {
    @BindView(R.id.iv_hand)
    public ImageView ivHand;
    @BindView(R.id.empty_item)
    public View emptyItem;

    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    public OnNoticeClickListener callback;

    protected AlbumNoticeView() {
        super(null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The horizontal test runs from 0 to the child's width, not from its X offset,
                // while the vertical test uses the child's Y offset and height.
                if (event.getX() >= 0 && event.getX() <= emptyItem.getWidth() && event.getY() >= emptyItem.getY() && event.getY() <= emptyItem.getY() + emptyItem.getHeight()) {
                    Analytics.logEvent("图片增强_出现DEMO图引导_点击DEMO图", "1.1");
                    if (callback != null) {
                        callback.onNoticeClick();
                    }
                    // Returning false gives up the gesture, so this view gets no up event for it
                    // and stays visible.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                setVisibility(GONE);
                return false;
        }
        return false;
    }

    public void setCallback(OnNoticeClickListener callback) {
        this.callback = callback;
    }

    public interface OnNoticeClickListener {
        void onNoticeClick();
    }
}
