package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.ProjectDataManager;

/** Video enhance: a clip picked from home opens the enhance screen on a new project, its timeline filled with the clip's frames. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceVideoJobTest {

    @Test
    public void thePickedClipOpensAsANewProjectWithItsFrames() throws Exception {
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_enhance_video_module, 1_500_000L);
        EnhanceVideoActivity screen = AppFlow.next(album, EnhanceVideoActivity.class);
        assertEquals(PickedVideos.paths[0], screen.videoPath);
        assertSame(screen.project, ProjectDataManager.getInstance().getProjects().get(0));
        assertEquals(1_500_000L, screen.endTime);
        AppFlow.await(() -> !screen.thumbList.isEmpty());
        assertNotNull(screen.thumbList.get(0).getBitmap());
    }
}
