/*
 * Shows a GL-rendered before/after comparison and keeps three pieces of state in step:
 * contrastMode (0, 1 or 2), compareActive, and the texture view's flags. setCompareBitmap is the
 * entry point for new results. With a null bitmap it resets the texture. Otherwise it switches
 * mode through onSubLineAnimationFinished (mode 1) or applyContrastMode (mode 2) and then sets the
 * before/after labels. In modes other than 1, setIsTouchingFullScreenButton toggles the texture
 * between original and result while a button is held. Texture work is posted to the render thread
 * rather than run on the UI thread.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnolix.perfectme.view.gltouch.GLFaceTouchView;
import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;
import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;
import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;

import app.render2.TextureRunnable;

import app.billing.Analytics;

import app.contrast.GlSFContrastClickListener;

import app.model2.ModeEvent;

import app.task3.TaskDispatcher;

public class GlSFContrastView extends FrameLayout implements BaseGLFaceTouchView.OnFaceModeChangedListener {
    @BindView(R.id.texture_view)
    public AutoBeautyTextureView textureView;
    @BindView(R.id.touch_view)
    public GLFaceTouchView touchView;
    @BindView(R.id.iv_flash)
    public LottieAnimationView ivFlash;


    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    @BindView(R.id.touch_sub_line)
    public RelativeLayout touchSubLine;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.tv_compare)
    public TextView tvCompare;

    @BindView(R.id.fl_before)
    public FrameLayout flBefore;
    @BindView(R.id.fl_after)
    public FrameLayout flAfter;

    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;

    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;

    /**
     * Mode 0 is the full result with the switch and compare label gone, 1 is set by
     * onSubLineAnimationFinished, and 2 shows the switch with input locking driven by
     * compareActive; the field starts at 1.
     */
    public int contrastMode = 1;
    /**
     * Only ever set to true in this class; in mode 2 it decides whether the texture input is
     * locked and whether tvCompare reads the before or after text.
     */
    public boolean compareActive = false;
    /**
     * Left edge of rlSubLine in this view's coordinates; resetSplitLine writes it and
     * getSubLineRatio reads it.
     */
    public float baseX;

    /**
     * The latest bitmap passed to setCompareBitmap, null after a reset;
     * setIsTouchingFullScreenButton does nothing unless both this and originBitmap are set.
     */
    public Bitmap bitmap;
    /**
     * Filled only by the first non-null setCompareBitmap call or by setOriginBm, so later results
     * do not replace it.
     */
    public Bitmap originBitmap;
    public String beforeText;
    public String afterText;
    public Context context;

    public float[] tempPos = new float[2];

    public ContrastCallback callback;

    public GlSFContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gl_selfie_contrast_view, this);
        ButterKnife.bind(this);

        // Starting state: split line, both labels and the switch are hidden, and the switch shows
        // the "after" button as selected.
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
        rlChange.setVisibility(INVISIBLE);
        btnBeforeSel.setVisibility(INVISIBLE);
        btnAfterSel.setVisibility(VISIBLE);

        // The second argument tells the listener which button fired, 0 for before and 1 for after.
        btnBefore.setOnClickListener(new GlSFContrastClickListener(this, 0));
        btnAfter.setOnClickListener(new GlSFContrastClickListener(this, 1));

        // Registers this view so onFaceModeChanged receives the touch view's face-mode changes.
        touchView.listener = this;
    }

    // Applies the given contrast mode and hides the split line and its labels.
    public final void applyContrastMode(int mode) {
        contrastMode = mode;
        float ratio = 0;
        // Mode 2 leaves ratio at 0 and shows the switch with the "after" label; in this branch
        // autoFit is turned off, while onSubLineAnimationFinished turns it on.
        if (contrastMode == 2) {
            compareActive = true;
            textureView.autoFit = false;
            rlChange.setVisibility(VISIBLE);
            tvCompare.setVisibility(VISIBLE);
            tvCompare.setText(tvAfter.getText());
        } else if (contrastMode == 0) {
            // Mode 0 hides the switch and label and passes 1.0 to setSubLine; any other mode,
            // including 1, passes 0.
            tvCompare.setVisibility(GONE);
            rlChange.setVisibility(GONE);
            ratio = 1.0f;
        }
        textureView.setSubLine(ratio);

        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);
    }

    public void refreshTexture() {
        if (textureView != null) {
            // Does nothing if the texture view is not bound yet; otherwise the task runs later on
            // the render thread, not during this call.
            textureView.postToRenderThread(new TaskDispatcher(this));
        }
    }

    public float getSubLineRatio() {
        // Turns the line's centre into a fraction of the scaled texture width, treating the scaled
        // texture as centred and shifted by translateX: width 1000, scale 2, translateX 200, baseX
        // 490 and line width 20 give (500 + 500 - 200) / 2000 = 0.4.
        return (((baseX + rlSubLine.getWidth() / 2f + (textureView.getWidth() * (textureView.currentScale - 1)) / 2f) - textureView.translateX)
                / (textureView.getWidth() * textureView.currentScale));
    }

    public void setCompareBitmap(Bitmap bm, boolean enableSubLine, boolean finishAnimation, boolean isManualChange) {
        bitmap = bm;
        //单纯销毁texture
        if (bm == null) {
            // Null path: marks the texture as empty, unlocks input and falls back to mode 0 before
            // asking the render thread to redraw; originBitmap is kept.
            textureView.textureId = -1;
            textureView.firstRun = true;
            textureView.autoFit = false;
            textureView.setInputLocked(false);
            applyContrastMode(0);
            refreshTexture();
            return;
        }

        textureView.firstRun = false;

        // enableSubLine and finishAnimation lead to the same mode-1 setup; isManualChange is only
        // checked when both are false, and with all three false the mode is left unchanged.
        if (enableSubLine) {
            onSubLineAnimationFinished();
        } else if (finishAnimation){
            onSubLineAnimationFinished();
        } else if (isManualChange) {
            applyContrastMode(2);
        }

        // Only the first bitmap after construction becomes the origin, so it stays the "before"
        // image across later results.
        if (originBitmap == null) {
            originBitmap = bm;
        }

        beforeText = context.getString(R.string.before);
        afterText = context.getString(R.string.after);

        tvBefore.setText(beforeText);
        tvAfter.setText(afterText);

        // In mode 2 input is locked while compare is inactive and the label follows the same flag;
        // after applyContrastMode(2) compareActive is already true, so input is unlocked and
        // "after" is shown.
        if (contrastMode == 2) {
            textureView.autoFit = false;
            textureView.setInputLocked(!compareActive);
            tvCompare.setVisibility(VISIBLE);
            if (!compareActive) {
                tvCompare.setText(tvBefore.getText());
            } else {
                tvCompare.setText(tvAfter.getText());
            }
        }

        invalidate();
    }

    /**
     * True while the touch view draws a face frame, i.e. a face is being picked.
     */
    public boolean changeFaceMode;

    @Override
    public void onFaceModeChanged(boolean isChangeFaceMode) {
        changeFaceMode = isChangeFaceMode;
    }

    public void onSubLineAnimationFinished() {
        // Sets mode 1 directly instead of through applyContrastMode, so the switch and compare
        // label stay visible and autoFit is turned on.
        contrastMode = 1;
        compareActive = true;
        textureView.autoFit = true;
        rlChange.setVisibility(VISIBLE);
        tvCompare.setVisibility(VISIBLE);
        tvCompare.setText(tvAfter.getText());
        textureView.setSubLine(0);
        rlSubLine.setVisibility(INVISIBLE);
        tvBefore.setVisibility(INVISIBLE);
        tvAfter.setVisibility(INVISIBLE);

        //接下来激活dispatchTouchEvent
        ModeEvent modeEvent = new ModeEvent("SubLine Animation finished, activate dispatchTouchEvent");
        // Posts on the default EventBus, so any subscriber registered for ModeEvent receives it on
        // the poster's thread.
        org.greenrobot.eventbus.EventBus.getDefault().post(modeEvent);
    }

    public int getContrastMode() {
        return contrastMode;
    }

    /**
     * Leaves the split-line compare: back to mode 0, the full result with the line and labels
     * hidden.
     */
    public void exitContrastMode() {
        applyContrastMode(0);
    }

    /**
     * Puts the split line back in the middle of the view and renders the split there.
     */
    public void resetSplitLine() {
        // Needs measured widths, since getWidth() is 0 before layout; a 1080-wide view with a
        // 40-wide line gives baseX 520, and the ratio is then recomputed from that position.
        baseX = (getWidth() - rlSubLine.getWidth()) / 2f;
        rlSubLine.setX(baseX);
        textureView.setSubLine(getSubLineRatio());
    }

    /**
     * Once the window has focus the view is measured, so a split line on screen is placed again.
     */
    public void onWindowFocused() {
        if (rlSubLine.getVisibility() == VISIBLE) {
            resetSplitLine();
        }
    }

    public void setCallback(ContrastCallback callback) {
        this.callback = callback;
    }

    public void setContrastMode(int contrastMode) {
        // Mode 1 runs the animation-finished setup and then fires btnAfter's click listener as if
        // it were tapped; values other than 1 and 2 are ignored.
        if (contrastMode == 1) {
            onSubLineAnimationFinished();
            rlChange.setVisibility(VISIBLE);
            btnAfter.callOnClick();
        } else if (contrastMode == 2) {
            applyContrastMode(2);
            // Hides the switch again after applyContrastMode(2) made it visible, so this path
            // shows mode 2 without the before/after buttons.
            rlChange.setVisibility(INVISIBLE);
        }
    }

    public void setIsTouchingFullScreenButton(boolean viewTouching) {
        if (originBitmap != null && bitmap != null) {
            // Hold-to-compare is ignored in mode 1 and works in modes 0 and 2, and only once both
            // bitmaps exist.
            if (contrastMode == 1) {
                return;
            }
            Analytics.logEvent("人像美颜_长按对比", "2.8");

            // Pressing makes the texture non-interactive and sets firstRun, and releasing clears
            // both; the label shows "before" while pressed and "after" on release.
            textureView.interactive = !viewTouching;
            textureView.postToRenderThread(new TextureRunnable(textureView, 1));
            textureView.firstRun = viewTouching;
            if (viewTouching) {
                tvCompare.setText(tvBefore.getText());
            } else {
                tvCompare.setText(tvAfter.getText());
            }
        }
    }

    public void setOriginBm(Bitmap ori) {
        // Replaces the before image directly; setCompareBitmap will not overwrite it while it is
        // non-null.
        originBitmap = ori;
    }

    /**
     * Declares no methods; setCallback stores an instance of it.
     */
    public interface ContrastCallback {

    }
}
