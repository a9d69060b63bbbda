package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import app.billing.ProjectDataManager;
import app.dialog.DeleteHistoryDialogView;

/** A history row's more button: its options save (a pro retouch only after purchase) and delete the project. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOptionsJobTest {

    @Test
    public void optionsAskToBuyAProSaveAndDeleteAProject() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        for (Project kept : new ArrayList<>(ProjectDataManager.getInstance().getProjects())) {
            ProjectDataManager.getInstance().deleteProject(kept);
        }
        for (int i = 0; i < 2; i++) {
            File origin = new File(RuntimeEnvironment.getApplication().getFilesDir(), "kept" + i + ".png");
            BitmapUtil.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), origin.getPath(), 100, "png");
            Project project = new Project(Project.TYPE_RETOUCH);
            project.curOrigin = origin.getPath();
            project.projectRetouch.isPro = i == 1; // the newest used a pro tool
            ProjectDataManager.getInstance().moveProjectToFront(project);
        }
        Project pro = ProjectDataManager.getInstance().getProjects().get(0);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        int page = home.historyController.groupTypes.indexOf(Project.TYPE_RETOUCH);
        RecyclerView list = home.historyController.itemBindings.get(page).recyclerView;
        assertEquals(3, list.getAdapter().getItemCount()); // two projects and the closing row

        row(list, 0).moreButton.performClick();
        assertEquals(View.VISIBLE, home.projectOptionView.getVisibility());
        home.projectOptionView.findViewById(R.id.rl_save).performClick();
        Intent purchase = shadowOf(home).getNextStartedActivity();
        assertEquals("RetouchHistorySave", purchase.getStringExtra("isFrom"));
        assertEquals(View.GONE, home.projectOptionView.getVisibility());

        AppFlow.enableClicks();
        row(list, 0).moreButton.performClick();
        home.projectOptionView.findViewById(R.id.rl_del).performClick();
        DeleteHistoryDialogView confirm = (DeleteHistoryDialogView) home.popContainer.getChildAt(home.popContainer.getChildCount() - 1);
        confirm.deleteView.performClick();
        AppFlow.await(() -> list.getAdapter().getItemCount() == 2); // the list follows the deletion
        assertFalse(ProjectDataManager.getInstance().getProjects().contains(pro));
    }

    private static ProjectsListAdapter.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (ProjectsListAdapter.ViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
