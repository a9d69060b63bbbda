/*
 * A before/after image holder whose two ImageViews are loaded through Glide, either from resource
 * ids via RequestHelper or from string sources with center cropping. The only constructor passes
 * no context, so the context field must be set through setContext before any image setter runs. It
 * never consumes touches and draws only what FrameLayout draws.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;

import app.contrast.RequestHelper;

public class HomeContrastView extends FrameLayout {
    protected HomeContrastView() {
        // Hands a null context to FrameLayout, so nothing from a context is available through the
        // superclass here.
        super(null);
    }

    /**
     * The argument goes straight to setVisibility, so VISIBLE, INVISIBLE or GONE all work despite
     * the parameter name.
     */
    public void setIvBottomWhiteVisible(int gone) {
        ivBottomWhite.setVisibility(gone);
    }

    public void setLabelVisibility(int gone) {
        tvBefore.setVisibility(gone);
        tvAfter.setVisibility(gone);
    }

    public void setIvLeft(int res) {
        // Clearing first cancels any earlier load into the same view, so a slower previous request
        // cannot overwrite the new image.
        Glide.with(context).clear(ivLeft);
        RequestHelper.buildRequest(res, Glide.with(context)).into(ivLeft);
    }

    public void setIvRight(int res) {
        Glide.with(context).clear(ivRight);
        RequestHelper.buildRequest(res, Glide.with(context)).into(ivRight);
    }

    public void setIvLeft(String before) {
        Glide.with(context).clear(ivLeft);
        // String sources are loaded as drawables and center-cropped to fill the view.
        Glide.with(context).asDrawable().load(before).centerCrop().into(ivLeft);
    }

    public void setIvRight(String beforeUrl) {
        Glide.with(context).clear(ivRight);
        Glide.with(context).asDrawable().load(beforeUrl).centerCrop().into(ivRight);
    }

    @BindView(R.id.iv_left)
    public
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    public
    ImageView ivRight;
    @BindView(R.id.iv_bottom_white)
    public
    ImageView ivBottomWhite;

    @BindView(R.id.iv_sub_line)
    public
    ImageView subLine;
    @BindView(R.id.rl_sub_line)
    public
    RelativeLayout rlSubLine;
    @BindView(R.id.tv_before)
    public
    TextView tvBefore;
    @BindView(R.id.tv_after)
    public
    TextView tvAfter;
    @BindView(R.id.rl_change)
    public
    RelativeLayout rlChange;

    @BindView(R.id.btn_before)
    public
    View btnBefore;
    @BindView(R.id.btn_after)
    public
    View btnAfter;
    @BindView(R.id.btn_before_sel)
    public
    View btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public
    View btnAfterSel;

    /**
     * Only setContext assigns this; every image setter passes it to Glide.with.
     */
    public Context context;
    public ContrastCallback callback;

    public interface ContrastCallback {

    }

    public ContrastCallback getCallback() {
        return callback;
    }

    public void setCallback(ContrastCallback callback) {
        this.callback = callback;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Rect getRightRect() {
        // Always returns null, so callers must handle a null rect.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch, including ACTION_DOWN, to the parent, so this view
        // receives no later events of the gesture.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
