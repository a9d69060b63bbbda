/*
 * Shows a full-size notice overlay that, when maskVisible is set, dims everything except a
 * rectangle in the top-left corner that is emptyWidth wide and 55dp tall, and that hides itself
 * when a touch is released. The constructor inflates the layout, binds emptyItem and tvDetail
 * through ButterKnife, sets the detail text and builds the mask paint, then posts a TaskDispatcher
 * to run after layout. setEmptyWidth supplies the cut-out width that onDraw reads.
 */
package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.billing.CreditManager;
import app.billing.VipManager;
import app.task3.TaskDispatcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.Objects;

public class CreditsNoticeView extends FrameLayout {
    @BindView(R.id.empty_item)
    public View emptyItem;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    public Paint maskPaint;
    public boolean maskVisible;
    public float emptyWidth;

    public CreditsNoticeView(@NonNull Context context) {
        super(context);

        // Inflating with this view as the root makes the layout its child, so the ButterKnife.bind
        // call below can find empty_item and tv_detail; binding first would fail because those ids
        // would not yet be in the hierarchy.
        LayoutInflater.from(context).inflate(R.layout.credits_notice_view, this);
        ButterKnife.bind(this);
        Objects.requireNonNull(CreditManager.getInstance());
        VipManager.isVipNow();
        tvDetail.setText(R.string.free_time_content2);

        maskPaint = new Paint();
        maskPaint.setColor(Color.parseColor("#99000000"));
        maskPaint.setStyle(Paint.Style.FILL);
        maskPaint.setAntiAlias(true);

        // A FrameLayout is a ViewGroup, which skips onDraw by default, so without this the mask
        // would never be painted.
        setWillNotDraw(false);

        //延迟一下，等待布局完毕
        post(new TaskDispatcher(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first rectangle covers the top band to the right of emptyWidth down to 55dp, and the
        // second covers everything below 55dp; together they leave only the top-left cut-out
        // undimmed.
        if (maskVisible) {
            canvas.drawRect(emptyWidth, 0, getWidth(), AppUtils.dpToPx(55), maskPaint);
            canvas.drawRect(0, AppUtils.dpToPx(55), getWidth(), getHeight(), maskPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed so that the following events of the gesture keep arriving here;
        // on release the overlay hides itself and reports the event as unhandled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                setVisibility(View.GONE);
                return false;
        }
        return true;
    }

    public void setEmptyWidth(float emptyWidth) {
        // Adds a 5dp margin so the mask starts just past the given width, e.g. 100px at density 2
        // becomes 110px.
        this.emptyWidth = emptyWidth + AppUtils.dpToPx(5);
    }
}
