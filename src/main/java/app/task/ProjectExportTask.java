package app.task;

import com.velnoza.enhancefox.activity.FaceAnimActivity;

import app.beauty3.CallbackDispatcher;
import app.billing.ProjectDataManager;

/**
 * Background job of the face-anim export panel: saves the activity's project with its current
 * image, then hands the project to the dispatcher.
 */
public class ProjectExportTask implements Runnable {

    public final FaceAnimActivity activity;
    public final CallbackDispatcher dispatcher;

    public ProjectExportTask(FaceAnimActivity activity, CallbackDispatcher dispatcher) {
        this.activity = activity;
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        ProjectDataManager.getInstance().saveCurOrigin(activity.project, activity.getImageBitmap());
        ProjectDataManager.getInstance().saveProjectAsync(activity.project);
        dispatcher.dispatchData(activity.project);
    }
}
