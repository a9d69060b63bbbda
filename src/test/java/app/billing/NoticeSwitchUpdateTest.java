/*
 * Each test starts a local server, points the "enhancefox.apptrace" property at it and serves a
 * notice switch config under SWITCH before home opens. Setup clears NoticeSwitchManager's
 * initialized and pendingUpdate flags, because that singleton lives on in the process from one
 * test to the next. One test serves an API value of 2 and expects a NoticeDialog with the update
 * text and pendingUpdate set. The other serves only 1s, waits for the manager's config object to
 * change, and expects neither.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.response.NoticeSwitchConfigResponse;
import com.velnoza.enhancefox.server.standin.StandInServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.NoticeDialog;

/**
 * Home asks the notice board which enhance APIs the server calls for; one newer than this build
 * knows makes home prompt for an update.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeSwitchUpdateTest {
    /**
     * Key under which server.notice serves the switch config that home asks for.
     */
    private static final String SWITCH = "enhancefox/notice/switch";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        // Set before AppFlow.home() is called, so home's request goes to this server. start()
        // returns the base string the property holds.
        System.setProperty("enhancefox.apptrace", server.start());
        // what an earlier test of this class left in the process
        NoticeSwitchManager.getInstance().initialized = false;
        NoticeSwitchManager.getInstance().pendingUpdate = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aNewerEnhanceApiPromptsForAnUpdate() throws Exception {
        // cnPicEnhanceApi is 2 here, the only value above 1 across the two tests, and only this
        // test expects the update prompt.
        server.notice(SWITCH, new JSONObject().put("picEnhanceApi", 1).put("cnPicEnhanceApi", 2));
        MainActivity home = AppFlow.home();
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals(home.getString(R.string.notice_switch_update), text.getText().toString());
        assertTrue(NoticeSwitchManager.getInstance().pendingUpdate);
    }

    @Test
    public void apisThisBuildKnowsPromptNothing() throws Exception {
        // Captured first because no dialog appears to wait on, so the wait below watches for the
        // manager to replace this object with the config just served.
        NoticeSwitchConfigResponse before = NoticeSwitchManager.getInstance().config;
        server.notice(SWITCH, new JSONObject().put("picEnhanceApi", 1).put("videoEnhanceApi", 1));
        AppFlow.home();
        AppFlow.await(() -> NoticeSwitchManager.getInstance().config != before);
        // Lets work queued after the config arrives run, so a dialog that would follow it would
        // already be showing when checked.
        AppFlow.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        assertFalse(NoticeSwitchManager.getInstance().pendingUpdate);
    }
}
