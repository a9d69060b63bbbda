/*
 * Shows an image through a GPUImageView so the user can compare an original and a processed
 * bitmap, drag the image with one finger and pinch-zoom it with two. Drag and zoom rewrite the
 * renderer's vertexCoords, four x,y corner pairs (left-bottom, right-bottom, left-top, right-top,
 * judging by how the zoom code moves them), and clampToBounds runs on each new array before it is
 * set. contrastMode (0, 1 or 2) decides which compare views are shown and what value goes to
 * ContrastCallback.onProgressChanged. Wherever a label and a progress are set together, 1 goes
 * with the before label and 0 with the after label. setOriginBm and setResultBitmap load the two
 * bitmaps, and setIsTouchingFullScreenButton does nothing until both are set.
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
import app.contrast.GlAdjustContrastClickListener;
import app.billing.Analytics;
import app.model2.ModeEvent;
import app.util3.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Objects;

public class GlAdjustContrastView extends FrameLayout
{
    @BindView(R.id.btn_after)
    public View btnAfter;
    @BindView(R.id.btn_after_sel)
    public View btnAfterSel;
    @BindView(R.id.btn_before)
    public View btnBefore;
    @BindView(R.id.btn_before_sel)
    public View btnBeforeSel;
    public String afterLabel;
    public String beforeLabel;
    public ContrastCallback callback;
    /**
     * 0, 1 or 2. In mode 2 a press on the view shows the before image until release, mode 1 sends
     * no progress while dragging, and mode 0 sends progress 1.
     */
    public int contrastMode;
    /**
     * Chooses whether setResultBitmap copies the after or the before label into tvCompare; after
     * the constructor it is only ever set to true.
     */
    public boolean afterShown;
    public Context context;
    @BindView(R.id.fl_after)
    public FrameLayout flAfter;
    @BindView(R.id.fl_before)
    public FrameLayout flBefore;
    @BindView(R.id.giv)
    public GPUImageView gpuImageView;
    @BindView(R.id.iv_flash)
    public LottieAnimationView ivFlash;
    /**
     * Copy of vertexCoords taken at ACTION_DOWN and again when a second finger lands; drag and
     * zoom apply their offsets to this snapshot, not to the live array, so successive moves do not
     * accumulate.
     */
    public float[] savedCoords;
    public Bitmap originBitmap;
    public Bitmap processedBitmap;
    /**
     * Finger span when the pinch started; the zoom factor is the current span divided by this.
     */
    public float initialSpan;
    /**
     * 0 while one finger drags, 1 once a second finger has landed; it stays 1 until the next
     * ACTION_DOWN, so a finger left on screen after a pinch does not drag.
     */
    public int pointerMode;
    /**
     * Zoom pivot as fractions of the current quad, pivotX measured from its left edge and pivotY
     * from its top edge.
     */
    public float pivotX;
    public float pivotY;
    @BindView(R.id.rl_change)
    public RelativeLayout rlChange;
    @BindView(R.id.rl_main)
    public RelativeLayout rlMain;
    @BindView(R.id.rl_sub_line)
    public RelativeLayout rlSubLine;
    /**
     * Down position of the first finger, used both as the drag origin and as one end of the pinch
     * midpoint.
     */
    public float startX;
    public float startY;
    @BindView(R.id.iv_sub_line)
    public ImageView subLine;
    public float sublinePos;
    @BindView(R.id.tv_after)
    public TextView tvAfter;
    @BindView(R.id.tv_before)
    public TextView tvBefore;
    @BindView(R.id.tv_compare)
    public TextView tvCompare;
    /**
     * Last value accepted by setIsTouchingFullScreenButton; in mode 2 a drag sends 1 while it is
     * true and 0 otherwise.
     */
    public boolean touchingFullScreen;
    /**
     * Down time and position, used on ACTION_UP to tell a tap from a drag.
     */
    public long touchDownTime;
    public float touchDownX;
    public float touchDownY;
    /**
     * Every call site checks the callback for null first, so leaving it unset only silences these
     * events.
     */
    public interface ContrastCallback
    {
        void onGestureEnd();
        void onProgressChanged(float progress);
        void onTouchStateChanged(boolean touching);
    }
    /**
     * Inflates the layout into this view and binds the annotated fields, so every field use below
     * depends on the bind having run. requireNonNull throws at once if the GPU image has no
     * renderer, which the touch code reads on every move. The start state hides the sub line, both
     * labels and the compare bar and marks the after button as selected.
     */
    public GlAdjustContrastView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.contrastMode = 0;
        this.afterShown = false;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.gl_enhance_contrast_view, this);
        ButterKnife.bind(this);
        this.gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        Objects.requireNonNull(this.gpuImageView.gpuImage.renderer);
        this.rlSubLine.setVisibility(View.INVISIBLE);
        this.tvBefore.setVisibility(View.INVISIBLE);
        this.tvAfter.setVisibility(View.INVISIBLE);
        this.rlChange.setVisibility(View.INVISIBLE);
        this.btnBeforeSel.setVisibility(View.INVISIBLE);
        this.btnAfterSel.setVisibility(View.VISIBLE);
        this.btnBefore.setOnClickListener(new GlAdjustContrastClickListener(this, 0));
        this.btnAfter.setOnClickListener(new GlAdjustContrastClickListener(this, 1));
    }

    // Maps a view x coordinate onto the current vertex range of the displayed image.
    public final float toImageX(float viewX) {
        float[] vertices = this.gpuImageView.getGPUImage().renderer.vertexCoords;
        float[] defaultVertices = this.gpuImageView.getGPUImage().renderer.defaultVertexCoords;
        float defaultSpan = defaultVertices[6] - defaultVertices[0];
        float width = getWidth() / 2.0f;
        float defaultRight = defaultVertices[6];
        // Example with a 1000 px wide view, default right edge 0.8 and default span 1.6: the
        // fitted image covers 100..900 px, so viewX 300 gives fraction 0.25 and clip x -0.4; with
        // the quad zoomed to -1.6..1.6 the result is (-0.4 + 1.6) / 3.2 = 0.375.
        float fraction = 0.0f;
        // Points left of the fitted image keep fraction 0 and points right of it get 1; between
        // them, getWidth() * defaultRight is the fitted image's width in pixels.
        if (viewX >= (1.0f - defaultRight) * width) {
            if (viewX <= (1.0f + defaultRight) * width) {
                float width2 = getWidth() / 2.0f;
                fraction = (viewX - ((1.0f - defaultVertices[6]) * width2)) / (getWidth() * defaultRight);
            } else {
                fraction = 1.0f;
            }
        }
        return (((fraction * defaultSpan) - (defaultSpan / 2.0f)) - vertices[0]) / (vertices[6] - vertices[0]);
    }

    public void clearResultBitmap() {
        this.gpuImageView.getGPUImage().renderer.resultImage = null;
        this.gpuImageView.getGPUImage().deleteImage();
    }

    /**
     * Mode 2 shows the compare bar with the after label and sends 0, mode 0 hides it and sends 1,
     * and any other value sends 0 and leaves the compare views alone. The sub line and both labels
     * are hidden in every case.
     */
    public final void applyContrastMode(int mode) {
        this.contrastMode = mode;
        float progress = 0.0f;
        if (mode == 2) {
            this.afterShown = true;
            this.rlChange.setVisibility(View.VISIBLE);
            this.tvCompare.setVisibility(View.VISIBLE);
            this.tvCompare.setText(this.tvAfter.getText());
        } else if (mode == 0) {
            this.tvCompare.setVisibility(View.GONE);
            this.rlChange.setVisibility(View.GONE);
            progress = 1.0f;
        }
        ContrastCallback contrastCallback = this.callback;
        if (contrastCallback != null) {
            contrastCallback.onProgressChanged(progress);
        }
        this.gpuImageView.requestRender();
        this.rlSubLine.setVisibility(View.INVISIBLE);
        this.tvBefore.setVisibility(View.INVISIBLE);
        this.tvAfter.setVisibility(View.INVISIBLE);
    }

    // Shifts the vertices back so that the image does not leave its default area.
    public final void clampToBounds(float[] vertices) {
        float[] defaultVertices = this.gpuImageView.getGPUImage().renderer.defaultVertexCoords;
        float left = vertices[0];
        float defaultLeft = defaultVertices[0];
        // A shift moves all four x values (or all four y values) together, so the quad keeps its
        // size. Example: default -1..1, quad -1.5..1.5 dragged by +0.8 to -0.7..2.3; the left
        // check shifts it by 0.3 to -1..2.
        if (left - defaultLeft > 0.0f) {
            float leftShift = left - defaultLeft;
            vertices[0] = left - leftShift;
            vertices[2] = vertices[2] - leftShift;
            vertices[4] = vertices[4] - leftShift;
            vertices[6] = vertices[6] - leftShift;
        }
        float bottom = vertices[1];
        float defaultBottom = defaultVertices[1];
        if (bottom - defaultBottom > 0.0f) {
            float bottomShift = bottom - defaultBottom;
            vertices[1] = bottom - bottomShift;
            vertices[3] = vertices[3] - bottomShift;
            vertices[5] = vertices[5] - bottomShift;
            vertices[7] = vertices[7] - bottomShift;
        }
        float right = vertices[6];
        float defaultRight = defaultVertices[6];
        // The right and top checks run after the left and bottom ones, so a quad narrower than the
        // default ends up aligned to the right and top edges.
        if (right - defaultRight < 0.0f) {
            float rightShift = right - defaultRight;
            vertices[0] = vertices[0] - rightShift;
            vertices[2] = vertices[2] - rightShift;
            vertices[4] = vertices[4] - rightShift;
            vertices[6] = vertices[6] - rightShift;
        }
        float top = vertices[7];
        float defaultTop = defaultVertices[7];
        if (top - defaultTop >= 0.0f) {
            return;
        }
        float topShift = top - defaultTop;
        vertices[1] = vertices[1] - topShift;
        vertices[3] = vertices[3] - topShift;
        vertices[5] = vertices[5] - topShift;
        vertices[7] = vertices[7] - topShift;
    }

    public void refresh() {
        GPUImageView gPUImageView = this.gpuImageView;
        if (gPUImageView != null) {
            gPUImageView.requestRender();
        }
    }

    /**
     * A null result falls back to mode 0 with progress 1. A result that arrives in mode 0 switches
     * to mode 1 when animateSubline or animateCompare is set, otherwise to mode 2 when selectAfter
     * is set. Modes 1 and 2 are kept. The flags are those of GlEhContrastView.setResultBitmap.
     */
    public void setResultBitmap(Bitmap bitmap, boolean animateSubline, boolean animateCompare, boolean selectAfter) {
        this.processedBitmap = bitmap;
        if (bitmap == null) {
            ContrastCallback contrastCallback = this.callback;
            if (contrastCallback != null) {
                contrastCallback.onProgressChanged(1.0f);
            }
            this.gpuImageView.requestRender();
            applyContrastMode(0);
            return;
        }
        this.gpuImageView.getGPUImage().deleteImage();
        this.gpuImageView.setImage(bitmap);
        if (this.contrastMode == 0) {
            if (animateSubline || animateCompare) {
                switchToAfterMode();
            } else if (selectAfter) {
                applyContrastMode(2);
            }
        }
        Bitmap bitmap2 = this.originBitmap;
        // Sizes are added only when the widths differ. For example, a 500x400 original and a
        // 1000x800 result put 500*400 and 1000*800 on a second line. Heights are not compared, and
        // with no original the previous labels are kept.
        if (bitmap2 != null && bitmap2.getWidth() == bitmap.getWidth()) {
            this.beforeLabel = this.context.getString(R.string.before);
            this.afterLabel = this.context.getString(R.string.after);
        } else if (this.originBitmap != null) {
            this.beforeLabel = this.context.getString(R.string.before) + "\n" + this.originBitmap.getWidth() + "*" + this.originBitmap.getHeight();
            this.afterLabel = this.context.getString(R.string.after) + "\n" + bitmap.getWidth() + "*" + bitmap.getHeight();
        }
        this.tvBefore.setText(this.beforeLabel);
        this.tvAfter.setText(this.afterLabel);
        // afterShown is set only by applyContrastMode(2) and switchToAfterMode.
        if (!this.afterShown) {
            this.tvCompare.setText(this.tvBefore.getText());
        } else {
            this.tvCompare.setText(this.tvAfter.getText());
        }
        invalidate();
    }

    /**
     * Enters mode 1 with the same views as mode 2 and progress 0, then posts a ModeEvent on the
     * default EventBus after hiding the labels.
     */
    public void switchToAfterMode() {
        this.contrastMode = 1;
        this.afterShown = true;
        this.rlChange.setVisibility(View.VISIBLE);
        this.tvCompare.setVisibility(View.VISIBLE);
        this.tvCompare.setText(this.tvAfter.getText());
        ContrastCallback contrastCallback = this.callback;
        if (contrastCallback != null) {
            contrastCallback.onProgressChanged(0.0f);
        }
        this.gpuImageView.requestRender();
        this.rlSubLine.setVisibility(View.INVISIBLE);
        this.tvBefore.setVisibility(View.INVISIBLE);
        this.tvAfter.setVisibility(View.INVISIBLE);
        EventBus.getDefault().post(new ModeEvent("SubLine Animation finished, activate dispatchTouchEvent"));
    }

    public int getContrastMode() {
        return this.contrastMode;
    }

    /**
     * Renders currentBitmap through the current filter rather than returning processedBitmap.
     */
    public Bitmap getResultBm() {
        GPUImage gPUImage = this.gpuImageView.getGPUImage();
        return gPUImage.getBitmapWithFilterApplied(gPUImage.currentBitmap);
    }

    public float getSublinePos() {
        return this.sublinePos;
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A disabled view returns false, so the touch stream is not consumed here.
        if (!isEnabled()) {
            return false;
        }
        int actionMasked = motionEvent.getActionMasked();
        // ACTION_DOWN resets to drag mode and snapshots the vertices as the drag baseline; in mode
        // 2 the press itself switches to the before image until UP or CANCEL.
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            ContrastCallback contrastCallback = this.callback;
            if (contrastCallback != null) {
                contrastCallback.onTouchStateChanged(true);
            }
            this.pointerMode = 0;
            if (this.contrastMode == 2) {
                setIsTouchingFullScreenButton(true);
            }
            this.touchDownX = motionEvent.getX();
            this.touchDownY = motionEvent.getY();
            this.startX = motionEvent.getX();
            this.startY = motionEvent.getY();
            this.savedCoords = this.gpuImageView.getGPUImage().renderer.vertexCoords.clone();
            this.touchDownTime = System.currentTimeMillis();
            return true;
        } else if (actionMasked == MotionEvent.ACTION_UP) {
            // A tap is a release within 200 ms and no more than 100 px from the down point.
            if (System.currentTimeMillis() - this.touchDownTime <= 200 && CommonUtils.distance(this.touchDownX, this.touchDownY, motionEvent.getX(), motionEvent.getY()) <= 100.0f) {
                performClick();
            }
            // A gesture that became a pinch reports onGestureEnd and logs an analytics event;
            // onTouchStateChanged(false) is sent after either kind of gesture.
            int mode = this.pointerMode;
            if (mode == 1) {
                ContrastCallback contrastCallback4 = this.callback;
                if (contrastCallback4 != null) {
                    contrastCallback4.onGestureEnd();
                }
            }
            if (mode == 1) {
                Analytics.logEvent("图片增强_双指缩放", "1.1");
            }
            if (this.contrastMode == 2) {
                setIsTouchingFullScreenButton(false);
            }
            if (this.callback != null) {
                this.callback.onTouchStateChanged(false);
            }
            return true;
        } else if (actionMasked == MotionEvent.ACTION_CANCEL) {
            if (this.contrastMode == 2) {
                setIsTouchingFullScreenButton(false);
            }
            if (this.callback != null) {
                this.callback.onTouchStateChanged(false);
            }
            return true;
        } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
            // getPointerCount still counts the lifting finger, so 2 means one finger stays; that
            // finger does not drag because pointerMode remains 1.
            if (motionEvent.getPointerCount() == 2) {
                this.initialSpan = CommonUtils.getTouchSpan(motionEvent);
            }
            return true;
        } else if (actionMasked != MotionEvent.ACTION_MOVE && actionMasked != MotionEvent.ACTION_POINTER_DOWN) {
            return true;
        }
        // A second finger starts a pinch: new span, new vertex snapshot, and a pivot at the
        // midpoint between the second finger and the first finger's down position, not its current
        // one.
        if (actionMasked == MotionEvent.ACTION_POINTER_DOWN && motionEvent.getPointerCount() == 2) {
            this.pointerMode = 1;
            this.initialSpan = CommonUtils.getTouchSpan(motionEvent);
            this.savedCoords = this.gpuImageView.getGPUImage().renderer.vertexCoords.clone();
            float x = (motionEvent.getX(1) + this.startX) / 2.0f;
            float y = (motionEvent.getY(1) + this.startY) / 2.0f;
            this.pivotX = toImageX(x);
            float[] coords = this.gpuImageView.getGPUImage().renderer.vertexCoords;
            float[] defaultCoords = this.gpuImageView.getGPUImage().renderer.defaultVertexCoords;
            float defaultHeight = defaultCoords[7] - defaultCoords[1];
            float height = getHeight() / 2.0f;
            float defaultTop = defaultCoords[7];
            // Same mapping as toImageX but flipped, because screen y grows downward while clip y
            // grows upward. Example: a view 2000 px high with default top 0.5 and height 1 maps y
            // 750 to yFraction 0.25 and clip y 0.25. With the quad at -1..1, pivotY = 1 - 1.25 / 2
            // = 0.375.
            float yFraction;
            if (y < (1.0f - defaultTop) * height) {
                yFraction = 0.0f;
            } else {
                if (y > height * (1.0f + defaultTop)) {
                    yFraction = 1.0f;
                } else {
                    float height3 = getHeight() / 2.0f;
                    yFraction = (y - ((1.0f - defaultCoords[7]) * height3)) / (getHeight() * defaultTop);
                }
            }
            float pivotClipY = ((1.0f - yFraction) * defaultHeight) - (defaultHeight / 2.0f);
            float bottomY = coords[1];
            this.pivotY = 1.0f - ((pivotClipY - bottomY) / (coords[7] - bottomY));
        }
        // With one finger in drag mode, pixel deltas become clip units (times 2 / width or 2 /
        // height) and y is negated; a 270 px drag on a 1080 px wide view moves every x by 0.5.
        if (motionEvent.getPointerCount() == 1) {
            if (this.pointerMode == 0) {
                float[] coords = this.gpuImageView.getGPUImage().renderer.vertexCoords;
                float dx = ((motionEvent.getX() - this.startX) * 2.0f) / getWidth();
                float dy = ((motionEvent.getY() - this.startY) * 2.0f) / getHeight();
                for (int i = 0; i < 8; i += 2) {
                    float[] saved = this.savedCoords;
                    coords[i] = saved[i] + dx;
                    int yIndex = i + 1;
                    coords[yIndex] = saved[yIndex] - dy;
                }
                clampToBounds(coords);
                this.gpuImageView.getGPUImage().renderer.setVertexCoords(coords);
                // The sub line's position in view pixels goes through toImageX. Mode 2 replaces
                // the result with 1 or 0 from touchingFullScreen, mode 0 with 1, and mode 1 sends
                // nothing, so only other modes send the mapped value.
                float x3 = this.subLine.getX();
                float x4 = this.rlSubLine.getX() + x3;
                float imageX = toImageX(x4);
                ContrastCallback contrastCallback2 = this.callback;
                if (contrastCallback2 != null) {
                    int mode = this.contrastMode;
                    if (mode == 2) {
                        imageX = this.touchingFullScreen ? 1.0f : 0.0f;
                    }
                    if (mode == 0) {
                        imageX = 1.0f;
                    }
                    if (mode != 1) {
                        contrastCallback2.onProgressChanged(imageX);
                    }
                }
                this.gpuImageView.requestRender();
            }
        } else {
            // Scale is relative to the span at pinch start and clamped to 0.3..5. Example: the
            // span doubles, so max is 2 and scaleDelta is 1; with a saved width of 2 and pivotX 0.25, the
            // left edge moves 0.5 left and the right edge 1.5 right, so the pivot stays in place.
            float max = Math.max(Math.min(CommonUtils.getTouchSpan(motionEvent) / this.initialSpan, 5.0f), 0.3f);
            // Works on a copy of the snapshot, so every move rescales from the vertices saved at
            // pinch start.
            float[] copyOf = this.savedCoords.clone();
            float[] saved = this.savedCoords;
            float scaleDelta = max - 1.0f;
            float f9 = this.pivotX;
            float widthGrowth = (saved[6] - saved[0]) * scaleDelta;
            copyOf[0] = copyOf[0] - (f9 * widthGrowth);
            copyOf[4] = copyOf[4] - (f9 * widthGrowth);
            copyOf[2] = copyOf[2] + ((1.0f - f9) * widthGrowth);
            copyOf[6] = copyOf[6] + ((1.0f - f9) * widthGrowth);
            // Height grows the same way around pivotY, measured from the top: the bottom edge
            // moves down by (1 - pivotY) of the growth and the top edge up by pivotY of it.
            float heightGrowth = (saved[7] - saved[1]) * scaleDelta;
            copyOf[1] = copyOf[1] - ((1.0f - this.pivotY) * heightGrowth);
            copyOf[3] = copyOf[3] - ((1.0f - this.pivotY) * heightGrowth);
            copyOf[5] = copyOf[5] + (this.pivotY * heightGrowth);
            copyOf[7] = copyOf[7] + (this.pivotY * heightGrowth);
            // A width at or below the default width snaps back to the default vertices, so zooming
            // out never goes below the fitted image.
            if (copyOf[6] - copyOf[0] - (this.gpuImageView.getGPUImage().renderer.defaultVertexCoords[6] - this.gpuImageView.getGPUImage().renderer.defaultVertexCoords[0]) < 1.0E-6d) {
                copyOf = this.gpuImageView.getGPUImage().renderer.defaultVertexCoords;
            }
            clampToBounds(copyOf);
            this.gpuImageView.getGPUImage().renderer.setVertexCoords(copyOf);
            // In mode 2 a pinch shows the after label and sends progress 0; other modes send
            // nothing here.
            int mode = this.contrastMode;
            if (mode != 1 && mode == 2) {
                this.tvCompare.setText(this.tvAfter.getText());
                ContrastCallback contrastCallback3 = this.callback;
                if (contrastCallback3 != null) {
                    contrastCallback3.onProgressChanged(0.0f);
                }
            }
            this.gpuImageView.requestRender();
        }
        return true;
    }

    public void setCallback(ContrastCallback contrastCallback) {
        this.callback = contrastCallback;
    }

    /**
     * Only 1 and 2 are handled. Mode 1 also fires btnAfter's click listener. Mode 2 hides rlChange
     * again after applyContrastMode(2) made it visible, so the compare bar stays hidden in this
     * path.
     */
    public void setContrastMode(int mode) {
        if (mode == 1) {
            switchToAfterMode();
            this.rlChange.setVisibility(View.VISIBLE);
            this.btnAfter.callOnClick();
        } else if (mode == 2) {
            applyContrastMode(2);
            this.rlChange.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    public void setFilter(GPUImageFilter gPUImageFilter) {
        this.gpuImageView.setFilter(gPUImageFilter);
        this.gpuImageView.requestRender();
    }

    /**
     * Does nothing, and leaves touchingFullScreen unchanged, until both the original and the
     * processed bitmap are set. A press sends 1 with the before label; a release sends 0 with the
     * after label.
     */
    public void setIsTouchingFullScreenButton(boolean touching) {
        Log.e("EhContrastView", "setIsTouchingFullScreenButton: " + touching);
        if (this.originBitmap == null || this.processedBitmap == null) {
            return;
        }
        this.touchingFullScreen = touching;
        float progress = touching ? 1.0f : 0.0f;
        ContrastCallback contrastCallback = this.callback;
        if (contrastCallback != null) {
            contrastCallback.onProgressChanged(progress);
        }
        this.gpuImageView.requestRender();
        if (!touching) {
            this.tvCompare.setText(this.tvAfter.getText());
        } else {
            this.tvCompare.setText(this.tvBefore.getText());
        }
    }

    /**
     * Clears the renderer's result image before setting the new original, even when the bitmap is
     * null, then sizes ivFlash to the area the bitmap takes when fitted inside this view.
     */
    public void setOriginBm(Bitmap bitmap) {
        this.originBitmap = bitmap;
        this.gpuImageView.getGPUImage().renderer.resultImage = null;
        this.gpuImageView.setImage(bitmap);
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float width2 = getWidth();
        float height2 = getHeight();
        float viewAspect = width2 / height2;
        float bitmapWidth = width;
        float bitmapHeight = height;
        float bitmapAspect = bitmapWidth / bitmapHeight;
        float width3 = getWidth();
        float height3 = getHeight();
        // Example: a 1080x1920 view and a 4000x3000 bitmap give 1.33 > 0.5625, so the width stays
        // 1080 and the height becomes 810. Before layout both view sizes are 0, viewAspect is NaN,
        // the test fails and both sizes come out 0.
        if (bitmapAspect > viewAspect) {
            height3 = width3 / bitmapAspect;
        } else {
            width3 = bitmapAspect * height3;
        }
        // The cast requires ivFlash's layout params to be RelativeLayout.LayoutParams, or it
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.ivFlash.getLayoutParams();
        layoutParams.width = (int) width3;
        layoutParams.height = (int) height3;
        this.ivFlash.setLayoutParams(layoutParams);
    }
}
