package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.MediaUtil;
import com.prilaren.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * Projects saved by the app load back from its storage, newest first; a project whose file is
 * broken or gone is left out.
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
    public void savedProjectsLoadBackNewestFirst() {
        ProjectDataManager manager = ProjectDataManager.getInstance();
        manager.getProjects();
        Project enhance = project(Project.TYPE_ENHANCE, "/photos/a.jpg");
        enhance.curWaifu = "/photos/a_result.jpg";
        enhance.isNormalOver = true;
        Project adjust = project(Project.TYPE_ADJUST, "/photos/b.jpg");
        adjust.projectAdjust.curResult = "/photos/b_result.jpg";
        Project broken = project(Project.TYPE_ENHANCE, "/photos/c.jpg");
        Project gone = project(Project.TYPE_ENHANCE, "/photos/d.jpg");
        manager.moveProjectToFront(enhance);
        manager.moveProjectToFront(broken);
        manager.moveProjectToFront(adjust);
        manager.moveProjectToFront(gone);
        FileUtil.writeString("{not json", Project.getInfoPath(broken.id));
        FileUtil.delete(MediaUtil.projectDir + File.separator + gone.id);

        List<Project> loaded = new ProjectDataManager().getProjects();

        assertEquals(2, loaded.size());
        assertEquals(adjust.id, loaded.get(0).id);
        assertEquals("/photos/b_result.jpg", loaded.get(0).projectAdjust.curResult);
        assertEquals(enhance.id, loaded.get(1).id);
        assertEquals("/photos/a_result.jpg", loaded.get(1).curWaifu);
        assertNotNull(loaded.get(1).projectToon);
    }
}
