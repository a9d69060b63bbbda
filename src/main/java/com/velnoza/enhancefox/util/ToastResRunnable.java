/*
 * Shows a string resource through the shared ToastUtil.sToast on the thread that runs it. The
 * toast is created and its handler hooked on first use, then reused. Each run resets the toast's
 * duration and text before calling show, and failures are printed rather than thrown.
 */
package com.velnoza.enhancefox.util;

import android.widget.Toast;

import toast.CustomToast;

/**
 * 轻量级 Toast 文本资源任务载体，内部以最小封装实现 Runnable
 */
public final class ToastResRunnable implements Runnable {

    public final int duration;
    public final int resId;

    public ToastResRunnable(int duration, int resId) {
        this.duration = duration;
        this.resId = resId;
    }

    @Override
    public final void run() {
        int duration = this.duration;
        int resId = this.resId;
        try {
            if (ToastUtil.sToast == null) {
                CustomToast mToast = CustomToast.makeText(ToastUtil.appContext, "", Toast.LENGTH_SHORT);
                ToastUtil.hookToastHandler(mToast);
                ToastUtil.sToast = mToast;
            }

            ToastUtil.sToast.setDuration(duration);
            ToastUtil.sToast.setText(resId);
            ToastUtil.sToast.show();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
