/*
 * Reacts to a finished export by hiding the top loading view and opening the next screen. Sharing
 * from the album scan returns RESULT_OK to the caller and finishes; other sharing opens the share
 * screen with request code 102. Without sharing, the album scan opens the album gallery and other
 * projects open the plain gallery, both passing the project's mime type and face count.
 */
package app.portrait.detect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.callback.ResultCallback;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumGalleryActivity;
import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class ExportFinishCallback implements ResultCallback {
    public final boolean toShare;
    public final BeautyEditActivity activity;

    public ExportFinishCallback(BeautyEditActivity activity, boolean toShare) {
        this.activity = activity;
        this.toShare = toShare;
    }

    @Override
    public final void onResultReady(Object outputPath) {
        activity.topLoading.setVisibility(View.INVISIBLE);
        if (toShare) {
            if (activity.fromScanAlbum) {
                // The empty intent only signals success; the caller receives no data.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            } else {
                Intent intent = new Intent(activity, ShareActivity.class);
                // Unlike the gallery paths, the share path always sends isFromHistory as false and
                // sends no face count.
                intent.putExtra("bmIndex", 311);
                intent.putExtra("isFromHistory", false);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("projectType", 4);
                activity.startActivityForResult(intent, 102);
            }
        } else {
            if (activity.fromScanAlbum) {
                Intent intent = new Intent(activity, AlbumGalleryActivity.class);
                // Only the album gallery forwards the activity's real history flag; the plain
                // gallery always passes false.
                intent.putExtra("isFromHistory", activity.fromHistory);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("projectType", 4);
                intent.putExtra("faceCount", activity.project.faceCount);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, GalleryActivity.class);
                intent.putExtra("isFromHistory", false);
                intent.putExtra("saveMimeType", activity.project.saveMimeType);
                intent.putExtra("projectType", 4);
                intent.putExtra("faceCount", activity.project.faceCount);
                activity.startActivity(intent);
            }
        }
    }
}
