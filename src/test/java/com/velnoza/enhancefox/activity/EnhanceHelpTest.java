/*
 * Walks from home through the album into the enhance screen, then opens its help dialog. It checks
 * that the dialog starts on the page for the current mode and that confirming another page
 * switches the editor's mode. The dialog's title follows the page shown, and its OK writes the
 * choice into both editor.currentMode and the project's basicMode.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The enhance screen's "?": four model pages (comic among them), opened on the current mode's page; its OK picks the one shown. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceHelpTest {

    @Test
    public void helpOpensOnTheProPageAndItsOkSwitchesToTheComicModel() throws Exception {
        EditPhotos.server();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add, EditPhotos.jpeg("help.jpg", 80, 60, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        EnhanceEditActivity editor = AppFlow.next(album, EnhanceEditActivity.class);
        // The blank bitmap appearing is taken as the sign that the screen has finished loading,
        // and only then is its mode read.
        AppFlow.await(() -> EnhanceManager.getInstance().getBlankBitmap() != null);
        assertEquals(2, editor.currentMode);

        // Zeroing the shared last-click time keeps ClickGuard from treating this tap as a repeat
        // of the taps that opened the screen.
        ClickGuard.lastClickTime = 0;
        editor.ivQueryModel.performClick();
        AppFlow.idle();
        QueryModelDialogView help = editor.queryDialog;
        assertEquals(4, help.viewPager.getAdapter().getCount());
        // Mode 2 opens the help on index 3, the last of the four pages.
        assertEquals(3, help.viewPager.getCurrentItem());
        assertEquals(editor.getString(R.string.pro_model), help.tvTitle.getText().toString());

        help.rlComicMode.performClick();
        AppFlow.idle();
        assertEquals(editor.getString(R.string.edit_activity_comic), help.tvTitle.getText().toString());
        help.btOk.performClick();
        AppFlow.idle();
        assertFalse(help.visible);
        // The comic page gives mode 0 on the screen but 1 in the project's basicMode, so both
        // values are checked.
        assertEquals(0, editor.currentMode);
        assertEquals(1, editor.project.basicMode);
    }
}
