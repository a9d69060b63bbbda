package com.velnoza.enhancefox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.cn.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.dialog2.PrivacyDialog;

/**
 * Drives the app as a user does, from its start: the launcher screen, its privacy agreement, and
 * each screen that a screen starts.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Starts the launcher screen, ticks the agreement and confirms it. */
    public static SplashActivity start() {
        enableClicks();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        dialog.agreeCheckbox.performClick();
        dialog.okButton.performClick();
        idle();
        return splash;
    }

    /**
     * Starts the app and takes the launcher's hand-on to its next screen, which comes only after
     * its wait for an open ad, so that what a test's own screens start is read first.
     */
    public static SplashActivity startPastSplash() {
        SplashActivity splash = start();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        shadowOf(splash).getNextStartedActivity();
        return splash;
    }

    /**
     * Starts the app and taps "next" through its intro pages to the home screen (the purchase
     * screen that the last page opens over it is passed by).
     */
    public static MainActivity home() {
        SplashActivity splash = start();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        SplashPageActivity page = next(splash, SplashPageActivity.class);
        await(() -> page.introAdapter != null);
        for (int i = 0; i < page.introAdapter.getCount(); i++) {
            page.introAdapter.viewCache.get(i).findViewById(R.id.iv_next).performClick();
            idle();
        }
        Intent top = shadowOf(page).peekNextStartedActivity();
        if (top != null && top.getComponent().getClassName().equals(SplashPurchaseActivity.class.getName())) {
            shadowOf(page).getNextStartedActivity();
        }
        return next(page, MainActivity.class);
    }

    /** ButterKnife's click debounce is static: a click at the end of an earlier test can leave it off. */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                    .getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen that from started last, created and resumed as Android does. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Lays a view out on a 1080x1920 screen (so a list's rows exist) and returns it. */
    public static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Runs the main looper until what is posted now has run. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for background work (the app's thread pool) until the condition holds, up to 30 s (a loaded machine is slow). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
