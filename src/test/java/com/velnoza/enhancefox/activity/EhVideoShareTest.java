/*
 * Covers the enhanced video's share screen, opened with the extras the result screen sends. The
 * first test registers a type 8 project whose result path is an empty file. Tapping the content
 * panel must start a chooser wrapping an ACTION_SEND of the saved uri, and an unknown project id
 * must make the screen finish during setup. The second test makes the platform's metadata
 * retriever throw for the video. The screen must then stay open with no frame.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import app.billing.ProjectDataManager;

/** The enhanced video's share screen, as the result screen opens it once the video is saved. */
@RunWith(RobolectricTestRunner.class)
public class EhVideoShareTest {

    @Test
    public void sharesTheSavedVideoAndClosesOnAnUnknownProject() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "enhanced.mp4");
        // The file only needs to exist; its uri is what the share passes on.
        video.createNewFile();
        Project project = new Project(8);
        project.projectVideoEnhance.resultPath = video.getPath();
        project.projectVideoEnhance.mode = 1;
        // The screen finds its project by id in this list, so the project is added before the
        // screen is built.
        ProjectDataManager.getInstance().getProjects().add(project);
        Uri saved = Uri.fromFile(video);
        // as EhVideoResultActivity.goToShare builds it
        Intent intent = new Intent().putExtra("curProjectId", project.id).putExtra("videoShareUri", saved);
        EhVideoShareActivity share = Robolectric.buildActivity(EhVideoShareActivity.class, intent).setup().get();
        AppFlow.idle();
        share.binding.contentPanel.performClick();
        // The chooser carries the real send intent under EXTRA_INTENT, so the action and stream
        // are read from there.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // No project in the list has this id.
        EhVideoShareActivity lost = Robolectric.buildActivity(EhVideoShareActivity.class,
                new Intent().putExtra("curProjectId", project.id + 1)).setup().get();
        // The screen gives up inside setup, so isFinishing is already true here.
        assertTrue(lost.isFinishing());
    }

    @Test
    public void aCorruptVideoOpensWithoutAFrame() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "corrupt.mp4");
        video.createNewFile();
        // as the platform's retriever reports a file it cannot read
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video.getPath()),
                new RuntimeException("setDataSource failed: status = 0x80000000"));
        Project project = new Project(8);
        project.projectVideoEnhance.resultPath = video.getPath();
        ProjectDataManager.getInstance().getProjects().add(project);
        EhVideoShareActivity share = Robolectric.buildActivity(EhVideoShareActivity.class,
                new Intent().putExtra("curProjectId", project.id)).setup().get();
        // The failure is absorbed: the screen stays open and frameBitmap stays null.
        assertTrue(share.frameBitmap == null && !share.isFinishing());
    }
}
