/*
 * Fills the shared project list through ProjectDataManager, opens the home screen's history tab
 * and checks the per-type pages built by historyController. The tests cover listing, reopening a
 * project in its editor, reloading after the types change and deleting from a page not on screen.
 * storeTwoRetouchProjects and clearProjects bracket each test because the list outlives a single
 * test. Since storeTwoRetouchProjects clears first, a test that failed before its own
 * clearProjects leaves nothing behind for the next. Pages are found through groupTypes.indexOf,
 * which maps a project type to its page.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.adapter.ProjectsListAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import app.billing.ProjectDataManager;

/** The history tab lists the saved projects, and tapping one reopens it in its editor. */
@RunWith(RobolectricTestRunner.class)
public class HistoryListJobTest {

    @Test
    public void historyListsProjectsAndReopensOne() throws IOException {
        storeTwoRetouchProjects();
        MainActivity home = openHistory();
        // the retouch page lists both, and a blank row closes the list
        int page = home.historyController.groupTypes.indexOf(Project.TYPE_RETOUCH);
        RecyclerView list = home.historyController.itemBindings.get(page).recyclerView;
        // Two projects plus the blank closing row make 3 items.
        assertEquals(3, list.getAdapter().getItemCount());

        // RecyclerView creates view holders only during layout, so the list is laid out before one
        // is asked for.
        AppFlow.layOut(list);
        // Row 1 holds index 1 of the manager's list, which is the first photo stored, since each
        // moveProjectToFront put the later project ahead of it.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_thumbnail).performClick();
        AppFlow.idle();
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(RetouchActivity.class.getName(), editor.getComponent().getClassName());
        // The editor gets the project by id; the default of 0 would not match.
        assertEquals(ProjectDataManager.getInstance().getProjects().get(1).id, editor.getLongExtra("curProjectId", 0));
        clearProjects();
    }

    @Test
    public void aReloadWhereOneTypeGivesWayToAnotherShowsTheNewTypesProjects() throws IOException {
        storeTwoRetouchProjects();
        MainActivity home = openHistory();
        // the retouch projects go and a blur project comes: as many groups as before
        clearProjects();
        Project blur = new Project(Project.TYPE_BLUR);
        ProjectDataManager.getInstance().moveProjectToFront(blur);
        // The reload runs while home is open. The group count stays the same, one type out and one
        // in, and the blur page must list exactly the blur project.
        home.historyController.reloadProjects();
        AppFlow.idle();
        int page = home.historyController.groupTypes.indexOf(Project.TYPE_BLUR);
        ProjectsListAdapter adapter = (ProjectsListAdapter) home.historyController.itemBindings.get(page).recyclerView.getAdapter();
        assertEquals(Collections.singletonList(blur), adapter.projects);
        clearProjects();
    }

    @Test
    public void deletingAProjectOfAnotherGroupTakesItOffItsPage() throws IOException {
        storeTwoRetouchProjects();
        Project blur = new Project(Project.TYPE_BLUR);
        ProjectDataManager.getInstance().moveProjectToFront(blur);
        MainActivity home = openHistory();
        // the retouch page is shown while the blur project is deleted
        home.historyController.binding.viewPager.setCurrentItem(home.historyController.groupTypes.indexOf(Project.TYPE_RETOUCH));
        // deleteDraft runs while the retouch page is current, so the page that must disappear is
        // not the one shown.
        home.deleteDraft(blur);
        // The blur group goes away asynchronously, so the test waits for its type to leave
        // groupTypes.
        AppFlow.await(() -> !home.historyController.groupTypes.contains(Project.TYPE_BLUR));
        clearProjects();
    }

    /** Starts the app and opens its history tab. */
    private static MainActivity openHistory() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        return home;
    }

    /** Leaves two stored retouch projects with 40x30 photos (the project list is held for the whole run). */
    public static void storeTwoRetouchProjects() throws IOException {
        clearProjects();
        for (int i = 0; i < 2; i++) {
            // Each project gets its own file, origin0.jpg and origin1.jpg, so the two projects
            // point at different originals.
            File origin = new File(RuntimeEnvironment.getApplication().getFilesDir(), "origin" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(origin)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Project project = new Project(Project.TYPE_RETOUCH);
            project.curOrigin = origin.getPath();
            ProjectDataManager.getInstance().moveProjectToFront(project);
        }
    }

    private static void clearProjects() {
        // The loop walks over a copy of the list, so the removals made by deleteProject cannot
        // disturb the iteration.
        for (Project project : new ArrayList<>(ProjectDataManager.getInstance().getProjects())) {
            ProjectDataManager.getInstance().deleteProject(project);
        }
    }
}
