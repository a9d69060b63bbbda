package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.MusicAlbumFinishActivity;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.dialog4.MusicPreviewDialog;
import app.export2.VideoExportTest;

/** The album's Edit menu makes a music album of the selected photos: its export runs to the finish screen, whose full-screen button opens its preview and whose Save shows the "Saved" tip; Back and a second export keep one music track; Home goes home. */
@Config(shadows = {nativestubs.ShadowEncoderEgl.class, nativestubs.ShadowEncoderEglExt.class})
@RunWith(RobolectricTestRunner.class)
public class MusicAlbumJobTest {

    @Test
    public void selectedPhotosExportToAVideoOnTheFinishScreen() throws Exception {
        VideoExportTest.codecs();
        AlbumDetailActivity detail = AlbumCreateTest.importedAlbum(2); // the device's two photos, imported twice

        detail.binding.tvEdit.performClick();
        detail.binding.btnSelectAll.performClick();
        detail.findViewById(R.id.bt_ms_album).performClick();
        Set<String> progress = new HashSet<>(); // what the progress dialog tells while it exports
        detail.getProcessDialog().progressText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                progress.add(s.toString());
            }
        });
        Intent done = AlbumCodeShareTest.awaitStarted(detail, MusicAlbumFinishActivity.class);
        assertTrue(progress.toString(), progress.stream().anyMatch(p -> !p.equals("0%")));
        assertFalse(detail.getProcessDialog().isShowing());
        // the album's music, copied out of the app at its first export, is held by the screen's mixer
        AppFlow.await(() -> detail.audioMixer.getSoundCount() == 1);
        long length = detail.audioMixer.soundDurationsUs.getOrDefault(detail.audioId, 0L); // under the id the next export removes
        assertTrue(length > 0);

        MusicAlbumFinishActivity finish = Robolectric.buildActivity(MusicAlbumFinishActivity.class, done).setup().get();
        assertEquals(detail.videoPath, finish.videoPath);
        assertTrue(new File(finish.videoPath).length() > 0);
        assertEquals(finish.videoPath, finish.binding.videoView.videoView.videoPath);
        // the video view's full-screen button opens the preview, which plays the exported video
        finish.binding.videoView.btnFullScreen.performClick();
        AppFlow.idle();
        MusicPreviewDialog preview = (MusicPreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertEquals(finish.videoPath, preview.videoView.videoPath);
        preview.dismiss();
        // the "Saved" tip is gone until Save has put the video in the gallery, then shows its word
        TextView savedTip = finish.findViewById(R.id.savedTip);
        assertEquals(View.GONE, savedTip.getVisibility());
        finish.findViewById(R.id.btnSave).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        AppFlow.await(() -> !saving.isShowing());
        assertTrue(finish.hasSaved);
        assertEquals(View.VISIBLE, savedTip.getVisibility());
        assertEquals(finish.getString(R.string.label_saved), savedTip.getText().toString());
        // Back leaves the saved album; a second export holds the one track, of the album's length
        finish.onBackPressed();
        assertTrue(finish.isFinishing());
        detail.findViewById(R.id.bt_ms_album).performClick();
        finish = Robolectric.buildActivity(MusicAlbumFinishActivity.class, AlbumCodeShareTest.awaitStarted(detail, MusicAlbumFinishActivity.class)).setup().get();
        assertEquals(Map.of(detail.audioId, length), detail.audioMixer.soundDurationsUs);
        finish.findViewById(R.id.homeIcon).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(finish).getNextStartedActivity().getComponent().getClassName());
        assertTrue(finish.isFinishing());
    }
}
