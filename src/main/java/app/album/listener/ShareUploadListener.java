/*
 * Handles upload callbacks when sharing whole projects. Progress fills 60–100 of the activity's
 * bar, and a failure shows an error. On success, up to three edit paths are collected from the
 * projects' selected album photos into a share record. Failure and success are ignored once the
 * activity is finished.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;

import java.util.Iterator;
import java.util.List;

import app.model.ShareRecord;

public class ShareUploadListener implements ShareManager.UploadCallback
{
    public final List projects;
    public final BaseShareActivity activity;

    public ShareUploadListener(BaseShareActivity shareActivity, List projectList) {
        this.activity = shareActivity;
        this.projects = projectList;
    }

    @Override
    public void onProgress(float progress) {
        // For example, progress 0.25 gives 0.25 × 40 + 60 = 70.
        int computed = (int) (progress * 40.0f + 60.0f);
        activity.updateProgress(computed);
    }

    @Override
    public void onFailed() {
        BaseShareActivity current = this.activity;

        if (current.finished) {
            return;
        }

        current.showUploadError();
    }

    @Override
    public void onUploaded(ResultUpload uploadResult) {
        BaseShareActivity current = this.activity;

        if (current.finished) {
            return;
        }

        // With a null result no record is built, but finishUpload still runs.
        if (uploadResult != null) {
            ShareRecord record = new ShareRecord(uploadResult.createTime, uploadResult.shareCode);

            // iterate projects and pick up to 3 editPath values
            Iterator iterator = this.projects.iterator();
            while (iterator.hasNext()) {
                Project project = (Project) iterator.next();

                // Projects without an album or with no selected photos are skipped. The inner loop
                // checks for a next photo before adding and stops once three paths are held, and
                // the outer check then ends the project walk. For example, projects with 2 and 5
                // photos give both of the first and one of the second.
                if (project.projectAlbum != null && project.projectAlbum.selectPhotos.size() > 0) {
                    Iterator photoIter = project.projectAlbum.selectPhotos.iterator();

                    do {
                        if (!photoIter.hasNext()) {
                            break;
                        }
                        AlbumPhoto photo = (AlbumPhoto) photoIter.next();
                        record.photos.add(photo.editPath);
                    } while (record.photos.size() != 3);
                }

                if (record.photos.size() == 3) {
                    break;
                }
            }

            current.onShareSuccess(record);
        }

        current.finishUpload();
    }
}
