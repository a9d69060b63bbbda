/*
 * Runnable that reopens or deletes a history project from MainActivity, with the step chosen by
 * action. Action 0 opens the screen that matches project.type and passes fromPlace "HISTORY" and
 * the project id. For type 4 it instead shows the loading view and hands action 1 to
 * HandlerUtil.executor. Action 1 decodes the project's original image into
 * EnhanceSession.cachedBitmap and posts action 3 to the UI thread, which hides the loading view
 * and opens BeautyEditActivity. Action 2 deletes the project with its undo and redo snapshots,
 * then posts a ProjectHolder on EventBus.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectVideoEnhance;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.Objects;
import java.util.Stack;

import app.billing.AlbumSession;
import app.billing.Analytics;
import app.billing.ProjectDataManager;
import app.model.MediaItem;
import app.model2.ProjectHolder;
import app.undo.UndoItem;

public final class MainHistoryTask implements Runnable {
    public final int action;
    public final MainActivity activity;
    public final Project project;
    /**
     * Every branch stores the same activity and project. Action only selects the run branch, and
     * values other than 0, 1 and 2 run the default step.
     */
    public MainHistoryTask(MainActivity activity, Project project, int action) {
        this.action = action;
        switch (action) {
            case 0:
                this.activity = activity;
                this.project = project;
                break;
            case 1:
                this.activity = activity;
                this.project = project;
                break;
            case 2:
                this.activity = activity;
                this.project = project;
                break;
            default:
                this.activity = activity;
                this.project = project;
                break;
        }
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                MainActivity activity = this.activity;
                Project project = this.project;
                Objects.requireNonNull(activity);
                // Types outside 0 to 13 match no branch and do nothing. Screens opened with
                // startActivityForResult all use request code 101, while plain startActivity
                // launches return no result.
                int type = project.type;
                if (type == 0) {
                    Intent intent = new Intent(activity, EnhanceEditActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                    // Of all the types, only type 0 logs an analytics event here.
                    Analytics.logEvent("历史页_历史页_图片增强编辑页", "1.0");
                } else if (type == 1) {
                    Intent intent = new Intent(activity, ColorizeEditActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 2) {
                    Intent intent = new Intent(activity, BlurActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 3) {
                    Intent intent = new Intent(activity, RetouchActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 4) {
                    // The loading view stays visible until action 3 hides it, after the executor
                    // task has decoded the image.
                    activity.topLoading.setVisibility(View.VISIBLE);
                    HandlerUtil.executor.submit(
                            new MainHistoryTask(activity, project, 1)
                    );
                } else if (type == 5) {
                    Intent intent = new Intent(activity, FaceAnimFinishActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 6) {
                    Intent intent = new Intent(activity, AdjustEditActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 7) {
                    // Type 7 passes no extras and hands over the project through the AlbumSession
                    // singleton instead. The project is stored first, then reset is called and
                    // selectedItems is cleared before the album detail opens.
                    AlbumSession session = AlbumSession.getInstance();
                    session.project = project;
                    session.reset();
                    session.selectedItems.clear();
                    activity.startActivityForResult(new Intent(activity, AlbumDetailActivity.class), 101);
                } else if (type == 8) {
                    // Type 8 checks its cases in this order: a server task that is a video, then
                    // useBasic, then usePortrait, then a non-model project. For example, a project
                    // with both useBasic and usePortrait set goes to EhVideoResultActivity,
                    // because useBasic is checked first.
                    MediaItem serverMediaItem = project.projectVideoEnhance.enhanceVideoServerTask;
                    if (serverMediaItem != null && serverMediaItem.isVideo()) {
                        Intent intent = new Intent(activity, EhVideoResultActivity.class);
                        intent.putExtra("curProjectId", project.id);
                        activity.startActivity(intent);
                    } else {
                        ProjectVideoEnhance projectVideoEnhance = project.projectVideoEnhance;
                        if (projectVideoEnhance.useBasic) {
                            Intent intent = new Intent(activity, EhVideoResultActivity.class);
                            intent.putExtra("curProjectId", project.id);
                            activity.startActivity(intent);
                        } else if (projectVideoEnhance.usePortrait) {
                            Intent intent = new Intent(activity, VideoEditActivity.class);
                            intent.putExtra("curProjectId", project.id);
                            // Only the portrait path adds isHistory, and like the other video
                            // result paths it is started without a request code.
                            intent.putExtra("isHistory", true);
                            activity.startActivity(intent);
                        } else if (!project.isModel) {
                            Intent intent = new Intent(activity, EnhanceVideoActivity.class);
                            intent.putExtra("fromPlace", "HISTORY");
                            intent.putExtra("curProjectId", project.id);
                            activity.startActivityForResult(intent, 101);
                        } else {
                            Intent intent = new Intent(activity, EhVideoResultActivity.class);
                            intent.putExtra("curProjectId", project.id);
                            activity.startActivity(intent);
                        }
                    }
                } else if (type == 9) {
                    Intent intent = new Intent(activity, DeScratchActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 10) {
                    Intent intent = new Intent(activity, DeHazeActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 11) {
                    Intent intent = new Intent(activity, ToonPhotoActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 12) {
                    Intent intent = new Intent(activity, FrameRateActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                } else if (type == 13) {
                    Intent intent = new Intent(activity, CompositeEditActivity.class);
                    intent.putExtra("fromPlace", "HISTORY");
                    intent.putExtra("curProjectId", project.id);
                    activity.startActivityForResult(intent, 101);
                }
                return;
            case 1:
                MainActivity activity2 = this.activity;
                Project project2 = this.project;
                Objects.requireNonNull(activity2);
                // This step is reached through the executor submission in action 0. Action 3 is
                // posted only after cachedBitmap has been assigned, so the decode is done before
                // BeautyEditActivity starts.
                EnhanceSession.getInstance().cachedBitmap = BitmapUtil.decodeRotatedFile(project2.curOrigin);
                activity2.runOnUiThread(new MainHistoryTask(activity2, project2, 3));
                return;
            case 2:
                MainActivity activity3 = this.activity;
                Project project3 = this.project;
                Objects.requireNonNull(activity3);
                // Each undo snapshot's projectAfter is deleted, and after every deletion
                // uploadProjectFiles is called with the parent project. A null stack is skipped.
                // For example, 2 undos and 1 redo give 4 deleteProject calls and 4
                // uploadProjectFiles calls once the final deletion is counted.
                Stack<UndoItem> stack = project3.undos;
                if (stack != null) {
                    Iterator<UndoItem> it = stack.iterator();
                    while (it.hasNext()) {
                        ProjectDataManager.getInstance().deleteProject(it.next().projectAfter);
                        activity3.uploadProjectFiles(project3);
                    }
                }
                Stack<UndoItem> stack2 = project3.redos;
                if (stack2 != null) {
                    Iterator<UndoItem> it2 = stack2.iterator();
                    while (it2.hasNext()) {
                        ProjectDataManager.getInstance().deleteProject(it2.next().projectAfter);
                        activity3.uploadProjectFiles(project3);
                    }
                }
                // The parent project is deleted after all its snapshots, and the event carries the
                // same deleted project.
                ProjectDataManager.getInstance().deleteProject(project3);
                activity3.uploadProjectFiles(project3);
                EventBus.getDefault().post(new ProjectHolder(project3));
                return;
            default:
                MainActivity activity4 = this.activity;
                Project project4 = this.project;
                // This step runs on the UI thread after the decode, so the activity may already be
                // closing and must be checked first.
                if (activity4.isFinishing() || activity4.isDestroyed()) {
                    return;
                }
                activity4.topLoading.setVisibility(View.INVISIBLE);
                // BeautyEditActivity is opened with the same HISTORY extras and request code 101
                // that the other editors use.
                Intent intent = new Intent(activity4, BeautyEditActivity.class);
                intent.putExtra("fromPlace", "HISTORY");
                intent.putExtra("curProjectId", project4.id);
                activity4.startActivityForResult(intent,101);
                return;
        }
    }
}
