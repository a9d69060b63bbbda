/*
 * Handles taps on the multi-select album screen: kind 0 closes it, kind 1 imports the selection,
 * and any other kind forwards to the done button. Import puts the selected photos into the shared
 * AlbumSession. If some are model photos whose files are not on disk, it shows the loading dialog
 * and hands off to MultiSelectTask kind 2, which downloads them and then starts the import.
 */
package app.album.listener;

import android.os.Build;
import android.view.View;

import app.billing.AlbumSession;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;

public final class MultiSelectClickListener implements  android.view.View.OnClickListener{
	
public final MultiSelectAlbumActivity activity;
public final int kind;

public MultiSelectClickListener(MultiSelectAlbumActivity activity, int kind) {
	super();
	this.kind = kind;
	this.activity = activity;
}
@Override
public final void onClick(View v) {
	switch (kind) {
	case 0: {
		final MultiSelectAlbumActivity activity =this.activity;
        activity.finish();
	}
		break;
	case 1: {
		final MultiSelectAlbumActivity activity =this.activity;
        // The import button's selected state marks that there is something to import; otherwise a
        // tip is shown instead.
        if (activity.binding.importButton.isSelected()) {
            activity.selectedPhotos = activity.photoAdapter.selectedPhotos;
            AlbumSession session = AlbumSession.getInstance();
            session.index = -1;
            // The session gets the same list object the adapter holds, not a copy.
            session.photos = activity.selectedPhotos;
            boolean hasModel = false;
            for (int i = 0; i < activity.selectedPhotos.size(); i++) {
                Photo photo = activity.selectedPhotos.get(i);
                // One missing model file is enough to require the download step.
                if (photo.isModel() && !photo.isFileExists()) {
                    hasModel = true;
                    break;
                }
            }
            if (hasModel) {
                //模组下载
                activity.cancelled = false;
                activity.getLoadingDialog().show();
                HandlerUtil.threadPool.submit(new MultiSelectTask(activity, 2));
                return;
            }
            activity.startImport();
        } else {
        	// API levels above 23 use ToastUtil2; older ones use ToastUtil.
        	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                ToastUtil2.showNetworkToastWithResId(R.string.import_tips);
            } else {
                ToastUtil.showToastResource(R.string.import_tips);
            }
        }
	}
		break;
	default:{
		final MultiSelectAlbumActivity activity =this.activity;
		// Makes the wider done area behave exactly like the done button.
		activity.binding.doneButton.callOnClick();
	}
		 break;
	}
	
}
}
