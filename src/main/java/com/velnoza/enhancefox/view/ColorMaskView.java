/*
 * Paints a brush mask over an image: each stroke is a list of TouchPoint samples whose first point
 * fixes the width and edit type for the whole stroke. rebuildPaths turns every stroke into a Path
 * kept at the same index in strokePaths. Touch input arrives as setStartPoint, then addPoint per
 * move, then finishStroke. onDraw draws the paths in mask colour, with type 4 erasing through
 * DST_OUT, type 1 dashed while live and filled otherwise, and type 3 in restoreColor. An overlay
 * bitmap, loaded from a file or built by merging an erase stroke, is drawn stretched over the
 * view.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.bean.TouchPoint;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.prilaren.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

import app.album.listener.TaskRunnable;
import util.thread.ThreadUtil;

public class ColorMaskView extends View {

    public static final int STROKE_WIDTH_PX = AppUtils.dpToPx(3.0f);

    public int maskColor = 0xFF007CFF;
    public int restoreColor = 0xFFFF1054;

    public List<TouchPoint> currentStroke = null;
    /**
     * One inner list per stroke, oldest first; strokePaths must stay index-aligned with it, which
     * rebuildPaths keeps by adding an empty Path for an empty stroke.
     */
    public List<List<TouchPoint>> strokes = new ArrayList<>(100);
    public Paint fillPaint = new Paint();
    public List<Path> strokePaths = new ArrayList<>();

    public Paint strokePaint = new Paint();
    public Xfermode eraseMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    /**
     * 40 pixels drawn, 20 skipped, used for the outline of a live type 1 stroke.
     */
    public DashPathEffect dashEffect = new DashPathEffect(new float[]{40, 20}, 0);

    public float baseRadius = 160f;
    /**
     * Width used for new points, baseRadius times displayScale, recomputed by setRadius and
     * setScale; it goes to setStrokeWidth, so it is the full line width. Base 160 at scale 0.5
     * gives 80.
     */
    public float brushRadius = 160f;
    public float displayScale = 1.0f;
    public int viewWidth;
    public int viewHeight;
    public int editType = 0;
    public int lastEditType = 0;

    public boolean touching;

    public Bitmap overlayBitmap;
    /**
     * While true, onDraw draws the overlay just beneath the newest stroke instead of above all
     * strokes, so a live erase stroke cuts through it; finishStroke merges the stroke and clears
     * the flag.
     */
    public boolean overlayExpired = false;
    public PointF pendingStart;
    public Matrix drawMatrix;

    public String overlayPath;
    public String lastOverlayPath;

    public PointF lastTouch;

    public ColorMaskView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Only type 4 marks the overlay as expired; the point is held until the next addPoint opens a
     * new stroke with it.
     */
    public void setStartPoint(PointF point) {
        if (editType == 4) {
            overlayExpired = true;
        } else {
            overlayExpired = false;
        }
        pendingStart = point;
    }

    public void clearMask() {
        strokes.clear();
        BitmapUtil.recycleBitmap(overlayBitmap);
        overlayBitmap = null;
        rebuildPaths();
        invalidate();
    }

    /**
     * The first addPoint after setStartPoint or a radius change opens a new stroke starting at the
     * pending point; otherwise points extend currentStroke, which finishStroke does not reset. For
     * example, setStartPoint(A), addPoint(B), addPoint(C) yields one stroke A, B, C.
     */
    public void addPoint(PointF point) {
        // 存在起始点时新建笔触，并先加入起始点
        if (pendingStart != null) {
            currentStroke = new ArrayList<>(100);
            currentStroke.add(new TouchPoint(pendingStart, brushRadius, editType));
            strokes.add(currentStroke);
            pendingStart = null;
        }
        // 没有当前笔触时新建一个
        if (currentStroke == null) {
            currentStroke = new ArrayList<>(100);
            strokes.add(currentStroke);
        }
        lastTouch = point;
        // 追加当前点
        currentStroke.add(new TouchPoint(point, brushRadius, editType));
        // Every path is rebuilt on each point, so the cost grows with the total number of points.
        rebuildPaths();
        invalidate();
    }

    public void finishStroke() {
        // 结束的时候清空起始点和上一个坐标点
        pendingStart = null;
        lastTouch = null;
        if (editType == 4) {
            if (overlayExpired) {
                // 把新画的擦除线条合并进覆盖图
                overlayExpired = false;
                // Merges only when an overlay exists and the newest stroke is an erase stroke,
                // judged by its first point's edit type.
                if (overlayBitmap != null && !overlayBitmap.isRecycled() && strokes.size() != 0 && strokes.get(strokes.size() - 1).get(0).editType == 4) {
                    // The copy is mutable so the Canvas can draw into it; the old overlay is
                    // recycled once copied.
                    Bitmap newBitmap = overlayBitmap.copy(overlayBitmap.getConfig(), true);
                    BitmapUtil.recycleBitmap(overlayBitmap);
                    Canvas canvas = new Canvas(newBitmap);
                    // Scales view coordinates up to overlay pixels: a 2000x1000 overlay on a
                    // 1000x500 view gives factors 2 and 2, so the path and its width land at
                    // overlay resolution.
                    canvas.scale(newBitmap.getWidth() * 1.0f / getWidth(), newBitmap.getHeight() * 1.0f / getHeight());
                    Path path = strokePaths.get(strokePaths.size() - 1);
                    // strokePaint still holds the settings the latest onDraw applied to the last
                    // stroke, DST_OUT and that stroke's width, so the path cuts the overlay rather
                    // than painting colour.
                    canvas.drawPath(path, strokePaint);
                    lastOverlayPath = overlayPath;
                    // The merged bitmap gets a new temporary path, with the previous one kept in
                    // lastOverlayPath, and is handed to a TaskRunnable on ThreadUtil.scheduler.
                    overlayPath = FileUtil.generateTempPath();
                    ThreadUtil.scheduler.execute(new TaskRunnable(this, newBitmap));
                    overlayBitmap = newBitmap;
                }
            }
        }
    }

    // 根据所有笔触的点重新生成路径
    public synchronized void rebuildPaths() {
        System.currentTimeMillis();
        // The method shares the view's lock with onDraw, so paths are not rebuilt while being
        // drawn.
        if (strokePaths == null) {
            strokePaths = new ArrayList<>();
        }
        strokePaths.clear();
        // 操作历史
        for (int a = 0; a < strokes.size(); a++) {
            List<TouchPoint> points = strokes.get(a);
            if (points == null || points.size() == 0) {
                strokePaths.add(new Path());
                continue;
            }

            // 只有一个点时补一个相邻点，保证能画出来
            if (points.size() == 1) {
                PointF tmpPoint = points.get(0).point;
                // The extra point, one pixel further on each axis, is added to the stored stroke
                // itself, so the stroke keeps two points afterwards.
                points.add(new TouchPoint(new PointF(tmpPoint.x + 1, tmpPoint.y + 1), points.get(0).radius, points.get(0).editType));
            }
            Path path = new Path();
            path.moveTo(points.get(0).point.x, points.get(0).point.y);
            for (int i = 1; i < points.size(); i++) {
                PointF tmpPoint = points.get(i).point;
                path.lineTo(tmpPoint.x, tmpPoint.y);
            }
            strokePaths.add(path);
        }
        System.currentTimeMillis();
    }


    /**
     * Copies the outer list only; the inner stroke lists stay shared with the caller, and
     * rebuildPaths may append a padding point to them.
     */
    public void setStrokes(List<List<TouchPoint>> stack) {
        strokes.clear();
        if (stack != null) {
            strokes.addAll(stack);
        }
        rebuildPaths();
        invalidate();
    }

    public void resetTransform() {
        // Calls this class's setScale, which resets displayScale so brushRadius returns to
        // baseRadius, alongside the View translation reset.
        setScale(1.0f);
        setTranslationX(0);
        setTranslationY(0);
    }

    public int getEditType() {
        return editType;
    }

    public int getLastEditType() {
        return lastEditType;
    }

    public void updateOverlay(String path, String oldPath) {
        // A null path drops the overlay: the bitmap goes to BitmapUtil.recycleBitmap while the
        // field keeps its reference, and onDraw draws it only if it is not recycled.
        if (path == null) {
            BitmapUtil.recycleBitmap(overlayBitmap);
            lastOverlayPath = oldPath;
            overlayPath = path;
            invalidate();
            return;
        }
        Bitmap newOverlay = BitmapFactory.decodeFile(path);
        // On a failed decode only a log is written; the current overlay and both paths stay as
        // they were.
        if (newOverlay == null) {
            Log.d("DrawMaskView", "updateOverlay: 解析出来图像为空" + path);
        } else {
            BitmapUtil.recycleBitmap(overlayBitmap);
            // Keeps overlayBitmap mutable after a successful load by copying and recycling an
            // immutable decode.
            if (newOverlay.isMutable()) {
                overlayBitmap = newOverlay;
            } else {
                overlayBitmap = newOverlay.copy(newOverlay.getConfig(), true);
                BitmapUtil.recycleBitmap(newOverlay);
            }
            lastOverlayPath = oldPath;
            overlayPath = path;
            invalidate();
        }
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        canvas.save();
        // Clips to the size recorded by onSizeChanged.
        canvas.clipRect(0, 0, viewWidth, viewHeight);
        strokePaint.setColor(maskColor);
        strokePaint.setStrokeWidth(brushRadius);
        Log.d("DrawMaskView", "onDraw: " + baseRadius + "  " + brushRadius + "  " + displayScale);
        for (int i = 0; i < strokes.size(); i++) {
            List<TouchPoint> points = strokes.get(i);
            if (points == null || points.size() == 0) {
                continue;
            }
            // The paint is shared by all strokes, so each setting is reset here before the edit
            // type adjusts it; type 0 keeps the plain mask colour.
            float radius = points.get(0).radius;
            strokePaint.setStrokeWidth(radius);
            strokePaint.setPathEffect(null);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setXfermode(null);
            strokePaint.setColor(maskColor);
            if (points.get(0).editType == 4) {
                strokePaint.setXfermode(eraseMode);
            } else if (points.get(0).editType == 0) {
            } else if (points.get(0).editType == 1) {
                // Only the live last type 1 stroke is shown as a thin dashed outline; once
                // touching is false it is filled as an area.
                if (touching && i == strokes.size() - 1) {
                    strokePaint.setStrokeWidth(STROKE_WIDTH_PX);
                    strokePaint.setPathEffect(dashEffect);
                } else {
                    strokePaint.setStyle(Paint.Style.FILL);
                }
            } else if (points.get(0).editType == 3) {
                strokePaint.setColor(restoreColor);
            }
            // Skips strokes that have no path yet, keeping the index lookup in range.
            if (i < strokePaths.size()) {
                if (i == strokePaths.size() - 1 && overlayExpired) {
                    if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                        drawMatrix = new Matrix();
                        drawMatrix.setScale(getWidth() * 1.0f / overlayBitmap.getWidth(), getHeight() * 1.0f / overlayBitmap.getHeight());
                        canvas.drawBitmap(overlayBitmap, drawMatrix, null);
                    }
                }
                canvas.drawPath(strokePaths.get(i), strokePaint);
            }
        }
        // Without an expired overlay, the overlay is drawn after all strokes and covers them.
        if (!overlayExpired) {
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                drawMatrix = new Matrix();
                drawMatrix.setScale(getWidth() * 1.0f / overlayBitmap.getWidth(), getHeight() * 1.0f / overlayBitmap.getHeight());
                canvas.drawBitmap(overlayBitmap, drawMatrix, null);
            }
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    public void setEditType(int editType) {
        // Setting the same type again is ignored, so lastEditType keeps the previous distinct
        // type: 0 then 4 then 4 leaves lastEditType 0.
        if (this.editType == editType) {
            return;
        }
        this.lastEditType = this.editType;
        this.editType = editType;
    }

    public void setOverlayExpired(boolean overlayExpired) {
        this.overlayExpired = overlayExpired;
    }

    public void setRadius(float radius) {
        // Since onDraw uses each stroke's first-point radius for the whole stroke, a radius change
        // mid-drag starts a new stroke at the last touch point.
        if (lastTouch != null) {
            // 半径变化后，以最后的触摸点作为新笔触的起点
            pendingStart = lastTouch;
        }
        this.baseRadius = radius;
        // Radius is kept at least 1: 0.5 becomes 1, and with displayScale 2 the brush width is
        // then 2.
        if (this.baseRadius <= 1) {
            this.baseRadius = 1;
        }
        brushRadius = baseRadius * displayScale;
    }

    public void setScale(float scale) {
        // Changes only the width for new points, not the widths stored in existing strokes.
        displayScale = scale;
        brushRadius = baseRadius * displayScale;
    }

    public void setTouching(boolean touching) {
        // Read by onDraw to choose dashed or filled drawing for the last type 1 stroke; no redraw
        // is triggered here.
        this.touching = touching;
    }
}
