/*
 * Holds one detected face: integer and float landmark coordinates, the face and enlarged
 * rectangles, a point list, the angle and a shape mode. getFaceInfos and getLandmark derive each
 * landmark array from the other on demand, and getMaxRectF caches an enlarged face box clipped to
 * the ImageCache bitmap. The rectangles and points are transient and go through custom writeObject
 * and readObject code.
 */
package com.welnolix.perfectme.bean;

import android.graphics.PointF;
import android.graphics.RectF;

import app.image.ImageCache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

import annotation.ExposedApi;

/**
 * 人脸信息
 */
@NoArgsConstructor
public class FaceInfoBean implements Serializable {
    private static final String TAG = "FaceInfoBean";

    private int[] faceInfos;
    private float[] landmark;
    private transient RectF rectF;
    private transient RectF maxRectF;
    private transient List<PointF> pointFList;
    private boolean detect106;
    private float angle;
    @ExposedApi
    private transient RegionBean regionBean;

    private int shapeMode;

    public float getAngle() {
        return angle;
    }

    public int[] getFaceInfos() {
        // Built once by truncating each landmark float, e.g. 12.7 becomes 12; later changes to
        // landmark do not update it.
        if (faceInfos == null) {
            if (landmark != null) {
                faceInfos = new int[landmark.length];
                for (int i = 0; i < landmark.length; i++) {
                    faceInfos[i] = (int) landmark[i];
                }
            }
        }
        return faceInfos;
    }

    public float[] getLandmark() {
        if (landmark == null) {
            // With no landmark yet, allocates 212 floats when detect106 is set and 144 otherwise.
            landmark = new float[detect106 ? 106 * 2 : 72 * 2];
        }
        // Each call overwrites landmark from faceInfos, so once faceInfos exists a value like 12.7
        // reads back as 12.0.
        if (getFaceInfos() != null) {
            for (int i = 0; i < getFaceInfos().length; i++) {
                landmark[i] = getFaceInfos()[i];
            }
        }
        return landmark;
    }

    @ExposedApi
    public RegionBean getRegionBean() {
        return regionBean;
    }


    public RectF getMaxRectF() {
        // rectF must be set before the first call, and the result stays cached even if rectF or
        // landmark changes later.
        if (maxRectF == null) {
            float left = rectF.left;
            float top = rectF.top;
            float right = rectF.right;
            float bottom = rectF.bottom;

            if (landmark != null) {
                for (int i = 0; i < landmark.length; i++) {
                    // Even indices hold x values and odd indices hold y values, so the box grows
                    // to cover every landmark point.
                    if (i % 2 == 0) {
                        left = Math.min(left, landmark[i]);
                        right = Math.max(right, landmark[i]);
                    } else {
                        top = Math.min(top, landmark[i]);
                        bottom = Math.max(bottom, landmark[i]);
                    }
                }
            }
            // The box grows by a quarter of its width on each side and half its height above and
            // below. For x 100..200 and y 100..300 this gives 75..225 and 0..400 before clipping.
            float offsetY = (bottom - top) / 2f;
            float offsetX = (right - left) / 4f;
            float l = left - offsetX;
            float r = right + offsetX;
            float t = top - offsetY;
            float b = bottom + offsetY;
            // Clipping needs a bitmap in ImageCache.
            int w = ImageCache.getInstance().getBitmap().getWidth();
            int h = ImageCache.getInstance().getBitmap().getHeight();
            l = Math.max(l, 0);
            r = Math.min(r, w);
            t = Math.max(t, 0);
            b = Math.min(b, h);
            maxRectF = new RectF(l, t, r, b);
        }
        return maxRectF;
    }

    public List<PointF> getPointFList() {
        if (pointFList == null) {
            pointFList = new ArrayList<>();
        }
        return pointFList;
    }

    public RectF getRectF() {
        return rectF;
    }

    public int getShapeMode() {
        return shapeMode;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setDetect106(boolean detect106) {
        this.detect106 = detect106;
    }

    public void setFaceInfos(int[] faceInfos) {
        this.faceInfos = faceInfos;
    }

    public void setLandmark(float[] landmark) {
        this.landmark = landmark;
    }

    public void setPointFList(List<PointF> pointFList) {
        this.pointFList = pointFList;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    @ExposedApi
    public void setRegionBean(RegionBean regionBean) {
        this.regionBean = regionBean;
    }

    public void setShapeMode(int shapeMode) {
        this.shapeMode = shapeMode;
    }

    /**
     * The rectangles and points (transient, as their classes are not serializable) go as float
     * arrays. regionBean, the view's touch region, is left out, as it is by the copy constructor.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first, then the face rectangle, the enlarged rectangle and the
        // interleaved x,y points, in the order readObject reads them back.
        out.defaultWriteObject();
        out.writeObject(toArray(rectF));
        out.writeObject(toArray(maxRectF));
        float[] xy = null;
        if (pointFList != null) {
            xy = new float[pointFList.size() * 2];
            for (int i = 0; i < pointFList.size(); i++) {
                xy[i * 2] = pointFList.get(i).x;
                xy[i * 2 + 1] = pointFList.get(i).y;
            }
        }
        // A null list is written as null and read back as null; getPointFList then creates an
        // empty list.
        out.writeObject(xy);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            rectF = toRect((float[]) in.readObject());
            maxRectF = toRect((float[]) in.readObject());
            float[] xy = (float[]) in.readObject();
            if (xy != null) {
                pointFList = new ArrayList<>();
                // The i + 1 bound skips a trailing unpaired value.
                for (int i = 0; i + 1 < xy.length; i += 2) {
                    pointFList.add(new PointF(xy[i], xy[i + 1]));
                }
            }
        } catch (OptionalDataException e) {
            if (!e.eof) {
                throw e;
            }
        }
    }

    private static float[] toArray(RectF r) {
        return r == null ? null : new float[]{r.left, r.top, r.right, r.bottom};
    }

    private static RectF toRect(float[] a) {
        // Expects exactly four values in the order left, top, right, bottom.
        return a == null ? null : new RectF(a[0], a[1], a[2], a[3]);
    }

    public FaceInfoBean(FaceInfoBean faceInfoBean) {
        // Arrays, rectangles and the point list are shared with the source bean rather than
        // copied.
        this.faceInfos = faceInfoBean.faceInfos;
        this.landmark = faceInfoBean.landmark;
        this.rectF = faceInfoBean.rectF;
        this.maxRectF = faceInfoBean.maxRectF;
        this.pointFList = faceInfoBean.pointFList;
        this.detect106 = faceInfoBean.detect106;
        this.shapeMode = faceInfoBean.shapeMode;
        this.angle = faceInfoBean.angle;
    }

}
