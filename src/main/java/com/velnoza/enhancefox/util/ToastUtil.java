package com.velnoza.enhancefox.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;

import java.lang.reflect.Field;

import app.dispatch3.DispatchRunnable;
import app.click.ClickGuard;
import toast.CustomToast;

/**
 * Toast 相关封装工具类。
 *
 * 主要功能：
 * 1. 显示普通 / 指定时长的 Toast（底层是 CustomToast）；
 * 2. 展示一个自定义布局的 Toast（R.layout.toast_custom）；
 * 3. 使用反射为 Toast 内部 TN 的 Handler 上代理，捕获消息分发时的异常。
 */
public class ToastUtil {

    // 应用上下文
    public static final Context appContext = BaseApplication.appContext;

    // 默认颜色（#007CFF）
    public static int toastColor = Color.parseColor("#007CFF");

    // 复用的 CustomToast 实例
    public static Toast sToast;

    // 带自定义布局的 Toast 实例（包含 view 视图）
    public static Toast sCustomToast;

    // --- 反射相关字段：用于拿到 Toast 内部 TN 对象及其内部的 Handler 实例 ---

    // Toast 内部的 TN 对象字段（mTN）
    public static Field toastTnField;
    // TN 中真正的 Handler 字段（mHandler）
    public static Field toastHandlerField;


    static {
        // If this fails, the fields stay null, and hookToastHandler's catch absorbs the resulting
        // exception, leaving the toast unwrapped.
        try {
            // 从 Toast 类中反射拿到私有字段 mTN
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);

            // 继续通过 TN 的类型拿到其内部 mHandler 字段
            toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            toastHandlerField.setAccessible(true);
        } catch (Exception e) {
            // 反射失败时仅打印日志，不阻断主流程
            e.printStackTrace();
        }
    }

    /**
     * 外部调用入口：直接用文本资源 id 显示一个普通 Toast。
     *
     * @param contentRes Toast 文案的 string 资源 id
     */
    public static void showToastResource(int contentRes) {
        if (ClickGuard.isBlocked()) return;

        // Resource toasts go through the shared sToast, and nothing is shown while ClickGuard
        // blocks.
        HandlerUtil.runOnMainDelayed(new ToastResRunnable(0, contentRes), 0);
    }

    /**
     * 显示 Toast，指定显示时长（Toast.LENGTH_SHORT / LONG 等）。
     *
     * @param message 文案内容
     * @param length  显示时长常量（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
     */
    public static void showToastWithDuration(CharSequence message, int length) {
        // 将逻辑包裹在 Runnable 中投递到主线程，type=0 代表普通 Toast
        HandlerUtil.runOnMainDelayed(new ToastRunnable(length, message, 0), 0);
    }

    public static void showToast(int contentRes) {
        showToastResource(contentRes);
    }

    public static void showStringRes(int contentRes) {
        showToastResource(contentRes);
    }

    public static void showToast(CharSequence message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence message, int length) {
        showToastWithDuration(message, length);
    }

    public static void showText(CharSequence message, int length) {
        showToastWithDuration(message, length);
    }

    /**
     * 展示一个使用自定义布局（R.layout.toast_custom）的弹出提示。
     *
     * @param content 文案内容
     */
    public static void showCustomToast(CharSequence content) {
        if (ClickGuard.isBlocked()) return;
        // type=1 使用自定义布局 Toast
        HandlerUtil.runOnMainDelayed(new ToastRunnable(0, content, 1), 0);
    }

    /**
     * 通过 DispatchRunnable 展示提示。
     *
     * @param content 文案内容
     * @param title   附加文本
     * @param height  传给 DispatchRunnable 的整型参数
     */
    public static void showStyledToast(CharSequence content, String title, int height) {
        if (ClickGuard.isBlocked()) return;
        HandlerUtil.runOnMainDelayed(new DispatchRunnable(height, content, title), 0);
    }

    /**
     * 创建一个自定义布局的 Toast，并通过反射把内部 Handler 做一次代理。
     *
     * @return 已经设置好 view 的 Toast 实例
     */
    public static Toast createCustomToast() {
        Context context = appContext;
        // 使用 CustomToast 提供的快捷静态方法
        Toast mToast = CustomToast.makeText(context, "", Toast.LENGTH_SHORT);

        // 为 mToast 的内部 Handler 套一层代理
        hookToastHandler(mToast);

        View mToastView = View.inflate(context, R.layout.toast_custom, null);
        mToast.setView(mToastView);
        return mToast;
    }

    /**
     * 核心逻辑细节：通过反射替换 Toast 内部 TN 中的 mHandler。
     *
     * 实现思路：
     *  1. 先拿到原来的 TN 实例 tnObj；
     *  2. 取出 tnObj 里的 mHandler；
     *  3. 用自定义的 ToastHandlerProxy 包装原 Handler，并重新塞回 tnObj/mHandler。
     *
     * 这样后续 Handler 所有调用都会先经过 ToastHandlerProxy，再决定是否继续往下分发。
     *
     * @param toast 需要被“加 HOOK”的 Toast 实例
     */
    public static void hookToastHandler(Toast toast) {
        try {
            // 取出 toast 持有的 TN 实例
            Object tnObj = toastTnField.get(toast);
            // 从 TN 上拿到原本的 Handler
            Handler origin = (Handler) toastHandlerField.get(tnObj);
            // 用自定义 Handler 再包一层，TN 里的 mHandler 替换为代理实例
            toastHandlerField.set(tnObj, new ToastHandlerProxy(origin));
        } catch (Exception reflectEx) {
            // 反射失败时保底打印日志
            reflectEx.printStackTrace();
        }
    }

    /**
     * 自定义 Handler，包了一层异常捕获，防止消息分发异常导致崩溃。
     *
     * 它内部维护一份原始 Handler（target），自身只负责“套一层 try-catch”。
     */
    public static class ToastHandlerProxy extends Handler {
        // 原始 Handler，来自反射获取的 TN.mHandler
        public Handler target;

        /**
         * The implicit no-argument Handler constructor binds the proxy to the calling thread's
         * Looper and throws on a thread without one. hookToastHandler then catches that and leaves
         * the toast unwrapped.
         */
        public ToastHandlerProxy(Handler target) {
            this.target = target;
        }

        /**
         * 对 dispatchMessage 做一层 try-catch，避免整个进程被 Toast 拖挂。
         *
         * @param msg 待分发的 Message
         */
        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs the message callback or handleMessage below. An Exception
            // from either is printed and dropped, but an Error still propagates.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 将消息交由原始 Handler 处理。
         *
         * @param msg 待处理的 Message
         */
        @Override
        public void handleMessage(Message msg) {
            // Forwards to the original handler, so TN keeps its own message handling.
            target.handleMessage(msg);
        }
    }
}
