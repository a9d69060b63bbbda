/*
 * Switches the album screen to the face tab when clicked. It sends an analytics event on the first
 * click, closes the folder list if it is open, marks the face tab selected and bold, and shows the
 * face list while hiding the photo list. All state lives in public fields of the given
 * AlbumActivity, which this listener reads and writes directly.
 */
package app.callback3;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import app.billing.Analytics;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.cn.R;

public class AlbumFaceTabClickListener implements View.OnClickListener {
    private final AlbumActivity activity;

    public AlbumFaceTabClickListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The flag is set inside its own guard, so only a click made while it is still false sends
        // an event. The event name depends on whether isPendingFinish is already set.
        if (!activity.isLoadingCamera) {
            activity.isLoadingCamera = true;
            if (activity.isPendingFinish) {
                Analytics.sendEvent("导入页_人脸增强_Face_已完成加载", "2.1");
            } else {
                Analytics.sendEvent("导入页_人脸增强_Face_正在加载", "2.1");
            }
        }
        // The folder list is only closed if it is open, and the folder icon's selected state is
        // synced to the now-false flag.
        if (activity.isFaceScanning) {
            activity.isFaceScanning = false;
            activity.rlAlbums.setVisibility(View.GONE);
            activity.iconFolder.setSelected(activity.isFaceScanning);
        }
        activity.btFace.setSelected(true);
        // Resources.getFont needs API 26. On older devices the fonts stay as they are, and only
        // the selection and visibility changes apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Typeface typeface2 = activity.getResources().getFont(R.font.mavenpro_medium);
            Typeface typeface3 = activity.getResources().getFont(R.font.mavenpro_bold);
            activity.tvFace.setTypeface(typeface3);
            activity.tvFolder.setTypeface(typeface2);
        }
        activity.tvFolder.setSelected(false);
        activity.rlFaceList.setVisibility(View.VISIBLE);
        activity.rlPhotoList.setVisibility(View.INVISIBLE);
    }
}
