/*
 * Builds one row for each LANGUAGES entry at runtime and marks the row whose language matches the
 * current locale. A tap stores the chosen language and country in shared static state, sets
 * AppUtil.languageType, flags a switch in LanguageSwitchState and broadcasts it before finishing.
 * Choosing the language already in use only closes the screen.
 */
package com.velnoza.enhancefox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.LanguageSwitchState;
import com.velnoza.enhancefox.util.LanguageUtil;

import java.util.Locale;

import app.callback3.TaskRunnable2;
import app.task3.GlobalFlags;

/**
 * 语言设置：列出应用支持的语言（英文、日文、中文、阿拉伯文），选中后切换应用语言并通知
 * 已打开的页面重建，然后关闭。
 */
public class LanguageActivity extends BaseActivity {

    // language and country of each choice, in the order of AppUtil.languageType
    public static final String[][] LANGUAGES = {{"en", "US"}, {"ja", "JP"}, {"zh", "CN"}, {"ar", "SA"}};

    public View topLoading;
    public LinearLayout languageList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        topLoading = findViewById(R.id.top_loading);
        languageList = findViewById(R.id.language_list);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        Locale current = LanguageUtil.getLocale(this);
        for (String[] language : LANGUAGES) {
            Locale locale = new Locale(language[0], language[1]);
            TextView item = new TextView(this);
            // Each label is the locale's name written in that locale, so it reads the same
            // whatever language is current.
            item.setText(locale.getDisplayName(locale));
            // Only the language code is compared, so a current locale such as zh_TW still marks
            // the Chinese row.
            item.setSelected(locale.getLanguage().equals(current.getLanguage()));
            // The lambda captures this iteration's pair, so each row passes its own codes.
            item.setOnClickListener(v -> selectLanguage(language[0], language[1]));
            languageList.addView(item);
        }
        topLoading.setVisibility(View.VISIBLE);
        // runOnUiThread runs the task at once when called on the UI thread, as here from onCreate,
        // so it runs within this call rather than later.
        new LoadCallback(this).onLoaded();
    }

    public void selectLanguage(String language, String country) {
        Locale current = LanguageUtil.getLocale(this);
        // Because only the language is matched, picking Chinese while in zh_TW just closes the
        // screen and sends no broadcast.
        if (current.getLanguage().equals(language)) {
            finish();
            return;
        }
        // BaseActivity.attachBaseContext and ActivityTracker apply this locale to every screen.
        GlobalFlags.lastUrl = language;
        GlobalFlags.lastToken = country;
        // what reads AppUtil.languageType (plural "s", progress and ad tips) follows the choice too
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i][0].equals(language)) AppUtil.languageType = i;
        }
        // Both flags are set before the broadcast goes out, so a receiver that reads them already
        // sees the switch under way.
        LanguageSwitchState.switching = true;
        LanguageSwitchState.pendingResumes = 1;
        Intent intent = new Intent(getPackageName() + ".msgReceiver");
        intent.putExtra("msg", "LANGUAGE_START");
        sendBroadcast(intent);
        finish();
    }

    /**
     * Hides the top loading view once the list is shown and the app is ready.
     */
    public static class LoadCallback {
        public final LanguageActivity activity;

        public LoadCallback(LanguageActivity activity) {
            this.activity = activity;
        }

        public void onLoaded() {
            activity.runOnUiThread(new TaskRunnable2(this));
        }
    }
}
