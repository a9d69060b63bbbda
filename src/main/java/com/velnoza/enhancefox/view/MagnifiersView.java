/*
 * Magnifier widget that stacks four full-size children: a SurfaceView at the bottom, two drawing
 * layers, and a white frame image on top. Each layer draws by reaching back to its owner's
 * drawCallback, which must be a RetouchActivity. It replays that activity's mask views, scaled up
 * around the shared MagnifierState centre point. The container itself consumes every touch event
 * and only logs it.
 */
package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.cn.R;

import java.lang.ref.WeakReference;

import magnifier.MagnifierState;

public class MagnifiersView extends FrameLayout {
    public ImageView frameView;
    public SurfaceView surfaceView;
    public DrawMagnifierCallback drawCallback;

    public interface DrawMagnifierCallback {
    }

    // 放大镜的两个图层
    public MagnifierLayerView primaryLayer;
    public MagnifierLayerView secondaryLayer;
    public SurfaceHolder surfaceHolder;
    /**
     * Set only through setSurface; getSurface returns null until then.
     */
    public Surface surface;

    public MagnifiersView(Context context, AttributeSet attrs) {
        super(context, attrs);

        surfaceView = new SurfaceView(context);
        surfaceHolder = surfaceView.getHolder();
        primaryLayer = new MagnifierLayerView(context, this, 0);
        secondaryLayer = new MagnifierLayerView(context, this, 1);
        frameView = new ImageView(context);
        frameView.setBackgroundResource(R.drawable.shape_white_frame);

        // Children are added bottom to top, so the frame draws over both layers and the layers
        // draw over the surface.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(surfaceView, layoutParams);
        addView(primaryLayer, layoutParams);
        addView(secondaryLayer, layoutParams);
        addView(frameView, layoutParams);
    }

    public SurfaceHolder getHolder() {
        return surfaceHolder;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d("MagnifierView", "onTouchEvent: ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("MagnifierView", "onTouchEvent: ACTION_MOVE");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("MagnifierView", "onTouchEvent: ACTION_UP");
        }
        // Returning true for every action consumes the whole gesture here.
        return true;
    }

    public void setDrawMagnifierCallback(DrawMagnifierCallback callback) {
        this.drawCallback = callback;
    }

    public static class MagnifierLayerView extends View {

        public int layerType; // 0: 主放大镜图层, 1: 副放大镜图层
        public WeakReference<MagnifiersView> owner;

        public MagnifierLayerView(Context context, MagnifiersView owner, int layerType) {
            super(context);
            this.layerType = layerType;
            new Path();
            new Paint(Paint.ANTI_ALIAS_FLAG);
            // Held weakly, so onDraw checks that the owner still exists before using it.
            this.owner = new WeakReference<>(owner);
        }


        @Override
        public void onDraw(Canvas canvas) {
            // Nothing is drawn until a callback is set and MagnifierState has both a centre point
            // and a touch point.
            if (owner == null || owner.get() == null || owner.get().drawCallback == null) return;
            RetouchActivity activity = (RetouchActivity) owner.get().drawCallback;
            MagnifierState state = MagnifierState.instance;
            if (state.centerPoint == null || state.touchPoint == null) return;

            canvas.save();
            // 放大倍数限制在 1 ~ 8 之间
            float scale = Math.min(Math.max(1.0F, activity.curScale + 0.25F), 8.0F);
            // Zoom is curScale plus 0.25, clamped, so curScale 0.5 gives 1 and curScale 9 gives 8.
            // Scaling about the centre and then translating by centre minus touch maps the touched
            // content point onto the magnifier centre.
            canvas.scale(scale, scale, state.centerPoint[0], state.centerPoint[1]);
            // 将触摸点平移到放大镜中心
            canvas.translate(state.centerPoint[0] - state.touchPoint[0], state.centerPoint[1] - state.touchPoint[1]);
            // Layer 0 shows the removal mask while the removal panel is in erase mode, and the
            // colour mask view otherwise.
            if (layerType == 0) {
                RemovalPanelControl panelControl = activity.removalPanel;
                if (panelControl != null && panelControl.eraseMode) {
                    panelControl.maskView.draw(canvas);
                    // After drawing, the panel's shared drawPaint is left as blue fill, which
                    // carries over to any later drawing with that paint.
                    panelControl.drawPaint.setStyle(Paint.Style.FILL);
                    panelControl.drawPaint.setColor(Color.BLUE);
                } else {
                    activity.colorMaskView.draw(canvas);
                }
            } else if (layerType == 1) {
                // Layer 1 draws the removal preview mask and stays empty when there is no removal
                // panel.
                RemovalPanelControl panelControl = activity.removalPanel;
                if (panelControl != null) {
                    panelControl.previewMaskView.draw(canvas);
                }
            }
            // Restore undoes the scale and translate so they do not carry into later drawing on
            // this canvas.
            canvas.restore();
        }
    }
}
