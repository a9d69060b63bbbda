/*
 * Shows toasts through CustomToast on the application context, with each toast passed through
 * ToastUtil.hookToastHandler. The network messages inflate a custom layout, show it centered and
 * shifted 160 dp down, and build a fresh toast on each call. showToast reuses a single toast on
 * the shared instance, so repeated calls replace its text, and cancel hides only that toast. Calls
 * return early while ClickGuard.isBlocked() is true.
 */
package com.velnoza.enhancefox.util;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;

import app.click.ClickGuard;
import toast.CustomToast;

public class ToastUtil2 {
    /**
     * Read once when the class initialises, so BaseApplication.appContext must already be set
     * before this class is first used.
     */
    public static final Context appContext = BaseApplication.appContext;
    public static final ToastUtil2 instance = new ToastUtil2();
    public Toast toast;

    public static Toast createToast() {
        CustomToast result = CustomToast.makeText(appContext, "", Toast.LENGTH_SHORT);
        ToastUtil.hookToastHandler(result);
        return result;
    }

    public static void showNetworkToast() {
        if (ClickGuard.isBlocked()) {
            return;
        }
        final Toast toast = createToast();
        final View v = LayoutInflater.from(appContext).inflate(R.layout.toast_check_network, null);
        TextView tvContent = v.findViewById(com.weltetec.moledetect.R.id.tv_content);
        tvContent.setText(R.string.network_check);
        toast.setView(v);
        ((CustomToast) toast).toast.setDuration(Toast.LENGTH_SHORT);
        final int offset = AppUtils.dpToPx(160.0F);
        ((CustomToast) toast).toast.setGravity(Gravity.CENTER, 0, offset);
        ((CustomToast) toast).toast.show();
    }

    public static long lastToastTime;

    public static void showNetworkToastWithResId(int resId) {
        long currentTime = System.currentTimeMillis();
        // Calls within 800 ms of the last accepted call are dropped. Example: calls at 0, 500 and
        // 900 ms show only the first and the last.
        if (currentTime - lastToastTime < 800) {
            return;
        }
        lastToastTime = currentTime;
        // Above API 23 the custom layout is used; otherwise ToastUtil.showToastResource shows the
        // plain resource text.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            final Toast toast = createToast();
            final View v = LayoutInflater.from(appContext).inflate(R.layout.toast_check_network, null);
            TextView tvContent = v.findViewById(com.weltetec.moledetect.R.id.tv_content);
            tvContent.setText(resId);
            toast.setView(v);
            ((CustomToast) toast).toast.setDuration(Toast.LENGTH_SHORT);
            final int offset = AppUtils.dpToPx(160.0F);
            ((CustomToast) toast).toast.setGravity(Gravity.CENTER, 0, offset);
            ((CustomToast) toast).toast.show();
        } else {
            ToastUtil.showToastResource(resId);
        }
    }

    public void showToast(CharSequence text) {
        if (ClickGuard.isBlocked()) {
            return;
        }
        try {
            // The toast is created on first use and then reused. Any exception from creating or
            // showing it is swallowed, so a failed toast never reaches the caller.
            if (toast == null) {
                toast = createToast();
            }
            toast.setText(text);
            toast.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * Hides the shared toast if one is showing.
     */
    public static void cancel() {
        // This only affects the toast used by showToast. Network toasts are separate objects that
        // this cannot hide.
        Toast current = instance.toast;
        if (current != null) {
            current.cancel();
        }
    }
}
