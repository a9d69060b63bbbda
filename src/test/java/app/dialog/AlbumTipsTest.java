package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The colorize album shows its photo tips on the first visit only; OK closes them and the question mark reopens them. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTipsTest {

    @Test
    public void tipsShowOnTheFirstVisitAndOnTheQuestionMark() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        // as the home screen's colorize entry opens the album (MainActionTask)
        Intent intent = new Intent(home, AlbumActivity.class).putExtra("mode", 1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        AppFlow.idle();
        AlbumTipsDialogView tips = album.colorizeView;
        assertTrue(tips.showing);
        assertEquals(View.VISIBLE, tips.getVisibility());

        tips.contentView.findViewById(R.id.tv_ok).performClick();
        assertFalse(tips.showing);
        AppFlow.await(() -> tips.getVisibility() == View.GONE);
        album.ivQuery.performClick();
        assertTrue(tips.showing);
        assertEquals(View.VISIBLE, tips.getVisibility());

        // the second visit opens without them
        AlbumActivity again = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        AppFlow.idle();
        assertFalse(again.colorizeView.showing);
    }
}
