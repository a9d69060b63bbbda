/*
 * Shows a text message as a toast, with type choosing which shared toast in ToastUtil to reuse.
 * Type 0 uses sToast, made from CustomToast with its handler hooked. Any other value uses
 * sCustomToast, built by createCustomToast. Either toast is created once and then reused, and
 * failures are printed rather than thrown.
 */
package com.velnoza.enhancefox.util;

import android.widget.Toast;

import toast.CustomToast;

/**
 * 轻量级 Toast 任务载体，内部以最小封装实现 Runnable
 */
public final class ToastRunnable implements Runnable {

    public final int type;
    public final int duration;
    public final CharSequence message;

    public ToastRunnable(int duration, CharSequence message, int type) {
        this.type = type;
        this.duration = duration;
        this.message = message;
    }

    @Override
    public final void run() {
        // Each branch ends in return, so the cases do not fall through.
        switch (type) {
            case 0: {
                int duration = this.duration;
                CharSequence message = this.message;
                try {
                    if (ToastUtil.sToast == null) {
                        CustomToast mToast = CustomToast.makeText(ToastUtil.appContext, "", Toast.LENGTH_SHORT);
                        ToastUtil.hookToastHandler(mToast);
                        ToastUtil.sToast = mToast;
                    }

                    // duration is the Toast.LENGTH_SHORT or LENGTH_LONG value passed in by
                    // showToastWithDuration.
                    ToastUtil.sToast.setDuration(duration);
                    ToastUtil.sToast.setText(message);
                    ToastUtil.sToast.show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
            return;
            default: {
                int duration = this.duration;
                CharSequence message = this.message;
                try {
                    if (ToastUtil.sCustomToast == null) {
                        ToastUtil.sCustomToast = ToastUtil.createCustomToast();
                    }
                    // showCustomToast passes duration 0, which equals Toast.LENGTH_SHORT.
                    ToastUtil.sCustomToast.setDuration(duration);
                    ToastUtil.sCustomToast.setText(message);
                    ToastUtil.sCustomToast.show();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
                return;
        }
    }
}
