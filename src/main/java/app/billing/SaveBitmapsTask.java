package app.billing;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.model.Project;

/**
 * Runs on the project save thread: writes the origin and the normal, comic and face results, then
 * the project's info with their paths.
 */
public final class SaveBitmapsTask implements Runnable {
    public final ProjectDataManager manager;
    public final Project project;
    public final Bitmap origin;
    public final Bitmap normal;
    public final Bitmap comic;
    public final Bitmap face;

    public SaveBitmapsTask(ProjectDataManager manager, Project project, Bitmap origin, Bitmap normal, Bitmap comic, Bitmap face) {
        this.manager = manager;
        this.project = project;
        this.origin = origin;
        this.normal = normal;
        this.comic = comic;
        this.face = face;
    }

    @Override
    public void run() {
        manager.saveDenoiseBitmaps(project, origin, normal, comic, face, null, null, null);
        project.saveProjectInfo();
    }
}
