/*
 * Horizontal size picker of five circles whose diameters grow from 7dp to 27dp. onSizeChanged
 * divides the width into equal slots as wide as the largest circle and stores their centres,
 * mirrored in right-to-left layouts; onDraw joins the first and last centre with a line, draws
 * every circle in grey and the selected one in blue. Touches select the slot under the finger:
 * DOWN and MOVE report onCleanserSizeChanged, and UP reports onCleanserRadiusChanged. onDraw and
 * onTouchEvent throw until onSizeChanged has filled itemCenters.
 */
package com.velnoza.enhancefox.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.callback3.CleanserGradeListener;

import com.velnoza.enhancefox.util.AppUtils;

import app.util3.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 画笔，橡皮擦大小
 */

public class GradeView extends View {

    /**
     * Circle diameters in pixels, smallest first; itemCenters holds one centre x for each, at the
     * same index.
     */
    public List<Integer> itemSizes;
    public List<Integer> itemCenters;
    /**
     * Slot width, equal to the largest diameter; it is used for both spacing and hit testing, so
     * every slot is equally wide whatever its circle size.
     */
    public int itemSize;
    public Paint paint;
    public int viewWidth;
    public int viewHeight;
    public int selectedIndex;
    public int lineColor;
    public int itemColor;
    public int selectedColor;
    public PointF touchPos;
    /**
     * Any listener set here must be a CleanserGradeListener, since onTouchEvent casts it to that
     * type.
     */
    public GradeSelectListener listener;

    public GradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(AppUtils.dpToPx(2));
        lineColor = Color.parseColor("#DBDDEA");
        itemColor = Color.parseColor("#DBDDEA");
        selectedColor = Color.parseColor("#007CFF");
        itemSizes = new ArrayList<>();
        itemSizes.add(AppUtils.dpToPx(7));
        itemSizes.add(AppUtils.dpToPx(11));
        itemSizes.add(AppUtils.dpToPx(15));
        itemSizes.add(AppUtils.dpToPx(22));
        itemSizes.add(AppUtils.dpToPx(27));
        itemSize = itemSizes.get(itemSizes.size() - 1);
        itemCenters = new ArrayList<>();
    }

    /**
     * Returns the first slot whose band from centre - itemSize/2 to centre + itemSize/2 contains
     * the touch, with y between 0 and viewHeight, and stores it in selectedIndex; otherwise
     * returns -1. With itemSize 81 and centre 269, touches at x 229 to 310 select that slot.
     */
    public final int findTouchedIndex() {
        for (int i = 0; i < itemSizes.size(); i++) {
            int itemCenterX = itemCenters.get(i);
            int startX = itemCenterX - itemSize / 2;
            boolean inRangeX = touchPos.x >= startX && touchPos.x <= startX + itemSize;
            boolean inRangeY = touchPos.y >= 0 && touchPos.y <= viewHeight;
            if (inRangeX && inRangeY) {
                selectedIndex = i;
                return i;
            }
        }
        return -1;
    }

    public int getIndex() {
        return selectedIndex;
    }

    public int getSize() {
        return itemSizes.size();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Before the first onSizeChanged, itemCenters is empty and the counts differ, so drawing
        // throws.
        if (itemSizes.size() != itemCenters.size()) {
            throw new RuntimeException("列表个数不一致");
        }
        if (itemSizes == null || itemSizes.isEmpty()) {
            return;
        }
        paint.setColor(lineColor);
        // The connecting line runs from index 0 to the last index; in right-to-left layouts index
        // 0 is at the right end.
        canvas.drawLine(itemCenters.get(0), viewHeight / 2f, itemCenters.get(itemCenters.size() - 1), viewHeight / 2f, paint);

        paint.setColor(itemColor);
        for (int i = 0; i < itemSizes.size(); i++) {
            canvas.drawCircle(itemCenters.get(i), viewHeight / 2f, itemSizes.get(i) / 2f, paint);
        }
        // selectedIndex starts at 0, so the smallest circle is highlighted until the user picks
        // another.
        if (selectedIndex < itemSizes.size() && selectedIndex >= 0) {
            paint.setColor(selectedColor);
            canvas.drawCircle(itemCenters.get(selectedIndex), viewHeight / 2f, itemSizes.get(selectedIndex) / 2f, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // All five slots must fit: at density 3 the slot is 81px, so views narrower than 405px
        // throw.
        if (viewWidth < itemSizes.size() * itemSize) {
            throw new RuntimeException("长度不够");
        }
        itemCenters.clear();
        // The remaining width is shared by the four gaps, truncated to whole pixels. At 1000px:
        // (1000 - 405) / 4 = 148, giving centres 40, 269, 498, 727 and 956.
        int intervalLength = (viewWidth - itemSizes.size() * itemSize) / (itemSizes.size() - 1);
        int posX = itemSize / 2;
        // Right-to-left layouts measure the same offsets from the right edge, so index 0 sits at
        // viewWidth - 40.
        if(CommonUtils.isRtlLayout()) {
            itemCenters.add(viewWidth - posX);
            for (int i = 1; i < itemSizes.size(); i++) {
                posX += itemSize + intervalLength;
                itemCenters.add(viewWidth - posX);
            }
        } else {
            itemCenters.add(posX);
            for (int i = 1; i < itemSizes.size(); i++) {
                posX += itemSize + intervalLength;
                itemCenters.add(posX);
            }
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (itemSizes.size() != itemCenters.size()) {
            throw new RuntimeException("列表个数不一致");
        }
        // Only plain MOVE, DOWN and UP are handled; all other actions are still consumed by
        // returning true.
        int maskResult = event.getAction();
        switch (maskResult) {
            case MotionEvent.ACTION_MOVE:
                // Movements of 5px or less from the last handled point are ignored, which limits
                // repeated lookups and callbacks while the finger is nearly still.
                if (getDistance(new PointF(event.getX(), event.getY()), touchPos) > 5) {
                    touchPos = new PointF(event.getX(), event.getY());
                    int index = findTouchedIndex();
                    if (index != -1) {
                        selectedIndex = index;
                        invalidate();
                        if(listener != null) {
                            ((CleanserGradeListener) listener).onCleanserSizeChanged(selectedIndex);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
                touchPos = new PointF(event.getX(), event.getY());
                int index = findTouchedIndex();
                if (index != -1) {
                    selectedIndex = index;
                    invalidate();
                    if(listener != null) {
                        ((CleanserGradeListener) listener).onCleanserSizeChanged(selectedIndex);
                    }
                }
                break;
            // Unlike DOWN and MOVE, UP reports the radius even when the release is outside every
            // slot, using the last selection.
            case MotionEvent.ACTION_UP:
                touchPos = new PointF(event.getX(), event.getY());
                index = findTouchedIndex();
                if (index != -1) {
                    selectedIndex = index;
                    invalidate();
                }
                if(listener != null) {
                    ((CleanserGradeListener) listener).onCleanserRadiusChanged(selectedIndex);
                }
                break;
        }
        return true;
    }

    /**
     * Straight-line Euclidean distance between the two points.
     */
    private float getDistance(PointF left, PointF right) {
        double distance = Math.sqrt((left.x - right.x) * (left.x - right.x)
                + (left.y - right.y) * (left.y - right.y));
        return (float) distance;
    }

    public interface GradeSelectListener {
        void onCleanserSizeChanged(int size);
    }
}
