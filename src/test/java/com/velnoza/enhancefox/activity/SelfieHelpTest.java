/*
 * Drives the app from the home screen's selfie button through the album into the selfie editor,
 * then taps the editor's help icon and checks the dialog it opens. Permissions are granted before
 * the home screen is built so that the album can be reached. The album's next started activity is
 * awaited before AppFlow.next takes the editor from it.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.click.ClickGuard;

/** The selfie screen's "?": a single tutorial page, with no page dots and no model buttons to switch. */
@RunWith(RobolectricTestRunner.class)
public class SelfieHelpTest {

    @Test
    public void helpShowsTheNaturalModelAloneWithoutModelButtons() throws Exception {
        // the album's demo portrait opens in the selfie editor (a user's photo opens the beauty editor, same help)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add_selfie).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(AdjustEditJobTest.photo("demo_selfie.png", Color.rgb(220, 170, 140)).getPath(), true, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        SelfieActivity screen = AppFlow.next(album, SelfieActivity.class);

        // Zeroing the guard's last click time keeps this first tap on the help icon from being
        // measured against the clicks made while the screens were opening.
        ClickGuard.lastClickTime = 0;
        screen.ivQueryModel.performClick();
        AppFlow.idle();
        QueryModelDialogView help = screen.queryModelDialog;
        assertTrue(help.visible);
        // An adapter count of 1 is the single tutorial page, and with one page both the dots row
        // and the model buttons row are expected to stay GONE.
        assertEquals(1, help.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, help.findViewById(R.id.tabPointsView).getVisibility());
        assertEquals(View.GONE, help.rlBtn.getVisibility());
        assertEquals(screen.getString(R.string.natural_model), help.tvTitle.getText().toString());
    }
}
