package com.velnoza.enhancefox.activity;

import android.graphics.Bitmap;

import com.prilaren.utils.EncryptShaderUtil;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.model.IntellFilterParam;
import com.velnoza.enhancefox.util.AssetUtils;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.AdjustEditTask;
import app.callback3.LoadResultCallback;
import app.export.ActionRunnable;
import app.panel.IntellFilterPanel;

/**
 * The adjust screen's smart filter panel listener: a chosen filter's lookup image is loaded (or
 * downloaded first) and applied at the chosen strength; closing hides the panel.
 */
public class AdjustEditListener implements IntellFilterPanel.IntellFilterListener {
    public final AdjustEditActivity activity;

    public AdjustEditListener(AdjustEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        onClose();
    }

    @Override
    public void onFilterSelected(IntellFilter filter) {
        if (filter == null) {
            return;
        }
        IntellFilterParam param = activity.projectAdjust.intellFilterParam;
        IntellFilter previous = activity.intellFilter;
        activity.intellFilter = filter;
        param.intensityValue = filter.value;
        // A filter without a name stands for "no filter": the lookup image is dropped.
        if (filter.name == null) {
            param.intellFilter = null;
            param.bitmap = null;
            activity.recycleBitmap(activity.filterBitmap);
            activity.filterBitmap = null;
            activity.customFilter.setIntensity(0f);
            activity.editView.refresh();
            activity.updateModeViews();
            return;
        }
        param.intellFilter = filter;
        // The same filter again only changes the strength.
        if (previous != null && filter.name.equals(previous.name) && activity.filterBitmap != null) {
            new AdjustEditTask(activity, 8).run();
            return;
        }
        if (filter.isLookupFileExists()) {
            String path = filter.getLookupPath();
            Bitmap bitmap;
            if (AssetUtils.assetExists(BaseApplication.appContext, path)) {
                bitmap = EncryptShaderUtil.instance.getImageFromAsset(path);
            } else {
                bitmap = EncryptShaderUtil.instance.getImageFromFullPath(filter.getLookupFilePath());
            }
            activity.filterBitmap = bitmap;
            param.bitmap = bitmap;
            new AdjustEditTask(activity, 8).run();
            activity.updateModeViews();
        } else {
            // The download callback loads the image and applies it (task 8) when it succeeds.
            filter.downloadFile(new LoadResultCallback(activity, filter));
        }
    }

    @Override
    public void onClose() {
        activity.projectAdjust.isFiltered = activity.filterBitmap != null;
        HandlerUtil.post(new ActionRunnable(this), 0L);
    }

    @Override
    public void onKindChanged(int kind) {
        // The panel scrolls its own list; the screen has nothing to change.
    }
}
