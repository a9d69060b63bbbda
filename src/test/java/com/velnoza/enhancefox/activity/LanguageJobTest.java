package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.LanguageSwitchState;
import com.velnoza.enhancefox.util.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The language setting: a chosen language is applied to the screens opened after it; the one in use changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class LanguageJobTest {

    @Test
    public void aChosenLanguageAppliesToTheScreens() {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.iv_setting).performClick();
        AppFlow.idle();
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        settings.findViewById(R.id.tabLanguage).performClick();
        AppFlow.idle();
        LanguageActivity languages = AppFlow.next(settings, LanguageActivity.class);
        assertEquals(LanguageActivity.LANGUAGES.length, languages.languageList.getChildCount());
        assertTrue(languages.languageList.getChildAt(0).isSelected()); // English, as the device

        // the language in use only closes the list
        languages.languageList.getChildAt(0).performClick();
        assertTrue(languages.isFinishing());
        assertFalse(LanguageSwitchState.switching);

        settings.findViewById(R.id.tabLanguage).performClick();
        AppFlow.idle();
        languages = AppFlow.next(settings, LanguageActivity.class);
        languages.languageList.getChildAt(1).performClick();
        AppFlow.idle();
        assertTrue(languages.isFinishing());
        assertTrue(LanguageSwitchState.switching);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppFlow.idle();
        assertEquals("ja", LanguageUtil.getLocale(again).getLanguage());
    }
}
