/*
 * Runs one of three steps of the album photo sharing screen, chosen by the action passed to the
 * constructor. Action 0 reads the share button's position and stores its centre in static offsets
 * on ShareTipsDialogView. Action 1 gathers the selected photos of the projects in ShareManager and
 * starts an upload that a one-count latch waits on. Any other action ends the flow by clearing
 * selections, closing dialogs and opening ShareCodeActivity. All the state it reads and changes
 * lives on the activity and the ShareManager singleton.
 */
package app.album.listener;

import android.content.Intent;
import android.util.Log;

import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.databinding.ActivityAlbumPhotoShareBinding;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.model.ProjectAlbum;
import com.velnoza.enhancefox.view.dialogview.ShareTipsDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PhotoShareTask implements Runnable {
    public final int action;
    public final AlbumPhotoShareActivity activity;

    @Override
    public final void run(){
        switch (action){
            case 0: {
                // Points the share tip at the centre of the share button
                ActivityAlbumPhotoShareBinding binding = activity.binding;
                float x = binding.doneText.getX();
                float y = binding.bottomLayout.getY() + binding.doneText.getY();
                Log.d("AlbumPhotoShareActivity",
                        "info" + x + "  " + y + " " + binding.doneText.getWidth() + "  " + binding.doneText.getHeight());
                // x is relative to bottomLayout, and y adds bottomLayout's own y. For example,
                // doneText at (40, 10), sized 200x80, inside a layout at y 1500 gives offsets
                // (140, 1550).
                ShareTipsDialogView.offsetY = binding.doneText.getHeight() / 2.0F + y;
                ShareTipsDialogView.offsetX = binding.doneText.getWidth() / 2.0F + x;
                break;
            }
            case 1: {
                // Does nothing once the activity is flagged cancelled, or while its photo adapter
                // is still null.
                if (!activity.cancelled && activity.photoAdapter != null) {
                    List<Project> projects = ShareManager.getInstance().projects;
                    // The current project joins the shared list only if the adapter has selected
                    // photos and the project is not already listed, so running this again never
                    // adds it twice.
                    if (activity.photoAdapter.selectedPhotos.size() > 0 && !projects.contains(activity.project)) {
                        projects.add(activity.project);
                    }
                    // photoCount counts every selected photo, but paths holds only those whose
                    // edited file exists on disk, so the two can differ.
                    int photoCount = 0;
                    ArrayList<String> paths = new ArrayList<>();
                    for (Project project : projects) {
                        ProjectAlbum projectAlbum = project.projectAlbum;
                        if (projectAlbum != null && projectAlbum.selectPhotos.size() > 0) {
                            photoCount += project.projectAlbum.selectPhotos.size();
                            for (AlbumPhoto photo : project.projectAlbum.selectPhotos) {
                                File file = new File(photo.editPath);
                                if (file.exists()) {
                                    // Each upload path is the project id joined to the file name.
                                    // For example, project id p7 with edit file /x/y/a.jpg gives
                                    // p7/a.jpg.
                                    paths.add(project.id + File.separator + file.getName());
                                }
                            }
                        }
                    }
                    // If no selected file exists, nothing is uploaded and the task ends here.
                    if (paths.size() != 0) {
                        CountDownLatch latch = new CountDownLatch(1);
                        // The same latch goes to the upload, together with a PhotoShareCallback
                        // for action 1, and to awaitUpload, which also gets the projects and
                        // photoCount.
                        activity.uploadFiles(paths, latch, new PhotoShareCallback(activity, 1));
                        activity.awaitUpload(latch, projects, photoCount);
                    }
                }
                break;
            }
            default: {
                // Skips all cleanup when the activity is finishing or destroyed, so its dialogs
                // and startActivity are never used on a closed screen.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setLoading(false);
                    ShareManager manager = ShareManager.getInstance();
                    // Unlike action 1, this loop does not check projectAlbum, so every shared
                    // project must have one at this point.
                    for (int i = 0; i < manager.projects.size(); i++) {
                        manager.projects.get(i).projectAlbum.selectPhotos.clear();
                    }
                    activity.getProgressDialog().dismiss();
                    // The progress dialog is always dismissed; the share dialog is dismissed only
                    // when it is showing.
                    if (activity.getShareDialog().isShowing()) {
                        activity.getShareDialog().dismiss();
                    }
                    activity.startActivity(new Intent(activity, ShareCodeActivity.class));
                }
                break;
            }
        }
    }

    public PhotoShareTask(AlbumPhotoShareActivity activity, int action){
        this.action = action;
        this.activity = activity;
    }
}
