package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.MediaUtil;
import com.prilaren.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import app.history2.HistoryView;
import app.model.ServerTask;

/**
 * Projects saved by the app load back, newest first, into the history of the home screen when the
 * app starts again; a project whose file is broken or gone is left out.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectStorageTest {

    private static Project project(int type, String origin) {
        Project project = new Project(type);
        project.curOrigin = origin;
        project.isFree = true;
        return project;
    }

    @Test
    public void savedProjectsLoadBackIntoTheHistoryNewestFirst() {
        FileUtil.delete(MediaUtil.projectDir);
        ProjectDataManager.instance = null;
        ProjectDataManager manager = ProjectDataManager.getInstance();
        Project enhance = project(Project.TYPE_ENHANCE, "/photos/a.jpg");
        enhance.curWaifu = "/photos/a_result.jpg";
        enhance.isNormalOver = true;
        Project adjust = project(Project.TYPE_ADJUST, "/photos/b.jpg");
        adjust.projectAdjust.curResult = "/photos/b_result.jpg";
        Project broken = project(Project.TYPE_ENHANCE, "/photos/c.jpg");
        Project gone = project(Project.TYPE_ENHANCE, "/photos/d.jpg");
        for (Project project : Arrays.asList(enhance, broken, adjust, gone)) {
            manager.moveProjectToFront(project);
        }
        FileUtil.writeString("{not json", Project.getInfoPath(broken.id));
        FileUtil.delete(MediaUtil.projectDir + File.separator + gone.id);

        // the app starts again: its store is read from disk
        ProjectDataManager.instance = null;
        HistoryView history = AppFlow.home().historyController;
        AppFlow.await(() -> history.binding != null);

        List<Project> loaded = ProjectDataManager.getInstance().getProjects();
        assertEquals(2, loaded.size());
        assertEquals(adjust.id, loaded.get(0).id);
        assertEquals("/photos/b_result.jpg", loaded.get(0).projectAdjust.curResult);
        assertEquals(enhance.id, loaded.get(1).id);
        assertEquals("/photos/a_result.jpg", loaded.get(1).curWaifu);
        assertNotNull(loaded.get(1).projectToon);
        assertEquals(Arrays.asList(enhance), history.projectsType0);
        assertEquals(Arrays.asList(adjust), history.projectsType6);
    }

    @Test
    public void onlyProjectsWithSomethingToShowAreKept() {
        // a result flag left set without its file is cleared, and nothing is left to show
        Project stale = project(Project.TYPE_ENHANCE, "/photos/e.jpg");
        stale.isFree = false;
        stale.isNormalOver = true;
        stale.isNormalVisible = true;
        assertNull(Project.isValidate(stale));
        assertFalse(stale.isNormalOver);
        // a task on the server keeps it until its result comes
        stale.enhanceServerTask = new ServerTask();
        stale.enhanceServerTask.state = 3;
        assertSame(stale, Project.isValidate(stale));
        // without its origin no project is kept
        assertNull(Project.isValidate(project(Project.TYPE_ADJUST, null)));
    }

    @Test
    public void aComicShownWithoutItsResultKeepsNoProject() {
        Project stale = project(Project.TYPE_ENHANCE, "/photos/f.jpg");
        stale.isFree = false;
        stale.isComicOver = true;
        stale.isComicVisible = true;
        assertNull(Project.isValidate(stale));
    }

    @Test
    public void bitmapSavesOfTwoProjectsAskedTogetherAreBothWritten() {
        ProjectDataManager.instance = null;
        ProjectDataManager manager = ProjectDataManager.getInstance();
        // the save thread is still writing an earlier save when two projects ask for theirs
        CountDownLatch busy = new CountDownLatch(1);
        manager.saveHandler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        Project first = project(Project.TYPE_ENHANCE, null);
        Project second = project(Project.TYPE_ENHANCE, null);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        manager.saveBitmapsAsync(first, photo, null, null, null);
        manager.saveBitmapsAsync(second, photo, null, null, null);
        busy.countDown();
        AtomicBoolean done = new AtomicBoolean();
        manager.saveHandler.post(() -> done.set(true));
        AppFlow.await(done::get);

        // each project has its photo on disk
        for (Project project : Arrays.asList(first, second)) {
            assertNotNull(project.curOrigin);
            assertTrue(new File(project.curOrigin).exists());
        }
    }
}
