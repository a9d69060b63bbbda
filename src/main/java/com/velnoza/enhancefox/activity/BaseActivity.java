/*
 * Base for screens. It applies a locale before the context attaches, forces text scaling to one of
 * two fixed densities in getResources, and on resume posts an ActionRunnable unless the top
 * activity is one of four excluded screens. The density fields are static, so every subclass
 * shares them. The dialog fields are built lazily by the static getters and kept per activity.
 * LanguageReceiver answers language-change broadcasts by recreating the activity.
 */
package com.velnoza.enhancefox.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.LanguageUtil;

import app.export.ActionRunnable;

import app.billing.Analytics;
import app.billing.WatchAdHelper;

import java.util.List;
import java.util.Locale;

import app.callback3.ActivityConfirmCallback;
import callback.DownloadPhotoCallback;

import app.beauty3.LogHelper;

import app.dialog4.IncorrectCodeDialog;
import app.dialog4.ConfirmDialog;
import app.dialog4.SimpleConfirmDialog;
import app.dialog4.CancelableConfirmDialog;
import app.dialog4.TitledLoadingDialog;

import app.task3.GlobalFlags;

public class BaseActivity extends BannerAdBaseActivity {
    public static float defaultDensity;
    public static float scaledDensity;
    public static float largeScaledDensity = 1.0f;
    public static boolean fontSizeLogged;

    public ConfirmDialog permissionDialog;
    public IncorrectCodeDialog progressDialog;
    public TitledLoadingDialog shareDialog;
    public CancelableConfirmDialog cancelDownloadDialog;
    public SimpleConfirmDialog downloadPhotoDialog;

    public LanguageReceiver languageReceiver;

    public String currentActivityName;
    public String pendingLanguage;

    /**
     * The dialog is built on the first call and cached in the activity's field, so later calls
     * return the same instance.
     */
    public static SimpleConfirmDialog getDownloadPhotoDialog(BaseActivity activity) {
        if (activity.downloadPhotoDialog == null) {
            activity.downloadPhotoDialog = new SimpleConfirmDialog(activity, R.string.download_photo_tips, new DownloadPhotoCallback(activity));
        }
        return activity.downloadPhotoDialog;
    }

    /**
     * The download progress dialog of a code import, as IvCodeImportActivity.accessProgressDialog.
     */
    public static SimpleConfirmDialog accessProgressDialog(BaseActivity activity) {
        return getDownloadPhotoDialog(activity);
    }

    /**
     * Same lazy pattern, for the cancel-download dialog.
     */
    public static CancelableConfirmDialog getCancelDownloadDialog(BaseActivity activity) {
        if (activity.cancelDownloadDialog == null) {
            activity.cancelDownloadDialog = new CancelableConfirmDialog(activity, R.string.cancel_download_tips, new ActivityConfirmCallback(activity));
        }
        return activity.cancelDownloadDialog;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        try {
            String lastUrl = GlobalFlags.lastUrl;
            String lastToken = GlobalFlags.lastToken;
            Log.e("LanguageUtil", "attachBaseContext: " + lastUrl);
            // The Locale takes lastUrl as its language and lastToken as its country, and is used
            // only when both are non-empty; otherwise the locale LanguageUtil reads from newBase
            // is applied back to it.
            if (!TextUtils.isEmpty(lastUrl) && !TextUtils.isEmpty(lastToken)) {
                Locale locale = new Locale(lastUrl,lastToken);
                LanguageUtil.setLocale(newBase, locale);
                // CommonUtils.isRtlLayout reads the default locale, so it follows the views' direction.
                Locale.setDefault(locale);
                // The application context receives this locale only on the first such attach in
                // the process.
                if(!LanguageUtil.initialized){
                    LanguageUtil.initialized = true;
                    LanguageUtil.setLocale(BaseApplication.appContext, locale);
                }
            } else {
                Locale locale = LanguageUtil.getLocale(newBase);
                LanguageUtil.setLocale(newBase,locale);

            }
        } catch (Exception e) {
            // A failure is logged and swallowed, so super.attachBaseContext below still runs.
            LogHelper.logError("attachBaseContext: ", e,"LanguageUtil");
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // The static densities are filled only while they are zero, so the first call's metrics
        // decide them for every later call and activity.
        if (defaultDensity == 0) {
            defaultDensity = resources.getDisplayMetrics().density;
        }
        if (scaledDensity == 0) {
            scaledDensity = resources.getDisplayMetrics().scaledDensity;
            largeScaledDensity = (float) (resources.getDisplayMetrics().density * 1.6);
        }
        // With density 3.0 and a system font scale of 1.3, scaledDensity is 3.9, which is above
        // 3.0, so it becomes 3.0 × 1.6 = 4.8 and fontScale is forced to 1.6. At font scale 1.0
        // both values are 3.0, so the else branch forces fontScale to 1.
        if (scaledDensity > defaultDensity) {
            // fontSizeLogged is static, so only one of the two events is logged per process.
            if (!fontSizeLogged) {
                fontSizeLogged = true;
                Analytics.logEvent("字体大小_大", "2.5");
            }
            // The returned Resources' metrics and configuration are overwritten on every call.
            resources.getDisplayMetrics().scaledDensity = largeScaledDensity;
            resources.getConfiguration().fontScale = 1.6f;
        } else {
            if (!fontSizeLogged) {
                fontSizeLogged = true;
                Analytics.logEvent("字体大小_默认", "2.5");
            }
            resources.getDisplayMetrics().scaledDensity = defaultDensity;
            resources.getConfiguration().fontScale = 1;
        }
        return resources;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("msg", "" + newConfig.fontScale);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only when one was stored, and the field is nulled so a
        // repeated call does not unregister it twice.
        if (languageReceiver != null) {
            unregisterReceiver(languageReceiver);
            languageReceiver = null;
        }
    }

    @Override
    public void onResume() {
        Log.e("BaseActivity", "onResume: 1111");
        // care stays empty if the task query throws or returns nothing; an empty name passes the
        // exclusion check below, so the runnable is still posted.
        String care = "";
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            if (list != null && list.size() > 0) {
                ComponentName cn = list.get(0).topActivity;
                care = cn.getClassName();
            }
        } catch (Exception ignored) {

        }
        currentActivityName = care;
        // Drops the first 34 characters, e.g. "com.velnoza.enhancefox.activity.SplashActivity"
        // becomes "SplashActivity".
        if (currentActivityName.length() > 34) {
            currentActivityName = currentActivityName.substring(34);
        }
        if (!currentActivityName.equals("SplashActivity")  && !currentActivityName.equals("PurchaseBActivity")
                && !currentActivityName.equals("IvCodeImportActivity") && !currentActivityName.equals("SplashPurchaseActivity")) {
            Log.d("BaseActivity", "checkShareCode: " + currentActivityName);
            // Posting to the decor view runs the runnable later on the main thread, after this
            // onResume returns.
            this.getWindow().getDecorView().post(new ActionRunnable(this));
        }
        Log.e("BaseActivity", "onResume: 22222");
        // super.onResume runs last, so the BannerAdBaseActivity banner update happens after the
        // runnable is posted.
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onLanguageChangeStart() { }

    public void onLanguageChangeEnd() { }

    public class LanguageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The null check is needed because a switch on a null String throws
            // NullPointerException.
            if(intent.getStringExtra("msg")==null){
                return;
            }
            switch (intent.getStringExtra("msg")) {
                case "LANGUAGE_START":
                    // LANGUAGE_START recreates the activity, so attachBaseContext applies the
                    // locale again, and it also drops WatchAdHelper.watchAdView. Any other msg
                    // value is ignored.
                    recreate();
                    if (WatchAdHelper.watchAdView != null) {
                        WatchAdHelper.watchAdView = null;
                    }
                    break;
                case "LANGUAGE_END":
                    onLanguageChangeEnd();
                    break;
            }
        }
    }
}
