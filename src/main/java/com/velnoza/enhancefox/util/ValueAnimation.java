/*
 * Animation that reports a value rising from 0 toward targetValue to a listener on each frame,
 * scaled by the interpolated time.
 */
package com.velnoza.enhancefox.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ValueAnimation extends Animation {
    public float targetValue;
    public ValueUpdateListener listener;

    /**
     * 构造方法
     * @param duration 动画时长
     * @param targetValue 目标值
     * @param listener 监听器
     */
    public ValueAnimation(long duration, float targetValue, ValueUpdateListener listener)
    {
        super.setDuration(duration);
        this.targetValue = targetValue;
        this.listener = listener;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t)
    {
        super.applyTransformation(interpolatedTime, t);
        // With targetValue 100 and interpolatedTime 0.25 the listener gets 25; the listener must
        // be non-null.
        float value = targetValue * interpolatedTime;
        this.listener.onValueUpdate(value);
    }


    @Override
    public void setDuration(long durationMillis) {
        super.setDuration(durationMillis);
    }

    public interface ValueUpdateListener {
        public void onValueUpdate(float value);
    }
}
