/*
 * Draws a bitmap warped so that its four corners land on the points stored in corners, using a
 * Matrix built by setPolyToPoly. setImageBitmap and setCorners both rebuild the matrix and redraw.
 * setMatrix replaces the matrix outright until one of those two is called again. With no bitmap,
 * or a recycled one, nothing is drawn and the matrix is left unchanged.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class ReshapeView extends View {
    public Matrix matrix = new Matrix();
    public Bitmap bitmap;
    /**
     * Holds x,y pairs in the order left-top, right-top, left-bottom, right-bottom, matching
     * imgPoints in updateMatrix. These starting values apply until setCorners runs.
     */
    public float[] corners = new float[]{
            50, 50,
            600, 0,
            20, 400,
            600, 600
    };

    public ReshapeView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    // Maps the bitmap's four corners onto the target quadrilateral.
    public final void updateMatrix() {
        if (bitmap != null && !bitmap.isRecycled()) {
            matrix.reset();
            float[] imgPoints = new float[]{
                    0, 0,
                    bitmap.getWidth(), 0,
                    0, bitmap.getHeight(),
                    bitmap.getWidth(), bitmap.getHeight()
            };
            // With four point pairs, setPolyToPoly solves a full perspective mapping. For example,
            // the bitmap's (0,0) goes to corners[0..1]. The boolean it returns is ignored here.
            matrix.setPolyToPoly(imgPoints, 0, corners, 0, 4);
        }
    }

    // Corner points are given as fractions of the view's layout size.
    public void setCorners(PointF lt, PointF rt, PointF lb, PointF rb) {
        // Width and height are multiplied directly, so the params must be RelativeLayout ones
        // holding exact pixel sizes. With a width of 400, lt.x = 0.5 gives corners[0] = 200.
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2) would give negative coordinates.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        corners[0] = lt.x * layoutParams.width;
        corners[1] = lt.y * layoutParams.height;
        corners[2] = rt.x * layoutParams.width;
        corners[3] = rt.y * layoutParams.height;
        corners[4] = lb.x * layoutParams.width;
        corners[5] = lb.y * layoutParams.height;
        corners[6] = rb.x * layoutParams.width;
        corners[7] = rb.y * layoutParams.height;
        updateMatrix();
        invalidate();
    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, matrix, null);
            }
        } catch (Exception e) {
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updateMatrix();
        invalidate();
    }
}
