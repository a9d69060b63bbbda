/*
 * Maps the device locale to a language code and picks localized display strings, and launches an
 * app-store page through a market intent with a web-page fallback. languageType is computed once
 * when the class loads and is then read by getLocalizedName. getLanguageCode instead reads the
 * current locale on every call, so the two can disagree if the locale changes after class load.
 * The remaining helpers read the app label, clear a window's secure flag and check whether a given
 * package is installed.
 */
package com.velnoza.enhancefox.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import app.gfx.RenderUtils;
import app.media.core.UriUtils;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.LocalizedName;

import java.util.Locale;

public class AppUtil {
    /**
     * Language index shared by the whole app: 0 English, 1 Japanese, 2 Chinese, 3 Arabic. It is
     * set only by the static block and is not refreshed later.
     */
    public static int languageType;

    static {
        // 0，英文  1，日文  2，中文  3，阿拉伯文
        languageType = 0;
        // Chinese is tested first and needs an exact tag match, while Japanese and Arabic match on
        // a substring anywhere in the tag. For example "ja-JP" gives 1, "ar-EG" gives 3, and
        // "zh-TW" gives 0.
        String tag = Locale.getDefault().toLanguageTag();
        if (isChineseLanguage(tag)) {
            languageType = 2;
        } else if(tag.contains("ja")) {
            languageType = 1;
        } else if(tag.contains("ar")) {
            languageType = 3;
        } else {
            languageType = 0;
        }
    }

    /**
     * Removing FLAG_SECURE lets the window's content appear in screenshots and on non-secure
     * displays again.
     */
    public static void clearSecureFlag(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * 获取当前应用的名称
     */
    public static String getAppName() {
        // This label is returned whenever the package manager is missing or the lookup throws. Any
        // exception is swallowed, so the method never throws from the lookup.
        String app_name = "狸清照老照片修复增强安卓版App";
        PackageManager pm = BaseApplication.appContext.getPackageManager();
        if (pm == null) {
            return app_name;
        }
        try {
            PackageInfo pi = pm.getPackageInfo(BaseApplication.appContext.getPackageName(), 0);
            app_name = pi.applicationInfo.loadLabel(BaseApplication.appContext.getPackageManager()).toString();
        } catch (Exception e) {
        }
        return app_name;
    }

    public static String getLanguageCode() {
        // Known languages map to fixed underscore codes, and any other tag is returned unchanged.
        // For example "ja-JP" gives "ja_JP", "fr-FR" gives "fr-FR", and "zh-TW" gives "zh-TW"
        // because the Chinese check needs an exact match.
        String tag = Locale.getDefault().toLanguageTag();
        if (isChineseLanguage(tag)) {
            return "zh_CN";
        } else if(tag.contains("ja")) {
            return "ja_JP";
        } else if(tag.contains("en")) {
            return "en_US";
        }
        return tag;
    }

    /**
     * Fallback order: debugName, then the English text, then the text for languageType. A language
     * field replaces the result only when it is non-empty.
     */
    public static String getLocalizedName(LocalizedName localizedName, String debugName) {
        String name = debugName;
        if (localizedName != null) {
            // English replaces debugName whenever it is non-null, even if it is an empty string.
            name = localizedName.en != null ? localizedName.en : name;

            switch (languageType) {
                case 1:
                    if (!TextUtils.isEmpty(localizedName.ja)) {
                        name = localizedName.ja;
                    }
                    break;

                case 2:
                    if (!TextUtils.isEmpty(localizedName.zh)) {
                        name = localizedName.zh;
                    }
                    break;

                case 3:
                    if (!TextUtils.isEmpty(localizedName.ar)) {
                        name = localizedName.ar;
                    }
                    break;

                // Case 0 falls through to default, so English keeps the value chosen above.
                case 0:

                default:
                    break;
            }
        }

        return name;
    }

    public static boolean isChineseLanguage(String tag) {
        if (tag == null) {
            return false;
        }
        tag = tag.toLowerCase(Locale.US);
        // Matching is case-insensitive but exact, so only "zh-CN" and "zh-Hans-CN" count. Tags
        // such as "zh-Hant-TW" or "zh-HK" return false.
        return "zh-hans-cn".equals(tag) || "zh-cn".equals(tag);
    }

    public static boolean isWeChatInstalled(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // The lookup result is not used. The method relies only on whether
            // NameNotFoundException is thrown.
            manager.getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openInQqMarket(String applicationId) {
        try {
            // When offline, a short toast is shown and no intent is sent. Any exception from the
            // check or the launch is logged here.
            if (!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showToastWithDuration("Network is not available!", Toast.LENGTH_SHORT);
            } else {
                String preUrl = "https://android.myapp.com/myapp/detail.htm?apkName=";
                String pkg = "com.tencent.android.qqdownloader";
                openMarket(applicationId, pkg, preUrl);
            }
        } catch (Exception e) {
            Log.e("LikePopupWindow", "moveToGooglePlay error!", e);
        }
    }


    public static void openMarket(String applicationId, String pkg, String downloadUrl) {
        // An empty or null id returns before any intent is built.
        if (TextUtils.isEmpty(applicationId)) {
            return;
        }

        Uri uri = UriUtils.buildUri("market://details?id=", applicationId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // NEW_TASK is required because the activity is started from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Restricting the intent to pkg makes startActivity throw when that package is absent,
            // and the throw triggers the web fallback below.
            intent.setPackage(pkg);
            RenderUtils.appContext.startActivity(intent);
        } catch (Exception e) {
            if (!TextUtils.isEmpty(downloadUrl)) {
                try {
                    // The fallback URL is downloadUrl with the id appended, opened by any app that
                    // handles it. A failure here is silently ignored.
                    uri = Uri.parse(downloadUrl + applicationId);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    RenderUtils.appContext.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void moveToAppStore() {
        try {
            if(!NetworkUtils.isNetworkConnected()) {
                ToastUtil.showToastWithDuration("Network is not available!",Toast.LENGTH_SHORT);
            } else {
                // Uses the same store package and fallback URL as openInQqMarket, but with a fixed
                // application id.
                String preUrl = "https://android.myapp.com/myapp/detail.htm?apkName=";
                String pkg = "com.tencent.android.qqdownloader";
                String applicationId = "com.risingcabbage.cartoon.cn";
                openMarket(applicationId, pkg, preUrl);
            }

        } catch (Exception e) {
            Log.e("moveToAppStore", "moveToGooglePlay error!", e);
        }
    }
}
