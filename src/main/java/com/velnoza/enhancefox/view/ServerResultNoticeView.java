/*
 * An overlay with a pro section, a save view and two detail text views, bound through its binding
 * class, which hides itself when a finger is lifted from it.
 */
package com.velnoza.enhancefox.view;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velnoza.enhancefox.cn.R;

public class ServerResultNoticeView extends FrameLayout {
    @BindView(R.id.rl_pro)
    public RelativeLayout rlPro;
    @BindView(R.id.iv_save)
    public View    btnSave;
    @BindView(R.id.tv_detail)
    public TextView tvDetail;
    @BindView(R.id.tv_detail2)
    public TextView tvDetail2;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for DOWN and every action other than UP keeps the gesture coming to this
        // view. On UP the view turns GONE and reports the event as unhandled.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                this.setVisibility(GONE);
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public interface ResultCallback {

    }

        public void setCallback(ResultCallback callback) {
    }

    protected ServerResultNoticeView() {
        super(null);
    }
}
