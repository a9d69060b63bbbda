/*
 * Relays share upload events to MainActivity. Progress is mapped onto the upper part of the
 * progress bar, and failures show an error. A finished upload builds a ShareRecord from the result
 * and the album photo paths, then ends the upload.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.bean.share.ResultUpload;
import com.velnoza.enhancefox.manager.ShareManager;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import app.model.ShareRecord;

public class ShareUploadListener implements ShareManager.UploadCallback {

    public final MainActivity activity;
    public ShareUploadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(float progress) {
        // Upload progress from 0 to 1 fills the range 60 to 100, so 0.5 gives 80; the int cast
        // truncates any fraction.
        activity.updateProgress((int) (60 + (100 - 60) * progress));
    }

    @Override
    public void onFailed() {
        if (activity.finished) {
            return;
        }
        activity.showUploadError();
    }

    @Override
    public void onUploaded(ResultUpload resultUpload) {
        // A finished activity returns before finishUpload, as onFailed does.
        if (activity.finished) {
            return;
        }
        // A null result skips the record but still reaches finishUpload.
        if (resultUpload != null) {
            ShareRecord shareRecord = new ShareRecord(resultUpload.createTime,
                    resultUpload.shareCode);
            // Collect at most three photos across all album projects
            for (Project project : activity.shareProjects) {
                if (project.projectAlbum != null) {
                    if (project.projectAlbum.albumPhotos.size() > 0) {
                        for (AlbumPhoto p : project.projectAlbum.albumPhotos) {
                            shareRecord.photos.add(p.editPath);
                            if (shareRecord.photos.size()==3) {
                                break;
                            }
                        }
                    }
                }
                if (shareRecord.photos.size()==3) {
                    break;
                }
            }
            activity.onShareSuccess(shareRecord);
        }
        activity.finishUpload();
    }
}
