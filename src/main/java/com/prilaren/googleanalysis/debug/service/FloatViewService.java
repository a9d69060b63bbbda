/*
 * Runs a started service that draws a floating text overlay above other apps and updates it
 * through broadcasts. onCreate fills the shared RenderTask singleton with the window manager,
 * layout params and a vertical container holding a title label and a text view. It then registers
 * controlReceiver for the action "action_float_service_op". A broadcast with a "display" extra
 * posts a ShowTextTask carrying that text to the text view, and one with "stop" set ends the
 * service. onDestroy removes the container, drops RenderTask.instance and unregisters the
 * receiver.
 */
package com.prilaren.googleanalysis.debug.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltetec.moledetect.R;

import appcontext.AppContextHolder;
import floatview.RenderTask;
import floatview.ShowTextTask;

public class FloatViewService extends Service {
    /**
     * The "display" extra takes priority: when it is present, a "stop" flag in the same intent is
     * ignored.
     */
    public BroadcastReceiver controlReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String display;
            if (intent.getStringExtra("display") != null) {
                display = intent.getStringExtra("display");
                RenderTask renderTask = RenderTask.getInstance();
                TextView displayView = renderTask.displayView;
                if (displayView != null) {
                    // Posting queues the text change on the view's message queue. If the overlay
                    // was never built because no context existed at creation, displayView is null
                    // and the text is dropped.
                    displayView.post(new ShowTextTask(renderTask, display));
                }
            } else {
                if (intent.getBooleanExtra("stop", false)) {
                    FloatViewService.this.stopSelf();
                }
            }
        }
    };

    /**
     * No binding interface is offered; the service is driven only by start calls and broadcasts.
     */
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        Log.e("FloatViewService", "onCreate: ");
        RenderTask renderTask = RenderTask.getInstance();
        Context context = AppContextHolder.context;
        // Without an application context the overlay is skipped entirely, but the receiver below
        // is still registered, so a stop broadcast still works.
        if (context != null) {
            renderTask.service = this;
            // The screen size read next drives the overlay's vertical offset and the text view's
            // maximum width.
            renderTask.windowManager = (WindowManager) context.getSystemService("window");
            Point point = new Point();
            renderTask.windowManager.getDefaultDisplay().getSize(point);
            renderTask.container = new LinearLayout(AppContextHolder.context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            renderTask.layoutParams = params;
            // overlay window type depends on the API level
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // TYPE_APPLICATION_OVERLAY is required from API 26; older levels use TYPE_PHONE.
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            // FLAG_NOT_FOCUSABLE keeps key input with the app underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.x = 0;
            // With CENTER gravity, x and y are offsets from the screen centre, so a y of 40% of
            // the height puts the overlay's centre 90% of the way down. For example, a 2000px-tall
            // screen gives y=800, and 1000+800=1800.
            params.y = (int) (point.y * 0.4F);
            params.gravity = Gravity.CENTER;
            renderTask.container.setGravity(Gravity.CENTER);
            renderTask.container.setOrientation(LinearLayout.VERTICAL);
            // The container is attached using the params stored in renderTask.layoutParams, so the
            // same object is shared through the singleton.
            renderTask.windowManager.addView(renderTask.container, renderTask.layoutParams);
            renderTask.titleView = new TextView(AppContextHolder.context);
            renderTask.titleView.setText("Data");
            renderTask.titleView.setBackground(AppContextHolder.context.getResources().getDrawable(R.drawable.shape_event_float_bg));
            renderTask.titleView.setTextColor(Color.BLACK);
            renderTask.titleView.setGravity(Gravity.CENTER);
            // The title is a fixed 70 by 70 square, sized through RenderTask.dp2px.
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(RenderTask.dp2px(70.0F), RenderTask.dp2px(70.0F));
            renderTask.container.addView(renderTask.titleView, titleParams);
            renderTask.displayView = new TextView(AppContextHolder.context);
            renderTask.displayView.setBackgroundColor(Color.parseColor("#FFEB3B"));
            renderTask.displayView.setTextColor(Color.BLACK);
            renderTask.displayView.setGravity(Gravity.CENTER);
            // Text wider than 60% of the screen width wraps; for example, the limit is 648px on a
            // 1080px-wide screen.
            renderTask.displayView.setMaxWidth((int) (point.x * 0.6F));
            LinearLayout.LayoutParams displayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            renderTask.container.addView(renderTask.displayView, displayParams);
            // Touch events on the container are handled by RenderTask's shared touchListener.
            renderTask.container.setOnTouchListener(renderTask.touchListener);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_float_service_op");
        // Registered outside the context check so that onDestroy's unregisterReceiver always has a
        // matching registration.
        registerReceiver(this.controlReceiver, intentFilter);
        super.onCreate();
    }

    public void onDestroy() {
        Log.e("FloatViewService", "onDestroy: ");
        super.onDestroy();
        RenderTask renderTask = RenderTask.getInstance();
        WindowManager windowManager = renderTask.windowManager;
        if (windowManager != null) {
            LinearLayout container = renderTask.container;
            if (container != null) {
                // The view is removed only when both the window manager and the container exist,
                // which happens only if onCreate had a context.
                windowManager.removeView(container);
            }
        }
        // The singleton reference and its service link are cleared, so the detached views and the
        // stopped service are no longer reachable through RenderTask.instance.
        RenderTask.instance = null;
        renderTask.service = null;
        unregisterReceiver(this.controlReceiver);
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the base Service's choice. Start intents carry no commands here; control arrives
        // only by broadcast.
        return super.onStartCommand(intent, flags, startId);
    }
}
