/*
 * Horizontal level picker that draws count evenly spaced dots on a line and highlights the
 * selected one. onSizeChanged computes each dot's x centre into positions, and onDraw and touch
 * handling read them. setSize changes count and recomputes the positions once the view has a
 * width. A touch within 20dp horizontally of a dot selects it and redraws, and on down or move the
 * index is also reported to the listener.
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

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.panel.DeNoiseLevelListener;

public class LevelChooseView extends View {
    /**
     * Number of dots; positions must hold exactly this many entries before drawing or touching,
     * and it must be nonzero because onSizeChanged divides the width by it.
     */
    public int count = 4;
    public int viewWidth;
    public int viewHeight;
    public int circleDiameter = AppUtils.dpToPx(10.0F); //圆的直径
    public Paint paint;
    public int backgroundColor;
    /**
     * X centres of the dots in pixels, rebuilt whenever the size or the count changes.
     */
    public List<Integer> positions; // 记录圆的位置
    public PointF lastTouchPoint; // 记录上一次触摸事件的位置
    /**
     * Starts at 0, so the first dot is highlighted until a touch selects another.
     */
    public int selectedIndex; // 记录选中的圆的索引
    /**
     * Touch handling casts this to DeNoiseLevelListener, so any listener set here must implement
     * that type.
     */
    public OnLevelChangeListener listener;
    // 利用构造函数初始化画笔，利用onSizeChanged获取View的尺寸，从而确定圆的位置，最后在onDraw内进行绘制。

    public LevelChooseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(AppUtils.dpToPx(2.0F)); // 设置画笔的宽度
        backgroundColor = Color.parseColor("#EDF0F6");

        positions = new ArrayList(); // 初始化集合
    }


    @Override
    public void onDraw(Canvas canvas) {
        // setSize before layout changes count without computing positions. Until the next onSizeChanged
        // nothing is drawn, and when BaseApplication.isDebug is set the mismatch throws instead.
        if (count != positions.size()) {
            if (BaseApplication.isDebug) {
                throw new RuntimeException("列表个数不一致");
            }
            return;
        }
        if (positions.isEmpty()) return;

        // 绘制线
        paint.setColor(backgroundColor);
        // The grey line runs from the first dot's centre to the last, at half the view height.
        canvas.drawLine(positions.get(0), viewHeight / 2f, positions.get(positions.size() - 1), viewHeight / 2f, paint);

        // 绘制圆点
        for (int i = 0; i < positions.size(); i++) {
            canvas.drawCircle(positions.get(i), viewHeight / 2f, circleDiameter / 2f, paint);
        }
        // The selected dot is drawn again in blue over its grey one; an out-of-range index leaves
        // every dot grey.
        if (selectedIndex < positions.size() && selectedIndex >= 0) { // 选中点不超过界限
            paint.setColor(Color.parseColor("#007CFF"));
            canvas.drawCircle(positions.get(selectedIndex), viewHeight / 2f, circleDiameter / 2f, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        // Example: width 400 and count 4 give space 100 and centres 50, 150, 250 and 350, each in
        // the middle of its equal slot.
        int space = viewWidth / count; // 计算每个圆之间的间隔
        int startPoint = space / 2; // 计算起始位置
        positions.clear(); // 尺寸变化时重新计算位置
        positions.add(startPoint); // 将起始位置加入集合
        for (int i = 1; i < count; i++) { // 循环计算每个圆的位置并加入集合
            startPoint += space; // 更新起始位置
            positions.add(startPoint); // 将新的起始位置加入集合
        }
    }


    // 自定义判断是否点上的方法，判断是否点中了其中一个圆
    public final int findTouchedIndex() {
        // 遍历每个圆的位置，并判断是否点中了其中一个圆
        for (int i = 0; i < count; i++) {
            // Loops over count rather than positions.size() and relies on the size check in
            // onTouchEvent; lastTouchPoint must already be set. Where two 20dp zones overlap, the
            // lower index wins, and a match also writes selectedIndex.
            int position = positions.get(i);
            // 防止点选中点点太精准，给定一个宽容范围
            boolean onTouched = lastTouchPoint.x >= position - AppUtils.dpToPx(20.0F) && lastTouchPoint.x <= position + AppUtils.dpToPx(20.0F)
                    && lastTouchPoint.y >= 0 && lastTouchPoint.y <= viewHeight;
            if (onTouched) {
                selectedIndex = i; // 记录选中的圆的索引
                return i; // 返回选中的圆索引
            }
        }
        return -1; // 没有找到选中的圆，返回 -1
    }

    public interface OnLevelChangeListener {
        void onLevelSelected(int level);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike onDraw, this always throws on a mismatch. setSize recomputes positions once the
        // view has been laid out.
        if (count != positions.size()) {
            throw new RuntimeException("列表个数不一致");
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: { // 按下时触发
                lastTouchPoint = new PointF(event.getX(), event.getY()); // 记录触摸位置
                int index = findTouchedIndex();
                if (index != -1) { // 找到了选中的圆
                    selectedIndex = index; // 记录选中的圆的索引
                    invalidate(); // 刷新视图以更新绘制
                    if (listener != null) {
                        ((DeNoiseLevelListener) listener).onLevelSelected(selectedIndex);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: { // 移动时触发
                PointF currentTouchPoint = new PointF(event.getX(), event.getY()); // 记录当前触摸位置
                // Moves of 5 pixels or less from the last recorded point are ignored, so small
                // jitter does not rerun hit testing or repeat the callback.
                float distance = PointF.length(currentTouchPoint.x - lastTouchPoint.x, currentTouchPoint.y - lastTouchPoint.y);
                if (distance > 5) {
                    lastTouchPoint = currentTouchPoint; // 更新上一次触摸事件的位置
                    int index = findTouchedIndex(); // 找到选中圆的索引
                    if (index != -1) { // 找到了选中的圆
                        selectedIndex = index; // 更新选中的圆的索引
                        invalidate(); // 刷新视图以更新绘制
                        if (listener != null) {
                            ((DeNoiseLevelListener) listener).onLevelSelected(selectedIndex);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: { // 抬起时触发
                // Lifting the finger updates the selection and redraws, but it does not call the
                // listener.
                lastTouchPoint = new PointF(event.getX(), event.getY()); // 记录触摸位置
                int index = findTouchedIndex();
                if (index != -1) { // 找到了选中的圆
                    selectedIndex = index; // 记录选中的圆的索引
                    invalidate(); // 刷新视图以更新绘制
                }
                break;
            }
        }
        // Always consuming the event keeps the following move and up events coming to this view.
        return true;
    }


    // 外部方法调用
    public void setSize(int size) {
        // Positions are recomputed here once the view has a width, and otherwise in onSizeChanged.
        count = size;
        if (viewWidth > 0) {
            // Passing the current size as both the new and the old size reruns the position
            // calculation for the new count.
            onSizeChanged(viewWidth, viewHeight, viewWidth, viewHeight);
        }
        invalidate();
    }

    public int getIndex() {
        return selectedIndex;

    }
    public int getSize() {
        return count;
    }

}
