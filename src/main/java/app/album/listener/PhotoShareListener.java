/*
 * Handles upload callbacks when sharing a list of album photos. Progress is mapped onto the upper
 * band of the activity's progress bar, and a failure shows an error. On success, a share record is
 * built with up to three photo edit paths before the upload is finished. Failure and success are
 * ignored once the activity's finished flag is set.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.BaseShareActivity;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;

import java.util.Iterator;
import java.util.List;

import app.model.ShareRecord;

public class PhotoShareListener implements ShareManager.UploadCallback
{
    public final List projects;
    public final BaseShareActivity activity;

    public PhotoShareListener(BaseShareActivity shareActivity, List projectList) {
        this.activity = shareActivity;
        this.projects = projectList;
    }

    @Override
    public void onProgress(float progress) {
        // Maps progress 0–1 onto 60–100. For example, 0.5 gives 0.5 × 40 + 60 = 80, truncated to
        // int.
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

        // A null result skips the share record, but finishUpload still runs.
        if (uploadResult != null) {
            ShareRecord record = new ShareRecord(uploadResult.createTime, uploadResult.shareCode);

            // iterate photos and pick up to 3 editPath values
            Iterator iterator = this.projects.iterator();
            while (iterator.hasNext()) {
                // Elements are cast to AlbumPhoto, so the list must hold AlbumPhoto objects. The
                // walk stops once the record holds three paths.
                AlbumPhoto project = (AlbumPhoto) iterator.next();

                record.photos.add(project.editPath);

                if (record.photos.size() == 3) {
                    break;
                }
            }

            current.onShareSuccess(record);
        }

        current.finishUpload();
    }
}
