package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapCacheB;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the home screen's dehaze entry: the picker lists the device's photos, a picked one is dehazed, saved and shared, and reopens from History with its result. */
@RunWith(RobolectricTestRunner.class)
public class DeHazeJobTest {

    @Test
    public void pickedStorePhotoIsDehazedSavedAndShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        // the store's two photos (this entry has no demo): the first
        DeHazeActivity editor = EditPhotos.pick(home, R.id.bt_add_de_haze, 2, 0, DeHazeActivity.class);
        AppFlow.await(() -> editor.originBitmap != null);
        assertEquals("the store photo at its own size", "64x48", editor.originBitmap.getWidth() + "x" + editor.originBitmap.getHeight());
        assertFalse("Save waits for a result", editor.binding.saveIcon.isEnabled());
        assertNotEquals("nothing to compare yet", View.VISIBLE, editor.binding.compareIcon.getVisibility());

        Thread.sleep(600); // taps closer than this count as one
        editor.binding.startButton.performClick();
        AppFlow.await(() -> editor.dehazedBitmap != null && editor.binding.compareIcon.getVisibility() == View.VISIBLE);
        assertTrue(editor.binding.saveIcon.isEnabled());
        assertNotEquals("the customize panel waits for Customize", View.VISIBLE, editor.dehazePanel.root.getVisibility());

        // Customize, then the panel's second tab (strong dehaze): its result shows and the tab stays chosen
        Thread.sleep(600);
        editor.binding.menuIcon.performClick();
        assertEquals(View.VISIBLE, editor.dehazePanel.root.getVisibility());
        editor.dehazePanel.binding.sharpenLayout.performClick();
        AppFlow.await(() -> editor.strongDehazedBitmap != null && BitmapCacheB.getInstance().bitmapThree == editor.strongDehazedBitmap);
        assertTrue("the second tab stays chosen", editor.dehazePanel.binding.valueText.isSelected());

        Thread.sleep(600);
        EditPhotos.saveThroughAd(editor, R.id.saveIcon);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        // reopened from the history, the editor shows the photo again and its strong dehazed result
        DeHazeActivity reopened = EditPhotos.reopen(editor, home, Project.TYPE_DEHAZE, DeHazeActivity.class);
        AppFlow.await(() -> reopened.originBitmap != null);
        assertEquals("64x48", reopened.originBitmap.getWidth() + "x" + reopened.originBitmap.getHeight());
        assertNotNull("the stored dehazed result", reopened.dehazedBitmap);
        assertEquals("64x48", reopened.dehazedBitmap.getWidth() + "x" + reopened.dehazedBitmap.getHeight());
        assertNotNull("the result shown", reopened.resultBitmap);
        assertEquals("the strong mode kept (History's Save takes its highPath)", 2, reopened.projectDeHaze.mode);
        assertTrue("its tab chosen", reopened.dehazePanel.binding.valueText.isSelected());
        assertTrue("Save on with the stored result", reopened.binding.saveIcon.isEnabled());

        // Start there (mode 1): its tab is chosen and the strength controls work on its result
        Bitmap strong = reopened.strongDehazedBitmap;
        Thread.sleep(600);
        reopened.binding.startButton.performClick();
        AppFlow.await(() -> reopened.dehazePanel.binding.titleText.isSelected());
        assertSame(reopened.dehazedBitmap, reopened.currentDehazed());
        assertNotSame(strong, reopened.currentDehazed());

        // back in the history, the project's options offer Save
        reopened.onBackPressed();
        AppFlow.await(reopened::isFinishing);
        RecyclerView list = AppFlow.layOut(home.historyController.itemBindings
                .get(home.historyController.groupTypes.indexOf(Project.TYPE_DEHAZE)).recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        AppFlow.idle();
        assertEquals(View.VISIBLE, home.projectOptionView.getVisibility());
        assertEquals("Save offered", View.VISIBLE, home.projectOptionView.llShowSave.getVisibility());
        assertEquals(View.GONE, home.projectOptionView.llHideSave.getVisibility());
    }
}
