/*
 * Application base that, at startup, stores the app context and screen size in static fields,
 * registers process and activity lifecycle observers, and runs setup whose results the rest of the
 * app reads through static switches. Debug-only work runs only when isDebug is true, which happens
 * only if IntFlags.OFF equals IntFlags.ON. That work is the logger setup, a reflective
 * crash-handler init with a proxy, a warm-up thread and an extra lifecycle hook. If the shader and
 * asset setup throws UnsatisfiedLinkError, onCreate returns early and skips the UI activity
 * tracker, the dialog helper, the Glide memory clear and the AppState.ready flag.
 */
package com.velnoza.enhancefox;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import app.asset.AssetLoader;
import app.crash.CrashHandler;
import app.crash.ShaderInitApi;
import events.EventsSwitch;
import app.events.VersionLogger;
import app.facedetect.ContextHolder;
import app.gfx.RenderUtils;
import hook.LifecycleHook;
import hook.ShaderHook;
import hook.WarmupTask;
import app.init.IntFlags;
import app.init.OutputListener;
import app.support.ActivityTracker;
import app.ui.DialogUtils;

import com.velnoza.enhancefox.util.AppUtil;
import com.prilaren.utils.EncryptShaderUtil;

import java.lang.reflect.Proxy;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Objects;
import java.util.concurrent.Executors;

public class BaseApplication extends Application implements LifecycleObserver {

    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes from secondary dex files
        // can be loaded by everything that starts afterwards.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("MyApplication","onCreate: ");

        // Assigned before any other step because the static context fields below, and subclasses
        // after super.onCreate(), read appContext.
        appContext = getApplicationContext();
        // The pixel sizes are read once here. Nothing in this class refreshes them, so they keep
        // the orientation the app started in.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Registering with ProcessLifecycleOwner makes the observer follow the whole app's
        // foreground and background changes rather than a single activity's.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ApplicationObserver());
        registerActivityLifecycleCallbacks(new ActivityTracker());

        // The same application context is shared with RenderUtils, ContextHolder and the static
        // context field so each can use it without being passed a context.
        RenderUtils.appContext = appContext = getApplicationContext();
        ContextHolder.context = appContext;
        context = appContext;

        // isDebug is a static final set when the class loads, so for a given process this whole
        // block either always runs or never runs.
        if(BaseApplication.isDebug) {
            EventsSwitch.enabled = BaseApplication.isDebug;
            if (EventsSwitch.enabled) {
                VersionLogger logger = VersionLogger.Holder.INSTANCE;
                // one-time setup of the logger state
                synchronized (logger) {
                    // Checking and setting initialized while holding the logger's lock means a
                    // second caller finds it true and keeps the existing executor and collections.
                    if (!logger.initialized) {
                        logger.initialized = true;
                        logger.primary = logger.createPrimary();
                        logger.secondary = logger.createSecondary();
                        logger.entryMap = new LinkedHashMap<>();
                        logger.entryQueue = new LinkedList<>();
                        logger.executor = Executors.newFixedThreadPool(1);
                    }
                }
            }


            if (BaseApplication.isDebug) {
                try {
                    // hand a proxy of ShaderInitApi to the reflective init method
                    Object listener_ = Proxy.newProxyInstance(
                            ShaderInitApi.class.getClassLoader(),
                            new Class<?>[]{ShaderInitApi.class},
                            new ShaderHook.Handler(null));
                    // The static init method is found by name and parameter type and invoked
                    // reflectively, and the receiver argument is ignored for a static method. Any
                    // failure, such as a missing method, is caught and printed, and startup
                    // continues.
                    CrashHandler.class.getDeclaredMethod("init", ShaderInitApi.class).invoke(CrashHandler.class, listener_);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The warm-up runs on its own thread so onCreate does not wait for it to finish.
                new Thread(new WarmupTask()).start();
                registerActivityLifecycleCallbacks(new LifecycleHook());
            }
        }

        try {
            // Only UnsatisfiedLinkError is caught, so another exception thrown here still
            // propagates out of onCreate.
            EncryptShaderUtil.instance.init(appContext, true);
            AssetLoader assetLoader = AssetLoader.INSTANCE;
            assetLoader.context = appContext;
            assetLoader.encrypted = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // Returning here leaves AppState.ready false, so code that checks it can tell that
            // native setup failed.
            return;
        }
        OutputListener listener = OutputListener.DEFAULT_LISTENER;
        registerActivityLifecycleCallbacks(new app.ui.ActivityTracker());
        // The dialog helper is set only after the native setup succeeds, since an early return
        // skips this line.
        DialogUtils.dialogHelper = listener;

        int languageType = AppUtil.languageType;

        // Glide's clearMemory must run on the main thread, and Application.onCreate runs there.
        com.bumptech.glide.Glide.get(appContext).clearMemory();
        // Set last, so it is true only once every earlier step in onCreate has completed.
        com.velnoza.enhancefox.util.AppState.ready = true;
    }


    /**
     * Objects.equals is true only if both values are equal, including both null. Otherwise every
     * debug switch seeded from isDebug starts false.
     */
    public static final boolean isDebug = Objects.equals(IntFlags.OFF, IntFlags.ON);

    /**
     * These default to 0 and false, and nothing in this class assigns them.
     */
    public static int secondValue;
    public static int thirdValue;
    public static int fourthValue;
    public static int fifthValue;
    public static boolean firstFlag;
    public static boolean secondFlag;
    public static boolean thirdFlag;
    public static boolean fourthFlag;
    public static boolean fifthFlag;
    public static boolean sixthFlag;
    public static int firstValue;
    public static int abTestGroup;
    public static boolean enhanceVideoEnabled;

    // Feature and device switches read across the app.
    public static Context context;
    /**
     * These three copy isDebug, which is declared earlier in the class, so it is already set when
     * they are initialised.
     */
    public static boolean debugMode = isDebug;
    public static boolean debugEnabled = isDebug;
    public static boolean logEnabled = isDebug;
    public static boolean showIntro = true;
    public static boolean showExtraIntroPage = true;
    public static boolean purchaseEnabled = true;
    public static boolean newVersion = true;
    public static boolean versionB;
    public static boolean colorizeEnabled = true;
    public static boolean serverColorizeEnabled = true;
    public static boolean selfieEnabled = true;
    public static boolean faceAnimEnabled = true;
    public static boolean videoEnabled = true;
    public static boolean fullEditEnabled = true;
    public static boolean extraEditEnabled = true;
    public static boolean isHighEnd = true;
    public static boolean isVip;
    public static boolean useLeistaShader;
    public static boolean assetPackLoaded;
    public static boolean assetPackReady;
}
