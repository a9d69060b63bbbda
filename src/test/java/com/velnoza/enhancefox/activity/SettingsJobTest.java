/*
 * Opens settings from the home screen and runs one long path through it. The resolution and
 * notification switches are toggled, and a fresh SettingActivity is built to read them back. The
 * FAQ, privacy, third-party list and privacy-setting rows are then tapped in turn. Each row is
 * tapped on the same settings activity, which stays beneath the screens it starts, and
 * AppFlow.next takes the activity just started. The run ends by tapping back and checking that
 * settings is finishing.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog2.PrivacyStep1Dialog;
import app.ui2.FaqItemView;
import app.dialog2.PrivacyStep2Dialog;

/** Settings from the home screen: stored switches are read back, and its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Clicks the view with the given id on the screen, then calls AppFlow.idle so that the click's
     * effects, including any activity start, are settled before the caller checks them.
     */
    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppFlow.idle();
    }

    @Test
    public void switchesAreStoredAndRowsOpenTheirScreens() {
        MainActivity home = AppFlow.home();
        tap(home, R.id.iv_setting);
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        assertTrue(settings.switchResolution.isSelected());
        assertTrue(settings.notifySwitch.isSelected());
        tap(settings, R.id.tabResolution);
        tap(settings, R.id.notify_switch);
        assertEquals(View.VISIBLE, settings.tvClosed.getVisibility());

        // A second SettingActivity built from scratch can only show both switches off if the two
        // taps stored their new values, because it has no state of its own from the first screen.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertFalse(again.switchResolution.isSelected());
        assertFalse(again.notifySwitch.isSelected());

        tap(settings, R.id.tabFAQ);
        FAQActivity faq = AppFlow.next(settings, FAQActivity.class);
        assertTrue(faq.faqs.size() >= 2);
        assertEquals(faq.faqs.size(), faq.llFaq.getChildCount());
        FaqItemView first = faq.faqItemViews.get(0);
        assertEquals(faq.faqs.get(0).getQuestion(), first.questionView.getText().toString());
        // Tapping the question expands the answer, and tapping the expand icon collapses it again,
        // so both views toggle the same item.
        first.questionView.performClick();
        assertEquals(View.VISIBLE, first.answerView.getVisibility());
        first.expandIcon.performClick();
        assertEquals(View.GONE, first.answerView.getVisibility());

        tap(settings, R.id.tab_privacy);
        PrivacyDetailActivity privacy = AppFlow.next(settings, PrivacyDetailActivity.class);
        // The privacy row must start the detail screen with isPrivacy set to true; the false
        // passed here is only what getBooleanExtra returns when the extra is absent.
        assertTrue(privacy.getIntent().getBooleanExtra("isPrivacy", false));

        // the third-party list is titled as itself, not as the personal-information list
        tap(settings, R.id.tab_three_info_list);
        ThreeInfoDetailActivity threeInfo = AppFlow.next(settings, ThreeInfoDetailActivity.class);
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        threeInfo.getWindow().getDecorView().findViewsWithText(titles, threeInfo.getString(R.string.label_three_info_list), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titles.isEmpty());

        tap(settings, R.id.tab_privacy_setting);
        PrivacySettingActivity privacySetting = AppFlow.next(settings, PrivacySettingActivity.class);
        tap(privacySetting, R.id.btn_personal_setting);
        assertEquals(PersonalInfoSettingActivity.class.getName(),
                shadowOf(privacySetting).getNextStartedActivity().getComponent().getClassName());

        // resetting the agreement asks twice before it clears the app
        tap(privacySetting, R.id.btn_cancel_agree_privacy);
        ((PrivacyStep1Dialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        AppFlow.idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyStep2Dialog);

        tap(settings, com.weltetec.moledetect.R.id.iv_back);
        assertTrue(settings.isFinishing());
    }
}
