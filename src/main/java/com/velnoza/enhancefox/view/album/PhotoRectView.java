/*
 * Draws dashed white outlines over an image, one closed four-corner shape per cut result.
 * setResultList turns each result's corner coordinates into a Path scaled by the view's current
 * width and height, and stores it in paths. onDraw strokes every stored path with the one shared
 * paint, and clearPaths empties the list and redraws. Scaling reads getWidth and getHeight at call
 * time, so setResultList must run after layout, or every corner lands at zero.
 */
package com.velnoza.enhancefox.view.album;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.bean.album.PhotoCutResult;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoRectView extends View {

    public Paint paint;
    public List<Path> paths = new ArrayList<>();

    /**
     * The paint is set up once: an anti-aliased stroke with round caps, 3dp wide, and a dash
     * pattern of 20 px on and 20 px off starting at phase 0.
     */
    public PhotoRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(AppUtils.dpToPx(3.0F));
        paint.setColor(Color.WHITE);
        DashPathEffect effects = new DashPathEffect(new float[]{20, 20}, 0);
        //设置画笔的路径效果
        paint.setPathEffect(effects);
    }

    public void clearPaths() {
        paths.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (paths.size() > 0) {
            for (Path path : paths) {
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * Null or empty input leaves the previous outlines on screen; otherwise the old paths are
     * replaced. Results with null points are skipped. The rest need at least eight values, read as
     * x,y pairs that are fractions of width and height. Example: on a 1000x500 view, points 0.1
     * and 0.2 start the path at 100,100.
     */
    public void setResultList(List<PhotoCutResult> results) {
        if (results != null && results.size() > 0) {
            paths.clear();
            for (PhotoCutResult result : results) {
                if (result.points != null) {
                    Path path = new Path();
                    path.moveTo(result.points[0] * getWidth(), result.points[1] * getHeight());
                    path.lineTo(result.points[2] * getWidth(), result.points[3] * getHeight());
                    path.lineTo(result.points[4] * getWidth(), result.points[5] * getHeight());
                    path.lineTo(result.points[6] * getWidth(), result.points[7] * getHeight());
                    // Ending back at the first corner closes the outline, giving four edges.
                    path.lineTo(result.points[0] * getWidth(), result.points[1] * getHeight());
                    paths.add(path);
                }
            }

            invalidate();
        }
    }
}
