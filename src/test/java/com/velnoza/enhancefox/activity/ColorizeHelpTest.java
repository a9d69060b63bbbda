/*
 * Opens the colorize editor from home's colorize entry on a grey photo and works its model help.
 * The question-mark tap shows a three-page pager titled for the current pro model. Choosing the
 * basic model turns the pager to its first page, and OK closes the help and sets the editor's mode
 * to 0.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.click.ClickGuard;
import app.enhance.EnhanceManager;

/** The colorize screen's "?": the help shows the tutorial of the current model, and its OK picks the one shown. */
@RunWith(RobolectricTestRunner.class)
public class ColorizeHelpTest {

    @Test
    public void helpShowsTheModelsTutorialsAndItsOkSwitchesToThePickedOne() throws Exception {
        EditPhotos.server();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_colorize, EditPhotos.jpeg("grey.jpg", 80, 60, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        ColorizeEditActivity editor = AppFlow.next(album, ColorizeEditActivity.class);
        AppFlow.await(() -> EnhanceManager.getInstance().getBlankBitmap() != null);
        // The editor starts in mode 2, which goes with the pro model title checked below.
        assertEquals(2, editor.mode);

        // Zeroing the guard's last click time lets this tap through even if another click came
        // just before.
        ClickGuard.lastClickTime = 0;
        editor.ivQueryModel.performClick();
        AppFlow.idle();
        QueryModelDialogView help = editor.queryModelDialog;
        assertTrue(help.visible);
        assertEquals(3, help.viewPager.getAdapter().getCount());
        assertEquals(editor.getString(R.string.server_colorize_pro), help.tvTitle.getText().toString());

        help.rlEnMode.performClick();
        AppFlow.idle();
        // The basic model is page 0, and the OK below leaves the editor in that same mode 0.
        assertEquals(0, help.viewPager.getCurrentItem());
        assertEquals(editor.getString(R.string.basic_model_colorize), help.tvTitle.getText().toString());
        help.btOk.performClick();
        AppFlow.idle();
        assertFalse(help.visible);
        assertEquals(0, editor.mode);
    }
}
