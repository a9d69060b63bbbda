/*
 * Starts a report server, puts its address in the "enhancefox.server" property and walks from the
 * home screen through settings to the AI content policy page, where the report dialog opens. A
 * description that is too short is refused with a toast and never sent. A description of at least
 * 60 characters is then sent: the server records one report and the results screen lists it.
 * Asking that screen for a further page brings the end-of-list toast and leaves the list at one
 * entry.
 */
package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AIGCPolicyActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ReportResultActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.enhancefox.view.dialog.report.ReportOtherDialog;
import com.velnoza.enhancefox.view.dialog.report.ReportSuccessDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A report written on the AI content page goes to the report server, and the report results list
 * it; one that is not filled in enough stays on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportSessionTest {
    /**
     * Assigned by the test itself and shut down by stop() after each test.
     */
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void reportIsSentToTheServer() throws Exception {
        server = new StandInServer();
        // start() returns the address this property carries; it is set before any screen opens.
        System.setProperty("enhancefox.server", server.start());
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        settings.findViewById(R.id.tab_aigc_policy).performClick();
        AIGCPolicyActivity page = AppFlow.next(settings, AIGCPolicyActivity.class);
        page.findViewById(R.id.btn_report).performClick();
        AppFlow.idle();
        // The click's dialog is taken from the page's field once idle() has run the queued work.
        ReportOtherDialog dialog = page.reportOtherDialog;

        // too short a description: refused on the device
        dialog.binding.additionalBinding.input.setText("spam");
        dialog.binding.contactBinding.input.setText("me@example.org");
        dialog.binding.submitBinding.tvBtnSubmit.performClick();
        AppFlow.idle();
        // "spam" is four characters, under the length the dialog asks for, so this refusal toast
        // shows instead of a request.
        assertEquals("请先完善填写信息再提交，包括注意字数要求。", ShadowToast.getTextOfLatestToast());
        // submitting stays false, so the refused tap never put the dialog into its sending state.
        assertFalse(dialog.submitting);

        StringBuilder text = new StringBuilder();
        // Each sentence adds 29 characters: 29, then 58, then 87, so the loop stops at three
        // copies and 87 characters.
        while (text.length() < 60) {
            text.append("This picture copies my work. ");
        }
        dialog.binding.additionalBinding.input.setText(text);
        Thread.sleep(300); // taps closer than 250 ms count as one
        dialog.binding.submitBinding.tvBtnSubmit.performClick();
        // The send is asynchronous, so the test polls until the success dialog is the latest one.
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ReportSuccessDialog);
        assertEquals(1, server.reports().size());
        assertTrue(dialog.submitting);

        // the report results list it from the server, and a further page finds no more
        page.findViewById(R.id.btn_report_result).performClick();
        ReportResultActivity results = AppFlow.next(page, ReportResultActivity.class);
        AppFlow.await(() -> results.adapter.reportList.size() == 1);
        // The listed detail equals the full 87-character text, so the description reaches the
        // server and comes back unchanged.
        assertEquals(text.toString(), results.adapter.reportList.get(0).detail);
        assertEquals(View.GONE, results.binding.loadingView.getVisibility());
        assertEquals(View.VISIBLE, results.binding.resultLayout.getVisibility());
        assertEquals(View.GONE, results.binding.loadingMask.getVisibility());
        // The empty view is INVISIBLE rather than GONE, so it still takes its space in the layout.
        assertEquals(View.INVISIBLE, results.binding.emptyView.getVisibility());
        // true asks for a further page; the server has nothing more, so only the toast appears.
        results.queryResult(true);
        AppFlow.await(() -> "已经到底啦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, results.reportList.size());
    }
}
