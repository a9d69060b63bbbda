/*
 * Holds one touch sample for editing: a point, a brush radius and an edit type from EraserType.
 * setData overwrites an existing instance instead of allocating a new one.
 */
package com.velnoza.enhancefox.bean;

import android.graphics.PointF;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TouchPoint {
    public PointF point;//坐标
    public float radius;
    @EraserType
    public int editType;//区分是指涂抹还是套索

    public TouchPoint(PointF p, float radius, int editType) {
        this.point = p;
        this.radius = radius;
        this.editType = editType;
    }

    public void setData(PointF pointF, float radius, int eraserType) {
        this.point = pointF;
        this.radius = radius;
        this.editType = eraserType;
    }

    /**
     * 涂抹模式默认为0，套索模式为1
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({EraserType.LASSO, EraserType.DEFAULT, EraserType.MASK, EraserType.ERASER})
    public @interface EraserType {
        // The values skip 2. SOURCE retention means the IntDef only drives lint checks on int
        // arguments, with no runtime validation.
        int DEFAULT = 0;
        int LASSO = 1;
        int MASK = 3;
        int ERASER = 4;
    }

    @Override
    public String toString() {
        return "TouchPoint:(" + point.x + "," + point.y + "),radius = " + radius + ",editType = " + editType;
    }
}
