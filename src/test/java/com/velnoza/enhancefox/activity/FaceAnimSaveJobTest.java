/*
 * Builds a small audio-only MP4 with mp4parser, stores it as the result of a face animation
 * project, reopens that project from the history tab and saves it from the finish screen. The
 * gallery write is caught in a ByteArrayOutputStream registered under a video content URI, so its
 * size can be compared with the joined file the save leaves in the export directory. The joined
 * file's sample count then shows how many loops were written.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.muxer.FileDataSourceImpl;
import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.builder.DefaultMp4Builder;
import org.mp4parser.muxer.container.mp4.MovieCreator;
import org.mp4parser.muxer.tracks.AACTrackImpl;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import app.billing.ProjectDataManager;
import app.task3.FaceAnimManager;

/** A stored face animation reopened from history is saved: its result, looped saveLoopTimes + 1 times, goes to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class FaceAnimSaveJobTest {

    @Test
    public void savingJoinsTheLoopsIntoTheGallerysVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        File adts = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fa.aac");
        // Each frame is the 7-entry header array followed by 9 zero bytes: 16 bytes a frame, 48 in
        // all.
        try (FileOutputStream out = new FileOutputStream(adts)) {
            for (int i = 0; i < 3; i++) { // 3 ADTS frames, 44.1 kHz stereo LC, 9 payload bytes
                out.write(new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 2, 0x1F, (byte) 0xFC});
                out.write(new byte[9]);
            }
        }
        Movie movie = new Movie();
        // The ADTS file becomes one AAC track of 3 samples, written out as an MP4 container at
        // result.
        movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(adts)));
        File result = new File(RuntimeEnvironment.getApplication().getFilesDir(), "fa.mp4");
        try (FileChannel fc = new FileOutputStream(result).getChannel()) {
            new DefaultMp4Builder().build(movie).writeContainer(fc);
        }
        Project project = new Project(Project.TYPE_FACEANIM);
        project.projectFaceAnim.resultPath = result.getPath();
        project.projectFaceAnim.faceAnim = new FaceAnim();
        project.projectFaceAnim.faceAnim.name = "smile";
        // saveLoopTimes 2 means the result is written 3 times, so the joined file should hold 3 ×
        // 3 = 9 samples.
        project.projectFaceAnim.faceAnim.saveLoopTimes = 2;
        // The project is stored at the head of the list; the first row of the face animation page
        // is then taken to be this project.
        ProjectDataManager.getInstance().moveProjectToFront(project);
        // The export directory is created up front; the joined file checked below is read from it.
        new File(FaceAnimManager.faceAnimDir, "export").mkdirs();

        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        // groupTypes gives each page's project type, so indexOf on the face animation type selects
        // its page's binding.
        RecyclerView list = AppFlow.layOut(home.historyController.itemBindings
                .get(home.historyController.groupTypes.indexOf(Project.TYPE_FACEANIM)).recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_thumbnail).performClick();
        AppFlow.idle();
        FaceAnimFinishActivity finish = AppFlow.next(home, FaceAnimFinishActivity.class);
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // What the save writes to video row 1 of the media store is collected in memory instead of
        // a file.
        shadowOf(finish.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "1"), gallery);
        finish.binding.btnSave.performClick();
        // savedUri turning non-null marks the end of the save.
        AppFlow.await(() -> finish.savedUri != null);

        File joined = new File(FaceAnimManager.faceAnimDir + "/export/exportTemp.mp4");
        // Equal sizes show the gallery received the joined file rather than the single-loop
        // result.
        assertEquals(joined.length(), gallery.size());
        assertEquals(9, MovieCreator.build(joined.getPath()).getTracks().get(0).getSamples().size());
    }
}
