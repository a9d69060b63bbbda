package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.velnoza.enhancefox.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** After a share the app returns to the open home screen (one instance in its task), on its history tab. */
@RunWith(RobolectricTestRunner.class)
public class HistoryReturnJobTest {

    @Test
    public void returnWithTheHistoryFlagOpensTheHistoryTab() throws Exception {
        MainActivity home = AppFlow.home();
        assertEquals(0, home.viewPager2.getCurrentItem());
        // as ShareCallbacks.returnToHistory starts it
        Intent back = new Intent(home, MainActivity.class).putExtra("KEY_GOTO_HISTORY", true);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                home.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        home.onNewIntent(back);
        AppFlow.idle();
        assertEquals(1, home.viewPager2.getCurrentItem());
        assertTrue(home.menuTexts.get(1).isSelected());
    }
}
