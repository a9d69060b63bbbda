package app.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.SpUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.billing.PromotionManager;
import app.task3.FaceAnimManager;
import app.task3.GlobalFlags;

/**
 * The settings that the agreement's setup fetches from the resource server: the promotion window,
 * the face-anim templates' version (and their list when newer) and the video enhance module.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingsFetchTest {
    private static final String CONFIG = "enhancefox/config/";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty("enhancefox.res", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void fetchedSettingsOpenThePromotionAndTheVideoModule() throws Exception {
        server.putResource(CONFIG + "promotion_time.json",
                "{\"openPromotions\": true, \"startTime\": \"2020-01-01 00:00:00\", \"endTime\": \"2099-12-31 23:59:59\"}");
        server.putResource(CONFIG + "enhance_video.json", "{\"isOpen\": true, \"probability\": 1}");
        server.putResource(CONFIG + "face_anim_version.json",
                "{\"openFaceAnimCopyrightVersionCn\": 81, \"faceAnimTemplateVersion\": \"{\\\"VersionCnZh\\\": 2}\"}");
        server.putResource("enhancefox/faceAnim/json/faceAnimCnZh.json", "[{\"id\": 1, \"name\": \"wink\"}, {\"id\": 2, \"name\": \"smile\"}]");
        MainActivity home = AppFlow.home();
        AppFlow.await(() -> PromotionManager.getInstance().isActive() && BaseApplication.enhanceVideoEnabled
                && FaceAnimManager.isUpdating);
        assertTrue(GlobalFlags.isInternal);
        assertEquals(2, SpUtil.getInt2("VersionCnZh", 0));
        File list = new File(MediaUtil.externalDir, "faceAnim/json/faceAnimCnZh.json");
        assertEquals(2, new JSONArray(new String(Files.readAllBytes(list.toPath()), "UTF-8")).length());
        AppFlow.idle();
        assertEquals(View.VISIBLE, home.btProTimes.getVisibility());

        // the pro button opens the promotion's offer instead of the plain purchase screen
        while (shadowOf(home).getNextStartedActivity() != null) {
            // a launch offer that home opened on its own
        }
        home.findViewById(R.id.iv_pro).performClick();
        AppFlow.next(home, PromotionPurchaseActivity.class);
    }

    @Test
    public void aPromotionOverOrAMissingSettingChangesNothing() {
        server.putResource(CONFIG + "promotion_time.json",
                "{\"openPromotions\": true, \"startTime\": \"2020-01-01 00:00:00\", \"endTime\": \"2021-01-01 00:00:00\"}");
        // templates not newer than the ones kept: no list is fetched
        SpUtil.putInt2("VersionCnZh", 5);
        GlobalFlags.isInternal = true;
        // what an earlier test of this class left in the process
        BaseApplication.enhanceVideoEnabled = false;
        FaceAnimManager.isUpdating = false;
        PromotionManager.getInstance().openPromotion = false;
        server.putResource(CONFIG + "face_anim_version.json",
                "{\"openFaceAnimCopyrightVersionCn\": 80, \"faceAnimTemplateVersion\": \"{\\\"VersionCnZh\\\": 2}\"}");
        AppFlow.start();
        // no enhance_video.json on the server: the module stays closed, and the choice is made;
        // a copyright version under 81 clears the internal flag
        AppFlow.await(() -> SpUtil.getBoolean2("HAS_SET_ENHANCE_VIDEO_OPEN", false)
                && PromotionManager.getInstance().openPromotion && !GlobalFlags.isInternal);
        assertFalse(BaseApplication.enhanceVideoEnabled);
        assertFalse(PromotionManager.getInstance().isActive());
        assertEquals(5, SpUtil.getInt2("VersionCnZh", 0));
        assertFalse(FaceAnimManager.isUpdating);
    }
}
