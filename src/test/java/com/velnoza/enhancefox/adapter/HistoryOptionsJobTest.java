/*
 * Opens the history page on the home screen with two stored retouch projects, the newest marked
 * pro, and works through the option panel under a row's more button. Saving a pro project starts
 * the purchase screen tagged with where it came from and closes the panel. Deleting goes through a
 * confirm view added to the home screen's pop container, then waits for the list and the project
 * store to drop the project.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.HistoryListJobTest;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.billing.ProjectDataManager;
import app.dialog.DeleteHistoryDialogView;

/** A history row's more button: its options save (a pro retouch only after purchase) and delete the project. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOptionsJobTest {

    @Test
    public void optionsAskToBuyAProSaveAndDeleteAProject() throws Exception {
        // Storage permissions are granted first, so the stored projects can be read back when the
        // history page loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        HistoryListJobTest.storeTwoRetouchProjects();
        Project pro = ProjectDataManager.getInstance().getProjects().get(0);
        pro.projectRetouch.isPro = true; // the newest used a pro tool
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        // The page is looked up by project type rather than assumed, so the test does not depend
        // on the order of the history tabs.
        int page = home.historyController.groupTypes.indexOf(Project.TYPE_RETOUCH);
        RecyclerView list = home.historyController.itemBindings.get(page).recyclerView;
        assertEquals(3, list.getAdapter().getItemCount()); // two projects and the closing row

        row(list, 0).moreButton.performClick();
        assertEquals(View.VISIBLE, home.projectOptionView.getVisibility());
        home.projectOptionView.findViewById(R.id.rl_save).performClick();
        // The started activity's isFrom extra identifies the option that asked for the purchase.
        Intent purchase = shadowOf(home).getNextStartedActivity();
        assertEquals("RetouchHistorySave", purchase.getStringExtra("isFrom"));
        assertEquals(View.GONE, home.projectOptionView.getVisibility());

        // Called between the first and second taps on the more button of the same row.
        AppFlow.enableClicks();
        row(list, 0).moreButton.performClick();
        home.projectOptionView.findViewById(R.id.rl_del).performClick();
        // The confirm view is taken as the last child of popContainer, the one most recently
        // added.
        DeleteHistoryDialogView confirm = (DeleteHistoryDialogView) home.popContainer.getChildAt(home.popContainer.getChildCount() - 1);
        confirm.deleteView.performClick();
        // The deletion completes asynchronously, so the test waits for the row count to drop from
        // 3 to 2 instead of asserting at once.
        AppFlow.await(() -> list.getAdapter().getItemCount() == 2); // the list follows the deletion
        assertFalse(ProjectDataManager.getInstance().getProjects().contains(pro));
    }

    /**
     * Lays the list out before the lookup, since a holder exists only for rows that have been laid
     * out.
     */
    private static ProjectsListAdapter.ViewHolder row(RecyclerView list, int position) {
        AppFlow.layOut(list);
        return (ProjectsListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
