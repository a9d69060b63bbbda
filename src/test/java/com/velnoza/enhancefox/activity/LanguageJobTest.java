/*
 * Switches the app's language through Settings → Language for each entry of
 * LanguageActivity.LANGUAGES after the first, which is English like the device, and checks the
 * recreated home and settings screens. For each language, a Resources built for that locale gives
 * the expected words and one for Locale.US gives the English ones. Any string of
 * values/strings.xml that differs between the two must not appear in English on screen, and at
 * least three must appear translated. The loop also checks which server notice block is picked and
 * the value of AppUtil.languageType. languageType is static; the second test sets it directly and
 * puts it back.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.bean.LocalizedName;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.response.NoticeConfigResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.support.ActivityHolder;

/**
 * The language setting: each offered language, chosen in turn from Settings → Language, turns the
 * words of the home and settings screens (recreated by the switch) into that language's strings.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobTest {

    @Test
    public void eachChosenLanguageShowsItsWords() throws IOException, ReflectiveOperationException {
        MainActivity home = AppFlow.home();
        tap(home, R.id.iv_setting);
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        tap(settings, R.id.tabLanguage);
        LanguageActivity languages = AppFlow.next(settings, LanguageActivity.class);
        // There is one row per entry of LANGUAGES, and row i is treated as language i below.
        assertEquals(LanguageActivity.LANGUAGES.length, languages.languageList.getChildCount());
        // English, as the device: choosing it again only closes the list
        tap(languages.languageList.getChildAt(0));
        // Choosing the language in use only closes the list, and the same settings screen is
        // tapped again at the start of the loop.
        assertTrue(languages.isFinishing());

        Resources english = resources(Locale.US);
        // the server's notice comes in one block per language, chosen by the language_key string
        NoticeConfigResponse notice = new NoticeConfigResponse();
        NoticeConfigResponse.LocaleData[] blocks = new NoticeConfigResponse.LocaleData[LanguageActivity.LANGUAGES.length];
        for (int i = 0; i < blocks.length; i++) {
            blocks[i] = new NoticeConfigResponse.LocaleData();
        }
        // The blocks are set in LANGUAGES order (en, ja, zhHans, ar), so block i belongs to
        // language i. The assertSame below relies on that.
        notice.setEn(blocks[0]);
        notice.setJa(blocks[1]);
        notice.setZhHans(blocks[2]);
        notice.setAr(blocks[3]);
        // Starts at 1 because index 0 is English, handled above.
        for (int i = 1; i < LanguageActivity.LANGUAGES.length; i++) {
            String[] language = LanguageActivity.LANGUAGES[i];
            tap(settings, R.id.tabLanguage);
            languages = AppFlow.next(settings, LanguageActivity.class);
            tap(languages.languageList.getChildAt(i));
            Resources words = resources(new Locale(language[0], language[1]));
            // The switch recreates both screens, so the live instances are looked up again instead
            // of reusing the old references.
            home = shown(MainActivity.class);
            settings = shown(SettingActivity.class);
            assertShowsWords(language[0], home, words, english);
            assertShowsWords(language[0], settings, words, english);
            // getLocalData must return block i itself for the language just chosen.
            assertSame(language[0], blocks[i], notice.getLocalData());
            assertEquals(i, com.velnoza.enhancefox.util.AppUtil.languageType); // no English plural "s" after "3枚"
        }
    }

    @Test
    public void serverNamesFollowTheChosenLanguage() {
        // a name the server sends in every language, e.g. a filter kind's title
        LocalizedName name = new LocalizedName();
        name.en = "Portrait";
        name.ja = "ポートレート";
        name.zh = "人像";
        name.ar = "صورة";
        String[] shown = {name.en, name.ja, name.zh, name.ar};
        int chosen = AppUtil.languageType;
        try {
            for (int i = 0; i < shown.length; i++) {
                AppUtil.languageType = i;
                // With languageType set to i, the name in that language comes back: 0 to 3 give
                // en, ja, zh and ar.
                assertEquals(shown[i], AppUtil.getLocalizedName(name, "portrait"));
            }
        } finally {
            // languageType is static and shared by every test in the run, so its old value is
            // restored even when an assertion fails.
            AppUtil.languageType = chosen;
        }
    }

    private static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    private static void tap(View view) {
        view.performClick();
        AppFlow.idle();
    }

    private static Resources resources(Locale locale) {
        Context app = RuntimeEnvironment.getApplication();
        // The application's configuration is copied and only the copy's locale changes. The
        // returned Resources read that locale, while the app's own configuration is left as it
        // was.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(locale);
        return app.createConfigurationContext(config).getResources();
    }

    /** The screen of this type that the switch recreated, as the app lists its live screens. */
    private static <T extends Activity> T shown(Class<T> type) {
        T found = null;
        // Every live match is visited and the last one kept. A cleared reference yields null,
        // which isInstance rejects, and destroyed screens are skipped. Finding none fails the
        // test.
        for (SoftReference<Activity> reference : ActivityHolder.activities) {
            Activity activity = reference.get();
            if (type.isInstance(activity) && !activity.isDestroyed()) {
                found = type.cast(activity);
            }
        }
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return found;
    }

    /** No shown text is still an English string of values/, and some are that language's strings. */
    private static void assertShowsWords(String language, Activity screen, Resources words, Resources english)
            throws IOException, ReflectiveOperationException {
        List<String> texts = new ArrayList<>();
        collectTexts(AppFlow.layOut(screen.getWindow().getDecorView()), texts);
        // The string names are read from the default strings.xml by regex, with a path relative to
        // the working directory, so the test must run from the module's root.
        Matcher names = Pattern.compile("<string name=\"([^\"]+)\"")
                .matcher(new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), "UTF-8"));
        int translated = 0;
        while (names.find()) {
            // Each name becomes its id through reflection on R.string; a name with no such field
            // throws.
            int id = R.string.class.getField(names.group(1)).getInt(null);
            String word = words.getString(id);
            String englishWord = english.getString(id);
            // A string that reads the same in both languages proves nothing either way and is
            // skipped.
            if (word.equals(englishWord)) {
                continue;
            }
            if (texts.contains(englishWord)) {
                fail(language + ": " + screen.getClass().getSimpleName() + " still shows \"" + englishWord + "\"");
            }
            if (texts.contains(word)) {
                translated++;
            }
        }
        // At least three translated strings must be seen, so a screen showing no text at all
        // fails.
        assertTrue(language + ": " + screen.getClass().getSimpleName() + " shows " + texts, translated >= 3);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A view that is not VISIBLE, whether GONE or INVISIBLE, is skipped along with all its
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Every TextView subclass counts, buttons included; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
