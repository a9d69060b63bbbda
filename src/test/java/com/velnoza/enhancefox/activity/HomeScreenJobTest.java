/*
 * Starts the home screen, taps its controls and checks which page is shown and which screen each
 * control starts. The album screens receive a mode extra: 1 for colorize, 12 for the frame rate
 * module and 0 for the enhance card. peekNextStartedActivity looks at a recorded intent without
 * taking it, while getNextStartedActivity takes it, so each later check sees the following intent.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.contrast.ContrastView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home screen: its tabs switch pages, and its buttons and feature entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobTest {

    @Test
    public void buttonsOpenTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        // The history button moves the pager to page 1 and marks that tab's text selected.
        assertEquals(1, home.viewPager2.getCurrentItem());
        assertTrue(home.menuTexts.get(1).isSelected());

        home.findViewById(R.id.iv_setting).performClick();
        AppFlow.next(home, SettingActivity.class);

        home.homeView.findViewById(R.id.bt_add_colorize).performClick();
        AppFlow.idle();
        Intent album = shadowOf(home).peekNextStartedActivity();
        // The default of -1 tells a missing extra apart from mode 0.
        assertEquals(1, album.getIntExtra("mode", -1));
        AppFlow.next(home, AlbumActivity.class);

        home.homeView.findViewById(R.id.rl_frame_rate_module).performClick();
        AppFlow.idle();
        assertEquals(12, shadowOf(home).peekNextStartedActivity().getIntExtra("mode", -1));
        AppFlow.next(home, AlbumVideoActivity.class);
    }

    @Test
    public void scanPopupTogglesAndSettingsOpenOncePerVisit() {
        MainActivity home = AppFlow.home();
        // the scan button and the popup both toggle it; an open popup shows the button turned 45 degrees
        int before = home.popScan.getVisibility();
        home.findViewById(R.id.btn_scan).performClick();
        AppFlow.idle();
        assertEquals(before == View.VISIBLE ? View.GONE : View.VISIBLE, home.popScan.getVisibility());
        home.findViewById(R.id.pop_scan).performClick();
        AppFlow.idle();
        assertEquals(before, home.popScan.getVisibility());
        // After the two toggles the popup is back where it started, so the rotation expected
        // follows that starting state.
        assertEquals(before == View.VISIBLE ? 45f : 0f, home.ivaddScan.getRotation(), 0f);

        // a quick tap on the enhance card opens the album; a drag across it does not
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // A 100 px move between down and up is a drag and starts nothing. The same touch with no
        // move is a tap and starts the album in mode 0.
        touch(home.homeView.csEh, 100);
        assertNull(shadowOf(home).getNextStartedActivity());
        touch(home.homeView.csEh, 0);
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("mode", -1));

        // a second tap before the home screen is back does not open settings twice
        home.findViewById(R.id.iv_setting).performClick();
        AppFlow.idle();
        // The second tap comes before home is back. Only one start is recorded: the first get
        // takes it and the second finds none.
        home.findViewById(R.id.iv_setting).performClick();
        AppFlow.idle();
        shadowOf(home).getNextStartedActivity();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static void touch(ContrastView view, float moveX) {
        // Down and up share one timestamp, so only the horizontal distance tells a tap from a
        // drag.
        long now = android.os.SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + moveX, 10, 0));
        AppFlow.idle();
    }
}
