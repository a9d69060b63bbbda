package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;


import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The retouch screen's tutorial opens on its tool's page, and that page's video is fetched and played. */
@RunWith(RobolectricTestRunner.class)
public class RetouchGuideJobTest {

    @Test
    public void tutorialOpensOnTheToolsPageAndPlaysItsVideo() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty("enhancefox.res", server.start());
        server.putResource("enhancefox/tutorials/guide_brush.mp4", new byte[] {0, 0, 0, 8});
        RetouchActivity screen = RetouchRemovalJobTest.open();
        screen.findViewById(R.id.ivTutorial).performClick();
        GuideActivity guide = AppFlow.next(screen, GuideActivity.class);
        assertFalse(guide.isFinishing());
        assertEquals(5, guide.viewPager.getAdapter().getCount());
        // the removal panel opens on the brush: its page first
        assertEquals(0, guide.curIndex);
        assertEquals("Brush", guide.tvName.getText().toString());
        AppFlow.await(() -> guide.guideItems.get(0).getFilePath().equals(guide.videoViews.get(0).videoPath));
        server.stop();
    }
}
