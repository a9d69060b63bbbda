/*
 * Draws face frames over a GL image and lets the user pick a face by tapping it. A tap is mapped
 * into bitmap coordinates and tested against each face region in order; the first hit becomes
 * selectedBean, is handed to the host activity, and a redraw is requested. drawFaceFrame then
 * outlines the selected face with the blue highlight paint and every other face with the base
 * shadow paint.
 */
package com.welnolix.perfectme.view.gltouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.welnolix.perfectme.view.texture.BaseTextureView;
import com.velnoza.enhancefox.util.AppUtils;

public class GLFaceAnimView extends BaseGLFaceTouchView {
    
    /**
     * Frame corner radius in pixels, converted once from 6 dp when the class loads.
     */
    public static final int CORNER_RADIUS = AppUtils.dpToPx(6.0F);
    
    @Nullable
    public FaceInfoBean selectedBean;
    public Paint highlightPaint;

    public GLFaceAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initPaints() {
        super.initPaints();
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.parseColor("#007CFF"));
        highlightPaint.setStrokeWidth(5);
        highlightPaint.setAlpha(200);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setShadowLayer(10, 2, 2, Color.parseColor("#818897"));
    }

    @Override
    public boolean hasMultipleFaces() {
        return faceInfoList != null;
    }

    @Override
    public boolean isMultiFaceTouch() {
        return hasMultipleFaces();
    }

    @Override
    public boolean isWithinContent(float x, float y) {
        float[] position = mapToBitmap(x, y);
        if (regionBeanList != null) {
            for (int i = 0; i < regionBeanList.size(); i++) {
                // The region test uses integer bitmap coordinates, so the mapped floats are
                // truncated.
                if (regionBeanList.get(i).getRegion().contains((int) position[0], (int) position[1])) {
                    // remember the index of the touched face
                    BaseTextureView.instanceCount = i;
                    // Selection changes only when a face info with non-null face infos exists at
                    // the same index; otherwise the old selection stays, but the touch is still
                    // reported.
                    if (faceInfoList != null && faceInfoList.size() > i
                            && faceInfoList.get(i) != null && faceInfoList.get(i).getFaceInfos() != null) {
                        selectedBean = faceInfoList.get(i);
                        activity.selectFace(selectedBean);
                    }
                    activity.onFaceRegionTouched();
                    invalidate();
                    break;
                }
            }
        }
        // Returns false on every path, hit or miss.
        return false;
    }

    @Override
    public void drawFaceFrame(Canvas canvas, FaceInfoBean bean, RectF rectF) {
        // Compared by reference, so the bean must be the same object held in faceInfoList.
        if (selectedBean == bean) {
            // Dividing by the scale shrinks the radius as zoom grows, e.g. 18 px at scale 2
            // becomes 9.
            float cornerRadius = CORNER_RADIUS / textureView.currentScale;
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, highlightPaint);
        } else {
            float cornerRadius = CORNER_RADIUS / textureView.currentScale;
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, shadowPaint);
        }
    }

    @Override
    public void tryAutoSelectFace() {
        
    }

    public void setFaceInfoBean(@Nullable FaceInfoBean faceInfoBean) {
        this.selectedBean = faceInfoBean;
    }
}
