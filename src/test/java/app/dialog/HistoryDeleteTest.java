/*
 * Drives the history part of the home activity under Robolectric. Two retouch projects are stored
 * first, then the history button opens the list, and a row's "more" menu offers either delete or
 * select. One test opens the delete overlay from the popup container and cancels it, checking that
 * the project list still holds both entries. The other enters select mode and confirms through the
 * latest shown prompt, waiting until the list shrinks to one. Both helpers need the history list
 * opened beforehand, because they look up the retouch page and tap its row at position 0.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.HistoryListJobTest;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.billing.ProjectDataManager;
import app.dialog4.DeletePromptDialog;

/** A history project's "more" menu asks before deleting it; cancel keeps the project. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDeleteTest {

    @Test
    public void cancelKeepsTheProject() throws Exception {
        HistoryListJobTest.storeTwoRetouchProjects();
        // Both tests read this same list object again at the end, so their size checks rely on
        // deletions showing up in it.
        List<Project> projects = ProjectDataManager.getInstance().getProjects();
        Project first = projects.get(0);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();

        // (the delete button is HistoryOptionsJobTest's)
        DeleteHistoryDialogView dialog = openDeleteDialog(home);
        assertSame(first, dialog.project);
        dialog.cancelView.performClick();
        // Cancel hides the overlay at once; idling afterwards lets any queued work run, so a kept
        // project is not merely one whose deletion has not happened yet.
        assertEquals(View.GONE, dialog.getVisibility());
        AppFlow.idle();
        assertEquals(2, projects.size());
        assertTrue(projects.contains(first));
    }

    @Test
    public void selectModeShowsItsDeleteBarAndDeletes() throws Exception {
        HistoryListJobTest.storeTwoRetouchProjects();
        List<Project> projects = ProjectDataManager.getInstance().getProjects();
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        // Selecting the retouch tab first makes the rows tapped in openRowOption belong to the
        // page that the helper looks up.
        home.historyController.tabs.get(home.historyController.groupTypes.indexOf(Project.TYPE_RETOUCH)).performClick();
        openRowOption(home, R.id.rl_select);
        // the share and delete bar is on screen, not only set visible
        assertTrue(home.scanPanel.panelView.isShown());
        home.scanPanel.panelBinding.rlProlongQuestion.performClick();
        AppFlow.idle();
        ((DeletePromptDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).okButton.performClick();
        // Waiting rather than asserting at once leaves room for the deletion to finish after the
        // click returns.
        AppFlow.await(() -> projects.size() == 1);
    }

    /** Taps the first row's "more" button, then its delete item; the dialog added over the screen. */
    private static DeleteHistoryDialogView openDeleteDialog(MainActivity home) {
        openRowOption(home, R.id.rl_del);
        ViewGroup pop = home.popContainer;
        // The newest overlay is the last child added to the popup container, which is where the
        // delete dialog is placed.
        return (DeleteHistoryDialogView) pop.getChildAt(pop.getChildCount() - 1);
    }

    /** Taps the first retouch row's "more" button, then the option with the given id. */
    private static void openRowOption(MainActivity home, int option) {
        int page = home.historyController.groupTypes.indexOf(Project.TYPE_RETOUCH);
        // The recycler view goes through layOut before the lookup, since
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out.
        RecyclerView list = AppFlow.layOut(home.historyController.itemBindings.get(page).recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        AppFlow.idle();
        // The options menu is a separate view held by the activity, so the option id is looked up
        // there and not in the row.
        home.projectOptionView.findViewById(option).performClick();
        AppFlow.idle();
    }
}
