/*
 * Singleton bridge to a native crash-capture library, which is loaded when the class initializes.
 * doInit runs the native init and clears libLoadSuccess if that raises an Error. onCrash turns a
 * NativeCrash into a NativeThrowable that combines the native frames with the Java stack of the
 * thread named in the crash, prints it, and hands it to the listener set through
 * setNativeCrashListener.
 */
package com.prilaren.capturer.core;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import state.NativeCrashListener;

public class NativeCapturer {
    private static final String TAG = "NativeCapturer";
    private static boolean libLoadSuccess = false;

    private NativeCrashListener nativeCrashListener;

    static {
        try {
            System.loadLibrary("capturer");
        } catch (Error e) {
            e.printStackTrace();
            libLoadSuccess = false;
        }
        libLoadSuccess = true;
    }

    private NativeCapturer() {

    }

    /**
     * The holder defers creating the instance until getInstance is first called, and class
     * initialization ensures it is created only once.
     */
    private static final class InstanceHolder {
        public static NativeCapturer INSTANCE = new NativeCapturer();

    }

    public static NativeCapturer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private StackTraceElement[] getJaveStackTrace(String threadName) {
        Thread thread = getThreadByName(threadName);
        return thread.getStackTrace();
    }

    public static boolean isLibLoadSuccess() {
        return libLoadSuccess;
    }

    public void doInit() {
        if (!libLoadSuccess) {
            Log.e(TAG, "capturer lib load failed!");
            return;
        }
        try {
            init();

        } catch (Error e) {
            e.printStackTrace();
            libLoadSuccess = false;
        }
    }

    /**
     * An empty or null name, or a name that no live thread has, falls back to the main thread; if
     * several threads share the name, the last one in iteration order wins.
     */
    public Thread getThreadByName(String threadName) {
        if (TextUtils.isEmpty(threadName)) {
            return Looper.getMainLooper().getThread();
        }
        // Snapshot of the live threads, taken from the keys of the stack-trace map.
        Thread[] threads = Thread.getAllStackTraces().keySet().toArray(new Thread[0]);
        Thread thread = null;
        for (Thread th : threads) {
            final String name = th.getName();
            if (threadName.equals(name)) {
                thread = th;
            }
        }

        if (thread == null) {
            thread = Looper.getMainLooper().getThread();
        }
        return thread;
    }

    public void onCrash(NativeCrash crash) {
        if (crash == null) {
            Log.e(TAG, "onCrash: no crash info");
            return;
        }
        String crashThreadName = Thread.currentThread().getName();
        // Logs both the handling thread and the crashed thread's name, since the Java stack is
        // read from the named thread, not from the current one.
        Log.e(TAG, "crash: \n####" + "\n" + "handleThread=" + crashThreadName + "\n" +
                "crashThread=" + crash.threadName + "\n" + "####");
        // Java frames are read from the named thread at handling time, or from the main thread
        // when no thread matches.
        NativeThrowable throwable = new NativeThrowable(crash.message, crash.stackTraces, getJaveStackTrace(crash.threadName));
        throwable.printStackTrace();
        if (nativeCrashListener != null) {
            nativeCrashListener.handleCrash(throwable);
        }
    }

    public void setNativeCrashListener(NativeCrashListener nativeCrashListener) {
        this.nativeCrashListener = nativeCrashListener;
    }

    private native void init();

    public native void crash();
}
