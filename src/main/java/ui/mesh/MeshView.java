/*
 * Draws a bitmap warped over a 121 by 121 grid of control points and lets callers pan and zoom
 * that grid. translate and scaleMesh move the x,y pairs in meshPoints in place and then
 * invalidate. onDraw passes those pairs to Canvas.drawBitmapMesh. The point at index pointCount/2
 * is the zoom pivot, and getCenterX and getCenterY report its position.
 */
package ui.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MeshView extends View {

    /**
     * Needs at least 2 * pointCount floats (29282 by default), laid out as x0, y0, x1, y1 and so
     * on. While it is null, translate and scaling do nothing.
     */
    public float[] meshPoints;

    public float[] initialPoints;

    public Bitmap bitmap = null;

    /**
     * Set these to the touch-down position before the first translate, otherwise the first move
     * shifts the mesh by the full coordinate.
     */
    public float lastX = 0.0f;

    public float lastY = 0.0f;

    public Paint paint;

    public int meshWidth = 120;

    public int meshHeight = 120;

    // (meshWidth + 1) * (meshHeight + 1)
    public int pointCount = 14641;

    /**
     * scaleMesh divides the new zoom by this value to get a relative factor, so it must match the
     * zoom already applied to meshPoints.
     */
    public float scale = 1.0f;

    public float zoom = 1.0f;

    public float offsetX = 0.0f;

    public float offsetY = 0.0f;

    public MeshView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        new RectF();
        new RectF();
        Paint paint = new Paint();
        this.paint = paint;
        paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
    }

    public void translate(float x, float y) {
        float[] points = this.meshPoints;
        if (points == null) {
            return;
        }
        // Example: lastX 100 and x 130 give dx 30, which is added to every point.
        float dx = x - this.lastX;
        float dy = y - this.lastY;
        this.lastX = x;
        this.lastY = y;
        for (int i = 0; i < this.pointCount; i++) {
            float[] meshPoints = this.meshPoints;
            int xIndex = i * 2;
            float pointX = meshPoints[xIndex];
            int yIndex = xIndex + 1;
            float pointY = meshPoints[yIndex];
            meshPoints[xIndex] = pointX + dx;
            meshPoints[yIndex] = pointY + dy;
        }
        invalidate();
    }

    public void scaleMesh(float newScale) {
        if (this.meshPoints == null) {
            return;
        }
        // Scale is kept within [1, 8]
        float clamped = Math.min(Math.max(1.0f, newScale), 8.0f);
        // Example: scale 2 and newScale 3 give factor 1.5, while newScale 10 clamps to 8 for
        // factor 4. Each point's offset from the pivot is multiplied by the factor.
        float factor = clamped / this.scale;
        this.scale = clamped;
        float[] points = this.meshPoints;
        int count = this.pointCount;
        // With 14641 points, count/2 is 7320: row 60, column 60 of the 121-wide grid, its middle.
        // That point is skipped because it would not move.
        float centerX = points[(count / 2) * 2];
        float centerY = points[((count / 2) * 2) + 1];
        for (int i = 0; i < this.pointCount; i++) {
            if (i != count / 2) {
                float[] meshPoints = this.meshPoints;
                int xIndex = i * 2;
                float pointX = meshPoints[xIndex];
                int yIndex = xIndex + 1;
                float pointY = meshPoints[yIndex];
                meshPoints[xIndex] = (pointX - centerX) * factor + centerX;
                meshPoints[yIndex] = (pointY - centerY) * factor + centerY;
            }
        }
        invalidate();
    }

    public void scale(float value) {
        if (this.meshPoints == null) {
            return;
        }
        scaleMesh(value);
        invalidate();
    }

    public float getCenterX() {
        int center = this.pointCount / 2;
        // Throws NullPointerException while meshPoints is null.
        return this.meshPoints[(center * 2) + 0];
    }

    public float getCenterY() {
        int center = this.pointCount / 2;
        return this.meshPoints[((center * 2) + 0) + 1];
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            Bitmap bitmap = this.bitmap;
            if (bitmap == null || this.meshPoints == null || bitmap.isRecycled()) {
                return;
            }
            // Colors and vertex offsets are passed as null and 0. Any exception is logged instead
            // of escaping the draw pass.
            canvas.drawBitmapMesh(this.bitmap, this.meshWidth, this.meshHeight, this.meshPoints, 0, null, 0, null);
        } catch (Exception e) {
            Log.e("MeshView", "Drawing the bitmap mesh failed", e);
        }
    }
}
