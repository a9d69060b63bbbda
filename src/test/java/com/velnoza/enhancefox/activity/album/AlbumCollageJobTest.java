package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumPickJobTest;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Two photos scanned into a new album, selected through its Edit menu and made into a collage: the finish screen shows it, with nothing left over the album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCollageJobTest {

    @Test
    public void twoSelectedPhotosMakeACollage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_scan_photo).performClick();
        AppFlow.idle();
        ScanPhotoActivity scan = AppFlow.next(home, ScanPhotoActivity.class);
        scan.binding.ivImport.performClick();
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        MultiSelectAlbumActivity picker = Robolectric.buildActivity(MultiSelectAlbumActivity.class, request.intent).setup().get();
        AppFlow.await(() -> picker.photoAdapter.getItemCount() > 2);
        int count = picker.photoAdapter.getItemCount();
        RecyclerView list = AppFlow.layOut(picker.binding.photoList);
        list.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        list.findViewHolderForAdapterPosition(count - 2).itemView.performClick();
        picker.binding.importButton.performClick();
        AppFlow.await(picker::isFinishing);
        shadowOf(scan).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        scan.binding.btDone.performClick();
        AlbumDetailActivity detail = AppFlow.next(scan, AlbumDetailActivity.class);

        detail.binding.tvEdit.performClick();
        detail.binding.btnSelectAll.performClick();
        detail.findViewById(R.id.bt_split).performClick();
        CollageFinishActivity finish = Robolectric.buildActivity(CollageFinishActivity.class,
                AlbumCodeShareTest.awaitStarted(detail, CollageFinishActivity.class)).setup().get();
        AppFlow.idle();
        // the waiting dialog is gone from the album
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(finish.isFinishing()); // the collage was written and read back
        // nothing saved yet, and no popup over the result
        assertEquals(View.GONE, finish.binding.savedTip.getVisibility());
        assertEquals(View.GONE, finish.binding.popupLayer.getVisibility());
    }
}
