/*
 * Loads the selected album page off the UI path, then posts the button updates to the main thread.
 * It records the index, sets the current path to the photo's edit path and decodes that file. The
 * posted step shows or hides the compare button and its label depending on whether the photo is
 * marked changed.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumShowActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.List;

public class AlbumShowSelectRunnable implements Runnable {
    public final AlbumShowActivity activity;
    public final int position;

    public AlbumShowSelectRunnable(AlbumShowActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // currentIndex is written first, so the posted check can tell whether a newer selection
        // has replaced this one.
        activity.currentIndex = position;
        List<AlbumPhoto> list = activity.photos;
        // With a null list or a negative position, the path and bitmap keep their old values, but
        // the posted step is still scheduled.
        if (list != null && position >= 0) {
            activity.currentPath = list.get(position).editPath;
            activity.bitmap = BitmapUtil.decodeRotatedFile(activity.currentPath);
        }
        HandlerUtil.runOnMainDelayed(new Runnable() {
            @Override
            public void run() {
                // Skip if another page was selected meanwhile.
                if (activity.currentIndex == position) {
                    // Changed photos hide the compare button and its label, and unchanged photos
                    // show both. In either case the button states are refreshed afterwards.
                    if (activity.photos.get(activity.currentIndex).isChange) {
                        activity.binding.compareButton.setVisibility(View.GONE);
                        activity.findViewById(R.id.tv_compare_label).setVisibility(View.GONE);
                    } else {
                        activity.binding.compareButton.setVisibility(View.VISIBLE);
                        activity.findViewById(R.id.tv_compare_label).setVisibility(View.VISIBLE);
                    }
                    activity.updateButtonStates();
                }
            }
        }, 0L);
    }
}
