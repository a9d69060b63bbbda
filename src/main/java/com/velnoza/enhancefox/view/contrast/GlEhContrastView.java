/*
 * Shows a before/after comparison of an image drawn by a GPU image view, with pan and pinch-zoom
 * done by rewriting the renderer's eight vertex coordinates. The original comes in through
 * setOriginBm and the processed result through setResultBitmap or updateResultBitmap, and both
 * feed the same GPU view. A contrast mode of 0, 1 or 2 decides which labels and switch buttons are
 * visible and which progress value goes to the ContrastCallback: progress 1 goes with the before
 * label and 0 with the after label. Touch handling keeps per-gesture state in public fields, so
 * ACTION_DOWN must come first to set initialCoords before any move is handled.
 */
package com.velnoza.enhancefox.view.contrast;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.gpuimage.GPUImage;
import com.velnoza.enhancefox.gpuimage.GPUImageView;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import app.billing.Analytics;
import app.model2.ModeEvent;
import app.contrast.GlEhContrastClickListener;
import app.util3.CommonUtils;

public class GlEhContrastView extends FrameLayout {

    /**
     * Every image, filter and coordinate change in this class goes through this view's renderer.
     */
    @BindView(R.id.giv)
    public GPUImageView gpuImageView;

    @BindView(R.id.iv_flash)
    public LottieAnimationView ivFlash;

    // 主画布结构
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;

    // 分割线模块
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;

    // 文字模块
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.tv_compare)
    public TextView tvCompare;

    // 按钮模块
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


    public static final int DEFAULT_MODE = 0;

    public Context context;

    /**
     * Mode 0 hides the switch row and sends progress 1; mode 1 is the state left by
     * onSubLineAnimationEnd; in mode 2 the switch row is shown and holding a finger down shows the
     * before side.
     */
    public int contrastMode = 1;

    public String beforeText;
    public String afterText;
    /**
     * Decides which label tvCompare shows in setResultBitmap: the after text when true, the before
     * text otherwise.
     */
    public boolean afterSelected = false;
    public boolean showText = true;

    /**
     * True while a finger is held down in mode 2; during a drag it keeps the progress sent at 1.
     */
    public boolean touchingFullScreen;

    /**
     * Both bitmaps must be non-null before setIsTouchingFullScreenButton reacts to touches.
     */
    public Bitmap originBitmap;
    public Bitmap resultBitmap;// 结果Bitmap
    public ContrastCallback callback;

    /**
     * In this class progress is always sent as 0 or 1. onTouchStateChanged gets true on a down and
     * false on an up or cancel, and onPinchEnd follows an up that ends a two-finger gesture.
     */
    public interface ContrastCallback {
        void onProgressChanged(float pos);
        void onPinchEnd();
        void onTouchStateChanged(boolean isTouching);
    }


    /**
     * The layout is inflated before binding because binding looks the views up by id inside the
     * inflated children; initView and initListener then use the bound fields.
     */
    public GlEhContrastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gl_enhance_contrast_view, this);
        ButterKnife.bind(this);

        initView();
        initListener();
    }

    /**
     * Drops the renderer's bitmap reference and then deletes the GPU image, so nothing is left to
     * draw until a new image is set.
     */
    public void clearFilterBitmap() {
        gpuImageView.getGPUImage().renderer.bitmap = null;
        gpuImageView.getGPUImage().deleteImage();
    }

    /**
     * In the start state only the after selection marker is visible; the switch row, the split
     * line and both labels stay hidden until a result arrives. requireNonNull makes construction
     * fail if the GPU image has no renderer, rather than the first touch or render.
     */
    private void initView() {
        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        Objects.requireNonNull(gpuImageView.gpuImage.renderer);
        rlChange.setVisibility(View.INVISIBLE);
        rlSubLine.setVisibility(View.INVISIBLE);
        tvBefore.setVisibility(View.INVISIBLE);
        tvAfter.setVisibility(View.INVISIBLE);
        btnBeforeSel.setVisibility(View.INVISIBLE);
        btnAfterSel.setVisibility(View.VISIBLE);
    }

    /**
     * The before button gets index 0 and the after button index 1; onSubLineAnimationEnd and
     * setContrastMode trigger the after one through callOnClick.
     */
    private void initListener() {
        btnBefore.setOnClickListener(new GlEhContrastClickListener(this,0) );
        btnAfter.setOnClickListener(new GlEhContrastClickListener(this,1) );
    }

    /**
     * Mode 2 shows the switch row with the after label and sends progress 0, mode 0 hides both and
     * sends progress 1, and any other mode leaves visibility alone and sends 0. In every mode the
     * split line and both corner labels are hidden.
     */
    public final void applyContrastMode(int mode) {
        this.contrastMode = mode;

        float progress = 0.0f;
        if (mode == 2) {
            afterSelected = true;
            rlChange.setVisibility(View.VISIBLE);
            tvCompare.setVisibility(View.VISIBLE);
            tvCompare.setText(tvAfter.getText());
        } else if (mode == 0) {
            rlChange.setVisibility(View.GONE);
            tvCompare.setVisibility(View.GONE);
            progress = 1.0f;
        }

        if (callback != null)
            callback.onProgressChanged(progress);
        gpuImageView.requestRender();

        // Disappear the text
        rlSubLine.setVisibility(View.INVISIBLE);
        tvBefore.setVisibility(View.INVISIBLE);
        tvAfter.setVisibility(View.INVISIBLE);
    }

    /**
     * Marks the after side as selected, swaps the selection markers and sends progress 0, the
     * value paired with the after label.
     */
    public final void selectAfterMode() {
        afterSelected = true;
        tvCompare.setText(tvAfter.getText());

        btnBeforeSel.setVisibility(View.INVISIBLE);
        btnAfterSel.setVisibility(View.VISIBLE);

        if (callback != null) {
            callback.onProgressChanged(0f);
        }
        requestRender();
    }

    /**
     * Only deletes the current GPU image, and skips the call while gpuImageView is unbound.
     */
    public void renderGpuImage() {
        if (gpuImageView != null) {
            gpuImageView.getGPUImage().deleteImage();
        }
    }

    public void requestRender() {
        if (gpuImageView != null) {
            gpuImageView.requestRender();
        }
    }

    // 重置坐标变换，并渲染图像
    public void resetTransform() {
        // Reset transform coordinates
        float[] frame = gpuImageView.getGPUImage().renderer.frameCoords;
        // Copying the frame coordinates into the vertex coordinates undoes any pan or zoom, since
        // every gesture edits the vertex array relative to this frame.
        gpuImageView.getGPUImage().renderer.setVertexCoords(frame);

        gpuImageView.requestRender();
    }

    public int getContrastMode() {
        return contrastMode;
    }

    public GPUImageView getGpuImageView() {
        return gpuImageView;
    }

    // 获取应用滤镜后的结果图
    public Bitmap getResultBm() {
        // Runs the GPU image's current bitmap through the active filter and returns the result.
        GPUImage gpuImage = gpuImageView.getGPUImage();
        return gpuImage.getBitmapWithFilterApplied(gpuImage.currentBitmap);
    }

    /**
     * Gesture state, set on ACTION_DOWN and ACTION_POINTER_DOWN and read by the later MOVE and UP
     * events of the same gesture.
     */
    public float downX;
    public float downY;
    public long downTime;
    public float startSpan;       // 双指触碰时的手指距离
    public int pinchState;        // 1-双指状态
    public float startTouchX;     // 触屏时的x坐标
    public float startTouchY;     // 触屏时的y坐标
    /**
     * Both pivots are fractions of the image rectangle, pivotX measured from its left edge and
     * pivotY from its top, computed when the second finger goes down.
     */
    public float pivotX;          // 缩放的轴点x坐标
    public float pivotY;          // 缩放的轴点y坐标
    public float[] initialCoords; // 触屏开始时，gpu视图外接矩形的初始8个坐标


    // 校正gpu视图的外部矩形坐标:防止gpu视图被移出屏幕宽高范围
    public final void clampCoords(float[] coords) {
        // The array holds four x,y pairs: indices 0 and 6 are the left and right x, and 1 and 7
        // the bottom and top y. Each check shifts all four vertices together so no edge of the
        // image rectangle ends up inside the frame. Example: with a frame of x -1..1 and coords
        // 0.2..2.2, dis is 1.2 and the coords become -1..1.
        float[] frame = gpuImageView.getGPUImage().renderer.frameCoords;
            float dis = 0;
            dis = coords[0] - frame[0];
            if (dis > 0) {
                coords[0] = coords[0] - dis;
                coords[2] = coords[2] - dis;
                coords[4] = coords[4] - dis;
                coords[6] = coords[6] - dis;
            }
            dis = coords[1] - frame[1];
            if (dis > 0) {
                coords[1] = coords[1] - dis;
                coords[3] = coords[3] - dis;
                coords[5] = coords[5] - dis;
                coords[7] = coords[7] - dis;
            }
            dis = coords[6] - frame[6];
            if (dis < 0) {
                coords[0] = coords[0] - dis;
                coords[2] = coords[2] - dis;
                coords[4] = coords[4] - dis;
                coords[6] = coords[6] - dis;
            }
            dis = coords[7] - frame[7];
            if (dis < 0) {
                coords[1] = coords[1] - dis;
                coords[3] = coords[3] - dis;
                coords[5] = coords[5] - dis;
                coords[7] = coords[7] - dis;
            }

    }

    // 把Touch的触屏x坐标转换为Gpu里矩阵的x坐标
    public final float toNormalizedX(float winX) {
        // Maps a touch x in pixels to a 0 to 1 fraction across the current image rectangle. The
        // frame is taken as centred, spanning pixels (1-frame[6])*W/2 to (1+frame[6])*W/2, and the
        // touch is clamped to that span. Example: W=1000, frame x -0.8..0.8 and coords -1.6..1.6;
        // winX 500 gives f=(500-100)/800=0.5, a GL x of 0, and a result of (0+1.6)/3.2=0.5.
        float[] coords = gpuImageView.getGPUImage().renderer.vertexCoords;
        float[] frame = gpuImageView.getGPUImage().renderer.frameCoords;

        float f;
        float w;

        float frameWidth = frame[6] - frame[0];
        float centerXL = getWidth() / 2f;
        if (winX < (1 - frame[6]) * centerXL) {
            f = 0f;
        } else if (winX > (1 + frame[6]) * centerXL) {
            f = 1f;
        } else {
            w = (getWidth() / 2f) * (1 - frame[6]);
            f = (winX - w) / (getWidth() * frame[6]);
        }

        w = f * frameWidth - frameWidth / 2f;
        float l = (w - coords[0]) / (coords[6] - coords[0]);

        return l;
    }

    // Set new bitmap, and whether do the animation and select After ContrastMode
    public void setResultBitmap(Bitmap bm, boolean animateSubline, boolean animateCompare, boolean selectAfter) {
        // A null bitmap falls back to mode 0 with progress 1. Otherwise the GPU image is replaced;
        // either animation flag then leads to mode 1 through onSubLineAnimationEnd, or selectAfter
        // switches to mode 2.
        resultBitmap = bm;

        if (bm == null) {
            if (callback != null) callback.onProgressChanged(1);
            gpuImageView.requestRender();
            applyContrastMode(0);
            return;
        }

        gpuImageView.getGPUImage().deleteImage();
        gpuImageView.setImage(bm);

        if (animateSubline || animateCompare) {
            onSubLineAnimationEnd();
        } else if (selectAfter) {
            applyContrastMode(2);
        }

        // The labels carry sizes only when the widths differ. Example: an original of 1000x800 and
        // a result of 2000x1600 give a before text ending in 1000*800 and an after text ending in
        // 2000*1600, while equal widths give the plain labels. With no original, the previous
        // label strings are kept.
        if (showText) {
            if (originBitmap != null && originBitmap.getWidth() == bm.getWidth()) {
                beforeText = context.getString(R.string.before);
                afterText = context.getString(R.string.after);
            } else {
                if (originBitmap != null) {
                    beforeText = context.getString(R.string.before) + "\n" + originBitmap.getWidth() + "*" +  originBitmap.getHeight();
                    afterText = context.getString(R.string.after) + "\n" + bm.getWidth() + "*" + bm.getHeight();
                }
            }
            tvBefore.setText(beforeText);
            tvAfter.setText(afterText);
            tvCompare.setVisibility(View.VISIBLE);
            // Set again here because onSubLineAnimationEnd above copied tvAfter's text before that
            // text was updated.
            if (!afterSelected) {
                tvCompare.setText(tvBefore.getText());
            } else {
                tvCompare.setText(tvAfter.getText());
            }
        } else {
            tvBefore.setVisibility(View.INVISIBLE);
            tvAfter.setVisibility(View.INVISIBLE);
            tvCompare.setVisibility(View.INVISIBLE);
        }

        invalidate();
    }

    /**
     * Same flow as setResultBitmap, but showNewSize instead of showText decides whether sizes are
     * shown, the labels are always written, and this method never touches tvCompare after the mode
     * step.
     */
    public void updateResultBitmap(Bitmap bm, boolean animateSubline, boolean animateCompare, boolean selectAfter,boolean showNewSize) {
        resultBitmap = bm;

        if (bm == null) {
            if (callback != null) callback.onProgressChanged(1);
            gpuImageView.requestRender();
            applyContrastMode(0);
            return;
        }

        gpuImageView.getGPUImage().deleteImage();
        gpuImageView.setImage(bm);

        if (animateSubline || animateCompare) {
            onSubLineAnimationEnd();
        } else if (selectAfter) {
            applyContrastMode(2);
        }

        if (showNewSize) {
            if (originBitmap != null && originBitmap.getWidth() == bm.getWidth()) {
                beforeText = context.getString(R.string.before);
                afterText = context.getString(R.string.after);
            } else {
                if (originBitmap != null) {
                    beforeText = context.getString(R.string.before) + "\n" + originBitmap.getWidth() + "*" + originBitmap.getHeight();
                    afterText = context.getString(R.string.after) + "\n" + bm.getWidth() + "*" + bm.getHeight();
                }
            }
        } else {
            // Without showNewSize the plain labels are used even when the sizes differ.
            beforeText = context.getString(R.string.before);
            afterText = context.getString(R.string.after);
        }

        tvBefore.setText(beforeText);
        tvAfter.setText(afterText);

        invalidate();
    }

    // 分割线动画结束后的处理
    public void onSubLineAnimationEnd() {
        // Puts the view into mode 1 with the after side selected and the switch row shown.
        // callOnClick runs the listener given index 1 in initListener, and the ModeEvent posted on
        // the default EventBus reports that the animation has finished.
        contrastMode = 1;
        afterSelected = true;
        rlChange.setVisibility(View.VISIBLE);
        tvCompare.setVisibility(View.VISIBLE);
        tvCompare.setText(tvAfter.getText());
        btnAfter.callOnClick();
        gpuImageView.requestRender();

        // Disappear the text
        rlSubLine.setVisibility(View.INVISIBLE);
        tvBefore.setVisibility(View.INVISIBLE);
        tvAfter.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new ModeEvent("SubLine Animation finished, activate dispatchTouchEvent"));
    }

    // Whether the 全屏视图 is being touched by the user
    public void setIsTouchingFullScreenButton(boolean isTouching) {
        // Ignored until both the original and the result are set. A press sends progress 1 and
        // shows the before label; a release sends 0 and shows the after label.
        Log.e("EhContrastView", "setIsTouchingFullScreenButton: " + isTouching );
        if (originBitmap == null || resultBitmap == null) {
            return;
        }
        touchingFullScreen = isTouching;
        float progress = 0.0f;
        if (isTouching) progress = 1.0f;
        if (callback != null)
            callback.onProgressChanged(progress);
        gpuImageView.requestRender();

        if (isTouching) {
            tvCompare.setText(tvBefore.getText());
        } else {
            tvCompare.setText(tvAfter.getText());
        }
    }

    /**
     * Returns true for each event so the view receives the whole gesture. One finger pans and two
     * fingers pinch-zoom, each rebuilt from a copy of the vertex coordinates taken at the start,
     * so movement is measured from where the gesture began rather than added step by step.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                if (callback != null)
                    callback.onTouchStateChanged(true);
                // pinchState resets with each gesture; once a pinch starts it stays 1 until the
                // next down, so the finger left on the screen no longer pans.
                pinchState = 0;

                // In mode 2 any press shows the before side until the finger lifts.
                if (contrastMode == 2) {
                    setIsTouchingFullScreenButton(true);
                }

                downX = event.getX();
                downY = event.getY();

                startTouchX = event.getX();
                startTouchY = event.getY();
                // Cloned so that later moves can rebuild the rectangle from this snapshot while
                // the renderer's own array is overwritten.
                initialCoords = gpuImageView.getGPUImage().renderer.vertexCoords.clone();
                downTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Only the second finger starts a pinch; a third finger keeps the current span and
                // pivot.
                if (event.getPointerCount() == 2) {
                    pinchState = 1; // 手指进入:双指状态
                    startSpan = CommonUtils.getTouchSpan(event);

                    initialCoords = gpuImageView.getGPUImage().renderer.vertexCoords.clone();

                    // 缩放的中心点x坐标
                    float tmpX = (event.getX(1) + startTouchX) / 2;
                    // 缩放的中心点y坐标
                    float tmpY = (event.getY(1) + startTouchY) / 2;
                    // The midpoint uses the first finger's down position, not its current one.
                    pivotX = toNormalizedX(tmpX);

                    // 把中心点y坐标转换为Gpu里矩阵的y坐标
                    float[] coords = gpuImageView.getGPUImage().renderer.vertexCoords;
                    float[] frame = gpuImageView.getGPUImage().renderer.frameCoords;
                    float frameHeight = frame[7] - frame[1];
                    float centerYT = getHeight() / 2f;
                    float fy;
                    // Same mapping as toNormalizedX, but measured from the top: fy is 0 at the
                    // frame's top edge and 1 at its bottom.
                    if (tmpY < (1 - frame[7]) * centerYT) {
                        fy = 0f;
                    } else if (tmpY > (1 + frame[7]) * centerYT) {
                        fy = 1f;
                    } else {
                        float h = (getHeight() / 2f) * (1 - frame[7]);
                        fy = (tmpY - h) / (getHeight() * frame[7]);
                    }
                    // (1-fy) turns it into a fraction from the bottom, which becomes a GL y and
                    // then a fraction of coords[1]..coords[7]; subtracting that from 1 gives
                    // pivotY as a fraction from the top.
                    pivotY = 1 - ((1 - fy) * frameHeight - frameHeight / 2f - coords[1]) / (coords[7] - coords[1]);
                }
                // 继续按移动事件处理
            }
            // There is no break above, so a second finger falls through to this case; since the
            // span still equals startSpan, the first pass gives scale 1 and redraws from
            // initialCoords.
            case MotionEvent.ACTION_MOVE: {
                if (event.getPointerCount() == 1) {
                    if (pinchState == 0) {
                        // Move gpu image
                        float[] tmpCoords = gpuImageView.getGPUImage().renderer.vertexCoords;

                        // Pixel deltas become GL units, in which the view spans 2; y is subtracted
                        // because screen y grows downward. Example: width 1080 and a 270 px drag
                        // give dx 0.5.
                        float dx = (event.getX() - startTouchX) * 2 / getWidth();
                        float dy = (event.getY() - startTouchY) * 2 / getHeight();
                        for (int i = 0; i < 8; i = i + 2) {
                            tmpCoords[i] = initialCoords[i] + dx;
                            tmpCoords[i + 1] = initialCoords[i + 1] - dy;
                        }

                        clampCoords(tmpCoords);
                        gpuImageView.getGPUImage().renderer.setVertexCoords(tmpCoords);

                        if (callback != null) {
                            // Mode 0 sends 1, mode 2 sends 1 only while pressed, and mode 1 sends
                            // nothing.
                            float progress = 1f;
                            if (contrastMode != 0) {
                                progress = contrastMode == 2 && touchingFullScreen ? 1f : 0f;
                            }
                            if (contrastMode != 1) {
                                callback.onProgressChanged(progress);
                            }
                        }

                        gpuImageView.requestRender();
                    }
                } else {
                    // Compute zoom scale
                    float curSpan = CommonUtils.getTouchSpan(event);
                    // The scale is the current span over the start span, clamped to the range 0.3
                    // to 5.
                    float scale = Math.min(curSpan / startSpan, 5.0f);
                    scale = Math.max(scale, 0.3f); // Limit the zoom factor to [0.3, 5]

                    float[] tmp = initialCoords.clone();
                    float frameW = initialCoords[6] - initialCoords[0];
                    // dis is the width gained. pivotX of it goes to the left edge and the rest to
                    // the right, so the pivot point keeps its place. Example: width 2, scale 1.5
                    // and pivotX 0.25 give dis 1, with the left edge moving out by 0.25 and the
                    // right by 0.75.
                    float dis = (scale - 1) * frameW;

                    tmp[0] = tmp[0] - pivotX * dis;
                    tmp[4] = tmp[4] - pivotX * dis;
                    tmp[2] = tmp[2] + (1 - pivotX) * dis;
                    tmp[6] = tmp[6] + (1 - pivotX) * dis;

                    float frameH = initialCoords[7] - initialCoords[1];
                    float disH = (scale - 1) * frameH;

                    // Height grows the same way with pivotY counted from the top, so the bottom
                    // edge takes (1-pivotY) of the change.
                    tmp[1] = tmp[1] - (1 - pivotY) * disH;
                    tmp[3] = tmp[3] - (1 - pivotY) * disH;
                    tmp[5] = tmp[5] + pivotY * disH;
                    tmp[7] = tmp[7] + pivotY * disH;

                    // Zoomed out below the full frame width: fall back to the frame coordinates
                    float[] frameCoords = gpuImageView.getGPUImage().renderer.frameCoords;
                    // Snapping to frameCoords stops the image from becoming narrower than the
                    // frame; tmp then refers to the renderer's own frame array.
                    if (tmp[6] - tmp[0] - (frameCoords[6] - frameCoords[0]) < 1e-06) {
                        tmp = frameCoords;
                    }

                    clampCoords(tmp);
                    gpuImageView.getGPUImage().renderer.setVertexCoords(tmp);

                    // In mode 2 a pinch shows the after side even if the press had switched to
                    // before.
                    if (contrastMode == 2) {
                        tvCompare.setText(tvAfter.getText());
                        if (callback != null) {
                            callback.onProgressChanged(0f);
                        }
                    }
                    gpuImageView.requestRender();
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                // 短按且几乎未移动时视为点击
                if (System.currentTimeMillis() - downTime <= 200L
                        && CommonUtils.distance(downX, downY, event.getX(), event.getY()) <= 100.0f) {
                    performClick();
                }
                // onPinchEnd and the analytics event fire once for each gesture that had two
                // fingers.
                if (pinchState == 1) {
                    if (callback != null) {
                        callback.onPinchEnd();
                    }
                }
                if (pinchState == 1) {
                    Analytics.sendEvent("\u56fe\u7247\u589e\u5f3a_\u53cc\u6307\u7f29\u653e", "1.1");
                }
                if (contrastMode == 2) {
                    setIsTouchingFullScreenButton(false);
                }
                if (callback != null)
                    callback.onTouchStateChanged(false);
                break;
            }

            // Cancel returns at once and, unlike ACTION_UP, sends no click and no pinch end.
            case MotionEvent.ACTION_CANCEL:
                if (contrastMode == 2) {
                    setIsTouchingFullScreenButton(false);
                }
                if (callback != null)
                    callback.onTouchStateChanged(false);
                return true;

            case MotionEvent.ACTION_POINTER_UP: {
                if (event.getPointerCount() == 2) {
                    startSpan = CommonUtils.getTouchSpan(event);
                }
                break;
            }

        }
        return true;
    }

    public void setCallback(ContrastCallback callback) {
        this.callback = callback;
    }

    /**
     * Only modes 1 and 2 do anything. Mode 1 goes through onSubLineAnimationEnd, which already
     * clicks the after button once, and then clicks it again. Mode 2 shows the after side but
     * hides the switch row that applyContrastMode made visible.
     */
    public void setContrastMode(int mode) {
        if (mode == 1) {
            onSubLineAnimationEnd();
            rlChange.setVisibility(View.VISIBLE);
            btnAfter.callOnClick();
        } else if (mode == 2) {
            applyContrastMode(2);
            rlChange.setVisibility(View.INVISIBLE);
        }
    }

    public void setFilter(GPUImageFilter filter) {
        gpuImageView.setFilter(filter);
        gpuImageView.requestRender();
    }

    public void setOriginBm(Bitmap bm) {
        // With a null bitmap the flash view keeps its current size.
        originBitmap = bm;
        gpuImageView.getGPUImage().renderer.bitmap = null;
        gpuImageView.setImage(bm);
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();
            float viewRatio = (float) getWidth() / getHeight();
            float bmRatio = (float) width / height;
            int flashWidth = getWidth();
            int flashHeight = getHeight();
            // 让闪光动画与图片的显示区域同尺寸
            if (bmRatio > viewRatio) {
                flashHeight = (int) (flashWidth / bmRatio);
            } else {
                flashWidth = (int) (flashHeight * bmRatio);
            }
            // The cast requires ivFlash's layout params to be RelativeLayout params.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivFlash.getLayoutParams();
            layoutParams.width = flashWidth;
            layoutParams.height = flashHeight;
            ivFlash.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only setResultBitmap reads this flag; updateResultBitmap takes its own showNewSize argument.
     */
    public void setShowText(boolean showText) {
        this.showText = showText;
    }


}
